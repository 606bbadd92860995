package graph.view;

/**
 *  Told when a node gets a configuration.
 */
public interface hd
{
    void onChange(Node node);
}
