package graph.view;

/**
 *  The badge realizer slot of a realizer configuration.
 */
public interface RA
{
}
