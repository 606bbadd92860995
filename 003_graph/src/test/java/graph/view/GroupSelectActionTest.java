/*
 * Drives GroupSelectAction over a small hierarchy in a GraphContext. Each group node gets a
 * CompositeItem that holds an EdgeItem, so a test can see which groups were refreshed. The tests
 * cover plain and recursive selection of groups, keeping the old selection, the parent's selection
 * state while a group is updated, and whether a composite keeps its selected flag.
 */
package graph.view;

import graph.core.Node;
import graph.view.hierarchy.EdgeItem;
import graph.view.hierarchy.SelectionModel;
import org.junit.jupiter.api.Test;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class GroupSelectActionTest {
  // root -> g1 -> (a, g2 -> b), root -> c
  private final Node root = new Node(), g1 = new Node(), g2 = new Node(), a = new Node(), b = new Node(), c = new Node();
  private final SelectionModel hierarchy = new SelectionModel(root);
  private final GraphContext context = new GraphContext(hierarchy);
  private final EdgeItem edge1 = new EdgeItem(), edge2 = new EdgeItem();
  /**
   * group1 is kept in a field so tests can move its first item and read its selection state.
   */
  private final CompositeItem group1 = new CompositeItem(new GraphItem[]{new GraphItem(), edge1});

  GroupSelectActionTest() {
    hierarchy.add(root, g1);
    hierarchy.add(g1, a);
    hierarchy.add(g1, g2);
    hierarchy.add(g2, b);
    hierarchy.add(root, c);
    // Moving group1's first item to (3, 4) lets the first test show that refreshing the group
    // carries this location to edge1.
    group1.getItem(0).setLocation(3, 4);
    context.add(root, new GraphItem());
    context.add(g1, group1);
    context.add(g2, new CompositeItem(new GraphItem[]{new GraphItem(), edge2}));
    for (Node node : List.of(a, b, c)) context.add(node, new GraphItem());
  }

  @Test
  void selectsTheTopGroupsWithTheirParentsAndRefreshesThem() {
    context.setSelected(c, true);
    GroupSelectAction action = new GroupSelectAction();
    action.setPreserveSelection(true);
    action.actionPerformed(new ActionEvent(context, 0, "groups"));
    // c is still selected because the old selection is kept. Of the groups, only g1 and root are
    // selected, not the nested g2, so edge2 is never updated.
    assertEquals(List.of(g1, root, c), context.getSelectedNodes());
    assertTrue(edge1.isUpdated());
    assertFalse(edge2.isUpdated());
    assertEquals(3, edge1.getX());
    assertEquals(4, edge1.getY());
  }

  @Test
  void recursiveSelectionTakesGroupsInsideGroupsFirst() {
    GroupSelectAction action = new GroupSelectAction(context);
    action.setRecursive(true);
    action.perform(context);
    // Recursive mode puts the innermost group first, giving the order g2, g1, root, and it
    // refreshes both composites.
    assertEquals(List.of(g2, g1, root), context.getSelectedNodes());
    assertTrue(edge1.isUpdated() && edge2.isUpdated());
  }

  @Test
  void theParentsSelectionStateIsOffWhileAGroupIsUpdated() {
    List<Boolean> parentStates = new ArrayList<>();
    GroupSelectAction action = new GroupSelectAction(context) {
      @Override
      protected void beforeUpdate(Node node, GraphContext context) {
        // Records whether the parent's item has its selection state enabled at the moment a group
        // is updated.
        parentStates.add(context.getItem(hierarchy.getParent(node)).getSelectionState().isEnabled());
      }
    };
    action.setRecursive(true);
    action.perform(context);
    // Only two updates reach the hook, for g2 under g1 and g1 under root, and each sees its
    // parent's state turned off.
    assertEquals(List.of(false, false), parentStates);
    // Afterwards both states are enabled again, so the action restores them.
    assertTrue(group1.getSelectionState().isEnabled() && context.getItem(root).getSelectionState().isEnabled());
  }

  @Test
  void theCompositeKeepsItsSelectionOnlyWhenActive() {
    GroupSelectAction action = new GroupSelectAction(context);
    group1.setSelected(true);
    action.refreshItem(group1);
    // While the action is inactive, a refresh clears the composite's selected flag; after
    // setActive(true) the flag survives.
    assertFalse(group1.isSelected());
    CompositeItem other = new CompositeItem(new GraphItem[]{new GraphItem(), new GraphItem()});
    other.setSelected(true);
    action.setActive(true);
    action.refreshItem(other);
    assertTrue(other.isSelected());
  }
}
