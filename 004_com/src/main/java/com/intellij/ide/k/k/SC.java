package com.intellij.ide.k.k;

/** The licence manager's registry, made with the manager and kept where its members reach it (the hidden lookup). */
final class SC {
}
