package com.intellij.ide.coroutine.remote2;

import com.intellij.ide.remote2.DispatchException;
import com.intellij.resolve.source.ResultSource;

/** A licence kept in a file: whether it is there, deleting it, writing a source to it and reading it back. */
public interface LicenseStatus {
  boolean exists2(long key);

  boolean delete(long key);

  void write(ResultSource source, long key) throws DispatchException;

  ResultSource resolve(char keyHigh, char keyMid, int keyLow);

  CompletionResult read(long key);
}
