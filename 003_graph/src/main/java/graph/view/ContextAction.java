package graph.view;

import graph.core.Node;
import graph.view.hierarchy.SelectionModel;

import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;

/**
 *  An action on a graph context: its own, or the one an event comes from.
 */
public abstract class ContextAction extends AbstractAction
{
    private final ActionContext context;
    private boolean preserveSelection;

    protected ContextAction(String name, ActionContext context)
    {
        super(name);
        this.context = context;
    }

    //{{{ getContext(ActionEvent) method
    /**
     *  Returns the action's own context, else the event's source if that is
     *  a context, else null.
     */
    protected ActionContext getContext(ActionEvent event)
    {
        if (context != null)
        {
            return context;
        }
        return event.getSource() instanceof ActionContext ? (ActionContext) event.getSource() : null;
    } //}}}

    /**
     *  Returns the selection model of the context, null if it has none.
     */
    protected SelectionModel getSelectionModel(GraphContext context)
    {
        return context.selectionModel;
    }

    /**
     *  Whether the selection made before the action is kept.
     */
    public boolean isPreserveSelection()
    {
        return preserveSelection;
    }

    public void setPreserveSelection(boolean preserveSelection)
    {
        this.preserveSelection = preserveSelection;
    }

    /**
     *  Called before a node is updated by the action. Does nothing by default.
     */
    protected void beforeUpdate(Node node, GraphContext context)
    {
    }

    /**
     *  Called after a node was updated by the action. Does nothing by default.
     */
    protected void afterUpdate(Node node, GraphContext context)
    {
    }
}
