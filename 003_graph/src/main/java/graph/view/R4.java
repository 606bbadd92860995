package graph.view;

/**
 *  The mover slot of a route session.
 */
public interface R4
{
}
