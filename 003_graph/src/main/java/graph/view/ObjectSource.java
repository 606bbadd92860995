package graph.view;

/**
 *  A source of graph objects.
 */
class ObjectSource
{
    /**
     *  Accepts the nodes of the context.
     */
    static boolean isAccepted(ObjectSource owner, Object o, GraphContext context)
    {
        return o instanceof graph.core.Node && context.contains((graph.core.Node) o);
    }
}
