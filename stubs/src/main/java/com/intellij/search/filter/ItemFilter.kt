// Stand-in for the host: a filter of the items a licence key's error reporting collects.
package com.intellij.search.filter

interface ItemFilter
