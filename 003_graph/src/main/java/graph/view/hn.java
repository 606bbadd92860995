package graph.view;

/**
 *  The stroker slot of a route session.
 */
public interface hn
{
}
