// Stand-in for the host: a value in a debugged virtual machine.
package org.jetbrains.debugger.values;

public interface Value {
  String getValueString();
}
