package com.intellij.ide.about;

/** A kind of {@link ItemNode}: the consent step of the licensing, which the user submits. */
public interface PromptStep extends ItemNode {
  void submit();
}
