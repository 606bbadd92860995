// Stand-in for the host's rd platform: which modules of a language plug-in run on the frontend, the backend or both,
// read from the plug-in's descriptor. An extension point counts as common; the backend's answer comes from the
// descriptors its side knows (in this process).
package com.jetbrains.rd.platform.codeWithMe.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import java.util.concurrent.ConcurrentHashMap

class RdLanguageSplitHelper(private val moduleType: Companion.ModuleType) {
  fun collectModulesInfo(descriptor: IdeaPluginDescriptor): Companion.ModulesInfo = Companion.ModulesInfo(
    descriptor.modules.map { (module, extensions) ->
      Companion.ModuleInfo(module, moduleType, extensions.map { (ep, implementations) ->
        Companion.ExtensionInfo(ep, Companion.WhereItRuns.COMMON, true, "", implementations)
      })
    },
    emptyList(),
  )

  companion object {
    enum class ModuleType { FE, BE, COMMON }

    enum class WhereItRuns(val allowedTypes: Set<ModuleType>) {
      FRONTEND(setOf(ModuleType.FE)), BACKEND(setOf(ModuleType.BE)), COMMON(ModuleType.entries.toSet())
    }

    data class ExtensionInfo(val epName: String, val whereItRuns: WhereItRuns, val isAllowed: Boolean, val severity: String,
                             val implementationList: List<String>)

    data class ModuleInfo(val moduleName: String, val type: ModuleType, val extensions: List<ExtensionInfo>)

    data class ModulesInfo(val modules: List<ModuleInfo>, val missingMandatoryExtensions: List<ExtensionInfo>)
  }
}

class RdLanguageSplitRpc {
  /** The plug-ins the backend has, by id. */
  val backendDescriptors = ConcurrentHashMap<String, IdeaPluginDescriptor>()

  suspend fun getModulesInfo(backendPluginId: String): RdLanguageSplitHelper.Companion.ModulesInfo =
    RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.BE)
      .collectModulesInfo(backendDescriptors[backendPluginId] ?: error("the backend has no plug-in $backendPluginId"))

  companion object {
    private val instance = RdLanguageSplitRpc()

    @JvmStatic
    fun getInstance(): RdLanguageSplitRpc = instance
  }
}
