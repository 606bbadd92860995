package com.intellij.ide.remote2;

/** An item of a licence key that is sent a request and gives back the account's licence; reached through the hidden member table. */
public class U implements com.intellij.ide.k.a {
}
