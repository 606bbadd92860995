package com.intellij.ide.remote2;

/** The account's licence list as the account service answers it (its licences read through the hidden member table). */
public class Y {
}
