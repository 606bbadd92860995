package graph.view;

/**
 *  The fill realizer slot of a realizer configuration.
 */
public interface xJ
{
}
