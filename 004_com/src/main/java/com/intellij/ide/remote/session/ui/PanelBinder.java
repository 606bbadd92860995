package com.intellij.ide.remote.session.ui;

import com.intellij.ide.remote.Controller;

/** Binds the parts of a notice panel (its title, link and text) to the panel's controller. */
final class PanelBinder {
  private final Controller controller;

  PanelBinder(Controller controller, long key) {
    this.controller = controller;
  }
}
