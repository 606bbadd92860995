package graph.view;

import graph.core.Node;
import graph.core.NodeIterator;
import graph.core.NodeList;
import graph.view.hierarchy.EdgeItem;
import graph.view.hierarchy.SelectionModel;
import graph.view.hierarchy.SelectionState;

import java.awt.event.ActionEvent;
import java.util.HashSet;

/**
 * Selects the selectable group nodes found below the selection model's root, plus their parents,
 * and then refreshes each selected group.
 */
public class GroupSelectAction extends ContextAction
{
    private boolean active;
    /**
     * When true, the members of included groups are collected too. When false, the walk stops at
     * the first included group on each branch.
     */
    private boolean recursive = false;
    
    public boolean getRecursive() {
        return recursive;
    }
    
    public void setRecursive(boolean recursive) {
        this.recursive = recursive;
    }

    //{{{ Constructor
    /**
     *  Creates a new group select action.
     */
    public GroupSelectAction()
    {
        this(null);
    } //}}}

    //{{{ Constructor
    /**
     *  Creates a new group select action with a context.
     */
    public GroupSelectAction(ActionContext context)
    {
        super(ActionType.SELECT_GROUP.toString(), context);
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
        SelectionModel selectionModel = getSelectionModel(context);
        if(selectionModel!=null)
        {
            // Collect the included group nodes below the root.
            NodeList items = new NodeList();
            collectGroupNodes(selectionModel, selectionModel.getRoot(context), items, context);

            // Remember the current selection.
            NodeList changed = new NodeList(context.getSelectedNodes());

            // Select items, all at once.
            context.beginUpdate();
            try
            {
                // Add the parents of the collected nodes.
                HashSet nodeList = new HashSet(items);
                // The set only guards against duplicates. The list keeps the order: collected
                // items first, then each new parent in the order it is first seen.
                NodeList selectedNodes = new NodeList(items);
                for(NodeIterator i=items.nodeIterator(); i.isValid();)
                {
                    Node prev = selectionModel.getParent(i.node());
                    // add returns false for a parent already in the set, including one that was
                    // itself collected, so no node is selected twice.
                    if(prev!=null && nodeList.add(prev))
                    {
                        selectedNodes.add(prev);
                    }

                    i.next();
                }

                // This replaces the selection. The earlier selection comes back afterwards only
                // when preserve selection is on.
                context.setSelection(selectedNodes.nodeIterator());
                
                for(NodeIterator i=items.nodeIterator(); i.isValid();)
                {
                    Node node = i.node();
                    // Nodes that are no longer in the context are skipped.
                    if (context.contains(node))
                    {
                        processGroup(node, context);
                    }

                    i.next();
                }
            }
            finally
            {
                // Runs in finally so beginUpdate and endUpdate stay paired even if a group update
                // throws.
                context.endUpdate();
            }

            // Restore the previous selection.
            if (isPreserveSelection())
            {
                // Only nodes still in the context are reselected.
                NodeIterator i=changed.nodeIterator();
                while (i.isValid())
                {
                    Node node = i.node();
                    if (context.contains(node))
                    {
                        context.setSelected(node, true);
                    }
                    i.next();
                }
            }
        }
    } //}}}

    //{{{ collectGroupNodes(SelectionModel, Node, NodeList, GraphContext) method
    private void collectGroupNodes(SelectionModel selectionModel, Node node, NodeList items, GraphContext context)
    {
        // Collect the included child nodes, descending into groups that are not included
        for (NodeIterator i=selectionModel.children(node); i.isValid();)
        {
            Node n = i.node();
            if (isIncluded(context, n)) {
                // In recursive mode the members are added before their group, so each group
                // follows its members in items.
                if (recursive && selectionModel.isGroupNode(n)) {
                    // In recursive mode, collect the members of included groups as well
                    collectGroupNodes(selectionModel, n, items, context);
                }
                items.add(n);
            } else if (selectionModel.isGroupNode(n)) {
                collectGroupNodes(selectionModel, n, items, context);
            }
            
            i.next();
        }
    }//}}}

    //{{{ isIncluded(GraphContext, Node) method

    /**
     * Determine whether a node should be included in this selection
     * action.
     *
     * @param context       The graph context.
     * @param node          The node to check.
     * @return <code>true</code> if the node is a selectable group node.
     */
    protected boolean isIncluded(GraphContext context, Node node)
    {
        final SelectionModel selectionModel = getSelectionModel(context);

        return context.isSelectable(node) &&
                selectionModel.isGroupNode(node);
    } //}}}

    /**
     * Refreshes one group inside its own update block, with the parent's selection state turned
     * off meanwhile. It refreshes the context afterwards, once for every group processed.
     */
    public void processGroup(Node node, GraphContext context)
    {
        context.beginUpdate();
        try {
            SelectionModel selectionModel = getSelectionModel(context);
            Node headNode = selectionModel.getParent(node);

            SelectionState selState = null;
            boolean onSelStateAggEnabled = false;
            if (headNode != null) {
                selState = context.getItem(headNode).getSelectionState();
                // The flag records whether the state was enabled, so only a state this method
                // turned off is turned back on.
                onSelStateAggEnabled = selState != null && selState.isEnabled();
                if (onSelStateAggEnabled) {
                    // Disable the parent's selection state while the group is updated
                    selState.setEnabled(false);
                }
            }


            try {
                beforeUpdate(node, context);
                updateGroupItem(context, node);
                afterUpdate(node, context);
            } finally {
                // Runs in finally so the parent's state is re-enabled even when a hook or the
                // refresh throws.
                if (onSelStateAggEnabled) {
                    selState.setEnabled(true);
                }
            }

        } finally {
            context.endUpdate();
        }
        context.refresh();

    }

    private void updateGroupItem(GraphContext context, Node node)
    {

        SelectionModel selectionModel = getSelectionModel(context);
        selectionModel.refreshGroup(node);
        
        final GraphItem graphItem = context.getItem(node);
        refreshItem(graphItem);
        
    }

    /**
     * Replaces a composite item by its second item and marks edge items
     * as updated.
     */
    protected void refreshItem(GraphItem graphItem)
    {
        // A composite item switches to its second item as the active one and places it at the
        // first item's location.
        if (graphItem instanceof CompositeItem) {
            CompositeItem compositeItem = (CompositeItem) graphItem;
            // Selection is read before the active item changes, and it is reapplied only when the
            // active flag is set.
            final boolean selected = compositeItem.isSelected();
            final GraphItem edgeMaster = compositeItem.getItem(1);
            compositeItem.setActiveItem(edgeMaster);
            
            if (getActive()) {
                compositeItem.setSelected(selected);
            }
            
            edgeMaster.setLocation(compositeItem.getItem(0).getX(), 
                    compositeItem.getItem(0).getY());
            
            if (edgeMaster instanceof EdgeItem && !((EdgeItem) edgeMaster).isUpdated()) {
                ((EdgeItem) edgeMaster).setUpdated(true);
            }
            return;
        }

        if (graphItem instanceof EdgeItem) {
            EdgeItem edgeItem = (EdgeItem) graphItem;
            if (!edgeItem.isUpdated()) {
                edgeItem.setUpdated(true);
            }
        }
    }

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
