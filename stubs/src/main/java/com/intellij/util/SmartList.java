// Stand-in for the host: a list for few elements (here a plain ArrayList).
package com.intellij.util;

import java.util.ArrayList;

public class SmartList<E> extends ArrayList<E> {
}
