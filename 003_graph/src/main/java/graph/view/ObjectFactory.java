package graph.view;

/**
 *  The default bend handler of a route session.
 */
class ObjectFactory implements cy
{
}
