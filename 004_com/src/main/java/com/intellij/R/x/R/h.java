package com.intellij.R.x.R;

/** A failure that the licence classes' steps catch and pass on unchanged. */
public class h extends RuntimeException {
}
