package graph.view;

/**
 *  The labeler slot of a route session.
 */
public interface RL
{
}
