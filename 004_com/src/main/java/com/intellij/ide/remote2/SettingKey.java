package com.intellij.ide.remote2;

/** The name and type of a claim of an account token. */
public final class SettingKey<T> {
  final String name;
  final Class<T> type;

  public SettingKey(String name, Class<T> type) {
    this.name = name;
    this.type = type;
  }
}
