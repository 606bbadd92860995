package com.intellij.ide.remote;

/** A licence key's connection to an item; its response is read through the hidden member table. */
public class Connector {
}
