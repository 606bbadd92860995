package graph.view;

/**
 *  The pointer slot of a route session.
 */
public interface c8
{
}
