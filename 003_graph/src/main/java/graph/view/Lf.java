package graph.view;

/**
 *  The outline realizer slot of a realizer configuration.
 */
public interface Lf
{
}
