/*
 * Keeps a registry of named realizer configurations, each built from a parameter map keyed by
 * Class objects, and attaches them to Node instances. Configurations are built by
 * createConfiguration, stored under their name, looked up by name, and then assigned to a node
 * through setConfiguration. Every assignment path ends in refreshNode, which notifies the
 * configuration's listener and then invalidates the node's state and bounds. The class objects
 * used as keys are loaded lazily and cached in static fields on Node, and both createConfiguration
 * and getRealizer read through that cache.
 */
package graph.view;

import R.P.k.m;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ConfigurationRegistry {
  
  /**
   * Held apart from the map, so getConfiguration("DEFAULT") still throws unless a configuration
   * under that name has been added.
   */
  private final RealizerConfiguration defaultConfiguration = new RealizerConfiguration("DEFAULT");
  
  Map configurations = new HashMap();
  /**
   * A live read-only view of the map's keys, so it shows later adds and removes without being
   * rebuilt.
   */
  Set configurationNames = Collections.unmodifiableSet(configurations.keySet());


  /**
   * Private, so outside code goes through the package-private constructor that takes an
   * AccessMarker.
   */
  private ConfigurationRegistry() {
  }
  
  /**
   * Returns a new empty map for callers to fill with Class-to-value pairs before passing it to
   * addConfiguration.
   */
  public Map newParameters() {
    return new HashMap();
  }
  
  /**
   * An existing entry with the same name is replaced, but nodes already holding the old
   * configuration object keep it, because setConfiguration stores the object itself and not the
   * name.
   */
  public void addConfiguration(String configurationName, Map parameterMap) {
    RealizerConfiguration configuration = createConfiguration(configurationName, parameterMap);
    this.configurations.put(configurationName, configuration);
  }
  
  /**
   * Returns null when the name is not registered or when realizerType is none of the 17 cached
   * classes. Classes are compared by identity, so a subclass or another class with an equal name
   * does not match.
   */
  public Object getRealizer(String configurationName, Class realizerType) {
    RealizerConfiguration configuration = (RealizerConfiguration) this.configurations.get(configurationName);
    if (configuration != null) {
      // realizer type classes are resolved lazily by name and cached on Node
      if (realizerType == (Node.nodePainterClass==null ? (Node.nodePainterClass = Node.loadClass("R.P.PQ")) : Node.nodePainterClass)) {
        return configuration.nodeRealizer;
      }
      if (realizerType == (Node.edgePainterClass==null ? (Node.edgePainterClass = Node.loadClass("R.P.SZ")) : Node.edgePainterClass)) {
        return configuration.edgeRealizer;
      }
      if (realizerType == (Node.labelPainterClass==null ? (Node.labelPainterClass = Node.loadClass("R.P.OZ")) : Node.labelPainterClass)) {
        return configuration.labelRealizer;
      }
      if (realizerType == (Node.shapePainterClass==null ? (Node.shapePainterClass = Node.loadClass("R.P.k9")) : Node.shapePainterClass)) {
        return configuration.shapeRealizer;
      }
      if (realizerType == (Node.hitTesterClass==null ? (Node.hitTesterClass = Node.loadClass("R.P.xz")) : Node.hitTesterClass)) {
        return configuration.hitTester;
      }
      if (realizerType == (Node.selectionPainterClass==null ? (Node.selectionPainterClass = Node.loadClass("R.P.Pq")) : Node.selectionPainterClass)) {
        return configuration.selectionRealizer;
      }
      if (realizerType == (Node.decoratorPainterClass==null ? (Node.decoratorPainterClass = Node.loadClass("R.P.hh")) : Node.decoratorPainterClass)) {
        return configuration.decoratorRealizer;
      }
      if (realizerType == (Node.fillPainterClass==null ? (Node.fillPainterClass = Node.loadClass("R.P.xJ")) : Node.fillPainterClass)) {
        return configuration.fillRealizer;
      }
      if (realizerType == (Node.outlinePainterClass==null ? (Node.outlinePainterClass = Node.loadClass("R.P.Lf")) : Node.outlinePainterClass)) {
        return configuration.outlineRealizer;
      }
      if (realizerType == (Node.iconPainterClass==null ? (Node.iconPainterClass = Node.loadClass("R.P.Il")) : Node.iconPainterClass)) {
        return configuration.iconRealizer;
      }
      if (realizerType == (Node.textPainterClass==null ? (Node.textPainterClass = Node.loadClass("R.P.OA")) : Node.textPainterClass)) {
        return configuration.textRealizer;
      }
      if (realizerType == (Node.groupClass==null ? (Node.groupClass = Node.loadClass("R.P.k.m")) : Node.groupClass)) {
        return configuration.realizerGroup;
      }
      if (realizerType == (Node.stylePainterClass==null ? (Node.stylePainterClass = Node.loadClass("R.P.Px")) : Node.stylePainterClass)) {
        return configuration.styleRealizer;
      }
      if (realizerType == (Node.listenerClass==null ? (Node.listenerClass = Node.loadClass("R.P.hd")) : Node.listenerClass)) {
        return configuration.listener;
      }
      if (realizerType == (Node.tooltipPainterClass==null ? (Node.tooltipPainterClass = Node.loadClass("R.P.xa")) : Node.tooltipPainterClass)) {
        return configuration.tooltipRealizer;
      }
      if (realizerType == (Node.badgePainterClass==null ? (Node.badgePainterClass = Node.loadClass("R.P.RA")) : Node.badgePainterClass)) {
        return configuration.badgeRealizer;
      }
      if (realizerType == (Node.extraPainterClass==null ? (Node.extraPainterClass = Node.loadClass("R.P.xV")) : Node.extraPainterClass)) {
        return configuration.extraRealizer;
      }
    }
    // Reached both for unknown names and for unmatched types, so a null result does not tell the
    // two cases apart.
    return null;
  }
  
  RealizerConfiguration getDefaultConfiguration() {
    return this.defaultConfiguration;
  }
  
  /**
   * Unlike getRealizer, an unknown name here fails with IllegalArgumentException instead of
   * returning null.
   */
  RealizerConfiguration getConfiguration(String configurationName) {
    RealizerConfiguration configuration = (RealizerConfiguration) configurations.get(configurationName);
    if (configuration == null) {
      throw new IllegalArgumentException("Given configuration for GenericNodeRealizer does not exist: \"" + configurationName + "\"");
    }
    return configuration;
  }
  
  /**
   * The lookup runs first, so an unknown name throws before the node is changed.
   */
  public void setConfiguration(Node node, String configurationName) {
    RealizerConfiguration configuration = getConfiguration(configurationName);
    // The check compares references, so assigning the configuration the node already has does not
    // refresh it again.
    if (node.configuration != configuration) {
      node.configuration = configuration;
      refreshNode(node);
    }
  }
  
  public Set getConfigurationNames() {
    return this.configurationNames;
  }
  
  /**
   * Nodes that still point to the removed configuration keep using it, and no refresh is
   * triggered.
   */
  public void removeConfiguration(String configurationName) {
    configurations.remove(configurationName);
  }

  /**
   * Requires node.configuration to be non-null. The listener sees the node before its state and
   * bounds are invalidated.
   */
  static void refreshNode(Node node) {
    hd listener = node.configuration.listener;
    if (listener != null) {
      listener.onChange(node);
    }
    node.invalidateState();
    node.invalidateBounds();
  }

  /**
   * Builds a new configuration that is never put in the map, so it is not listed in
   * getConfigurationNames or found by name. It always refreshes, even when the contents match the
   * node's current configuration.
   */
  static void applyConfiguration(Node node, String configurationName, Map parameterMap) {
    node.configuration = createConfiguration(configurationName, parameterMap);
    refreshNode(node);
  }

  /**
   * Each field gets whatever the map holds under its class key. A missing key leaves that field
   * null, keys that are not among the 17 classes are ignored, and a value of the wrong type fails
   * with ClassCastException. For example, a map with only the node painter class as a key gives a
   * configuration whose nodeRealizer is set and whose other 16 fields are null.
   */
  private static RealizerConfiguration createConfiguration(String configurationName, Map parameterMap) {
    RealizerConfiguration configuration = new RealizerConfiguration(configurationName);
    configuration.nodeRealizer = (PQ) parameterMap.get(Node.nodePainterClass==null ? (Node.nodePainterClass = Node.loadClass("R.P.PQ")) : Node.nodePainterClass);
    configuration.edgeRealizer = (SZ) parameterMap.get(Node.edgePainterClass==null ? (Node.edgePainterClass = Node.loadClass("R.P.SZ")) : Node.edgePainterClass);
    configuration.labelRealizer = (OZ) parameterMap.get(Node.labelPainterClass==null ? (Node.labelPainterClass = Node.loadClass("R.P.OZ")) : Node.labelPainterClass);
    configuration.shapeRealizer = (k9) parameterMap.get(Node.shapePainterClass==null ? (Node.shapePainterClass = Node.loadClass("R.P.k9")) : Node.shapePainterClass);
    configuration.hitTester = (xz) parameterMap.get(Node.hitTesterClass==null ? (Node.hitTesterClass = Node.loadClass("R.P.xz")) : Node.hitTesterClass);
    configuration.selectionRealizer = (Pq) parameterMap.get(Node.selectionPainterClass==null ? (Node.selectionPainterClass = Node.loadClass("R.P.Pq")) : Node.selectionPainterClass);
    configuration.decoratorRealizer = (hh) parameterMap.get(Node.decoratorPainterClass==null ? (Node.decoratorPainterClass = Node.loadClass("R.P.hh")) : Node.decoratorPainterClass);
    configuration.fillRealizer = (xJ) parameterMap.get(Node.fillPainterClass==null ? (Node.fillPainterClass = Node.loadClass("R.P.xJ")) : Node.fillPainterClass);
    configuration.outlineRealizer = (Lf) parameterMap.get(Node.outlinePainterClass==null ? (Node.outlinePainterClass = Node.loadClass("R.P.Lf")) : Node.outlinePainterClass);
    configuration.iconRealizer = (Il) parameterMap.get(Node.iconPainterClass==null ? (Node.iconPainterClass = Node.loadClass("R.P.Il")) : Node.iconPainterClass);
    configuration.textRealizer = (OA) parameterMap.get(Node.textPainterClass==null ? (Node.textPainterClass = Node.loadClass("R.P.OA")) : Node.textPainterClass);
    configuration.realizerGroup = (m) parameterMap.get(Node.groupClass==null ? (Node.groupClass = Node.loadClass("R.P.k.m")) : Node.groupClass);
    configuration.styleRealizer = (Px) parameterMap.get(Node.stylePainterClass==null ? (Node.stylePainterClass = Node.loadClass("R.P.Px")) : Node.stylePainterClass);
    configuration.listener = (hd) parameterMap.get(Node.listenerClass==null ? (Node.listenerClass = Node.loadClass("R.P.hd")) : Node.listenerClass);
    configuration.tooltipRealizer = (xa) parameterMap.get(Node.tooltipPainterClass==null ? (Node.tooltipPainterClass = Node.loadClass("R.P.xa")) : Node.tooltipPainterClass);
    configuration.badgeRealizer = (RA) parameterMap.get(Node.badgePainterClass==null ? (Node.badgePainterClass = Node.loadClass("R.P.RA")) : Node.badgePainterClass);
    configuration.extraRealizer = (xV) parameterMap.get(Node.extraPainterClass==null ? (Node.extraPainterClass = Node.loadClass("R.P.xV")) : Node.extraPainterClass);
    return configuration;
  }

  /**
   * Delegates to the private constructor. The marker argument is not read.
   */
  ConfigurationRegistry(AccessMarker marker) {
    this();
  }
  
}
