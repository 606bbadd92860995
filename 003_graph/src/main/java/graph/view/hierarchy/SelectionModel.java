package graph.view.hierarchy;

import graph.core.Node;
import graph.core.NodeIterator;
import graph.core.NodeList;
import graph.view.GraphContext;

import java.util.HashMap;
import java.util.Map;

/**
 *  The group hierarchy of a graph's nodes below one root, and how a
 *  selection is made in it.
 */
public class SelectionModel
{
    private final Node root;
    private final Map parents = new HashMap();
    private final Map members = new HashMap();
    private boolean selectionLocked;

    public SelectionModel(Node root)
    {
        this.root = root;
    }

    //{{{ add(Node, Node) method
    /**
     *  Puts a node into a group; the group becomes a group node.
     */
    public void add(Node group, Node node)
    {
        parents.put(node, group);
        NodeList list = (NodeList) members.get(group);
        if (list == null)
        {
            members.put(group, list = new NodeList());
        }
        list.add(node);
    } //}}}

    public Node getRoot(GraphContext context)
    {
        return root;
    }

    /**
     *  Returns the members of a group, none for any other node.
     */
    public NodeIterator children(Node node)
    {
        NodeList list = (NodeList) members.get(node);
        return (list == null ? new NodeList() : list).nodeIterator();
    }

    public Node getParent(Node node)
    {
        return (Node) parents.get(node);
    }

    public boolean isGroupNode(Node node)
    {
        return members.containsKey(node);
    }

    /**
     *  Brings a group up to date after its members were changed: the
     *  hierarchy keeps no derived data, so there is nothing to recompute.
     */
    public void refreshGroup(Node group)
    {
    }

    public boolean isSelectionLocked(GraphContext context)
    {
        return selectionLocked;
    }

    public void setSelectionLocked(boolean selectionLocked)
    {
        this.selectionLocked = selectionLocked;
    }

    /**
     *  Makes the given nodes the selection of the context.
     */
    public void select(GraphContext context, NodeList nodes)
    {
        context.setSelection(nodes.nodeIterator());
    }
}
