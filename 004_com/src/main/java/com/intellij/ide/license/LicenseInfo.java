package com.intellij.ide.license;

import java.io.File;

/** The licence of one session: its entry, the project's id and folder. */
public final class LicenseInfo {
  private final SessionEntry entry;
  private final String projectId;
  private final File projectDir;

  public LicenseInfo(long key, SessionEntry entry, String projectId, File projectDir) {
    this.entry = entry;
    this.projectId = projectId;
    this.projectDir = projectDir;
  }
}
