package graph.view;

/**
 *  The extra realizer slot of a realizer configuration.
 */
public interface xV
{
}
