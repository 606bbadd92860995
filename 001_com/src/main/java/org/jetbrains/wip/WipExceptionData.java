/*
 * Wraps an exception value passed to the base class and builds the message from that value's
 * string form.
 */
package org.jetbrains.wip;

import com.intellij.util.ThreeState;

import org.jetbrains.debugger.ExceptionData;
import org.jetbrains.debugger.ExceptionDataBase;
import org.jetbrains.debugger.values.Value;

class WipExceptionData extends ExceptionDataBase implements ExceptionData {
  WipExceptionData(Value exceptionValue) {
    super(exceptionValue);
  }

  @Override
  public ThreeState isUncaught() {
    // Whether the exception was caught is not known here, so the answer is neither yes nor no.
    return ThreeState.UNSURE;
  }

  public String getSourceText() {
    return null;
  }

  public String getExceptionMessage() {
    // Reads the value stored by the constructor.
    return getExceptionValue().getValueString();
  }
}
