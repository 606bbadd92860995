/*
 * Holds one serializable record of session settings. Decoding needs name, path, kind, source and
 * target, while every other field falls back to null or false. Artifact values and the config
 * field are encoded through the explicitly named serializers.
 */
package com.jetbrains.codeWithMe.R

import kotlinx.serialization.Serializable

/**
 * On items, the serializer annotation sits on the list's element type, so each Artifact in the
 * list is encoded individually.
 */
@Serializable
public data class SessionConfig(
    public val name: String,
    public val path: String,
    public val kind: ConnectionKind,
    public val title: String? = null,
    public val subtitle: String? = null,
    @Serializable(ArtifactSerializer::class)
    public val source: Artifact,
    @Serializable(ArtifactSerializer::class)
    public val target: Artifact,
    public val enabled: Boolean = false,
    public val items: List<@Serializable(ArtifactSerializer::class) Artifact>? = null,
    @Serializable(ArtifactSerializer::class)
    public val parent: Artifact? = null,
    @Serializable(ConfigSerializer::class)
    public val config: ConfigData? = null,
    public val tags: Set<Tag>? = null,
    public val flag: Boolean? = null,
    public val comment: String? = null,
    public val properties: Map<String, String>? = null,
    public val owner: String? = null,
    public val active: Boolean? = null
)
