package com.intellij.ide.about;

import com.intellij.ide.coroutine.LicenseKey;
import com.intellij.ide.coroutine.Token;
import com.intellij.ide.coroutine.feedback.ClientSettings;
import com.intellij.ide.remote.ConnectionModel;
import com.intellij.ide.remote.PanelOwner;

/** The licensing session base, as the session tasks of this package name it. */
public abstract class SessionBase extends com.intellij.ide.licensing.remote.session.SessionBase {
  protected SessionBase(Token token, LicenseKey licenseKey, char keyHigh, ConnectionModel model, char keyMiddle,
                        ClientSettings clientSettings, PanelOwner owner, int keyLow) {
    super(token, licenseKey, keyHigh, model, keyMiddle, clientSettings, owner, keyLow);
  }
}
