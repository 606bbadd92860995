package graph.view;

/**
 *  The text realizer slot of a realizer configuration.
 */
public interface OA
{
}
