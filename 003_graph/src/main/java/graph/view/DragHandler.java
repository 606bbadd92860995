package graph.view;

import graph.geom.Location;

/**
 *  Follows a drag in a view from a point of the graph. A fixing axis keeps
 *  that coordinate of the start point.
 */
class DragHandler
{
    static final byte FIX_NONE = 0;
    static final byte FIX_X = 1;
    static final byte FIX_Y = 2;

    private final DragSupport parent;
    private final Location start;
    private final byte fixingAxis;
    Location current;

    DragHandler(DragSupport parent, Location modelPoint, byte fixingAxis)
    {
        this.parent = parent;
        this.start = modelPoint;
        this.fixingAxis = fixingAxis;
        this.current = modelPoint;
    }

    /**
     *  Moves the drag to a point in view coordinates.
     */
    public void dragTo(double x, double y)
    {
        current = new Location(toGraphX(x), toGraphY(y));
    }

    double toGraphX(double x)
    {
        return fixingAxis == FIX_X ? start.getX() : parent.view.toModelX((int) Math.round(x));
    }

    double toGraphY(double y)
    {
        return fixingAxis == FIX_Y ? start.getY() : parent.view.toModelY((int) Math.round(y));
    }
}
