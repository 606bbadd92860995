package graph.view;

import graph.core.Model;
import graph.core.State;

/**
 * Undo and redo both apply the stored state to the target model.
 */
class UndoableStateChange extends UndoableAction {

    State state;
    Model target;

    UndoableStateChange(Model model, State state) {
        this.state = state;
        this.target = model;
    }

    public void undo() {
        target.apply(state);
    }

    public void redo() {
        target.apply(state);
    }
}
