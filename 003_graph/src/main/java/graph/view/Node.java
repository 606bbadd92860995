package graph.view;

/**
 *  A node realizer: it draws a node as its realizer configuration says.
 */
public class Node
{
    // The realizer types, each looked up by name on first use.
    static Class nodePainterClass, edgePainterClass, labelPainterClass, shapePainterClass, hitTesterClass,
        selectionPainterClass, decoratorPainterClass, fillPainterClass, outlinePainterClass, iconPainterClass,
        textPainterClass, groupClass, stylePainterClass, listenerClass, tooltipPainterClass, badgePainterClass,
        extraPainterClass;

    private static final ConfigurationRegistry registry = new ConfigurationRegistry((AccessMarker) null);

    RealizerConfiguration configuration = registry.getDefaultConfiguration();
    boolean stateInvalid;
    boolean boundsInvalid;

    /**
     *  Returns the registry of the named configurations that nodes can use.
     */
    public static ConfigurationRegistry getConfigurationRegistry()
    {
        return registry;
    }

    static Class loadClass(String name)
    {
        return ClassLookup.classFor(name);
    }

    /**
     *  The node's drawing state is computed anew before it is drawn next.
     */
    void invalidateState()
    {
        stateInvalid = true;
    }

    /**
     *  The node's bounds are computed anew before they are used next.
     */
    void invalidateBounds()
    {
        boundsInvalid = true;
    }
}
