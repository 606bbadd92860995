package com.jetbrains.ls.responses;

/** An asset in its encoded text form, as a licence source carries it. */
public final class EncodedAsset {
  private final String encoded;

  public EncodedAsset(String encoded) {
    this.encoded = encoded;
  }
}
