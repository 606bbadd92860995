package graph.view;

/**
 *  The renderer slot of a route session.
 */
public interface S8
{
}
