package graph.view;

/**
 *  The tooltip realizer slot of a realizer configuration.
 */
public interface xa
{
}
