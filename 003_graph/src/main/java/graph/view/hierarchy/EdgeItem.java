package graph.view.hierarchy;

import graph.view.GraphItem;

/**
 *  The item of an edge; it is marked updated once its route is brought up
 *  to date.
 */
public class EdgeItem extends GraphItem
{
    private boolean updated;

    public boolean isUpdated()
    {
        return updated;
    }

    public void setUpdated(boolean updated)
    {
        this.updated = updated;
    }
}
