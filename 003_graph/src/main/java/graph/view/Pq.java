package graph.view;

/**
 *  The selection realizer slot of a realizer configuration.
 */
public interface Pq
{
}
