package graph.view;

import graph.geom.Location;

/**
 *  A figure drawn in a view, at a point given relative to its anchor.
 */
public class Figure
{
    private final OwnerView owner;
    private final Location anchor;
    ModelPoint point;

    public Figure(OwnerView owner, Location anchor, ModelPoint point)
    {
        this.owner = owner;
        this.anchor = anchor;
        this.point = point;
    }

    public OwnerView getOwner()
    {
        return owner;
    }

    public Location getAnchor()
    {
        return anchor;
    }

    public void setPoint(ModelPoint point)
    {
        this.point = point;
    }
}
