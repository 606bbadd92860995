package graph.view;

/**
 *  A point relative to an anchor.
 */
public class ModelPoint
{
    final double dx;
    final double dy;

    public ModelPoint(double dx, double dy)
    {
        this.dx = dx;
        this.dy = dy;
    }
}
