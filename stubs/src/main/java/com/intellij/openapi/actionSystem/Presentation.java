// Stand-in for the host: what an action shows (text, description, icon, enabled, client properties); listeners hear
// each change by the property's name (a client property by its key's name).
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.util.Key;

import javax.swing.Icon;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;

public final class Presentation {
  private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
  private final Map<Key<?>, Object> clientProperties = new HashMap<>();
  private String text;
  private String description;
  private Icon icon;
  private boolean enabled = true;
  private boolean visible = true;

  public Presentation() {
  }

  public Presentation(String text) {
    this.text = text;
  }

  public String getText() { return text; }

  public void setText(String text) { String old = this.text; this.text = text; changes.firePropertyChange("text", old, text); }

  public String getDescription() { return description; }

  public void setDescription(String description) { String old = this.description; this.description = description; changes.firePropertyChange("description", old, description); }

  public Icon getIcon() { return icon; }

  public void setIcon(Icon icon) { Icon old = this.icon; this.icon = icon; changes.firePropertyChange("icon", old, icon); }

  public boolean isEnabled() { return enabled; }

  public boolean isVisible() { return visible; }

  public boolean isEnabledAndVisible() { return enabled && visible; }

  public void setEnabledAndVisible(boolean value) { setEnabled(value); boolean old = visible; visible = value; changes.firePropertyChange("visible", old, value); }

  public void setEnabled(boolean enabled) { boolean old = this.enabled; this.enabled = enabled; changes.firePropertyChange("enabled", old, enabled); }

  @SuppressWarnings("unchecked")
  public <T> T getClientProperty(Key<T> key) { return (T)clientProperties.get(key); }

  public <T> void putClientProperty(Key<T> key, T value) {
    Object old = clientProperties.put(key, value);
    changes.firePropertyChange(key.toString(), old, value);
  }

  /** A copy of this presentation (without its listeners). */
  @Override
  public Presentation clone() {
    Presentation copy = new Presentation(text);
    copy.description = description;
    copy.icon = icon;
    copy.enabled = enabled;
    copy.visible = visible;
    copy.clientProperties.putAll(clientProperties);
    return copy;
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) { changes.addPropertyChangeListener(listener); }
}
