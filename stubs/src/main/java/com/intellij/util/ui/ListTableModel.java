// Stand-in for the host: a Swing table model over a list of items, one column per ColumnInfo.
package com.intellij.util.ui;

import java.util.ArrayList;
import java.util.List;
import javax.swing.table.AbstractTableModel;

/**
 * Unlike IntelliJ's model, cells here are never editable and every column's class is Object, the
 * defaults of AbstractTableModel.
 */
public class ListTableModel<Item> extends AbstractTableModel {
  private final ColumnInfo<Item, ?>[] columns;
  private List<Item> items = new ArrayList<>();

  @SafeVarargs
  public ListTableModel(ColumnInfo<Item, ?>... columns) {
    this.columns = columns;
  }

  public void setItems(List<Item> items) {
    this.items = items;
    fireTableDataChanged();
  }

  @Override
  public int getRowCount() {
    return items.size();
  }

  @Override
  public int getColumnCount() {
    return columns.length;
  }

  @Override
  public String getColumnName(int column) {
    return columns[column].getName();
  }

  @Override
  public Object getValueAt(int row, int column) {
    return columns[column].valueOf(items.get(row));
  }
}
