package com.intellij.ide.about;

/** What a panel's model tells of the card it shows: the card and its notice. */
public interface CardListener {
}
