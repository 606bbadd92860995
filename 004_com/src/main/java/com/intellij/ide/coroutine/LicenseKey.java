package com.intellij.ide.coroutine;

import com.intellij.ide.about.Key;

import java.util.Objects;

/** A licence key, known by its id; two keys with one id are the same key. */
public class LicenseKey implements Key {
  private final String id;

  public LicenseKey(String id) {
    this.id = id;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof LicenseKey key && key.id.equals(id);
  }

  @Override
  public int hashCode() {
    return Objects.hash(id);
  }

  @Override
  public String toString() {
    return id;
  }
}
