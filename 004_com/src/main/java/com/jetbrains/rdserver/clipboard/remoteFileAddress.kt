package com.jetbrains.rdserver.clipboard

import java.io.File

/** A path of the client's machine as the backend takes it: with `/` between its names. */
fun String.toRemoteFileAddress(): String = replace(File.separatorChar, '/')
