/*
 * Builds the popup-menu model that shows a client's Alt+Enter intentions, and runs or previews the
 * entry the client picks on the backend. createModel turns each supported intention into an
 * RdPopupMenuModelItem with a fresh id and records that id in itemsById and actionsById. It then
 * wires the model's execute, preview and submenu-expansion signals back to executeItem,
 * previewItem and the expand handler, which look actions up again only through those maps. So an
 * id only resolves on the instance that produced it. The companion tracks how many menus are open
 * for isActive, and keeps a string table that supplies log message text.
 */
package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeInsight.hint.HintManager
import com.intellij.codeInsight.intention.CustomizableIntentionAction
import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.codeInsight.intention.IntentionActionDelegate
import com.intellij.codeInsight.intention.PriorityAction
import com.intellij.codeInsight.intention.impl.CachedIntentions
import com.intellij.codeInsight.intention.impl.IntentionActionWithTextCaching
import com.intellij.codeInsight.intention.impl.ShowIntentionActionsHandler
import com.intellij.codeInsight.intention.impl.preview.IntentionPreviewComputable
import com.intellij.codeInspection.actions.RunInspectionIntention
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.application.ReadConstraint
import com.intellij.openapi.application.constrainedReadAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.progress.Cancellation
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.rd.util.setSuspendPreserveClientId
import com.intellij.openapi.util.Iconable
import com.intellij.psi.util.PsiUtilBase
import com.jetbrains.ide.model.popups.RdCustomizableIntentionActionProperties
import com.jetbrains.ide.model.popups.RdDefaultPopupWindowContext
import com.jetbrains.ide.model.popups.RdExpandSubmenuRequest
import com.jetbrains.ide.model.popups.RdIntentionPreviewInfo
import com.jetbrains.ide.model.popups.RdPopupMenuItemKind
import com.jetbrains.ide.model.popups.RdPopupMenuItemPriority
import com.jetbrains.ide.model.popups.RdPopupMenuModel
import com.jetbrains.ide.model.popups.RdPopupMenuModelItem
import com.jetbrains.ide.model.popups.RdPopupMenuModelItems
import com.jetbrains.ide.model.popups.RdPopupSubmenuModel
import com.jetbrains.rd.ui.icons.toModel
import com.jetbrains.rd.ui.util.getStringPresentation
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.rdserver.toRichAttributedText
import com.jetbrains.rdserver.ui.feelLuckUi.BackendFeelLuckyUiHelper
import java.util.concurrent.atomic.AtomicInteger
import javax.swing.Icon

/**
 * Bound to one client project session and one editor; before any action runs or is previewed, both
 * are checked for disposal.
 */
class AltEnterMenu(private val session: ClientProjectSession, private val editor: Editor) {
  /**
   * Holds only top-level items, keyed by id. Submenu expansion reads their optionActions from
   * here, and previews read their fixOffset from here. Nested entries are not stored here.
   */
  private val itemsById = mutableMapOf<Int, IntentionActionWithTextCaching>()
  /**
   * Holds every id this menu has handed out, top-level and nested, mapped to the action to invoke.
   * This is the only map executeItem and previewItem use to resolve a client's id.
   */
  private val actionsById = mutableMapOf<Int, IntentionAction>()

  /**
   * Fills both id maps as a side effect of conversion, so the client's execute, preview and expand
   * calls can only resolve ids after this has run.
   */
  fun createModel(lifetime: Lifetime, cachedIntentions: CachedIntentions): RdPopupMenuModel {
    // The items list starts empty and is replaced once conversion has produced the real entries.
    val model = RdPopupMenuModel(
      emptyList(), //converted below
      RdDefaultPopupWindowContext(),
      null,
      true,
      true
    )

    // bracketIfAlive increments activeMenus only if the lifetime is still alive, and decrements it
    // when that lifetime ends. This keeps isActive in step with the menus that are actually open.
    lifetime.bracketIfAlive({ activeMenus.incrementAndGet() }, { activeMenus.decrementAndGet() })
    // All top-level and nested item ids are assigned during this conversion.
    model.items.set(RdPopupMenuModelItems(convertItems(cachedIntentions, session), 0, 0))

    // The suspend handler's Boolean result is sent back to the client as the answer to its execute
    // call.
    model.executeItem.setSuspendPreserveClientId { l, itemId ->
      executeItem(l, itemId)
    }

    model.previewItem.setSuspendPreserveClientId { l, itemId ->
      previewItem(l, itemId)
    }

    // For each non-null request, builds a submenu from the expanded item's option actions and
    // hands it back through request.submenu.
    model.expandSubmenu.viewNotNull(lifetime) { lt, request: RdExpandSubmenuRequest ->
      val item = itemsById[request.expandedItem]
      // Nested entries are never put in itemsById, so their ids land here. The id is logged and
      // the request gets no submenu.
      if (item == null) {
        LOG.debug("${decryptString(-771871230 - -14522, -771871230 - -15899, 47941196833893L.toInt())}${request.expandedItem}")
        return@viewNotNull
      }

      LOG.debug("${decryptString(-771871230 - -14496, 771871230 + 10201, 47941196833893L.toInt())}${request.expandedItem}")

      val submenuModel = RdPopupSubmenuModel(null, true, true)
      // Converts the option actions again, so the same actions get new ids in this menu's maps;
      // those ids differ from the ones on the parent's children.
      val submenuItems = convertItems(item.optionActions, session)

      submenuModel.items.set(RdPopupMenuModelItems(submenuItems, 0, 0))
      // Only execution is wired for submenus; previewItem is never connected here.
      submenuModel.executeItem.setSuspendPreserveClientId { l, itemId ->
        executeItem(l, itemId)
      }
      // Set only after the items and the execute handler are in place.
      submenuModel.isPrepared.set(true)
      request.submenu.set(submenuModel)
    }

    // Marked prepared after items and all three handlers have been set.
    model.isPrepared.set(true)

    return model
  }

  /**
   * Returns true without running anything when the id is unknown, the lifetime has ended, or the
   * project or editor is disposed. Returns false when indexing makes the action unusable or no PSI
   * file is found. Otherwise it returns the result of chooseActionAndInvoke.
   */
  suspend fun executeItem(lifetime: Lifetime, id: Int): Boolean {
    val action = actionsById[id] ?: return true
    HintManager.getInstance().hideAllHints()
    if (lifetime.isNotAlive || session.project.isDisposed || editor.isDisposed) return true
    // While indexing is running, actions that cannot work in dumb mode are refused instead of
    // invoked.
    if (!DumbService.getInstance(session.project).isUsableInCurrentContext(action)) return false

    // Reads the PSI file only after pending document changes are committed, so the file matches
    // the editor's current text.
    val file = constrainedReadAction(ReadConstraint.withDocumentsCommitted(session.project)) {
      PsiUtilBase.getPsiFileInEditor(editor, session.project)
    } ?: return false

    // Runs the invocation under a UI interaction marker built from this action. The non-cancelable
    // section keeps a cancellation request from stopping the action part way through.
    return BackendFeelLuckyUiHelper.getInstance(session.appSession)
      .executeWithUiInteractionMarker(IntentionActionFeelLuckyUiMarker.createToken(action)) {
        Cancellation.withNonCancelableSection().use {
          ShowIntentionActionsHandler.chooseActionAndInvoke(file, editor, action, action.text)
        }
      }
  }

  /**
   * Uses the same id, lifetime, disposal and dumb-mode guards as executeItem, but every failure
   * yields null instead of a Boolean.
   */
  suspend fun previewItem(lifetime: Lifetime, id: Int): RdIntentionPreviewInfo? {
    val action = actionsById[id] ?: return null
    HintManager.getInstance().hideAllHints()
    if (lifetime.isNotAlive || session.project.isDisposed || editor.isDisposed) return null
    if (!DumbService.getInstance(session.project).isUsableInCurrentContext(action)) return null

    return constrainedReadAction(ReadConstraint.withDocumentsCommitted(session.project)) {
      // A missing PSI file ends the read action with a null preview.
      val file = PsiUtilBase.getPsiFileInEditor(editor, session.project) ?: return@constrainedReadAction null
      // Nested entries have no entry in itemsById, so their preview is computed with offset -1.
      val fixOffset = itemsById[id]?.fixOffset ?: -1
      val info = IntentionPreviewComputable(session.project, action, file, editor, fixOffset).call()
      val rdInfo = info.toRd()
      // When info.toRd() returns null, the preview's class name and value are written to the trace
      // log and null goes to the client.
      if (rdInfo == null) {
        LOG.trace {
          "${decryptString(-1942850610 - -32760, 1942850610 - 24919, 28971497255198L.toInt())}${info.javaClass.simpleName}" +
          "${decryptString(-1942850610 - -32759, -1942850610 - -8224, 28971497255198L.toInt())}$info"
        }
      }
      rdInfo
    }
  }

  /**
   * Keeps the order of allActions. Each kept entry gets the icon CachedIntentions holds for it and
   * a kind from getKind.
   */
  private fun convertItems(cachedIntentions: CachedIntentions,
                           session: ClientProjectSession): List<RdPopupMenuModelItem> {
    return cachedIntentions.allActions
      .filter { isSupported(it.action, session) }
      .map {
        convertItem(it, cachedIntentions.getIcon(it),
                    getKind(cachedIntentions, it), session)
      }
  }

  /**
   * Checks the groups in a fixed order and the first match wins. For example, an action listed in
   * both errorFixes and intentions is reported as ErrorFix. An action found in none of them is
   * Other.
   */
  private fun getKind(cachedIntentions: CachedIntentions, action: IntentionActionWithTextCaching): RdPopupMenuItemKind {
    if (cachedIntentions.errorFixes.contains(action)) {
      return RdPopupMenuItemKind.ErrorFix
    }

    if (cachedIntentions.inspectionFixes.contains(action)) {
      return RdPopupMenuItemKind.InspectionFix
    }

    if (cachedIntentions.intentions.contains(action)) {
      return RdPopupMenuItemKind.Intention
    }

    if (cachedIntentions.gutters.contains(action)) {
      return RdPopupMenuItemKind.Gutter
    }

    if (cachedIntentions.notifications.contains(action)) {
      return RdPopupMenuItemKind.Notification
    }

    return RdPopupMenuItemKind.Other
  }

  private fun getPriority(intention: IntentionAction): RdPopupMenuItemPriority? {
    // Unwraps the delegate first, so a wrapped action keeps the priority of the action inside it.
    // Actions that are not PriorityAction get no priority (null).
    val action = IntentionActionDelegate.unwrap(intention)
    if (action is PriorityAction) {
      return when (action.priority) {
        PriorityAction.Priority.TOP -> RdPopupMenuItemPriority.TOP
        PriorityAction.Priority.HIGH -> RdPopupMenuItemPriority.HIGH
        PriorityAction.Priority.NORMAL -> RdPopupMenuItemPriority.NORMAL
        PriorityAction.Priority.LOW -> RdPopupMenuItemPriority.LOW
        PriorityAction.Priority.BOTTOM -> RdPopupMenuItemPriority.BOTTOM
      }
    }
    return null
  }

  /**
   * Registers the id in both maps. The item's option actions become its child entries.
   */
  private fun convertItem(item: IntentionActionWithTextCaching,
                          icon: Icon?,
                          kind: RdPopupMenuItemKind,
                          session: ClientProjectSession): RdPopupMenuModelItem {
    // idCounter is shared by all menus, so ids never repeat across instances in the process.
    // Because it uses incrementAndGet, the first id given out is 1.
    val itemId = idCounter.incrementAndGet()
    itemsById[itemId] = item
    actionsById[itemId] = item.action

    return doConvertItem(item.action, itemId, icon, item.optionActions, kind, session)
  }

  private fun tryGetActionId(intention: IntentionAction): String? {
    // Only intentions that are also AnAction can have an id; an action not registered with
    // ActionManager yields null.
    return if (intention is AnAction) ActionManager.getInstance().getId(intention) else null
  }

  /**
   * The controlling client gets every action. Any other client loses RunInspectionIntention
   * entries, so for them the menu is filtered; for example, a list of three actions where one is
   * RunInspectionIntention produces two items.
   */
  private fun isSupported(action: IntentionAction, projectSession: ClientProjectSession): Boolean {
    if (projectSession.isController) return true

    val isRpc = action is RunInspectionIntention

    return !isRpc
  }

  /**
   * Converts nested actions, each with an empty child list, so nesting stops one level below the
   * top-level items.
   */
  private fun convertItems(intentions: List<IntentionAction>,
                           session: ClientProjectSession): List<RdPopupMenuModelItem> {
    return intentions
      .filter { isSupported(it, session) }
      .map { convertItem(it, emptyList(), session) }
  }

  private fun convertItem(intention: IntentionAction,
                          children: List<IntentionAction>,
                          session: ClientProjectSession): RdPopupMenuModelItem {
    // Only Iconable intentions supply an icon, asked for with flags 0.
    val icon = if (intention is Iconable) intention.getIcon(0) else null
    val itemId = idCounter.incrementAndGet()
    // Stored only in actionsById, so this entry can be executed and previewed but not expanded.
    actionsById[itemId] = intention

    return doConvertItem(intention, itemId, icon, children, RdPopupMenuItemKind.Other, session)
  }

  private fun doConvertItem(intention: IntentionAction,
                            itemId: Int,
                            icon: Icon?,
                            children: List<IntentionAction>,
                            kind: RdPopupMenuItemKind,
                            session: ClientProjectSession): RdPopupMenuModelItem {
    // Extra display properties are sent only for CustomizableIntentionAction; every other action
    // sends null.
    val customizableProperties = when (intention) {
      is CustomizableIntentionAction -> RdCustomizableIntentionActionProperties(
        intention.isShowIcon,
        intention.isSelectable,
        intention.isShowSubmenu,
        intention.tooltipText
      )
      else -> null
    }

    // Only the first string presentation of the shortcut set is shown. Child items are built here,
    // and the has-children flag is true only when the child list is non-empty.
    return RdPopupMenuModelItem(itemId,
                                icon?.toModel(),
                                null,
                                intention.text.toRichAttributedText(),
                                IntentionActionWithTextCaching.getShortcutSet(intention)?.let { shortcutSet ->
                                  shortcutSet.getStringPresentation()?.firstOrNull()?.toRichAttributedText()
                                },
                                tryGetActionId(intention),
                                null,
                                null,
                                false,
                                true,
                                children.isNotEmpty(),
                                false,
                                convertItems(children, session),
                                kind,
                                getPriority(intention),
                                customizableProperties)
  }

  internal companion object {
    private val LOG = Logger.getInstance(AltEnterMenu::class.java)
    /**
     * Shared by every instance, which keeps item ids unique across all open menus.
     */
    private val idCounter = AtomicInteger()
    /**
     * Counts open menus across all clients; it is changed only by the lifetime bracket in
     * createModel.
     */
    private val activeMenus = AtomicInteger()

    /** Whether an Alt+Enter menu is open on a client. */
    val isActive: Boolean get() = activeMenus.get() > 0

    /**
     * Built once when the companion initialises. decryptedStrings caches decoded entries by the
     * same index, and both tables hold 19 slots.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    private val decryptedStrings = arrayOfNulls<String>(19)

    // Splits the packed data into length-prefixed chunks and unmasks each of them
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(19)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 7
      var mask = 110
      var position = -1
      var lastPart = false
      // Runs over two packed blocks. The second pass switches to a new starting chunk length and
      // mask, and lastPart makes the loop stop after that block.
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        for (index in chars.indices) {
          // Each char is XORed with the block mask combined with a position value that repeats
          // every 7 chars.
          chars[index] = (chars[index].code xor (mask xor chunkMask(index % 7))).toChar()
        }
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < dataLength) {
          // The char that follows a chunk gives the length of the next chunk.
          chunkLength = data[position].code
          continue
        }
        if (lastPart) break
        data = ""
        dataLength = data.length
        chunkLength = 31
        mask = 121
        position = -1
        lastPart = true
      }
      return strings
    }

    /**
     * Called only with index % 7, so it sees 0 to 6; 6 falls to the else branch.
     */
    private fun chunkMask(index: Int): Int = when (index) {
      0 -> 31
      1 -> 26
      2 -> 38
      3 -> 89
      4 -> 31
      5 -> 119
      else -> 8
    }

    // Decodes an entry of the string table once and caches the result
    fun decryptString(selector: Int, seed: Int, key: Int): String {
      // Combines selector, key and a constant and keeps the low 16 bits; the result must land in 0
      // to 18 to index the 19-slot tables.
      val index = (selector xor key xor 0xffff82c9.toInt()) and 0xffff
      decryptedStrings[index]?.let { return it }

      val chars = encryptedStrings[index]!!.toCharArray()
      // The low byte of the entry's first char picks an offset. The two masks come from the low
      // and second bytes of seed xor key, minus that offset and wrapped back into 0 to 255.
      val offset = seedOffset(chars[0].code and 0xff)
      val mixed = seed xor key
      var evenMask = (mixed and 0xff) - offset
      if (evenMask < 0) evenMask += 256
      var oddMask = ((mixed and 0xffff) ushr 8) - offset
      if (oddMask < 0) oddMask += 256

      // Even and odd positions each keep their own rolling mask. After every char, that mask is
      // rotated right by 3 bits within 8 bits and XORed with the decoded char, so each output
      // depends on the earlier chars of the same parity.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenMask).toChar()
          evenMask = ((((evenMask ushr 3) or (evenMask shl 5))) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddMask).toChar()
          oddMask = ((((oddMask ushr 3) or (oddMask shl 5))) xor chars[i].code) and 0xff
        }
      }

      val result = String(chars).intern()
      decryptedStrings[index] = result
      return result
    }

    /**
     * Maps byte values 0 to 254 through the table; 255 and any other value fall to the else
     * branch.
     */
    private fun seedOffset(value: Int): Int = when (value) {
      0 -> 236; 1 -> 22; 2 -> 193; 3 -> 39; 4 -> 129; 5 -> 74; 6 -> 20; 7 -> 179; 8 -> 138; 9 -> 214
      10 -> 85; 11 -> 18; 12 -> 223; 13 -> 180; 14 -> 181; 15 -> 206; 16 -> 122; 17 -> 144; 18 -> 232; 19 -> 194
      20 -> 229; 21 -> 183; 22 -> 217; 23 -> 7; 24 -> 175; 25 -> 158; 26 -> 218; 27 -> 16; 28 -> 108; 29 -> 24
      30 -> 225; 31 -> 230; 32 -> 234; 33 -> 21; 34 -> 163; 35 -> 170; 36 -> 106; 37 -> 107; 38 -> 239; 39 -> 47
      40 -> 93; 41 -> 2; 42 -> 173; 43 -> 12; 44 -> 87; 45 -> 92; 46 -> 204; 47 -> 224; 48 -> 197; 49 -> 14
      50 -> 215; 51 -> 182; 52 -> 171; 53 -> 111; 54 -> 1; 55 -> 248; 56 -> 119; 57 -> 149; 58 -> 69; 59 -> 190
      60 -> 141; 61 -> 227; 62 -> 178; 63 -> 191; 64 -> 5; 65 -> 45; 66 -> 52; 67 -> 243; 68 -> 201; 69 -> 35
      70 -> 97; 71 -> 255; 72 -> 10; 73 -> 176; 74 -> 238; 75 -> 226; 76 -> 247; 77 -> 73; 78 -> 220; 79 -> 42
      80 -> 177; 81 -> 147; 82 -> 249; 83 -> 213; 84 -> 169; 85 -> 134; 86 -> 209; 87 -> 195; 88 -> 55; 89 -> 153
      90 -> 113; 91 -> 91; 92 -> 231; 93 -> 70; 94 -> 44; 95 -> 17; 96 -> 56; 97 -> 37; 98 -> 252; 99 -> 127
      100 -> 167; 101 -> 126; 102 -> 205; 103 -> 210; 104 -> 83; 105 -> 212; 106 -> 207; 107 -> 63; 108 -> 99; 109 -> 203
      110 -> 174; 111 -> 67; 112 -> 68; 113 -> 123; 114 -> 29; 115 -> 89; 116 -> 200; 117 -> 40; 118 -> 244; 119 -> 43
      120 -> 143; 121 -> 82; 122 -> 11; 123 -> 33; 124 -> 168; 125 -> 184; 126 -> 77; 127 -> 8; 128 -> 250; 129 -> 251
      130 -> 9; 131 -> 71; 132 -> 157; 133 -> 240; 134 -> 4; 135 -> 208; 136 -> 136; 137 -> 51; 138 -> 96; 139 -> 88
      140 -> 130; 141 -> 118; 142 -> 116; 143 -> 135; 144 -> 46; 145 -> 151; 146 -> 58; 147 -> 3; 148 -> 110; 149 -> 165
      150 -> 104; 151 -> 245; 152 -> 221; 153 -> 49; 154 -> 156; 155 -> 228; 156 -> 152; 157 -> 188; 158 -> 25; 159 -> 137
      160 -> 196; 161 -> 237; 162 -> 186; 163 -> 60; 164 -> 125; 165 -> 235; 166 -> 26; 167 -> 95; 168 -> 162; 169 -> 202
      170 -> 80; 171 -> 121; 172 -> 198; 173 -> 187; 174 -> 114; 175 -> 115; 176 -> 189; 177 -> 103; 178 -> 100; 179 -> 112
      180 -> 76; 181 -> 90; 182 -> 155; 183 -> 19; 184 -> 62; 185 -> 98; 186 -> 48; 187 -> 246; 188 -> 192; 189 -> 101
      190 -> 233; 191 -> 94; 192 -> 53; 193 -> 148; 194 -> 216; 195 -> 13; 196 -> 124; 197 -> 160; 198 -> 109; 199 -> 32
      200 -> 164; 201 -> 59; 202 -> 36; 203 -> 86; 204 -> 105; 205 -> 133; 206 -> 154; 207 -> 66; 208 -> 242; 209 -> 142
      210 -> 15; 211 -> 185; 212 -> 78; 213 -> 81; 214 -> 222; 215 -> 132; 216 -> 6; 217 -> 219; 218 -> 50; 219 -> 61
      220 -> 241; 221 -> 41; 222 -> 150; 223 -> 54; 224 -> 0; 225 -> 30; 226 -> 57; 227 -> 131; 228 -> 199; 229 -> 253
      230 -> 117; 231 -> 72; 232 -> 65; 233 -> 139; 234 -> 159; 235 -> 166; 236 -> 161; 237 -> 38; 238 -> 79; 239 -> 128
      240 -> 211; 241 -> 31; 242 -> 75; 243 -> 120; 244 -> 172; 245 -> 84; 246 -> 34; 247 -> 28; 248 -> 64; 249 -> 140
      250 -> 27; 251 -> 146; 252 -> 102; 253 -> 145; 254 -> 254
      else -> 23
    }
  }
}
