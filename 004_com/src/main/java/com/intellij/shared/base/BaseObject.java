package com.intellij.shared.base;

/** The base of the licence objects. */
public abstract class BaseObject {
}
