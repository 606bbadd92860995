package com.intellij.shared.data;

/** The licence a key's connector holds; its flag and date are read through the hidden member table. */
public class LicenseRecord {
}
