/*
 * Keeps named RouteSession objects, each holding one component for each of sixteen roles.
 * createSession fills a session from a map keyed by Class objects. get maps a Class back to that
 * session's component, and attach switches a ClassLookup to a named session. The Class keys are
 * resolved by name on first use and cached in static fields of ClassLookup, so every method
 * compares against the same Class instances.
 */
package graph.view;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ContextRegistry {
	/**
	 * Kept apart from the sessions map, so get and attach do not find it under "DEFAULT" unless a
	 * session with that name is created.
	 */
	private final RouteSession defaultSession = new RouteSession("DEFAULT");
	Map sessions;
	Set sessionKeys;

	private ContextRegistry() {
		defaultSession.bendHandler = new ObjectFactory();
		defaultSession.pathCalculator = new ComponentFactory();
		sessions = new HashMap();
		// Live view of the map's keys, so it reflects later createSession and removeSession calls
		// without being rebuilt.
		sessionKeys = Collections.unmodifiableSet(sessions.keySet());
	}

	/**
	 * Returns a new map holding only the two entries that createSession insists on. Passing it
	 * straight to createSession gives a session whose other fourteen roles are null.
	 */
	public Map createFactories() {
		Map map = new HashMap();
		// Each key is resolved once and then reused from the ClassLookup field; the same lazy
		// pattern repeats in createSession and get.
		map.put(ClassLookup.bendHandlerClass == null ? (ClassLookup.bendHandlerClass = ClassLookup.classFor("R.P.cy")) : ClassLookup.bendHandlerClass, new ObjectFactory());
		map.put(ClassLookup.pathCalculatorClass == null ? (ClassLookup.pathCalculatorClass = ClassLookup.classFor("R.P.Y")) : ClassLookup.pathCalculatorClass, new ComponentFactory());
		return map;
	}

	/**
	 * Each value is cast to its role's type, so a wrong-typed value throws ClassCastException, and
	 * a missing key leaves that role null. Reusing an existing name replaces the earlier session.
	 */
	public void createSession(String name, Map factory) {
	    RouteSession session = new RouteSession(name);
		session.selection = (Sc) factory.get(ClassLookup.selectionClass == null ? (ClassLookup.selectionClass = ClassLookup.classFor("R.P.Sc")) : ClassLookup.selectionClass);
		session.viewer = (p) factory.get(ClassLookup.viewerClass == null ? (ClassLookup.viewerClass = ClassLookup.classFor("R.P.p")) : ClassLookup.viewerClass);
		session.mover = (R4) factory.get(ClassLookup.moverClass == null ? (ClassLookup.moverClass = ClassLookup.classFor("R.P.R4")) : ClassLookup.moverClass);
		session.drawer = (h6) factory.get(ClassLookup.drawerClass == null ? (ClassLookup.drawerClass = ClassLookup.classFor("R.P.h6")) : ClassLookup.drawerClass);
		session.pointer = (c8) factory.get(ClassLookup.pointerClass == null ? (ClassLookup.pointerClass = ClassLookup.classFor("R.P.c8")) : ClassLookup.pointerClass);
		session.pathCalculator = (Y) factory.get(ClassLookup.pathCalculatorClass == null ? (ClassLookup.pathCalculatorClass = ClassLookup.classFor("R.P.Y")) : ClassLookup.pathCalculatorClass);
		session.renderer = (S8) factory.get(ClassLookup.rendererClass == null ? (ClassLookup.rendererClass = ClassLookup.classFor("R.P.S8")) : ClassLookup.rendererClass);
		session.stroker = (hn) factory.get(ClassLookup.strokerClass == null ? (ClassLookup.strokerClass = ClassLookup.classFor("R.P.hn")) : ClassLookup.strokerClass);
		session.labeler = (RL) factory.get(ClassLookup.labelerClass == null ? (ClassLookup.labelerClass = ClassLookup.classFor("R.P.RL")) : ClassLookup.labelerClass);
		session.locator = (kA) factory.get(ClassLookup.locatorClass == null ? (ClassLookup.locatorClass = ClassLookup.classFor("R.P.kA")) : ClassLookup.locatorClass);
		session.bendHandler = (cy) factory.get(ClassLookup.bendHandlerClass == null ? (ClassLookup.bendHandlerClass = ClassLookup.classFor("R.P.cy")) : ClassLookup.bendHandlerClass);
		session.hinter = (Or) factory.get(ClassLookup.hinterClass == null ? (ClassLookup.hinterClass = ClassLookup.classFor("R.P.Or")) : ClassLookup.hinterClass);
		session.tracker = (Lc) factory.get(ClassLookup.trackerClass == null ? (ClassLookup.trackerClass = ClassLookup.classFor("R.P.Lc")) : ClassLookup.trackerClass);
		session.connector = (LC) factory.get(ClassLookup.connectorClass == null ? (ClassLookup.connectorClass = ClassLookup.classFor("R.P.LC")) : ClassLookup.connectorClass);
		session.finder = (hP) factory.get(ClassLookup.finderClass == null ? (ClassLookup.finderClass = ClassLookup.classFor("R.P.hP")) : ClassLookup.finderClass);
		session.measurer = (xI) factory.get(ClassLookup.measurerClass == null ? (ClassLookup.measurerClass = ClassLookup.classFor("R.P.xI")) : ClassLookup.measurerClass);
		// These checks run before the put, so a session that fails them is never registered and
		// any earlier session under that name stays.
		if (session.pathCalculator == null) throw new IllegalArgumentException("Need PathCalculator instance!");
		if (session.bendHandler == null) throw new IllegalArgumentException("Need BendHandler instance!");
		sessions.put(name, session);
	}

	/**
	 * Returns null for an unknown name or for a class that is not one of the sixteen role keys.
	 * The match uses ==, so a subclass or a different Class instance does not match.
	 */
	public Object get(String name, Class cls) {
		RouteSession session = (RouteSession) sessions.get(name);
		if (session == null) return null;
		if (cls == (ClassLookup.selectionClass == null ? (ClassLookup.selectionClass = ClassLookup.classFor("R.P.Sc")) : ClassLookup.selectionClass)) return session.selection;
		if (cls == (ClassLookup.viewerClass == null ? (ClassLookup.viewerClass = ClassLookup.classFor("R.P.p")) : ClassLookup.viewerClass)) return session.viewer;
		if (cls == (ClassLookup.moverClass == null ? (ClassLookup.moverClass = ClassLookup.classFor("R.P.R4")) : ClassLookup.moverClass)) return session.mover;
		if (cls == (ClassLookup.drawerClass == null ? (ClassLookup.drawerClass = ClassLookup.classFor("R.P.h6")) : ClassLookup.drawerClass)) return session.drawer;
		if (cls == (ClassLookup.pointerClass == null ? (ClassLookup.pointerClass = ClassLookup.classFor("R.P.c8")) : ClassLookup.pointerClass)) return session.pointer;
		if (cls == (ClassLookup.pathCalculatorClass == null ? (ClassLookup.pathCalculatorClass = ClassLookup.classFor("R.P.Y")) : ClassLookup.pathCalculatorClass)) return session.pathCalculator;
		if (cls == (ClassLookup.rendererClass == null ? (ClassLookup.rendererClass = ClassLookup.classFor("R.P.S8")) : ClassLookup.rendererClass)) return session.renderer;
		if (cls == (ClassLookup.strokerClass == null ? (ClassLookup.strokerClass = ClassLookup.classFor("R.P.hn")) : ClassLookup.strokerClass)) return session.stroker;
		if (cls == (ClassLookup.labelerClass == null ? (ClassLookup.labelerClass = ClassLookup.classFor("R.P.RL")) : ClassLookup.labelerClass)) return session.labeler;
		if (cls == (ClassLookup.locatorClass == null ? (ClassLookup.locatorClass = ClassLookup.classFor("R.P.kA")) : ClassLookup.locatorClass)) return session.locator;
		if (cls == (ClassLookup.bendHandlerClass == null ? (ClassLookup.bendHandlerClass = ClassLookup.classFor("R.P.cy")) : ClassLookup.bendHandlerClass)) return session.bendHandler;
		if (cls == (ClassLookup.hinterClass == null ? (ClassLookup.hinterClass = ClassLookup.classFor("R.P.Or")) : ClassLookup.hinterClass)) return session.hinter;
		if (cls == (ClassLookup.trackerClass == null ? (ClassLookup.trackerClass = ClassLookup.classFor("R.P.Lc")) : ClassLookup.trackerClass)) return session.tracker;
		if (cls == (ClassLookup.connectorClass == null ? (ClassLookup.connectorClass = ClassLookup.classFor("R.P.LC")) : ClassLookup.connectorClass)) return session.connector;
		if (cls == (ClassLookup.finderClass == null ? (ClassLookup.finderClass = ClassLookup.classFor("R.P.hP")) : ClassLookup.finderClass)) return session.finder;
		if (cls == (ClassLookup.measurerClass == null ? (ClassLookup.measurerClass = ClassLookup.classFor("R.P.xI")) : ClassLookup.measurerClass)) return session.measurer;
		return null;
	}

	RouteSession getDefaultSession() {
		return this.defaultSession;
	}

	/**
	 * An unknown sessionId throws. If gi already uses that session, nothing is done, and neither
	 * the connector nor refresh is called.
	 */
	public void attach(ClassLookup gi, String sessionId) {
		RouteSession session = (RouteSession) sessions.get(sessionId);
		if (session == null) throw new IllegalArgumentException();
		if (ClassLookup.sessionOf(gi) != session) {
            // The session is set first, so the connector's attach and the refresh both see the new
            // session.
            ClassLookup.setSession(gi, session);
			if (ClassLookup.sessionOf(gi).connector != null) ClassLookup.sessionOf(gi).connector.attach(gi);
			gi.refresh();
			// This check comes after setSession and refresh, so the new session is already in
			// place when it throws.
			if (GraphItem.dirty) throw new IllegalArgumentException();
		}
	}

	/**
	 * The returned set cannot be changed through it. Iterating it while sessions are added or
	 * removed can throw ConcurrentModificationException.
	 */
	public Set getSessionKeys() {
		return this.sessionKeys;
	}

	/**
	 * An unknown name is ignored; only the map entry is removed.
	 */
	public void removeSession(String name) {
		this.sessions.remove(name);
	}

	/**
	 * Package-private way to reach the private constructor.
	 */
	ContextRegistry(AccessMarker marker) {
		this();
	}
}
