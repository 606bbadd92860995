package com.jetbrains.php.architecture.complexityMetrics.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * Example of 010_ui: builds the extract-function candidates table with one candidate per argument and prints its
 * headers and, for each cell, the argument of the candidate the cell holds.
 */
public final class CandidatesTableExample {
  public static void main(String[] args) {
    List<PhpExtractMethodCandidateWithUsageAdapter> items = new ArrayList<>();
    for (String ignored : args) items.add(new PhpExtractMethodCandidateWithUsageAdapter());
    ExtractFunctionCandidateTableModel model = new ExtractFunctionCandidateTableModel(items);
    for (int column = 0; column < model.getColumnCount(); column++) System.out.print(model.getColumnName(column) + " | ");
    System.out.println();
    for (int row = 0; row < model.getRowCount(); row++) {
      for (int column = 0; column < model.getColumnCount(); column++) System.out.print(args[items.indexOf(model.getValueAt(row, column))] + " | ");
      System.out.println();
    }
  }
}
