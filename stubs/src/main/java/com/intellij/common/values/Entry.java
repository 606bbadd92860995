// Stand-in for the host: an entry of the IDE's common values, as the licence views' models hold it.
package com.intellij.common.values;

public interface Entry {
}
