package graph.view;

/**
 *  The measurer slot of a route session.
 */
public interface xI
{
}
