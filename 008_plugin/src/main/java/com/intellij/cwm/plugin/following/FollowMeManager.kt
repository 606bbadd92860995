/*
 * Keeps a registry of session users, each with an RdUserModel, RdUserProperties and a colour
 * bucket, plus a map of who follows whom, all as reactive ViewableMaps. registerUser adds a user's
 * entries and hooks removal to the given lifetime, so ending that lifetime undoes the
 * registration. The init block derives a ConnectableUser from each registered user, and
 * registerUser copies that user's connected flag into its properties. Follow links are
 * single-valued per follower; registerFollower skips a hop when the target is already following
 * someone else. Every public read and write that checks threads expects the dispatch thread,
 * enforced by the subclass.
 */
package com.intellij.cwm.plugin.following

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.common.control.CodeWithMeColors
import com.intellij.cwm.plugin.common.users.ConnectableUser
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IViewableMap
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableMap
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rdserver.BackendUserSettings

abstract class FollowMeManager(private val lifetime: Lifetime) {
  private var nextId: Int = 0
  /**
   * Keyed by ClientId; an entry exists from registerUser until that call's lifetime terminates.
   */
  private val myUsers = ViewableMap<ClientId, RdUserModel>()
  /**
   * Keyed by RdUserId built from the ClientId value, so each entry here pairs with one in myUsers.
   */
  private val myUserProperties = ViewableMap<RdUserId, RdUserProperties>()
  private val myFollowers = ViewableMap<ClientId, ClientId>()
  /**
   * Filled only by the flowInto in init, never written directly in the shown code.
   */
  private val myConnectableUsers = ViewableMap<ClientId, ConnectableUser>()
  val telephonyUsersCounter = OptProperty<Int>(0)

  val users: IViewableMap<ClientId, RdUserModel>
    get() = myUsers

  /**
   * Subclasses decide how to check the thread; every mutating method and most getters call it
   * first.
   */
  protected abstract fun assertIsDispatchThread()

  /**
   * Registers the local client under the host user name from backend settings, scoped to the given
   * lifetime.
   */
  protected fun initializeHostUser(lifetime: Lifetime) {
    val userName = BackendUserSettings.hostUserName
    registerUser(lifetime, ClientId.localId, userName)
  }

  fun registerUser(lifetime: Lifetime, clientId: ClientId, userName: String) {
    assertIsDispatchThread()
    // Registering the same ClientId twice is a precondition violation; with assertions off, the
    // old entry would be overwritten and its colour bucket left occupied.
    assert(!users.containsKey(clientId)) {
      decryptString(-1657118010 - -14775, -1657118010 - -10526, 9902537494611L.toInt()) + clientId
    }

    // The bucket is picked with the currently occupied buckets as input and reserved at once, so
    // the next user sees it as taken until this user's lifetime ends.
    val newBucket = CodeWithMeColors.calculateColorBucketForUser(
      userName,
      occupiedColorBuckets)
    occupiedColorBuckets.add(newBucket)

    val rdUserId = RdUserId(clientId.value)

    // The view is registered before the user enters myUsers, so it catches the ConnectableUser
    // that init creates for this user; filtering by the id value skips every other user's event.
    val userProperties = RdUserProperties()
    // Mirror the connection state of this user into its properties
    connectableUsers.view(lifetime) { connectableUserLifetime, event ->
      if (event.key.value != rdUserId.clientIdValue) return@view
      // The per-entry lifetime ends when the ConnectableUser is removed, which stops this flow
      // with it.
      event.value.connected.flowInto(connectableUserLifetime, userProperties.connected)
    }
    myUserProperties[rdUserId] = userProperties

    val user = RdUserModel(rdUserId, userName, newBucket)
    // Inserting here also triggers init's flowInto, which creates the ConnectableUser picked up by
    // the view above.
    myUsers[clientId] = user

    LOG.debug {
      decryptString(-1657118010 - -14774, 1657118010 - 14332, 9902537494611L.toInt()) + userName +
      decryptString(-1657118010 - -14777, 1657118010 - 24631, 9902537494611L.toInt()) + clientId.value
    }
    // Teardown runs when the lifetime passed in ends, releasing everything this call added.
    lifetime.onTermination {
      assertIsDispatchThread()
      assert(users.containsKey(clientId)) {
        decryptString(-1337307210 + -(-23321).toChar().code, -1337307210 - 29365, 40732132501240L.toInt()) + clientId.value
      }

      LOG.debug {
        decryptString(-1337307210 + -(-23318).toChar().code, 1337307210 + (-12498).toChar().code, 40732132501240L.toInt()) + userName +
        decryptString(-1337307210 + -(-23319).toChar().code, 1337307210 + (-21617).toChar().code, 40732132501240L.toInt()) + clientId.value
      }

      // Frees the colour bucket for reuse by later registrations.
      occupiedColorBuckets.remove(newBucket)
      myUsers.remove(clientId)
      myUserProperties.remove(rdUserId)
      myFollowers.remove(clientId)

      // Nobody keeps following a user that is gone
      for ((follower, followee) in followers.toList()) {
        if (followee == clientId) myFollowers.remove(follower)
      }
    }
  }

  val connectableUsers: IViewableMap<ClientId, ConnectableUser>
    get() = myConnectableUsers

  /**
   * Returns a fresh snapshot filtered by the current connected value, so later changes do not show
   * up in it.
   */
  val connectedUsers: Map<ClientId, ConnectableUser>
    get() = myConnectableUsers.toMap().filter { it.value.connected.value }

  /**
   * Throws IllegalStateException through error() when the client is not registered, instead of
   * returning null.
   */
  fun getUser(clientId: ClientId): RdUserModel {
    assertIsDispatchThread()
    return users[clientId]
           ?: error(decryptString(2071561350 + (-3336).toChar().code, -2071561350 + -(-11258).toChar().code, 118255406168924L.toInt()) + clientId)
  }

  fun getUserProperties(rdUserId: RdUserId): RdUserProperties? {
    assertIsDispatchThread()
    return myUserProperties[rdUserId]
  }

  @Deprecated("Do not use. To be removed after ClientId -> RdUserId")
  fun getUserProperties(clientId: ClientId): RdUserProperties {
    assertIsDispatchThread()
    // Builds the key from the ClientId value exactly as registerUser does, so the lookup finds the
    // stored entry.
    return userProperties[RdUserId(clientId.value)]
           ?: error(decryptString(1331146920 - (-31317).toChar().code, 1331146920 - (-22646).toChar().code, 119903933130461L.toInt()) + clientId)
  }

  val userProperties: IViewableMap<RdUserId, RdUserProperties>
    get() = myUserProperties

  // Maps a follower (key) to the user it follows (value)
  val followers: IViewableMap<ClientId, ClientId>
    get() = myFollowers

  /**
   * Both ids must be registered, since getUser throws otherwise; a follower has at most one
   * target, so a new call replaces the old link.
   */
  fun registerFollower(who: ClientId, whom: ClientId) {
    assertIsDispatchThread()
    assert(who != whom) { decryptString(708302280 + 2301, 708302280 - 14915, 71456079188706L.toInt()) + who }

    val whoUser = getUser(who)
    val whomUser = getUser(whom)
    LOG.info(decryptString(708302280 + 2302, -708302280 - 2382, 71456079188706L.toInt()) + whoUser.name +
             decryptString(708302280 + 2303, -708302280 - -8481, 71456079188706L.toInt()) + who +
             decryptString(708302280 + 2320, -708302280 - -812, 71456079188706L.toInt()) + whomUser.name +
             decryptString(708302280 + 2321, -708302280 - -16866, 71456079188706L.toInt()) + whom)

    // If WHOM already follows someone, WHO is retargeted to that user
    val transitiveFollowId = followers[whom]
    myFollowers[who] = whom

    // Example: B follows C and A asks to follow B, so A ends up mapped to C and the callback
    // fires. If B follows A instead, A stays on B, which gives the two a full sync.
    if (transitiveFollowId == null) return
    if (transitiveFollowId == who) return
    myFollowers[who] = transitiveFollowId
    onFollowingRetargeted(transitiveFollowId, who, whomUser)
  }

  /**
   * Called only after WHO has been moved to the user that WHOM follows; whomUser is the user
   * originally asked for.
   */
  protected abstract fun onFollowingRetargeted(transitiveFollowId: ClientId, who: ClientId, whomUser: RdUserModel)

  /**
   * Throws if the follower is not registered; removing a follower with no link leaves the map
   * unchanged.
   */
  fun unregisterFollower(who: ClientId) {
    assertIsDispatchThread()
    val whoUser = getUser(who)
    LOG.info(decryptString(1677040650 - (-28289).toChar().code, 1677040650 - 11316, 38785231701682L.toInt()) + whoUser.name +
             decryptString(1677040650 - (-28290).toChar().code, 1677040650 - (-30174).toChar().code, 38785231701682L.toInt()) + who +
             decryptString(1677040650 - (-28291).toChar().code, 1677040650 - 30217, 38785231701682L.toInt()))
    myFollowers.remove(who)
  }


  fun isHostFollowingClient(whom: ClientId) = isFollowing(ClientId.localId, whom)

  fun isClientFollowingHost(who: ClientId) = isFollowing(who, ClientId.localId)

  /**
   * True only for a direct link; a chain A to B to C does not make A follow C.
   */
  fun isFollowing(who: ClientId, whom: ClientId) = followers[who] == whom

  /**
   * Requires links in both directions, which registerFollower keeps when the two users point at
   * each other.
   */
  fun isFullSyncBetween(user1: ClientId, user2: ClientId): Boolean {
    return isFollowing(user1, user2) && isFollowing(user2, user1)
  }

  fun isFullSyncBetweenHostAndClient(client: ClientId): Boolean {
    return isFollowing(ClientId.localId, client) && isFollowing(client, ClientId.localId)
  }

  /**
   * Linear scan over all follow links; returns an empty list when nobody follows whom.
   */
  fun getFollowers(whom: ClientId): List<ClientId> {
    return followers.entries.filter { (_, value) -> value == whom }.map { (key, _) -> key }.toList()
  }

  fun getFollowersWithoutHost(whom: ClientId): List<ClientId> {
    return getFollowers(whom).filter { it != ClientId.localId }.toList()
  }

  /**
   * Initialized in declaration order before init runs, so it is ready for any registration.
   */
  private val occupiedColorBuckets = mutableListOf<Int>()

  companion object {
    fun getInstance(project: Project) = project.service<FollowMeManager>()

    // Encrypted string table, filled from two packed blobs
    private val encryptedStrings: Array<String?> = arrayOfNulls<String>(33).also { table ->
      val next = unpackStrings(table, 0, "", 8, 98)
      // Continues at the slot index the first call returned, so the two fills share one 33-slot
      // table.
      unpackStrings(table, next, "", 13, 12)
    }

    // Cache of decoded results, indexed by the same slot as encryptedStrings.
    private val decryptedStrings = arrayOfNulls<String>(33)

    private val LOG = Logger.getInstance(FollowMeManager::class.java)

    // Each chunk after the first is preceded by a char holding its length
    private fun unpackStrings(target: Array<String?>, start: Int, packed: String, firstLength: Int, seed: Int): Int {
      // Returns the next free slot index so a following call can continue filling the table.
      var count = start
      var position = -1
      // Position starts at -1 so the first increment puts the first chunk at index 0; afterwards
      // each increment skips the length char. With firstLength 3, the chunk is chars 0 to 2, char
      // 3 holds the next length and the next chunk starts at 4.
      var length = firstLength
      while (true) {
        position++
        target[count++] = unmaskChunk(packed.substring(position, position + length), seed)
        position += length
        if (position >= packed.length) return count
        length = packed[position].code
      }
    }

    // Each char is XORed with the seed XORed with a mask that repeats every 7 positions; index 9,
    // for example, uses the mask for 9 % 7 = 2, which is 115.
    private fun unmaskChunk(chunk: String, seed: Int): String {
      val chars = chunk.toCharArray()
      for (index in chars.indices) {
        val mask = when (index % 7) {
          0 -> 28; 1 -> 16; 2 -> 115; 3 -> 64; 4 -> 78; 5 -> 32; else -> 96
        }
        chars[index] = (chars[index].code xor (seed xor mask)).toChar()
      }
      // Interned so equal results share one instance.
      return String(chars).intern()
    }

    // Decodes slot entries lazily and caches them; a second call that hits the same slot returns
    // the cached string whatever its other arguments are.
    private fun decryptString(first: Int, second: Int, third: Int): String {
      // The slot index comes only from first and third; second feeds only the keys.
      val slot = (first xor third xor 0x4c2a) and 0xffff
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The low byte of the first stored char, passed through the substitution table, sets a shift
      // taken off both starting keys.
      val shift = substitution(chars[0].code and 0xff)
      val mixed = second xor third
      // Example: if second XOR third has low 16 bits 0x1234, the even key starts at 0x34 and the
      // odd key at 0x12, each minus shift and wrapped into 0 to 255.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (index in chars.indices) {
        if (index % 2 == 0) {
          chars[index] = (chars[index].code xor evenKey).toChar()
          // Rotates the 8-bit key right by 3, then XORs in the char just decoded, so each later
          // char depends on all earlier chars at the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
        }
        else {
          chars[index] = (chars[index].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
        }
      }
      // The decoded text is interned and stored, so each slot is decoded at most once.
      val result = String(chars).intern()
      decryptedStrings[slot] = result
      return result
    }

    // The argument is masked to one byte by the caller, so only 255 reaches the else branch.
    private fun substitution(value: Int): Int = when (value) {
      0 -> 33; 1 -> 234; 2 -> 23; 3 -> 47; 4 -> 100; 5 -> 215; 6 -> 37; 7 -> 124
      8 -> 34; 9 -> 44; 10 -> 121; 11 -> 233; 12 -> 196; 13 -> 155; 14 -> 255; 15 -> 130
      16 -> 94; 17 -> 114; 18 -> 158; 19 -> 75; 20 -> 160; 21 -> 226; 22 -> 67; 23 -> 144
      24 -> 77; 25 -> 159; 26 -> 122; 27 -> 229; 28 -> 19; 29 -> 105; 30 -> 49; 31 -> 11
      32 -> 171; 33 -> 4; 34 -> 132; 35 -> 248; 36 -> 245; 37 -> 145; 38 -> 13; 39 -> 51
      40 -> 235; 41 -> 119; 42 -> 186; 43 -> 148; 44 -> 141; 45 -> 17; 46 -> 74; 47 -> 101
      48 -> 90; 49 -> 216; 50 -> 214; 51 -> 187; 52 -> 109; 53 -> 14; 54 -> 39; 55 -> 152
      56 -> 125; 57 -> 28; 58 -> 79; 59 -> 231; 60 -> 53; 61 -> 95; 62 -> 206; 63 -> 210
      64 -> 252; 65 -> 137; 66 -> 222; 67 -> 92; 68 -> 200; 69 -> 58; 70 -> 62; 71 -> 84
      72 -> 199; 73 -> 12; 74 -> 239; 75 -> 106; 76 -> 126; 77 -> 91; 78 -> 73; 79 -> 96
      80 -> 254; 81 -> 219; 82 -> 26; 83 -> 179; 84 -> 117; 85 -> 249; 86 -> 151; 87 -> 175
      88 -> 43; 89 -> 60; 90 -> 57; 91 -> 150; 92 -> 72; 93 -> 154; 94 -> 0; 95 -> 76
      96 -> 238; 97 -> 253; 98 -> 221; 99 -> 80; 100 -> 86; 101 -> 115; 102 -> 63; 103 -> 10
      104 -> 161; 105 -> 190; 106 -> 244; 107 -> 118; 108 -> 55; 109 -> 247; 110 -> 138; 111 -> 127
      112 -> 65; 113 -> 107; 114 -> 183; 115 -> 104; 116 -> 97; 117 -> 184; 118 -> 66; 119 -> 29
      120 -> 149; 121 -> 50; 122 -> 217; 123 -> 250; 124 -> 168; 125 -> 177; 126 -> 246; 127 -> 242
      128 -> 204; 129 -> 146; 130 -> 218; 131 -> 46; 132 -> 153; 133 -> 131; 134 -> 243; 135 -> 174
      136 -> 198; 137 -> 213; 138 -> 178; 139 -> 203; 140 -> 209; 141 -> 191; 142 -> 140; 143 -> 237
      144 -> 102; 145 -> 240; 146 -> 48; 147 -> 181; 148 -> 167; 149 -> 8; 150 -> 223; 151 -> 70
      152 -> 30; 153 -> 211; 154 -> 176; 155 -> 225; 156 -> 129; 157 -> 166; 158 -> 193; 159 -> 3
      160 -> 32; 161 -> 99; 162 -> 36; 163 -> 182; 164 -> 110; 165 -> 103; 166 -> 205; 167 -> 123
      168 -> 194; 169 -> 212; 170 -> 22; 171 -> 169; 172 -> 15; 173 -> 81; 174 -> 2; 175 -> 6
      176 -> 35; 177 -> 5; 178 -> 52; 179 -> 24; 180 -> 20; 181 -> 18; 182 -> 202; 183 -> 85
      184 -> 87; 185 -> 21; 186 -> 133; 187 -> 236; 188 -> 82; 189 -> 197; 190 -> 31; 191 -> 188
      192 -> 164; 193 -> 41; 194 -> 78; 195 -> 68; 196 -> 16; 197 -> 162; 198 -> 228; 199 -> 201
      200 -> 45; 201 -> 192; 202 -> 89; 203 -> 156; 204 -> 93; 205 -> 59; 206 -> 143; 207 -> 224
      208 -> 71; 209 -> 42; 210 -> 64; 211 -> 1; 212 -> 54; 213 -> 112; 214 -> 98; 215 -> 207
      216 -> 230; 217 -> 251; 218 -> 241; 219 -> 227; 220 -> 116; 221 -> 56; 222 -> 83; 223 -> 111
      224 -> 25; 225 -> 7; 226 -> 38; 227 -> 61; 228 -> 27; 229 -> 120; 230 -> 139; 231 -> 232
      232 -> 142; 233 -> 136; 234 -> 170; 235 -> 220; 236 -> 69; 237 -> 172; 238 -> 128; 239 -> 147
      240 -> 163; 241 -> 113; 242 -> 165; 243 -> 189; 244 -> 157; 245 -> 134; 246 -> 173; 247 -> 88
      248 -> 180; 249 -> 108; 250 -> 40; 251 -> 195; 252 -> 9; 253 -> 135; 254 -> 208
      else -> 185
    }
  }

  /**
   * Creates a ConnectableUser, initially connected, for each user added to myUsers, tied to this
   * manager's lifetime.
   */
  init {
    myUsers.flowInto(lifetime, myConnectableUsers) { user: RdUserModel ->
      ConnectableUser(user, Property(true))
    }
  }
}
