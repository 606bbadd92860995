package com.intellij.ide.coroutine;

/** The result of reporting a licence key's state; read through the hidden member table. */
public class ReportResult {
}
