package graph.view;

/**
 *  The node realizer slot of a realizer configuration.
 */
public interface PQ
{
}
