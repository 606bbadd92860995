package graph.view;

/**
 *  The connector of a route session; it is attached to each item that gets
 *  the session.
 */
public interface LC
{
    void attach(ClassLookup item);
}
