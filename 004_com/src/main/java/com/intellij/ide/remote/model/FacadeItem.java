package com.intellij.ide.remote.model;

import com.intellij.ide.coroutine.Item;

/** An item of a licence key; sent to, opened and closed through the hidden member table. */
public class FacadeItem implements Item {
}
