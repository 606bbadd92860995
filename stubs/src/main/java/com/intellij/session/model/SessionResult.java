// Stand-in for the host: the outcome of starting a guest session, as a launcher's callback receives it.
package com.intellij.session.model;

public final class SessionResult {
}
