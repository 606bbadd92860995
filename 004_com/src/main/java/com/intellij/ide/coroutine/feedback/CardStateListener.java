package com.intellij.ide.coroutine.feedback;

/** Told which card of the consent panel is shown. */
interface CardStateListener {
    void cardShown(CardId cardId);
}
