/*
 * Exercises the shared registry of named realizer configurations reached through Node. A parameter
 * map keyed by slot interface is registered under a name, looked up per slot, assigned to nodes
 * and removed. Node.loadClass is also checked: it must resolve slot types from other dotted names
 * and throw NoClassDefFoundError for an unknown one. The registry comes from a static getter, so
 * the first test removes its "bold" configuration when it is done.
 */
package graph.view;

import R.P.k.m;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class ConfigurationRegistryTest {
  private final ConfigurationRegistry registry = Node.getConfigurationRegistry();

  @Test
  void aNamedConfigurationIsAddedGivenToANodeAndRemoved() {
    List<Node> changed = new ArrayList<>();
    PQ nodeRealizer = new PQ() {};
    Map parameters = registry.newParameters();
    parameters.put(PQ.class, nodeRealizer);
    // The hd slot takes a listener. The method reference changed::add records each node whose
    // configuration is switched.
    parameters.put(hd.class, (hd)changed::add);
    registry.addConfiguration("bold", parameters);
    assertSame(nodeRealizer, registry.getRealizer("bold", PQ.class));
    // A slot missing from the parameter map gives null rather than some default realizer.
    assertNull(registry.getRealizer("bold", SZ.class));

    Node node = new Node();
    assertSame(registry.getDefaultConfiguration(), node.configuration);
    registry.setConfiguration(node, "bold");
    // The same name is assigned a second time so the test can show that a repeat counts as no
    // change.
    registry.setConfiguration(node, "bold");
    assertEquals(List.of(node), changed, "the listener runs once, when the configuration changes");
    // Changing a node's configuration marks both its state and its bounds invalid.
    assertTrue(node.stateInvalid && node.boundsInvalid);

    registry.removeConfiguration("bold");
    assertFalse(registry.getConfigurationNames().contains("bold"));
    assertThrows(IllegalArgumentException.class, () -> registry.setConfiguration(node, "bold"));
    // A node that already uses a removed configuration keeps it. Only new assignments by that name
    // throw.
    assertEquals("bold", node.configuration.name);
  }

  @Test
  void slotTypesAreFoundByTheirOtherNames() {
    assertSame(PQ.class, Node.loadClass("R.P.PQ"));
    assertSame(Pq.class, Node.loadClass("R.P.Pq"));
    assertSame(m.class, Node.loadClass("R.P.k.m"));
    assertThrows(NoClassDefFoundError.class, () -> Node.loadClass("R.P.Missing"));
  }

  @Test
  void aValueOfTheWrongTypeIsRefused() {
    Map parameters = registry.newParameters();
    parameters.put(PQ.class, "not a realizer");
    // The value's type is checked when the configuration is added, and the failed add leaves no
    // entry under the name.
    assertThrows(ClassCastException.class, () -> registry.addConfiguration("wrong", parameters));
    assertFalse(registry.getConfigurationNames().contains("wrong"));
  }
}
