package graph.view;

/**
 *  A graph.
 */
public interface Graph
{
}
