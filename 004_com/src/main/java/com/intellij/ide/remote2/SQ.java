package com.intellij.ide.remote2;

import com.intellij.ide.coroutine.remote2.LicenseStatus;

/** The file a licence is kept in, under its short name. */
public interface SQ extends LicenseStatus {
}
