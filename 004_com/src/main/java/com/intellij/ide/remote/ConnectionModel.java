package com.intellij.ide.remote;

import com.intellij.ide.about.model.Connection;
import com.intellij.ide.coroutine.Connector2;
import com.intellij.ide.coroutine.Item;
import com.intellij.ide.coroutine.LicenseKey;

import java.util.Collection;

/** The licence keys of the IDE and their connectors and states. */
public interface ConnectionModel extends Connection {
  LicenseKey findKey(char keyHigh, char keyMid, int keyLow);

  PluginStatus getOrCreateListener(char keyHigh, char keyMid, int keyLow);

  LicenseKey findByHash(long hash);

  Collection getValues(char keyHigh, char keyMid, int keyLow);

  Connector2 connect(long key, LicenseKey licenseKey);

  boolean containsState(long key, LicenseKey licenseKey);

  Collection collectStates(LicenseKey licenseKey, long key);

  String getNameOf(LicenseKey licenseKey);

  Connector2 addConnector(long key, LicenseKey licenseKey, Item item);

  void disposeState(LicenseKey licenseKey, long key);

  void runAsync(boolean toastEnabled, long key);
}
