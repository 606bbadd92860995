package com.intellij.ide.remote.session.model;

import java.util.List;

/** A message that a session panel shows in its banner, with the actions offered below it. */
public final class BannerMessage {
  private final String text;
  private final List<BannerAction> actions;
  private final boolean closable;

  public BannerMessage(String text, List<BannerAction> actions, boolean closable) {
    this.text = text;
    this.actions = List.copyOf(actions);
    this.closable = closable;
  }

  /** The message's HTML text. */
  public String getText() {
    return text;
  }

  public Iterable<BannerAction> getActions() {
    return actions;
  }

  /** Whether the user may close the banner, which clears the message. */
  public boolean isClosable() {
    return closable;
  }
}
