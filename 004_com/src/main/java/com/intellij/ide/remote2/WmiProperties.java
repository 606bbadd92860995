package com.intellij.ide.remote2;

/** The properties of the WMI query for the hardware ids on Windows; the query and its properties are hidden strings, so none is listed. */
enum WmiProperties {
}
