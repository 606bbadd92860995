package graph.view;

/**
 *  The shape realizer slot of a realizer configuration.
 */
public interface k9
{
}
