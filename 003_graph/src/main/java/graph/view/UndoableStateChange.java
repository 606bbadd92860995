package graph.view;

import graph.core.Model;
import graph.core.State;

/**
 * Undo and redo apply the stored state to the target model and keep the state it replaces, so
 * each call reverses the last.
 */
class UndoableStateChange extends UndoableAction {

    State state;
    Model target;

    UndoableStateChange(Model model, State state) {
        this.state = state;
        this.target = model;
    }

    public void undo() {
        state = target.apply(state);
    }

    public void redo() {
        state = target.apply(state);
    }
}
