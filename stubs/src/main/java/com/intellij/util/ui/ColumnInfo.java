// Stand-in for the host: a named table column that takes its cell value from the row item.
package com.intellij.util.ui;

public abstract class ColumnInfo<Item, Aspect> {
  private final String name;

  public ColumnInfo(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public abstract Aspect valueOf(Item item);
}
