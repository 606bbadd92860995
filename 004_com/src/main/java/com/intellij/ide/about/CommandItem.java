package com.intellij.ide.about;

import java.util.concurrent.CompletionStage;

/** A list entry whose button runs a command, which completes later. */
public interface CommandItem extends Node2 {
  CompletionStage execute();
}
