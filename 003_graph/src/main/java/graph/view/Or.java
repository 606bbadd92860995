package graph.view;

/**
 *  The hinter slot of a route session.
 */
public interface Or
{
}
