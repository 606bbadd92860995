package graph.view;

import R.model.ItemList;
import R.model.Model;
import graph.core.State;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Tests two undo records. UndoEdit moves an ItemList of items between R.model Models.
 * UndoableStateChange switches a graph.core.Model between an earlier and a later State.
 */
class UndoTest {
  @Test
  void undoAndRedoMoveItemsBackAndForth() {
    Model left = new Model(), right = new Model();
    left.getItems().addAll(List.of("a", "b", "c"));
    ItemList moved = new ItemList(left, List.of("a", "b"));
    left.move(moved, right);
    UndoEdit edit = new UndoEdit(left, moved);
    edit.undo();
    // Undo puts a and b back on left after c, not where they were before, and empties right.
    assertEquals(List.of("c", "a", "b"), left.getItems());
    assertEquals(List.of(), right.getItems());
    edit.redo();
    assertEquals(List.of("c"), left.getItems());
    assertEquals(List.of("a", "b"), right.getItems());

    Model other = new Model();
    // Undoing with an unrelated model and an empty item list leaves right unchanged.
    new UndoEdit(other, new ItemList(right, List.of())).undo();
    assertEquals(List.of("a", "b"), right.getItems());
  }

  @Test
  void undoRestoresTheEarlierStateAndRedoTheLaterOne() {
    State before = new State(), after = new State();
    graph.core.Model model = new graph.core.Model(after);
    UndoableStateChange change = new UndoableStateChange(model, before);
    change.undo();
    assertSame(before, model.getState());
    change.redo();
    assertSame(after, model.getState());
    // A second undo after redo shows the change can be repeated.
    change.undo();
    assertSame(before, model.getState());
  }
}
