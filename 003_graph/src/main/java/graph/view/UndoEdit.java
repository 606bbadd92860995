/*
 * Undo step that moves an item list from its current model to owner, then swaps owner, so redo,
 * which calls undo, moves the list back.
 */
package graph.view;

import R.model.ItemList;
import R.model.Model;

class UndoEdit extends UndoableAction {
	ItemList items;
	Model owner;

	UndoEdit(Model mo, ItemList il) {
		owner = mo;
		items = il;
	}

	public void undo() {
		// An empty list does nothing and leaves owner unchanged.
		if (items.size() > 0) {
			Model m = items.getContext().getModel();

			m.move(items, owner);
			owner = m;
		}
	}

	public void redo() {
		undo();
	}
}
