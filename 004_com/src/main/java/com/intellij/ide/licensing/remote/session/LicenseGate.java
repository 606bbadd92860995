package com.intellij.ide.licensing.remote.session;

/** The gate a session asks before it reconnects. */
interface LicenseGate {
}
