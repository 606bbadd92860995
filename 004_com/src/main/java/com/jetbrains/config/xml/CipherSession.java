package com.jetbrains.config.xml;

/** A session of the licence cipher; the certificate check reads its data through the hidden member lookup. */
public class CipherSession {
}
