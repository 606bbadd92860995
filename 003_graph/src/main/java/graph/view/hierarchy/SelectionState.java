package graph.view.hierarchy;

/**
 *  Whether an item's selection state follows its members' selection; it
 *  can be turned off while a group is updated.
 */
public class SelectionState
{
    private boolean enabled = true;

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
}
