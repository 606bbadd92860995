package com.intellij.ide.remote2;

import com.intellij.ide.coroutine.Descriptor;
import com.intellij.ide.coroutine.LicenseKey;

/** The options of a project's licensing session: its key, the project's id and the protocol version. */
public final class FactoryImpl implements Descriptor {
  private final LicenseKey licenseKey;
  private final String projectId;
  private final int protocolVersion;

  public FactoryImpl(LicenseKey licenseKey, String projectId, int protocolVersion, long key) {
    this.licenseKey = licenseKey;
    this.projectId = projectId;
    this.protocolVersion = protocolVersion;
  }
}
