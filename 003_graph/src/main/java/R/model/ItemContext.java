package R.model;

/**
 *  Where a list of items is: the model that holds them.
 */
public class ItemContext
{
    Model model;

    ItemContext(Model model)
    {
        this.model = model;
    }

    public Model getModel()
    {
        return model;
    }
}
