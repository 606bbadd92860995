package graph.view;

import graph.geom.Location;

/**
 *  Converts between points relative to a figure's anchor and locations in
 *  the graph.
 */
public class Mapper
{
    public Location toLocation(Figure figure, ModelPoint point)
    {
        Location anchor = figure.getAnchor();
        return new Location(anchor.getX() + point.dx, anchor.getY() + point.dy);
    }

    public ModelPoint toModelPoint(Location anchor, Location location)
    {
        return new ModelPoint(location.getX() - anchor.getX(), location.getY() - anchor.getY());
    }
}
