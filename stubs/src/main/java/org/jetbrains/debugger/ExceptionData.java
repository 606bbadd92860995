// Stand-in for the host: what the script debugger knows of a thrown exception.
package org.jetbrains.debugger;

import com.intellij.util.ThreeState;
import org.jetbrains.debugger.values.Value;

public interface ExceptionData {
  Value getExceptionValue();

  ThreeState isUncaught();

  String getSourceText();

  String getExceptionMessage();
}
