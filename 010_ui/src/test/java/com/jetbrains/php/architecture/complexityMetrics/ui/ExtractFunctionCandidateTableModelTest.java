/*
 * Checks that the candidates table has one row per item and two columns. Both columns carry the
 * bundle's header, and each cell holds its row's candidate itself.
 */
package com.jetbrains.php.architecture.complexityMetrics.ui;

import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ExtractFunctionCandidateTableModelTest {
  @Test
  void rowPerCandidateWithBundleHeadersAndTheItemInEachCell() {
    List<PhpExtractMethodCandidateWithUsageAdapter> items =
      List.of(new PhpExtractMethodCandidateWithUsageAdapter(), new PhpExtractMethodCandidateWithUsageAdapter());
    ExtractFunctionCandidateTableModel model = new ExtractFunctionCandidateTableModel(items);
    assertEquals(2, model.getRowCount());
    assertEquals(2, model.getColumnCount());
    for (int column = 0; column < 2; column++) {
      // The same header text for both columns.
      assertEquals("Extract function candidates", model.getColumnName(column));
      // Compared by identity: every column of a row holds that row's very candidate, not a copy or
      // a derived value.
      for (int row = 0; row < 2; row++) assertSame(items.get(row), model.getValueAt(row, column));
    }
  }
}
