package graph.view;

/**
 *  The dragging in a view.
 */
class DragSupport
{
    final OwnerView view;

    DragSupport(OwnerView view)
    {
        this.view = view;
    }
}
