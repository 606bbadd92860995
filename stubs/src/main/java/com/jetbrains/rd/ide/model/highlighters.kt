// Stand-in for the host's generated rd models: a text attributes key and a highlighter's properties, as a client
// gets them.
package com.jetbrains.rd.ide.model

data class TextAttributesKeyModel(val externalName: String)

data class HighlighterProperties(val attributesKey: TextAttributesKeyModel, val isGreedyToLeft: Boolean, val isGreedyToRight: Boolean)
