package com.intellij.ide.licensing.remote.session;

import java.util.concurrent.CompletionStage;

/** A licensing session with the remote service: its flags, whether it is enabled, and reconnecting. */
public interface RemoteSession {
    CompletionStage<Void> onReconnect();

    void setFlag(char keyHigh, String name, boolean value, char keyMid, int keyLow);

    boolean hasFlag(String name, long key);

    boolean isEnabled(long key);
}
