package com.intellij.ide.remote.session.model;

import com.intellij.ide.remote.session.SessionContext;

/** An action offered in a session panel's banner: its text and what it performs in the session's context. */
public final class BannerAction {
  /** What a banner action performs. */
  public interface Handler {
    void perform(SessionContext context);
  }

  private final String text;
  private final Handler handler;

  public BannerAction(String text, Handler handler) {
    this.text = text;
    this.handler = handler;
  }

  public String getText() {
    return text;
  }

  public Handler getHandler() {
    return handler;
  }
}
