package com.intellij.ide.remote2;

import java.util.Map;

/** The claims of an account token, each read by its key; the token's reader reaches it through the hidden member table. */
final class ReflectiveAccessor {
  private final Map<String, Object> claims;

  ReflectiveAccessor(Map<String, Object> claims) {
    this.claims = claims;
  }

  Object get(long key, SettingKey<?> setting) {
    Object value = claims.get(setting.name);
    return setting.type.isInstance(value) ? value : null;
  }
}
