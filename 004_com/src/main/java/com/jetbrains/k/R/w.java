package com.jetbrains.k.R;

/** An OAuth provider of the account service's configuration (its name and URLs), read through the hidden member table. */
public class w {
}
