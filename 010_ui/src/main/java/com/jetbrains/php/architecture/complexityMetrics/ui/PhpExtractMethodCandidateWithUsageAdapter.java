package com.jetbrains.php.architecture.complexityMetrics.ui;

/** A row of the extract-function candidates table. */
public class PhpExtractMethodCandidateWithUsageAdapter {
}
