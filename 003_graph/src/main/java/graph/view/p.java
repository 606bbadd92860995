package graph.view;

/**
 *  The viewer slot of a route session.
 */
public interface p
{
}
