/*
 * Pairs a list of items with a context naming the model that holds them; Model.move updates that
 * context's model.
 */
package R.model;

import java.util.List;

/**
 *  A list of items of a model.
 */
public class ItemList
{
    final List items;
    final ItemContext context;

    public ItemList(Model model, List items)
    {
        // The given list is kept as is.
        this.items = items;
        this.context = new ItemContext(model);
    }

    public int size()
    {
        return items.size();
    }

    public ItemContext getContext()
    {
        return context;
    }
}
