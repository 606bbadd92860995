package graph.view;

import graph.core.Node;
import graph.core.NodeIterator;
import graph.core.NodeList;
import graph.view.hierarchy.SelectionModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 *  The view side of a graph: its nodes with their items, the selection,
 *  and updates that are batched between beginUpdate and endUpdate.
 */
public class GraphContext implements ActionContext
{
    private final NodeList nodes = new NodeList();
    private final Map items = new HashMap();
    private final Set selection = new LinkedHashSet();
    final SelectionModel selectionModel;
    private int updates;
    private boolean refreshPending;

    public GraphContext(SelectionModel selectionModel)
    {
        this.selectionModel = selectionModel;
    }

    public GraphContext getGraphContext()
    {
        return this;
    }

    /**
     *  Adds a node, shown by the given item; a node without an item is not
     *  shown.
     */
    public void add(Node node, GraphItem item)
    {
        nodes.add(node);
        if (item != null)
        {
            items.put(node, item);
        }
    }

    public NodeIterator nodes()
    {
        return nodes.nodeIterator();
    }

    public boolean contains(Node node)
    {
        return nodes.contains(node);
    }

    public GraphItem getItem(Node node)
    {
        return (GraphItem) items.get(node);
    }

    /**
     *  Only a node that is shown can be selected.
     */
    public boolean isSelectable(Node node)
    {
        return items.containsKey(node);
    }

    public NodeList getSelectedNodes()
    {
        return new NodeList(selection);
    }

    public void setSelected(Node node, boolean selected)
    {
        if (selected)
        {
            selection.add(node);
        }
        else
        {
            selection.remove(node);
        }
    }

    /**
     *  Replaces the selection by the given nodes.
     */
    public void setSelection(NodeIterator i)
    {
        selection.clear();
        for (; i.isValid(); i.next())
        {
            selection.add(i.node());
        }
    }

    public void beginUpdate()
    {
        updates++;
    }

    /**
     *  Ends an update; the outermost one does the refreshes asked for
     *  during the update.
     */
    public void endUpdate()
    {
        if (--updates == 0 && refreshPending)
        {
            refresh();
        }
    }

    /**
     *  Shows the selection on the items, at once or, during an update, when
     *  it ends.
     */
    public void refresh()
    {
        refreshPending = updates > 0;
        if (refreshPending)
        {
            return;
        }
        for (Iterator i = items.entrySet().iterator(); i.hasNext();)
        {
            Map.Entry entry = (Map.Entry) i.next();
            ((GraphItem) entry.getValue()).setSelected(selection.contains(entry.getKey()));
        }
    }
}
