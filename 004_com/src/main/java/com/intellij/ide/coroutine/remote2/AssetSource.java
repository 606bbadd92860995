package com.intellij.ide.coroutine.remote2;

import com.intellij.resolve.source.ResultSource;

/** A licence source with an encoded asset, as a licence file stores one. */
public interface AssetSource extends ResultSource {
}
