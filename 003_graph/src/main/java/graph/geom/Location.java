/*
 * An immutable point of the graph, built by Mapper and DragHandler.
 */
package graph.geom;

/**
 *  A point in graph coordinates.
 */
public class Location
{
    private final double x;
    private final double y;

    public Location(double x, double y)
    {
        this.x = x;
        this.y = y;
    }

    public double getX()
    {
        return x;
    }

    public double getY()
    {
        return y;
    }

    public String toString()
    {
        // Prints "(1.5, -2.0)" for x 1.5 and y -2.
        return "(" + x + ", " + y + ")";
    }
}
