package graph.util;

/**
 *  Decides whether an object is accepted.
 */
public interface Filter
{
    boolean accept(Object o);
}
