package com.intellij.ide.coroutine.remote2;

import com.intellij.resolve.source.ResultSource;

/** A licence source known by its name alone, as a licence file stores one. */
public interface CompletionResult extends ResultSource {
}
