package graph.view;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import javax.swing.JComponent;

/**
 *  Hands the mouse events of a view on to a component.
 */
class CursorHandler
{
    private final JComponent component;

    CursorHandler(OwnerView view, JComponent component)
    {
        this.component = component;
    }

    JComponent getComponent()
    {
        return component;
    }

    /**
     *  Hands an event on unchanged, as an event of the given id.
     */
    public void handle(MouseEvent ev, int id)
    {
        dispatch(component, ev, ev.getX(), ev.getY(), id);
    }

    public Cursor currentCursor()
    {
        return Cursor.getDefaultCursor();
    }

    /**
     *  Dispatches a copy of the event to the target, with the given id at (x, y).
     */
    void dispatch(JComponent target, MouseEvent ev, int x, int y, int id)
    {
        target.dispatchEvent(new MouseEvent(target, id, ev.getWhen(), ev.getModifiersEx(), x, y,
            ev.getClickCount(), ev.isPopupTrigger(), ev.getButton()));
    }
}
