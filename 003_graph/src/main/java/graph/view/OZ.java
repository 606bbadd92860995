package graph.view;

/**
 *  The label realizer slot of a realizer configuration.
 */
public interface OZ
{
}
