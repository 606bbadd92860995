package com.intellij.ide.k.h.k;

/** The list a session model is shown in: it tells its listeners the selected model (RY) and is refreshed on request. */
final class Rl {
}
