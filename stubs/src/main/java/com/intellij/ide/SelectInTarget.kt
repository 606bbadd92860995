// Stand-in for the host: where "Select In" can show a file.
package com.intellij.ide

interface SelectInTarget
