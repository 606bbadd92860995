/*
 * Exercises the shared ContextRegistry of named route sessions. A factory map from createFactories
 * is filled, registered under a name, attached to ClassLookup items and removed. The second test
 * shows which factories a session must hold, and that a refused createSession keeps an existing
 * session of the same name.
 */
package graph.view;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class ContextRegistryTest {
  private final ContextRegistry registry = ClassLookup.getContextRegistry();

  @Test
  void aNamedSessionIsCreatedAttachedToAnItemAndRemoved() {
    List<ClassLookup> attached = new ArrayList<>();
    // createFactories gives a map that already holds the factories a session needs. A bare HashMap
    // is refused below, while this map is accepted with only an LC entry added.
    Map factories = registry.createFactories();
    // The LC factory acts as a callback; here it records each item the session is attached to.
    factories.put(LC.class, (LC)attached::add);
    registry.createSession("curved", factories);
    // Y gives a ComponentFactory although none was put, so it comes from the map createFactories
    // filled.
    assertInstanceOf(ComponentFactory.class, registry.get("curved", Y.class));

    ClassLookup item = new ClassLookup();
    assertSame(registry.getDefaultSession(), ClassLookup.sessionOf(item));
    registry.attach(item, "curved");
    // Attaching the same name again must not call the connector a second time.
    registry.attach(item, "curved");
    assertEquals(List.of(item), attached, "the connector is attached once, when the session changes");
    assertEquals("curved", ClassLookup.sessionOf(item).name);
    // Attaching an item marks its route invalid.
    assertTrue(item.routeInvalid);

    registry.removeSession("curved");
    assertFalse(registry.getSessionKeys().contains("curved"));
    // After removal, lookups by the name return null and attaching by it throws.
    assertNull(registry.get("curved", Y.class));
    assertThrows(IllegalArgumentException.class, () -> registry.attach(new ClassLookup(), "curved"));
  }

  @Test
  void aSessionWithoutPathCalculatorOrBendHandlerIsRefused() {
    registry.createSession("kept", registry.createFactories());
    Map withoutBendHandler = new HashMap();
    withoutBendHandler.put(Y.class, new ComponentFactory());
    IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> registry.createSession("kept", withoutBendHandler));
    assertEquals("Need BendHandler instance!", e.getMessage());
    // The empty map lacks both factories yet fails on PathCalculator, so that check runs before
    // the BendHandler check.
    e = assertThrows(IllegalArgumentException.class, () -> registry.createSession("kept", new HashMap()));
    assertEquals("Need PathCalculator instance!", e.getMessage());
    // The first "kept" session still answers cy lookups, so neither refused create replaced it.
    assertInstanceOf(ObjectFactory.class, registry.get("kept", cy.class));
    registry.removeSession("kept");
  }
}
