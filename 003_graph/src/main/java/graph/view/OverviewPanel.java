package graph.view;

import javax.swing.JComponent;

/**
 *  An overview of a graph view. While its client property
 *  "Overview.AllowKeyboardNavigation" is Boolean.TRUE, keys zoom and pan
 *  the view.
 */
public class OverviewPanel extends JComponent
{
    final OwnerView view;

    public OverviewPanel(OwnerView view)
    {
        this.view = view;
        addKeyListener(new KeyNavigationListener(this));
    }

    /**
     *  Centers the view on a point. The view moves there at once, so the
     *  duration of the move, in seconds, is not used.
     */
    public void focusOn(double x, double y, double duration)
    {
        view.setCenter(x, y);
        view.updateView();
    }
}
