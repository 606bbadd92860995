package graph.view;

/**
 *  The tracker slot of a route session.
 */
public interface Lc
{
}
