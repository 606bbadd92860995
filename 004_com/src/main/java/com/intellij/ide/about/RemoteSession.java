package com.intellij.ide.about;

import java.util.concurrent.CompletionStage;

/** A kind of {@link ItemNode} that the views tell apart by type: a remote session, whose action completes later. */
public interface RemoteSession extends ItemNode {
  CompletionStage runAction();
}
