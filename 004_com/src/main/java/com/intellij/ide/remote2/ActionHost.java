package com.intellij.ide.remote2;

import com.intellij.ide.coroutine.Connector2;
import com.intellij.ide.coroutine.Descriptor;
import com.intellij.ide.coroutine.ErrorReportingApi;
import com.intellij.ide.coroutine.Listener;
import com.intellij.ide.coroutine.Token;

import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Deferred;

/**
 * The base of the licensing sessions: its flow flags, which take the regular path while they are there, and the
 * session's value, given by its supplier once and kept until the session is reset.
 */
public abstract class ActionHost {
  private static final Token[] TOKENS = {new Token()};
  private final SessionSupplier sessionSupplier;
  private Deferred<Object> session;

  protected ActionHost(SessionSupplier sessionSupplier, long key) {
    this.sessionSupplier = sessionSupplier;
  }

  public static Token[] getTokens() {
    return TOKENS;
  }

  public static Token[] tokens() {
    return getTokens();
  }

  public static Token[] currentTokens() {
    return getTokens();
  }

  public static Token[] activeTokens() {
    return getTokens();
  }

  protected abstract boolean isFlagSet(char keyHigh, char keyMid, int keyLow);

  public abstract ErrorReportingApi getSessionView(long key);

  public abstract Connector2 getProjectHandle(char keyHigh, char keyMid, int keyLow);

  public abstract String getSessionTitle(long key);

  public abstract Descriptor getSessionOptions(long key);

  protected abstract boolean isClosing(long key);

  public abstract void addListener(long key, Listener listener);

  protected abstract void onSessionStart(long key);

  protected abstract void onSessionStop(long key);

  public synchronized Deferred getSessionFuture(long key) {
    if (session == null) {
      session = CompletableDeferredKt.CompletableDeferred(sessionSupplier.get());
    }
    return session;
  }

  protected synchronized void resetSession(char keyHigh, char keyMid, int keyLow) {
    session = null;
  }
}
