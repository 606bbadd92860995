package com.intellij.ide.coroutine;

/** The connection of a licence key to its item, and whether it is attached and flagged. */
public final class Connector2 extends com.intellij.ide.remote2.Connector2 {
  private final LicenseKey licenseKey;
  private final long key;
  private final Item item;
  private final boolean attached;
  private final boolean flag;

  public Connector2(LicenseKey licenseKey, long key) {
    this(licenseKey, key, null, false, false);
  }

  public Connector2(LicenseKey licenseKey, long key, Item item, boolean attached, boolean flag) {
    this.licenseKey = licenseKey;
    this.key = key;
    this.item = item;
    this.attached = attached;
    this.flag = flag;
  }
}
