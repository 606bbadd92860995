package graph.view;

/**
 *  The bend-handler slot of a route session.
 */
public interface cy
{
}
