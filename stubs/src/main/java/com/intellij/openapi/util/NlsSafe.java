// Stand-in for the host: marks a value that is safe to show untranslated.
package com.intellij.openapi.util;

public @interface NlsSafe {
}
