/*
 * Mirrors a reactive UserModel into the shared UserManager state and sends local follow actions
 * back through it. bindWithModel subscribes, for the service lifetime, to the model's users,
 * followers, followed id, follow and stop-follow requests and retarget events, copying them into
 * base-class collections or showing notifications. The overrides below read the lateinit model, so
 * bindWithModel must run first. The request handlers return early while
 * UserRequestFollowingCookie.isLocalChange is set, and the local request methods fire their
 * signals inside UserRequestFollowingCookie.using. Log and error texts come from decryptString,
 * which decodes entries of a string table kept in the companion object and caches them.
 */
package com.intellij.cwm.frontend.users

import com.intellij.cwm.frontend.notifications.GuestNotifications
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.cwm.plugin.common.users.UserNotifications
import com.intellij.cwm.plugin.common.users.UserRequestFollowingCookie
import com.intellij.cwm.plugin.common.users.isHost
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.project.Project
import com.intellij.platform.frontend.split.FrontendProcessInfo
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.RdUserFollowingRequest
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.codeWithMe.model.UserModel
import com.jetbrains.rd.platform.RdConstants
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.thinclient.unattendedHost.ThinClientUnattendedHostControlHost

internal class ThinClientUserManager(project: Project) : UserManager(project) {
  /**
   * False when the current frontend process is the controller, true otherwise.
   */
  override val cwmActionsAllowed: Boolean get() = !FrontendProcessInfo.isController

  /**
   * Set only by bindWithModel, so any override called earlier throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var model: UserModel

  internal fun bindWithModel(userModel: UserModel) {

    model = userModel

    // For each connectable user, its connected flag follows the model's value until that entry's
    // lifetime ends. A user with no userProperties entry at that moment is skipped, and this
    // callback does not retry it.
    connectableUsers.view(serviceLifetime) { connectableUserLt, _, connectableUser ->
      val properties = model.userProperties[connectableUser.user.userId] ?: return@view
      properties.connected.flowInto(connectableUserLt, connectableUser.connected)
    }

    // Every user added to model.users is registered with a sanitized name, bound to the lifetime
    // of that map entry.
    model.users.view(serviceLifetime) { lt, _, rdUserModel -> registerUser(lt, sanitizeUser(rdUserModel)) }
    // Followers arrive as ids and are resolved against model.users. An id with no user throws
    // IllegalStateException through error, and a found user is added to followersList for as long
    // as the entry lives.
    model.followers.view(serviceLifetime) { lt, _, userId ->
      val user = model.users[userId]
                 ?: error(decryptString(91093650 - 41900, -91093650 + 55723, 39474953364767L.toInt()) + userId +
                          decryptString(91093650 - 41881, -91093650 + 34952, 39474953364767L.toInt()))
      logger.debug {
        decryptString(91093650 - 41882, -91093650 + 54267, 39474953364767L.toInt()) + user.userId.clientIdValue +
        decryptString(91093650 - 41879, -91093650 + 49870, 39474953364767L.toInt()) + user.name
      }
      followersList.addUnique(lt, user)
    }

    // follow holds the followed user's id or null. The lead becomes the matching user, and an id
    // missing from model.users also gives a null lead.
    model.follow.advise(serviceLifetime) { userId ->
      if (userId == null) {
        logger.debug { decryptString(-823643880 + 41095, 823643880 - 21238, 1628616204922L.toInt()) }
      }
      else {
        logger.debug { decryptString(-823643880 + 41088, 823643880 - 33756, 1628616204922L.toInt()) + userId }
      }
      leadProperty.value = userId?.let { model.users[it] }
    }

    // A follow request from the other side is resolved to a user. It opens a prompt that passes
    // request.force along and calls startFollowing only through its callback.
    model.followingRequest.advise(serviceLifetime) { request ->
      if (UserRequestFollowingCookie.isLocalChange) return@advise
      val user = model.users[request.userId]
                 ?: error(decryptString(-1707448890 - -289, -1707448890 - 1749, 25754331354375L.toInt()) + request.userId +
                          decryptString(-1707448890 - -288, 1707448890 + 2881, 25754331354375L.toInt()))
      logger.debug {
        decryptString(-1707448890 - -291, 1707448890 + 8898, 25754331354375L.toInt()) + user.userId.clientIdValue +
        decryptString(-1707448890 - -290, -1707448890 - 8986, 25754331354375L.toInt()) + user.name
      }
      UserNotifications.askForFollowOtherUser(project, user, request.force) { startFollowing(user) }
    }

    // The stop request must name this client's own user, otherwise check throws
    // IllegalStateException. It only stops and notifies when something is being followed.
    model.stopFollowingRequest.advise(serviceLifetime) { userId ->
      if (UserRequestFollowingCookie.isLocalChange) return@advise
      check(me.value?.userId == userId) { decryptString(-382855470 + 51133, 382855470 - 39291, 97023694024034L.toInt()) }
      if (lead.value != null) {
        logger.debug { decryptString(-382855470 + 51126, -382855470 - -32197, 97023694024034L.toInt()) }
        stopFollowing()
        GuestNotifications.showFollowingStoppedNotification(project)
      }
    }

    model.followingRetarget.advise(serviceLifetime) { retarget ->
      UserNotifications.showFollowingRetargetNotification(project, retarget.fromUser, retarget.toUser)
    }

    // Queued on the application thread, so the session is enabled only after all the subscriptions
    // above exist.
    application.invokeLater { sessionEnabledProperty.set(true) }
  }

  /**
   * Keeps the id and colorBucket and removes from the name every match of
   * notAllowedNameCharactersRegex.
   */
  private fun sanitizeUser(user: RdUserModel) =
    RdUserModel(
      user.userId,
      RdConstants.notAllowedNameCharactersRegex.replace(user.name, ""),
      user.colorBucket,
    )

  override fun jumpTo(
    user: RdUserModel,
  ) {
    logger.debug { decryptString(925223130 - 24567, 925223130 - 30423, 36927203613456L.toInt()) + user.userId }
    // Fires the jumpTo signal with the user's id as its only payload.
    model.jumpTo.fire(user.userId)
  }

  override fun startFollowing(user: RdUserModel) {
    // singleOrNull gives null when no entry, or more than one, has this userId, and a null follow
    // value clears the lead instead of following.
    val followingUserId = model.users.entries.singleOrNull { it.value.userId == user.userId }?.key
    model.follow.value = followingUserId
    // The snapshot is taken after follow is set, so it reflects whatever lead holds once the
    // change is applied.
    recentLead = Property(lead.value)
  }

  override fun stopFollowing() {
    // The snapshot is taken before follow is cleared, so recentLead keeps the user that was being
    // followed.
    val previousLead = Property(lead.value)
    model.follow.value = null
    recentLead = previousLead
  }

  override fun requestFollowing(user: RdUserModel, force: Boolean) {
    UserRequestFollowingCookie.using {
      model.followingRequest.fire(RdUserFollowingRequest(user.userId, force))
    }
  }

  override fun requestStopFollowing(user: RdUserModel) {
    UserRequestFollowingCookie.using {
      model.stopFollowingRequest.fire(user.userId)
    }
  }

  override fun getUserById(id: RdUserId): RdUserModel? = model.users[id]

  override fun getUserProperties(user: RdUserModel): RdUserProperties? = model.userProperties[user.userId]

  /**
   * The separator and kick action are appended only when an unattended-host session exists and the
   * user is the host. In every other case the base list is returned unchanged.
   */
  override fun createUserActions(user: RdUserModel): List<AnAction> {
    val session = ThinClientUnattendedHostControlHost.getInstance().session.value?.model?.session?.value

    if (session == null || !user.isHost) return super.createUserActions(user)

    return super.createUserActions(user) + listOf(Separator(), createKickAction(session, user))
  }

  companion object {
    // XOR masks applied per character position while unpacking the string table
    private val CHUNK_MASKS = intArrayOf(96, 103, 3, 112, 57, 37, 102)

    // Offset table indexed by the first character of a packed string
    private val SUBSTITUTION = intArrayOf(
      162, 61, 141, 202, 79, 165, 67, 104, 251, 71, 250, 120, 47, 210, 243, 45,
      116, 11, 179, 119, 13, 193, 103, 248, 125, 221, 110, 200, 223, 181, 147, 83,
      8, 237, 249, 35, 157, 73, 226, 2, 255, 57, 195, 180, 160, 17, 176, 201,
      173, 14, 109, 150, 240, 87, 215, 204, 95, 121, 234, 143, 207, 62, 152, 12,
      122, 50, 134, 144, 5, 197, 31, 29, 158, 3, 101, 188, 28, 66, 252, 84,
      135, 72, 117, 151, 129, 216, 40, 52, 111, 177, 112, 81, 186, 75, 58, 42,
      222, 232, 98, 4, 164, 166, 231, 209, 203, 149, 171, 178, 115, 78, 113, 247,
      146, 133, 9, 60, 218, 26, 46, 156, 36, 41, 63, 148, 106, 190, 127, 51,
      118, 244, 131, 233, 167, 48, 97, 1, 220, 253, 145, 86, 69, 105, 192, 154,
      155, 7, 217, 94, 92, 214, 39, 100, 187, 33, 80, 21, 23, 53, 16, 239,
      90, 77, 124, 70, 6, 88, 34, 123, 168, 230, 128, 229, 140, 142, 102, 24,
      56, 236, 242, 224, 27, 37, 0, 245, 153, 139, 126, 76, 10, 159, 91, 96,
      19, 172, 183, 170, 227, 22, 93, 212, 182, 191, 199, 196, 208, 198, 235, 132,
      254, 184, 18, 20, 228, 114, 213, 161, 54, 189, 205, 30, 74, 211, 225, 49,
      43, 137, 163, 175, 138, 55, 130, 89, 219, 44, 194, 206, 174, 25, 99, 65,
      241, 238, 38, 246, 59, 169, 64, 15, 32, 68, 85, 107, 136, 108, 185, 82,
    )

    /**
     * Built once when the companion is initialized. The 31 cache slots start empty and are filled
     * by decryptString on first use.
     */
    private val encryptedStrings: Array<String> = unpackStrings()
    private val decryptedStrings = arrayOfNulls<String>(31)

    private val logger: Logger = Logger.getInstance(ThinClientUserManager::class.java)

    /**
     * The two groups are appended in order, so the second group's strings take the indices right
     * after the first group's.
     */
    private fun unpackStrings(): Array<String> {
      val strings = ArrayList<String>(31)
      unpackChunks("", 7, 60, strings)
      unpackChunks("", 8, 82, strings)
      return strings.toTypedArray()
    }

    // Each chunk is preceded by its length, except the first one whose length is given
    private fun unpackChunks(packed: String, firstLength: Int, key: Int, out: MutableList<String>) {
      // After each chunk, the character that follows gives the next chunk's length, and the loop
      // ends once start reaches the end.
      var length = firstLength
      var start = 0
      while (true) {
        val chars = packed.substring(start, start + length).toCharArray()
        for (j in chars.indices) {
          // Masks cycle every seven positions. With key 60, position 8 uses mask 103 and is XORed
          // with 91.
          chars[j] = (chars[j].code xor (key xor CHUNK_MASKS[j % 7])).toChar()
        }
        out += String(chars).intern()
        start += length
        if (start >= packed.length) break
        length = packed[start].code
        start++
      }
    }

    private fun decryptString(index: Int, key: Int, seed: Int): String {
      // Only the low 16 bits are kept, and the result must land within the 31 table slots.
      val slot = (index xor seed xor 0xfffff3f6.toInt()) and 0xffff
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot].toCharArray()
      // The first character's low byte picks the offset that both rolling keys are reduced by.
      val offset = SUBSTITUTION[chars[0].code and 0xff]
      val mixed = key xor seed
      // The even key comes from the low byte of key xor seed and the odd key from its second byte,
      // each wrapped into 0..255. A byte of 10 with offset 250 gives 16.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      // Even and odd positions use separate keys. After each character its key is rotated right by
      // three bits within a byte and XORed with the decoded character, so 1 becomes 32 before the
      // XOR.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // Interned and cached, so later calls for the same slot return this instance without
      // decoding again.
      val decrypted = String(chars).intern()
      decryptedStrings[slot] = decrypted
      return decrypted
    }
  }
}
