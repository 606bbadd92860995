package graph.view;

/**
 *  What an action works on.
 */
public interface ActionContext
{
    GraphContext getGraphContext();
}
