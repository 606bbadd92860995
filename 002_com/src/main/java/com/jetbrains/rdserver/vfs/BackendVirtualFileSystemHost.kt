package com.jetbrains.rdserver.vfs

import com.intellij.icons.AllIcons
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.codeWithMe.model.RdFileIconParams
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rd.ui.icons.toModel

/** The files a client's session knows of, each bound to the id the client names it by. */
@Service
class BackendVirtualFileSystemHost(private val session: ClientAppSession) {
  private val ids = HashMap<VirtualFile, RdFileId>()
  private val files = HashMap<RdFileId, VirtualFile>()

  companion object {
    fun getInstance(session: ClientAppSession): BackendVirtualFileSystemHost =
      (session as ComponentManager).getService(BackendVirtualFileSystemHost::class.java)
  }

  /** The id of [file] for this client, bound on first use; none for a file that is no longer valid. */
  @Synchronized
  fun bind(file: VirtualFile): RdFileId? {
    if (!file.isValid) return null
    return ids.getOrPut(file) { RdFileId(ids.size + 1).also { files[it] = file } }
  }

  @Synchronized
  fun findFile(id: RdFileId): VirtualFile? = files[id]
}

fun VirtualFile.bind(session: ClientAppSession): RdFileId? = BackendVirtualFileSystemHost.getInstance(session).bind(this)

/** The icon of the file a client asks for: its type's icon, the unknown one for a type without one or a file not bound. */
internal fun bindToModelIcon(host: BackendVirtualFileSystemHost, params: RdFileIconParams): IconModel =
  (host.findFile(params.fileId)?.fileType?.getIcon() ?: AllIcons.FileTypes.Unknown).toModel()
