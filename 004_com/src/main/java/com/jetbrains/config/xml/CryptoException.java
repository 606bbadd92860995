package com.jetbrains.config.xml;

/** A signed or encrypted answer that can't be read or trusted. */
public class CryptoException extends Exception {
}
