/*
 * Shows a warning header on tool windows that the backend reports as unsupported, but only while
 * the project's user manager has followers. When the follower list empties, the headers are taken
 * down again, and the "closed by the user" flags are cleared when the session is disabled. The
 * three listeners registered at construction all act on the tool window's decorator. They share
 * the `KEY` client property, which marks a header the user dismissed, and the `MyNotification`
 * type, which tells this tracker's headers apart from any other header. The companion decodes the
 * notification text and the key name on demand and caches each result by slot.
 */
package com.intellij.cwm.plugin.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.CodeWithMeBackendBundle
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.ex.ToolWindowEx
import com.intellij.openapi.wm.ex.ToolWindowManagerListener
import com.intellij.toolWindow.InternalDecoratorImpl
import com.intellij.ui.ClientProperty
import com.intellij.ui.EditorNotificationPanel
import com.intellij.util.ui.JBUI
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.util.reactive.whenFalse
import com.jetbrains.rdserver.toolWindow.BackendToolWindowModeProvider

class BackendToolwindowUnsupportedNotificationTracker(val project: Project) {

  init {
    val connection = project.messageBus.connect()
    // The `!!` throws a NullPointerException if the project has no session for the local client
    // when the tracker is constructed.
    val session = ClientSessionsManager.getProjectSession(project, ClientId.localId)!!
    connection.subscribe(ToolWindowManagerListener.TOPIC, object : ToolWindowManagerListener {
      override fun toolWindowShown(toolWindow: ToolWindow) {
        // A newly shown tool window gets a header only while followers exist; without followers
        // the event is ignored.
        if (!hasFollowers()) return

        val toolWindowMode = BackendToolWindowModeProvider.getBackendToolWindowMode(toolWindow.getId(), session)
        if (toolWindowMode.isUnsupported) {
          addNotification(toolWindow)
        }
      }
    })

    // This flag makes the bulk pass run once per change between an empty and a non-empty follower
    // list. Repeated updates while followers remain do not re-scan or re-add headers.
    var isShown = false
    with(UserManager.getInstance(project)) {
      followers.advise(project.lifetime) {
        if (hasFollowers()) {
          if (!isShown) {
            isShown = true
            val tw = ToolWindowManager.getInstance(project)
            // Every registered id is scanned, but `addNotification` skips windows whose content
            // manager has not been created yet. Those windows get their header later through
            // `toolWindowShown`.
            for (id in tw.toolWindowIds) {
              val toolWindow = tw.getToolWindow(id) ?: continue
              val toolWindowMode = BackendToolWindowModeProvider.getBackendToolWindowMode(id, session)
              if (toolWindowMode.isUnsupported) {
                addNotification(toolWindow)
              }
            }
          }
        }
        else {
          if (isShown) {
            isShown = false
            val tw = ToolWindowManager.getInstance(project)
            for (id in tw.toolWindowIds) {
              val toolWindow = tw.getToolWindow(id) ?: continue
              // `removeNotification` clears only headers of type `MyNotification`, so headers set
              // by other code survive.
              removeNotification(toolWindow)
            }
          }
        }
      }
    }

    with(UserManager.getInstance(project)) {
      // Removing `KEY` lets warnings the user dismissed during this session appear again in a
      // later one. Windows without created content are skipped because no header was ever added to
      // them.
      sessionEnabled.whenFalse(project.lifetime) {
        val tw = ToolWindowManager.getInstance(project)
        for (id in tw.toolWindowIds) {
          val toolWindow = tw.getToolWindow(id) ?: continue
          if (toolWindow.contentManagerIfCreated == null) continue
          (toolWindow as? ToolWindowEx)?.decorator?.let {
            if (it is InternalDecoratorImpl) ClientProperty.remove(it, KEY)
          }
        }
      }
    }
  }

  private fun hasFollowers() = !UserManager.getInstance(project).followers.isEmpty()

  private fun addNotification(toolWindow: ToolWindow) {
    if (toolWindow.contentManagerIfCreated == null) return

    val decorator = (toolWindow as? ToolWindowEx)?.decorator
    if (decorator is InternalDecoratorImpl) {
      // A `true` value means the user closed the header earlier, so it is not shown again until
      // `KEY` is removed.
      if (ClientProperty.get(decorator, KEY) == true) {
        return
      }

      // The warning fills only an empty header slot and never replaces a header another component
      // installed.
      if (decorator.headerComponent == null) {
        lateinit var notification: MyNotification
        notification = MyNotification()
        notification.text = CodeWithMeBackendBundle.message(
          decryptString(-723113190 + (-4050).toChar().code, -722982120 - (-4309).toChar().code, 59511789887097L.toInt()))
        notification.toolTipText = CodeWithMeBackendBundle.message(
          decryptString(-723113190 + (-4049).toChar().code, 722982120 + (-2336).toChar().code, 59511789887097L.toInt()))
        notification.setCloseAction {
          // The header may have been replaced or removed since the warning was shown. In that case
          // the close does nothing, so it neither marks the window dismissed nor clears a foreign
          // header.
          if (decorator.headerComponent !is MyNotification) return@setCloseAction
          ClientProperty.put(decorator, KEY, true)
          decorator.headerComponent = null
        }
        decorator.headerComponent = notification
      }
    }
  }

  private fun removeNotification(toolWindow: ToolWindow) {
    if (toolWindow.contentManagerIfCreated == null) return

    val decorator = (toolWindow as? ToolWindowEx)?.decorator
    if (decorator is InternalDecoratorImpl) {
      if (decorator.headerComponent !is MyNotification) return

      decorator.headerComponent = null
    }
  }

  /**
   * A distinct subclass gives the close action and `removeNotification` a type check to recognise
   * headers this tracker owns.
   */
  private class MyNotification : EditorNotificationPanel(JBUI.CurrentTheme.Validator.warningBackgroundColor())

  companion object {
    private val SEGMENT_MASKS = intArrayOf(44, 9, 83, 43, 51, 5, 68)

    private val DECRYPT_TABLE = intArrayOf(
      215, 154, 44, 84, 255, 167, 231, 120, 37, 183, 244, 113, 178, 73, 144, 43,
      224, 114, 177, 162, 71, 55, 172, 155, 21, 180, 15, 3, 208, 34, 8, 67,
      158, 107, 98, 39, 54, 160, 5, 213, 82, 139, 248, 230, 23, 202, 211, 38,
      164, 90, 101, 245, 50, 169, 42, 6, 22, 81, 78, 206, 240, 123, 174, 219,
      161, 159, 246, 241, 149, 203, 13, 187, 152, 70, 9, 145, 234, 111, 62, 237,
      126, 133, 63, 135, 83, 27, 49, 53, 136, 223, 19, 128, 247, 185, 11, 249,
      188, 16, 68, 191, 193, 176, 60, 214, 10, 57, 74, 14, 65, 31, 216, 112,
      117, 79, 171, 99, 226, 92, 47, 129, 207, 184, 24, 88, 190, 204, 186, 238,
      222, 221, 4, 148, 108, 29, 33, 151, 2, 87, 35, 122, 194, 48, 205, 218,
      118, 56, 102, 96, 134, 45, 91, 94, 119, 28, 168, 197, 0, 32, 220, 227,
      110, 242, 235, 97, 52, 179, 127, 86, 229, 132, 103, 196, 85, 146, 89, 106,
      173, 138, 59, 51, 141, 212, 124, 64, 121, 26, 165, 109, 116, 131, 80, 217,
      61, 199, 17, 181, 25, 156, 170, 72, 201, 198, 192, 95, 254, 253, 243, 46,
      189, 142, 250, 20, 143, 157, 93, 75, 7, 76, 40, 182, 104, 105, 41, 12,
      1, 100, 166, 77, 239, 200, 232, 18, 225, 69, 140, 210, 163, 251, 150, 209,
      130, 58, 153, 233, 36, 115, 236, 195, 252, 228, 137, 175, 66, 125, 30, 147
    )

    private val encryptedStrings: Array<String?> = arrayOfNulls<String>(8).also {
      val next = decodeSegment("", 7, 45, it, 0)
      decodeSegment("", 30, 42, it, next)
    }

    private val decryptedStrings = arrayOfNulls<String>(8)

    /**
     * Companion properties initialise in declaration order, so the tables and both string arrays
     * above must stay before this line for the `decryptString` call to work.
     */
    val KEY: Key<Boolean> = Key.create(decryptString(-1359720180 - 28944, -1359720180 - 32442, 75833302342345L.toInt()))

    // Splits a length-prefixed block into entries and unmasks each of them.
    private fun decodeSegment(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var pos = 0
      while (true) {
        val chars = data.substring(pos, pos + length).toCharArray()
        var j = 0
        do {
          // Each char is XORed with `key` combined with a mask that cycles through the seven
          // `SEGMENT_MASKS` by position.
          chars[j] = (chars[j].code xor (key xor SEGMENT_MASKS[j % 7])).toChar()
          j++
        }
        while (j < chars.size)
        target[count++] = String(chars).intern()
        pos += length
        if (pos >= data.length) return count
        // After the first entry, each entry's length is the char that precedes it. The returned
        // count lets a second call keep filling the array from where the first call stopped.
        length = data[pos].code
        pos++
      }
    }

    // Decodes the selected table entry on first use and caches the result.
    private fun decryptString(selector: Int, key: Int, salt: Int): String {
      // Only the low 16 bits are used, and the result must fall within the eight entries of the
      // cache arrays.
      val slot = (selector xor salt xor 0xffff8533.toInt()) and 0xffff
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The first char's low byte picks a shift from the 256-entry table, which lowers both
      // starting keys.
      val shift = DECRYPT_TABLE[chars[0].code and 0xff]
      val mixed = key xor salt
      // The even key starts from the low byte of `key xor salt` and the odd key from its second
      // byte, each wrapped into 0..255. For example, a low byte of 16 with a shift of 200 gives 16
      // - 200 + 256 = 72.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The key is rotated right by three within eight bits and then mixed with the decoded
          // char. Starting from 72, the rotation gives 9 before the XOR, so each char depends on
          // earlier chars in the same even or odd chain.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decryptedStrings[slot] = result
      return result
    }
  }

}
