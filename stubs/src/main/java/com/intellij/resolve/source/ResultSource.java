// Stand-in for the host: a source of a licence, the type licence stores write and read.
package com.intellij.resolve.source;

public interface ResultSource {
}
