// Stand-in for the host's generated rd model: where a transmitted file goes.
package com.jetbrains.rd.ide.model

class FileTransmissionRequest(val targetPath: String)
