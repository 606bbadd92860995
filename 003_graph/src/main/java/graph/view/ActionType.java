package graph.view;

/**
 *  The kinds of graph actions; each name is the action's name.
 */
public enum ActionType
{
    SELECT, SELECT_GROUP
}
