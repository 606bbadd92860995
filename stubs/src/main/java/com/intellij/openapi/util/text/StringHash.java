// Stand-in for the host: 64-bit hashes of strings.
package com.intellij.openapi.util.text;

public final class StringHash {
  private StringHash() {}

  /** A 64-bit hash of the text's characters (FNV-1a over its UTF-16 code units). */
  public static long buz(String text) {
    long hash = 0xcbf29ce484222325L;
    for (int i = 0; i < text.length(); i++) {
      hash ^= text.charAt(i);
      hash *= 0x100000001b3L;
    }
    return hash;
  }
}
