package com.intellij.ide.licensing.remote.session;

import com.intellij.ide.coroutine.LicenseKey;
import com.intellij.ide.coroutine.Token;
import com.intellij.ide.coroutine.feedback.ClientSettings;
import com.intellij.ide.remote.ConnectionModel;
import com.intellij.ide.remote.PanelOwner;

/** The common part of a licensing session: its lifetime, licence key, connection, settings and owning panel. */
public abstract class SessionBase {
    protected final Token token;
    protected final LicenseKey clientKey;
    protected final ConnectionModel connectionModel;
    protected final ClientSettings clientSettings;
    protected final PanelOwner panelOwner;

    protected SessionBase(Token token, LicenseKey clientKey, char keyHigh, ConnectionModel connectionModel, char keyMid,
            ClientSettings clientSettings, PanelOwner panelOwner, int keyLow) {
        this.token = token;
        this.clientKey = clientKey;
        this.connectionModel = connectionModel;
        this.clientSettings = clientSettings;
        this.panelOwner = panelOwner;
    }
}
