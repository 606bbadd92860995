package graph.view;

/**
 *  The finder slot of a route session.
 */
public interface hP
{
}
