package com.intellij.ide.licensing.remote.session;

/** One option a session offers: an id and the text shown for it. */
final class RemoteOption {
    private final String id;
    private final String text;

    RemoteOption(String id, String text) {
        this.id = id;
        this.text = text;
    }

    String getId() {
        return id;
    }
}
