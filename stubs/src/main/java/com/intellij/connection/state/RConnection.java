// Stand-in for the host: the state of a remote connection; whether it is enabled is read through the hidden member table.
package com.intellij.connection.state;

public class RConnection {
}
