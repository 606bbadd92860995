// Stand-in for the host's generated rd model: which file a client asks the icon of.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.ide.model.RdFileId

class RdFileIconParams(val fileId: RdFileId)
