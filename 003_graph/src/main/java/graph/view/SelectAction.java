package graph.view;

import graph.core.Edit;
import graph.core.Node;
import graph.core.NodeIterator;
import graph.core.NodeList;
import graph.view.hierarchy.SelectionModel;

import java.awt.event.ActionEvent;

/**
 *  An action to select graph items.
 */
public class SelectAction extends ContextAction
{
    //{{{ Constructor
    /**
     *  Creates a new select action.
     */
    public SelectAction()
    {
        this(null);
    } //}}}

    //{{{ Constructor
    /**
     *  Creates a new select action with a context.
     */
    public SelectAction(ActionContext context)
    {
        super(ActionType.SELECT.toString(), context);
    } //}}}

    //{{{ actionPerformed(ActionEvent event) method
    /**
     *  Performs this action.
     *  @param event action event
     */
    public void actionPerformed(ActionEvent event)
    {
        ActionContext context = getContext(event);

        if(context!=null)
        {
            perform(context);

            // perform does not refresh, so the refresh is done once here.
            context.getGraphContext().refresh();
        }
    } //}}}

    //{{{ perform(ActionContext actionContext) method

    /**
     * Perform this action with the given action context.
     *
     * @param actionContext The action context.
     */
    public void perform(ActionContext actionContext)
    {

        // This action works only if there is a selection model.
        GraphContext context = actionContext.getGraphContext();
        SelectionModel m = getSelectionModel(context);
        if(m!=null)
        {
            // Collect all included nodes.
            NodeList items = new NodeList();
            // Every node of the context is checked.
            for(NodeIterator i=context.nodes(); i.isValid();)
            {
                Node node = i.node();

                if (isIncluded(context, node)) {
                    items.add(node);
                }

                i.next();
            }

            // Remember the current selection.
            NodeList changed = new NodeList(context.getSelectedNodes());
            // Nothing happens if there is nothing to select or the selection is locked.
            if(!items.isEmpty() && !m.isSelectionLocked(context))
            {
                // Select items, all at once.
                context.beginUpdate();
                try
                {
                    // createEdit runs before the selection changes and applyEdit after it, both
                    // within the same update.
                    Edit edit = createEdit(items, context);
                    m.select(context, items);
                    applyEdit(edit, context);
                }
                finally
                {
                    context.endUpdate();
                }
            }

            // Restore the previous selection.
            for (NodeIterator i = changed.nodeIterator(); i.isValid();)
            {
                Node node = i.node();
                // The earlier selection is reapplied even when nothing was included or the
                // selection was locked.
                if (isPreserveSelection())
                {
                    context.setSelected(node, true);
                }
                i.next();
            }
        }
    } //}}}

    //{{{ isIncluded(GraphContext, Node) method

    /**
     * Determine whether a node should be included in this selection
     * action.
     *
     * @param context       The graph context.
     * @param node          The node to check.
     * @return <code>true</code> if the node is selectable.
     */
    protected boolean isIncluded(GraphContext context, Node node)
    {


        // Subclasses can narrow which nodes are selected.
        return context.isSelectable(node);
    } //}}}

    //{{{ createEdit(NodeList, GraphContext) method

    /**
     * Creates the edit for this selection action.
     *
     * @param items         The nodes to add to the selection model.
     * @param context       The graph context.
     * @return              The edit.
     */
    protected Edit createEdit(NodeList items, GraphContext context)
    {
        // Returns an empty edit by default.
        return new Edit();
    } //}}}

    //{{{ applyEdit(Edit, GraphContext) method

    /**
     * Applies the edit returned by <code>createEdit</code>. Does nothing
     * by default.
     *
     * @param edit     The edit.
     * @param context  The graph context.
     */
    protected void applyEdit(Edit edit, GraphContext context)
    {
    } //}}}
}
