package com.intellij.ide.remote2;

/** A licensed asset a facade item hands out and takes back; read through the hidden member table. */
public class LicensedAssetResponse {
}
