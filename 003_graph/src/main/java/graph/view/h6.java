package graph.view;

/**
 *  The drawer slot of a route session.
 */
public interface h6
{
}
