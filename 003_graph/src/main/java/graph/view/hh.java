package graph.view;

/**
 *  The decorator realizer slot of a realizer configuration.
 */
public interface hh
{
}
