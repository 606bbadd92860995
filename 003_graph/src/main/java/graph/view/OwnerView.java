package graph.view;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import javax.swing.JComponent;

/**
 *  A view of a graph, owner of the figures drawn in it. It shows the graph
 *  around a center point at a zoom.
 */
public class OwnerView extends JComponent
{
    private double zoom = 1;
    private final Point2D.Double center = new Point2D.Double();
    private final Mapper mapper = new Mapper();

    public double getZoom()
    {
        return zoom;
    }

    public void setZoom(double zoom)
    {
        this.zoom = zoom;
    }

    public Point2D getCenter()
    {
        return (Point2D) center.clone();
    }

    public void setCenter(double x, double y)
    {
        center.setLocation(x, y);
    }

    /**
     *  The size of the view, in view coordinates.
     */
    public Dimension getViewSize()
    {
        return getSize();
    }

    /**
     *  Shows the graph at the current zoom and center.
     */
    public void updateView()
    {
        repaint();
    }

    public double toModelX(int x)
    {
        return center.x + (x - getWidth() / 2.0) / zoom;
    }

    public double toModelY(int y)
    {
        return center.y + (y - getHeight() / 2.0) / zoom;
    }

    public int toViewX(double x)
    {
        return (int) Math.round((x - center.x) * zoom + getWidth() / 2.0);
    }

    public int toViewY(double y)
    {
        return (int) Math.round((y - center.y) * zoom + getHeight() / 2.0);
    }

    public Mapper getMapper()
    {
        return mapper;
    }
}
