package com.intellij.ide.about;

/** What a subscription hands back to end it. */
public interface Subscription {
}
