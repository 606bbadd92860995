package com.intellij.ide.coroutine.remote;

import com.intellij.ide.about.model.Model;

/** The kind of panel a licence model is bound to; each {@link com.intellij.ide.remote.PanelOwner} is one. */
public interface BindingKind extends Model {
}
