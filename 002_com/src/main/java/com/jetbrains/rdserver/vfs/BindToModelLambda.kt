package com.jetbrains.rdserver.vfs

import com.jetbrains.codeWithMe.model.RdFileIconParams
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class BindToModelLambda(private val host: BackendVirtualFileSystemHost) {

    // The lifetime is not used; the icon is computed on the default dispatcher.
    suspend operator fun invoke(lifetime: Lifetime, params: RdFileIconParams): IconModel {
        return withContext(Dispatchers.Default) { bindToModelIcon(host, params) }
    }
}
