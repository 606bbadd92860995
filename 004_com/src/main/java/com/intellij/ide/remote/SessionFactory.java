package com.intellij.ide.remote;

import com.intellij.ide.coroutine.LicenseKey;
import com.intellij.ide.coroutine.feedback.ClientSettings;

/** Makes the licensing facade of a session over a licence key's connection. */
public class SessionFactory {
  public RemoteFacade create(ClientSettings clientSettings, ConnectionModel model, LicenseKey licenseKey, long key) {
    return new RemoteFacade(clientSettings, model, key, licenseKey);
  }
}
