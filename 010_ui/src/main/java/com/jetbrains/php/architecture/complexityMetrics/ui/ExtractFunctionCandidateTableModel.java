/*
 * Backs a table of extract-method candidates: the model holds the given list of adapter items, and
 * each cell's value is the row's adapter object itself rather than text derived from it.
 */
package com.jetbrains.php.architecture.complexityMetrics.ui;

import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.ListTableModel;
import com.jetbrains.php.architecture.complexityMetrics.PhpArchitectureBundle;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class ExtractFunctionCandidateTableModel extends ListTableModel<PhpExtractMethodCandidateWithUsageAdapter> {
  public ExtractFunctionCandidateTableModel(List<PhpExtractMethodCandidateWithUsageAdapter> items) {
    // Both columns are instances of one class, so they show the same localized header and the same
    // cell value.
    super(new ColumnInfo[]{new ExtractFunctionCandidateColumnInfo(), new ExtractFunctionCandidateColumnInfo()});
    setItems(items);
  }

  static class ExtractFunctionCandidateColumnInfo
    extends ColumnInfo<PhpExtractMethodCandidateWithUsageAdapter, PhpExtractMethodCandidateWithUsageAdapter> {
    ExtractFunctionCandidateColumnInfo() {
      super(PhpArchitectureBundle.message("extract.class.popup.column.extract.function.candidates"));
    }

    @Override
    public @Nullable PhpExtractMethodCandidateWithUsageAdapter valueOf(PhpExtractMethodCandidateWithUsageAdapter name) {
      // Returns the row item unchanged.
      return name;
    }
  }
}
