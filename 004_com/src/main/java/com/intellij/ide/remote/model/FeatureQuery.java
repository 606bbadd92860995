package com.intellij.ide.remote.model;

/** A question put to a status response's feature flags. */
public class FeatureQuery {
}
