package com.intellij.ide.remote2;

import com.intellij.ide.license.LicenseInfo;
import com.intellij.ide.license.SessionEntry;

/** One session of a project's licensing session, with its licence. */
public final class SessionInfo {
  private final RemoteProjectOpener opener;
  private final SessionEntry entry;
  private final LicenseInfo license;

  public SessionInfo(RemoteProjectOpener opener, long key, SessionEntry entry, LicenseInfo license) {
    this.opener = opener;
    this.entry = entry;
    this.license = license;
  }
}
