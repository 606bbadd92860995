package com.jetbrains.crypto.core;

/** The identity of a peer whose certificate chain has been verified. */
public interface PeerIdentity {
}
