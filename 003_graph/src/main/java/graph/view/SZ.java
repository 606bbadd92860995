package graph.view;

/**
 *  The edge realizer slot of a realizer configuration.
 */
public interface SZ
{
}
