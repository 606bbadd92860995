package com.intellij.ide.about;

/** The presenter a licence dialog shows beside its buttons (its members are reached through the hidden member table). */
public interface P {
}
