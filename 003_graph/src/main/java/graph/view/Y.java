package graph.view;

/**
 *  The path-calculator slot of a route session.
 */
public interface Y
{
}
