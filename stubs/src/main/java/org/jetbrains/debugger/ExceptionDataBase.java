// Stand-in for the host: exception data that holds the exception value.
package org.jetbrains.debugger;

import org.jetbrains.debugger.values.Value;

public abstract class ExceptionDataBase implements ExceptionData {
  private final Value exceptionValue;

  protected ExceptionDataBase(Value exceptionValue) {
    this.exceptionValue = exceptionValue;
  }

  @Override
  public Value getExceptionValue() {
    return exceptionValue;
  }
}
