package graph.view;

/**
 *  The icon realizer slot of a realizer configuration.
 */
public interface Il
{
}
