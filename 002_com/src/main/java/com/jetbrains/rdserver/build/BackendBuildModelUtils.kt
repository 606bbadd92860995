/*
 * Converts build events from the IntelliJ build API into the rd protocol model classes, one model
 * class per event kind, replacing every build, event and parent object with a Long id from the
 * project's ThreadSafeIdHolder service. Results, message kinds, navigatables and build descriptors
 * go through their own private mappers. It also holds a packed string table that is unpacked once
 * when the file's properties are initialised, and a per-string decoder that caches each string
 * after first use; logIfNull gets its log text from that decoder.
 */
package com.jetbrains.rdserver.build

import com.intellij.build.BuildDescriptor
import com.intellij.build.DefaultBuildDescriptor
import com.intellij.build.FileNavigatable
import com.intellij.build.events.BuildEvent
import com.intellij.build.events.EventResult
import com.intellij.build.events.FailureResult
import com.intellij.build.events.FinishBuildEvent
import com.intellij.build.events.FinishEvent
import com.intellij.build.events.MessageEvent
import com.intellij.build.events.OutputBuildEvent
import com.intellij.build.events.ProgressBuildEvent
import com.intellij.build.events.SkippedResult
import com.intellij.build.events.StartBuildEvent
import com.intellij.build.events.StartEvent
import com.intellij.build.events.SuccessResult
import com.intellij.openapi.components.serviceNotFoundError
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.pom.Navigatable
import com.jetbrains.rd.ide.model.BuildDescriptorModel
import com.jetbrains.rd.ide.model.BuildEventModel
import com.jetbrains.rd.ide.model.BuildResultKindModel
import com.jetbrains.rd.ide.model.FilePositionModel
import com.jetbrains.rd.ide.model.FinishBuildEventModel
import com.jetbrains.rd.ide.model.FinishEventModel
import com.jetbrains.rd.ide.model.MessageEventKind
import com.jetbrains.rd.ide.model.MessageEventModel
import com.jetbrains.rd.ide.model.OutputBuildEventModel
import com.jetbrains.rd.ide.model.PlainBuildEventModel
import com.jetbrains.rd.ide.model.ProgressBuildEventModel
import com.jetbrains.rd.ide.model.StartBuildEventModel
import com.jetbrains.rd.ide.model.StartEventModel
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.platform.codeWithMe.ThreadSafeIdHolder

// Substitution table used when decoding the packed strings
private val STRING_SBOX = intArrayOf(
  191, 226, 152, 167, 165, 20, 71, 233, 219, 23,
  50, 118, 61, 72, 234, 168, 201, 48, 121, 98,
  202, 230, 89, 115, 163, 180, 37, 131, 166, 63,
  40, 24, 87, 211, 29, 179, 73, 133, 7, 187,
  85, 204, 224, 125, 128, 25, 137, 255, 210, 119,
  105, 114, 28, 127, 15, 95, 62, 8, 200, 2,
  47, 67, 243, 97, 19, 140, 251, 220, 228, 10,
  170, 46, 158, 209, 27, 157, 83, 57, 34, 111,
  142, 150, 12, 5, 148, 100, 90, 122, 237, 129,
  18, 120, 197, 253, 54, 14, 208, 205, 223, 51,
  222, 74, 221, 65, 103, 41, 238, 109, 1, 189,
  146, 107, 88, 213, 184, 39, 6, 52, 136, 246,
  69, 244, 249, 75, 60, 132, 227, 156, 198, 195,
  149, 143, 22, 215, 207, 70, 116, 190, 171, 86,
  49, 130, 182, 206, 31, 139, 58, 78, 126, 80,
  245, 147, 188, 11, 212, 155, 123, 199, 240, 36,
  134, 56, 196, 26, 241, 239, 35, 0, 77, 159,
  186, 144, 252, 185, 99, 141, 232, 176, 32, 55,
  66, 53, 21, 218, 231, 82, 242, 102, 33, 84,
  178, 3, 104, 193, 113, 172, 79, 183, 217, 154,
  96, 174, 4, 162, 175, 169, 106, 17, 254, 138,
  181, 93, 216, 16, 91, 192, 153, 214, 30, 112,
  151, 135, 108, 161, 110, 81, 92, 68, 250, 94,
  76, 235, 43, 164, 101, 42, 229, 13, 45, 248,
  145, 225, 247, 117, 203, 44, 124, 236, 160, 59,
  194, 64, 173, 38, 177, 9
)

/**
 * Per-position mask, cycled every 7 characters by decodeStringTable; it is declared above
 * encodedStrings because top-level properties initialise in source order, and the table is built
 * during that initialisation.
 */
private val SEGMENT_XOR = intArrayOf(54, 56, 99, 126, 4, 44, 24)

private val encodedStrings: Array<String?> = decodeStringTable()

/**
 * Cache of decoded strings, indexed by the same slot as encodedStrings and filled lazily by
 * decryptString.
 */
private val decodedStrings = arrayOfNulls<String>(18)

fun BuildEvent.toProtocolModel(project: Project,
                               buildId: Any,
                               consoleTextControlId: TextControlId? = null): BuildEventModel {

  // A when takes the first matching branch, so the build-level StartBuildEvent and
  // FinishBuildEvent checks sit before the general StartEvent and FinishEvent ones, and anything
  // unmatched falls through to PlainBuildEventModel. Only the start-build branch carries the
  // descriptor and the console control id.
  return when (this) {
    is StartBuildEvent -> StartBuildEventModel(
      buildDescriptor.toProtocolModel(project),
      consoleTextControlId,
      project.getIdFrom(buildId),
      project.getIdFrom(id),
      parentId?.let { project.getIdFrom(it) },
      eventTime,
      message
    )
    is StartEvent -> StartEventModel(
      project.getIdFrom(buildId),
      project.getIdFrom(id),
      parentId?.let { project.getIdFrom(it) },
      eventTime,
      message
    )
    is FinishBuildEvent -> FinishBuildEventModel(
      result.toProtocolModel(),
      project.getIdFrom(buildId),
      project.getIdFrom(this.id),
      parentId?.let { project.getIdFrom(it) },
      eventTime,
      message
    )
    is FinishEvent -> FinishEventModel(
      result.toProtocolModel(),
      project.getIdFrom(buildId),
      project.getIdFrom(id),
      parentId?.let { project.getIdFrom(it) },
      eventTime,
      message
    )
    is MessageEvent -> MessageEventModel(
      kind.toProtocolModel(),
      group,
      getNavigatable(project)?.toProtocolModel(),
      result.details,
      project.getIdFrom(buildId),
      project.getIdFrom(id),
      project.getIdFrom(logIfNull(parentId, 0)),
      eventTime,
      message
    )
    is OutputBuildEvent -> OutputBuildEventModel(
      isStdOut,
      project.getIdFrom(buildId),
      project.getIdFrom(id),
      parentId?.let { project.getIdFrom(it) },
      eventTime,
      message
    )
    is ProgressBuildEvent -> ProgressBuildEventModel(
      total,
      progress,
      unit,
      project.getIdFrom(buildId),
      project.getIdFrom(id),
      parentId?.let { project.getIdFrom(it) },
      eventTime,
      message
    )
    else -> PlainBuildEventModel(
      project.getIdFrom(buildId),
      project.getIdFrom(id),
      parentId?.let { project.getIdFrom(it) },
      eventTime,
      message
    )
  }
}

/**
 * Results outside the three known types map to Other instead of failing.
 */
private fun EventResult.toProtocolModel(): BuildResultKindModel {
  return when {
    this is SuccessResult -> BuildResultKindModel.Success
    this is FailureResult -> BuildResultKindModel.Failure
    this is SkippedResult -> BuildResultKindModel.Skipped
    else -> BuildResultKindModel.Other
  }
}

/**
 * Has no else branch, so the when must cover every constant of MessageEvent.Kind; a new constant
 * makes this fail to compile until it is mapped.
 */
private fun MessageEvent.Kind.toProtocolModel(): MessageEventKind {
  return when (this) {
    MessageEvent.Kind.ERROR -> MessageEventKind.Error
    MessageEvent.Kind.WARNING -> MessageEventKind.Warning
    MessageEvent.Kind.INFO -> MessageEventKind.Info
    MessageEvent.Kind.STATISTICS -> MessageEventKind.Statistics
    MessageEvent.Kind.SIMPLE -> MessageEventKind.Simple
  }
}

/**
 * Only a FileNavigatable with a descriptor yields a position; path, line and column are copied
 * unchanged, and every other navigatable gives null.
 */
private fun Navigatable.toProtocolModel(): FilePositionModel? {
  if (this !is FileNavigatable) return null
  val descriptor = fileDescriptor?: return null
  return FilePositionModel(descriptor.file.path, descriptor.line, descriptor.column)
}

/**
 * Unlike the other event kinds, MessageEventModel needs a parent, so a missing parentId logs an
 * error and the caller continues with the default, which is 0 for messages.
 */
private fun <T> logIfNull(value: T?, defaultValue: T): T {
  if (value != null) {
    return value
  }
  val logger = Logger.getInstance(BuildHost::class.java)
  // The error text is decoded by decryptString instead of being written inline.
  logger.error(decryptString(484212019, 484209225, 2056805133411L.toInt()))
  return defaultValue
}

/**
 * Fails with serviceNotFoundError instead of returning a fallback id when the project has no
 * ThreadSafeIdHolder; every id in the models comes from this call.
 */
private fun Project.getIdFrom(value: Any): Long {
  val idHolder = getService(ThreadSafeIdHolder::class.java)
                 ?: throw serviceNotFoundError(this, ThreadSafeIdHolder::class.java)
  return idHolder.getId(value)
}

private fun BuildDescriptor.toProtocolModel(project: Project): BuildDescriptorModel {
  // Declared without initialisers and assigned exactly once in each branch, so they can stay val.
  val activateToolWindowWhenAdded: Boolean?
  val activateToolWindowWhenFailed: Boolean?
  val autoFocusContent: Boolean?
  if (this is DefaultBuildDescriptor) {
    activateToolWindowWhenAdded = isActivateToolWindowWhenAdded
    activateToolWindowWhenFailed = isActivateToolWindowWhenFailed
    autoFocusContent = isAutoFocusContent
  }
  else {
    activateToolWindowWhenAdded = null
    activateToolWindowWhenFailed = null
    autoFocusContent = null
  }
  // Window and focus flags are known only for DefaultBuildDescriptor; for any other descriptor
  // they are sent as null.
  return BuildDescriptorModel(
    project.getIdFrom(id),
    title,
    workingDir,
    startTime,
    activateToolWindowWhenAdded,
    activateToolWindowWhenFailed,
    autoFocusContent)
}

// Splits the packed data into length-prefixed segments and unmasks each one
private fun decodeStringTable(): Array<String?> {
  val table = arrayOfNulls<String>(18)
  var count = 0
  // Each triple gives the packed data, the length of its first segment and its mask key; both
  // sources fill one shared 18-slot table, continuing from where the previous one stopped.
  for ((data, firstLength, segmentKey) in listOf(Triple("", 6, 106), Triple("", 16, 26))) {
    var length = firstLength
    var pos = 0
    while (true) {
      val chars = data.substring(pos, pos + length).toCharArray()
      var j = 0
      do {
        // Each character is xored with the segment key xored with SEGMENT_XOR at the position
        // modulo 7, so the mask repeats every 7 characters.
        chars[j] = (chars[j].code xor (segmentKey xor SEGMENT_XOR[j % 7])).toChar()
        j++
      } while (j < chars.size)
      table[count++] = String(chars).intern()
      pos += length
      if (pos >= data.length) break
      // After the first segment, the character just past each segment holds the length of the next
      // one and is skipped.
      length = data[pos].code
      pos++
    }
  }
  return table
}

// Decodes one packed string on first use and caches it
private fun decryptString(index: Int, seed: Int, key: Int): String {
  // The slot comes from the low 16 bits of index xor key xor a constant, so the same arguments
  // always select the same slot.
  val slot = (index xor key xor 0xffffd141.toInt()) and 0xffff
  // Once a slot is cached, seed and key are no longer used for it.
  decodedStrings[slot]?.let { return it }
  val chars = encodedStrings[slot]!!.toCharArray()
  // The shift is looked up in STRING_SBOX using the low byte of the first packed character.
  val shift = STRING_SBOX[chars[0].code and 0xff]
  val mixed = seed xor key
  // The two starting keys are the low byte and the second byte of seed xor key, each reduced by
  // shift and wrapped back into 0..255; for example, a byte of 10 with a shift of 20 gives -10,
  // which becomes 246.
  var evenKey = (mixed and 0xff) - shift
  if (evenKey < 0) {
    evenKey += 256
  }
  var oddKey = ((mixed and 0xffff) ushr 8) - shift
  if (oddKey < 0) {
    oddKey += 256
  }
  // Characters at even and odd positions use separate running keys.
  for (i in chars.indices) {
    if (i % 2 == 0) {
      chars[i] = (chars[i].code xor evenKey).toChar()
      // The key is rotated right by 3 within a byte and then xored with the character just
      // produced, so each decoded character depends on the one two places before it.
      evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
    }
    else {
      chars[i] = (chars[i].code xor oddKey).toChar()
      oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
    }
  }
  // The result is interned before it is cached, so later calls for this slot return that same
  // instance.
  val result = String(chars).intern()
  decodedStrings[slot] = result
  return result
}
