// Stand-in for the host: a debugged virtual machine of the script debugger.
package org.jetbrains.debugger;

public interface Vm {
}
