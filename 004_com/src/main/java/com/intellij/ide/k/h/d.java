package com.intellij.ide.k.h;

/** The presenter of a licence dialog's content (its center panel is made from it through the hidden member table). */
interface d {
}
