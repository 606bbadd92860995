package graph.view;

/**
 *  The selection slot of a route session.
 */
public interface Sc
{
}
