package graph.view;

import java.awt.Point;
import java.awt.geom.Rectangle2D;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 *  Snaps points of a view to the nearest point of a grid, when it is near
 *  enough.
 */
class Snapper
{
    private final OwnerView view;
    private final double spacing;
    private final double tolerance;

    Snapper(OwnerView view, double spacing, double tolerance)
    {
        this.view = view;
        this.spacing = spacing;
        this.tolerance = tolerance;
    }

    /**
     *  Gives the part of the graph where points snap: what the view shows.
     */
    void fillBounds(Rectangle2D.Double bounds)
    {
        bounds.setRect(view.toModelX(0), view.toModelY(0), view.getWidth() / view.getZoom(), view.getHeight() / view.getZoom());
    }

    /**
     *  Puts the grid point nearest to (x, y), a point of the graph, into out,
     *  in the coordinates of the component.
     *  @return false, leaving out as it was, when no grid point is within the tolerance
     */
    boolean snap(JComponent component, double x, double y, Point out)
    {
        double gridX = Math.rint(x / spacing) * spacing;
        double gridY = Math.rint(y / spacing) * spacing;
        if (Math.abs(gridX - x) > tolerance || Math.abs(gridY - y) > tolerance)
        {
            return false;
        }
        out.setLocation(SwingUtilities.convertPoint(view, view.toViewX(gridX), view.toViewY(gridY), component));
        return true;
    }
}
