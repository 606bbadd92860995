package graph.view;

/**
 *  The style realizer slot of a realizer configuration.
 */
public interface Px
{
}
