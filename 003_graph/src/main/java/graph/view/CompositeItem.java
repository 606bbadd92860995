package graph.view;

/**
 *  An item shown by one of its alternative items, the active one.
 */
public class CompositeItem extends GraphItem
{
    private final GraphItem[] items;
    private GraphItem activeItem;

    public CompositeItem(GraphItem[] items)
    {
        this.items = items;
        this.activeItem = items[0];
    }

    public GraphItem getItem(int index)
    {
        return items[index];
    }

    public void setActiveItem(GraphItem item)
    {
        activeItem = item;
    }

    /**
     *  The selection is the active item's.
     */
    public boolean isSelected()
    {
        return activeItem.isSelected();
    }

    public void setSelected(boolean selected)
    {
        activeItem.setSelected(selected);
    }
}
