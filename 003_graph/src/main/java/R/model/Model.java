package R.model;

import java.util.ArrayList;
import java.util.List;

/**
 *  A model that holds items; lists of them move between models.
 */
public class Model
{
    final List items = new ArrayList();

    public List getItems()
    {
        return items;
    }

    /**
     *  Moves the listed items from this model to the target.
     */
    public void move(ItemList list, Model target)
    {
        items.removeAll(list.items);
        target.items.addAll(list.items);
        list.context.model = target;
    }
}
