package com.intellij.ide.coroutine.R;

import com.intellij.ide.coroutine.feedback.ClientSettings;

/** The licensing client's settings under their short name. */
public class b extends ClientSettings {
}
