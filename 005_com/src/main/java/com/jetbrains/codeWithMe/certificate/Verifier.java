package com.jetbrains.codeWithMe.certificate;

/** Verifies the signature of an invite link's payload; its calls go through the hidden lookup table. */
final class Verifier {
}
