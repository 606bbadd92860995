package com.intellij.ide.remote2;

/**
 * A licence of the user's account as the account service lists it (its id, licensee, kind, pack, checkout id and end
 * date), one kind of licence; its members are read through the hidden member table.
 */
public class ki implements com.intellij.R.O.R {
}
