package com.intellij.ide.about;

/** A model that hosts the cards a panel switches between. */
public interface CardHost {
}
