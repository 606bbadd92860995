// Stand-in for the host: the value of an entry, as the session handler reads it from a pair.
package com.intellij.common.values;

public final class EntryValue {
}
