package graph.view;

/**
 *  An item that is routed as its route session says. It also loads the
 *  session slot types by name.
 */
public class ClassLookup extends GraphItem
{
    // The session slot types, each looked up by name on first use.
    static Class bendHandlerClass, pathCalculatorClass, selectionClass, viewerClass, moverClass, drawerClass,
        pointerClass, rendererClass, strokerClass, labelerClass, locatorClass, hinterClass, trackerClass,
        connectorClass, finderClass, measurerClass;

    private static final ContextRegistry registry = new ContextRegistry((AccessMarker) null);

    private RouteSession session = registry.getDefaultSession();
    boolean routeInvalid;

    /**
     *  Returns the registry of the named route sessions that items can use.
     */
    public static ContextRegistry getContextRegistry()
    {
        return registry;
    }

    //{{{ classFor(String) method
    /**
     *  Loads a class by name, failing as a missing class literal does.
     *  R.P is this package under its other name, so a type named directly
     *  in R.P is this package's type.
     */
    static Class classFor(String name)
    {
        try
        {
            return Class.forName(name.startsWith("R.P.") && name.indexOf('.', 4) < 0 ? "graph.view." + name.substring(4) : name);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    } //}}}

    static RouteSession sessionOf(ClassLookup item)
    {
        return item.session;
    }

    static void setSession(ClassLookup item, RouteSession session)
    {
        item.session = session;
    }

    /**
     *  The item's route is computed anew before it is drawn next.
     */
    void refresh()
    {
        routeInvalid = true;
    }
}
