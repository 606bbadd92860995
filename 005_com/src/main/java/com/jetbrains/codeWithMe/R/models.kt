package com.jetbrains.codeWithMe.R

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** A member of a client distribution's release set. */
@Serializable
data class Member(val name: String)

/** A runtime that goes with a client distribution: where to get it and its checksum. */
@Serializable
data class JRE(val url: String, val checksum: String? = null)

/** The kind of a session's connection, by its name. */
@Serializable
@JvmInline
value class ConnectionKind(val name: String)

@Serializable
@JvmInline
value class Tag(val name: String)

/** A value written in JSON as its plain string. */
abstract class StringValueSerializer<T>(name: String, private val wrap: (String) -> T, private val unwrap: (T) -> String) : KSerializer<T> {
  override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(name, PrimitiveKind.STRING)

  override fun serialize(encoder: Encoder, value: T) = encoder.encodeString(unwrap(value))

  override fun deserialize(decoder: Decoder): T = wrap(decoder.decodeString())
}

/** An artifact of a session, by its location. */
@Serializable(with = ArtifactSerializer::class)
data class Artifact(val location: String)

object ArtifactSerializer : StringValueSerializer<Artifact>("Artifact", ::Artifact, Artifact::location)

/** A session's configuration, kept as its text. */
@Serializable(with = ConfigSerializer::class)
data class ConfigData(val text: String)

object ConfigSerializer : StringValueSerializer<ConfigData>("ConfigData", ::ConfigData, ConfigData::text)

@Serializable(with = SerializedRecordSerializer::class)
data class SerializedRecord(val value: String)

object SerializedRecordSerializer : StringValueSerializer<SerializedRecord>("SerializedRecord", ::SerializedRecord, SerializedRecord::value)

@Serializable(with = SerializedEntrySerializer::class)
data class SerializedEntry(val value: String)

object SerializedEntrySerializer : StringValueSerializer<SerializedEntry>("SerializedEntry", ::SerializedEntry, SerializedEntry::value)

@Serializable(with = ExtraInfoSerializer::class)
data class ExtraInfo(val value: String)

object ExtraInfoSerializer : StringValueSerializer<ExtraInfo>("ExtraInfo", ::ExtraInfo, ExtraInfo::value)
