package graph.core;

/**
 *  Something that belongs to a graph.
 */
public interface Element
{
}
