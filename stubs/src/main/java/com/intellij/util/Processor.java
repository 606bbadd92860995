// Stand-in for the host: a callback that tells whether to go on.
package com.intellij.util;

public interface Processor<T> {
  boolean process(T t);
}
