package graph.core;

import java.util.ArrayList;
import java.util.Collection;

/**
 *  An ordered list of nodes.
 */
public class NodeList extends ArrayList
{
    public NodeList()
    {
    }

    public NodeList(Collection nodes)
    {
        super(nodes);
    }

    /**
     *  Returns a cursor over the nodes in list order.
     */
    public NodeIterator nodeIterator()
    {
        return new NodeIterator()
        {
            int index;

            public boolean isValid()
            {
                return index < size();
            }

            public Node node()
            {
                return (Node) get(index);
            }

            public void next()
            {
                index++;
            }
        };
    }
}
