// Stand-in for the host: grid-bag constraints that move from cell to cell, with defaults for every cell.
package com.intellij.util.ui;

import java.awt.GridBagConstraints;
import java.awt.Insets;

public class GridBag extends GridBagConstraints {
  private int defaultFill = NONE;
  private int defaultAnchor = CENTER;
  private double defaultWeightX;
  private final java.util.Map<Integer, Double> columnWeightX = new java.util.HashMap<>();
  private double defaultWeightY;
  private int defaultPaddingX;
  private Insets defaultInsets = new Insets(0, 0, 0, 0);

  public GridBag() {
    gridx = -1;
    gridy = -1;
  }

  public GridBag setDefaultFill(int fill) {
    defaultFill = fill;
    return this;
  }

  public GridBag setDefaultAnchor(int anchor) {
    defaultAnchor = anchor;
    return this;
  }

  public GridBag setDefaultWeightX(double weight) {
    defaultWeightX = weight;
    return this;
  }

  /** The horizontal weight of the cells of one column. */
  public GridBag setDefaultWeightX(int column, double weight) {
    columnWeightX.put(column, weight);
    return this;
  }

  public GridBag setDefaultWeightY(double weight) {
    defaultWeightY = weight;
    return this;
  }

  public GridBag setDefaultPaddingX(int padding) {
    defaultPaddingX = padding;
    return this;
  }

  public GridBag setDefaultInsets(Insets insets) {
    defaultInsets = insets;
    return this;
  }

  /** Moves to the start of the next row. */
  public GridBag nextLine() {
    gridy++;
    gridx = -1;
    return this;
  }

  /** Moves to the next cell of the row, with the defaults. */
  public GridBag next() {
    gridx++;
    if (gridy < 0) gridy = 0;
    gridwidth = 1;
    gridheight = 1;
    fill = defaultFill;
    anchor = defaultAnchor;
    weightx = columnWeightX.getOrDefault(gridx, defaultWeightX);
    weighty = defaultWeightY;
    ipadx = defaultPaddingX;
    insets = (Insets) defaultInsets.clone();
    return this;
  }

  /** Lets the cell take the rest of the row. */
  public GridBag coverLine() {
    gridwidth = REMAINDER;
    return this;
  }

  /** Lets the cell take [cells] columns. */
  public GridBag coverLine(int cells) {
    gridwidth = cells;
    return this;
  }

  public GridBag insets(int top, int left, int bottom, int right) {
    insets = new Insets(top, left, bottom, right);
    return this;
  }

  public GridBag insets(Insets insets) {
    this.insets = (Insets) insets.clone();
    return this;
  }

  public GridBag insetBottom(int bottom) {
    insets = new Insets(insets.top, insets.left, bottom, insets.right);
    return this;
  }

  public GridBag fillCellNone() {
    fill = NONE;
    return this;
  }

  public GridBag weightx(double weight) {
    weightx = weight;
    return this;
  }

  public GridBag insetTop(int top) {
    insets = new Insets(top, insets.left, insets.bottom, insets.right);
    return this;
  }

  /** Lets the cell's component fill it both ways. */
  public GridBag fillCell() {
    fill = BOTH;
    return this;
  }

  public GridBag weighty(double weight) {
    weighty = weight;
    return this;
  }
}
