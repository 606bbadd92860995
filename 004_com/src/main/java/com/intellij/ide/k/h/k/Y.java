package com.intellij.ide.k.h.k;

import com.intellij.ide.coroutine.R.b;
import com.intellij.ide.coroutine.T;
import com.intellij.ide.k.q;
import com.intellij.ide.remote.RN;
import com.intellij.ide.remote.Rd;

/**
 * The session base of this package's models, under their short-named types (as licensing's SessionBase is for the
 * named ones): its flow token, licence key, connection model, client settings and owning panel. The key's parts are
 * the base's share of its caller's key.
 */
abstract class Y {
  protected final T token;
  protected final q licenseKey;
  protected final RN connectionModel;
  protected final b clientSettings;
  protected final Rd panelOwner;

  Y(T token, q licenseKey, char keyHigh, RN connectionModel, char keyMid, b clientSettings, Rd panelOwner, int keyLow) {
    this.token = token;
    this.licenseKey = licenseKey;
    this.connectionModel = connectionModel;
    this.clientSettings = clientSettings;
    this.panelOwner = panelOwner;
  }
}
