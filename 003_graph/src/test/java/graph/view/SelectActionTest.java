/*
 * Tests SelectAction on a GraphContext with two shown nodes and one node added with a null item
 * but already selected. The action selects the nodes that have items and can keep the old
 * selection. Only actionPerformed refreshes the items.
 */
package graph.view;

import graph.core.Node;
import graph.view.hierarchy.SelectionModel;
import org.junit.jupiter.api.Test;

import java.awt.event.ActionEvent;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class SelectActionTest {
  private final Node a = new Node(), b = new Node(), hidden = new Node();
  private final GraphItem itemA = new GraphItem(), itemB = new GraphItem();
  private final SelectionModel hierarchy = new SelectionModel(new Node());
  private final GraphContext context = new GraphContext(hierarchy);

  SelectActionTest() {
    context.add(a, itemA);
    context.add(b, itemB);
    // hidden has no item; it is selected in advance so each test can see whether the old selection
    // survives.
    context.add(hidden, null);
    context.setSelected(hidden, true);
  }

  @Test
  void selectsEveryShownNodeOfTheEventsContextAndRefreshesItsItems() {
    new SelectAction().actionPerformed(new ActionEvent(context, 0, "select"));
    // Without preserving, hidden drops out and only the nodes with items stay selected.
    assertEquals(List.of(a, b), context.getSelectedNodes());
    assertTrue(itemA.isSelected() && itemB.isSelected());
  }

  @Test
  void keepsTheOldSelectionWhenAsked() {
    SelectAction action = new SelectAction(context);
    action.setPreserveSelection(true);
    action.perform(context);
    // With the old selection kept, hidden comes after the newly selected nodes.
    assertEquals(List.of(a, b, hidden), context.getSelectedNodes());
    assertFalse(itemA.isSelected(), "perform alone does not refresh");
  }

  @Test
  void aLockedSelectionOrAnEventWithoutContextChangesNothing() {
    // An event whose source is not a GraphContext is ignored, and a locked selection also leaves
    // everything as it was.
    new SelectAction().actionPerformed(new ActionEvent("no context", 0, "select"));
    hierarchy.setSelectionLocked(true);
    new SelectAction(context).actionPerformed(new ActionEvent(context, 0, "select"));
    assertEquals(List.of(hidden), context.getSelectedNodes());
  }
}
