package com.intellij.ide.remote2;

import com.intellij.ide.coroutine.Item;

/** An item of a licence key; loaded and its status read through the hidden member table. */
public class FileTarget implements Item {
}
