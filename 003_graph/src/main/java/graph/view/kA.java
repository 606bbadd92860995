package graph.view;

/**
 *  The locator slot of a route session.
 */
public interface kA
{
}
