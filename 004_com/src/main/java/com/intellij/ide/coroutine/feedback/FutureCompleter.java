package com.intellij.ide.coroutine.feedback;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

/** Completes a feedback's future with the answer it is given. */
final class FutureCompleter implements Consumer<Object> {
   private final CompletableFuture<Object> future;

   FutureCompleter(CompletableFuture future, long key) {
      this.future = future;
   }

   @Override
   public void accept(Object answer) {
      future.complete(answer);
   }
}
