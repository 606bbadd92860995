package com.intellij.ide.about;

/** A licence item of a trial that does not run out; the view shows its title as it is. */
public final class PerpetualTrial implements Item2 {
}
