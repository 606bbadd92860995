package graph.view;

import graph.view.hierarchy.SelectionState;

/**
 *  The visible item of a node or an edge.
 */
public class GraphItem
{
    static boolean dirty;

    private double x;
    private double y;
    int order;
    private boolean selected;
    private final SelectionState selectionState = new SelectionState();

    public SelectionState getSelectionState()
    {
        return selectionState;
    }

    public void setLocation(double x, double y)
    {
        this.x = x;
        this.y = y;
    }

    public double getX()
    {
        return x;
    }

    public double getY()
    {
        return y;
    }

    /**
     *  The drawing order: items of lower order are drawn first.
     */
    public int getOrder()
    {
        return order;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }
}
