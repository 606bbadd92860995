package com.intellij.ide.coroutine.feedback;

/** The flow marks of the feedback launcher: none is set, so the callers take their regular path. */
final class Flags {
   private Flags() {
   }

   static String[] get() {
      return null;
   }
}
