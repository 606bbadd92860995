package com.intellij.ide.about;

/** What a panel's model tells of the card it shows: the card and its notice, for a value of type {@code T}. */
public interface CardListener<T> {
}
