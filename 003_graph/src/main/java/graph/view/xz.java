package graph.view;

/**
 *  The hit-test realizer slot of a realizer configuration.
 */
public interface xz
{
}
