package com.jetbrains.ls.responses;

/** The licensing server's answer to a request for an agreement: its code and the agreement's text, read through the hidden member table. */
public final class ObtainAgreementResponse {
}
