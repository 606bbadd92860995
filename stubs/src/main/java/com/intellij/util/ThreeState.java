// Stand-in for the host: a yes/no/unsure answer.
package com.intellij.util;

public enum ThreeState {
  YES, NO, UNSURE
}
