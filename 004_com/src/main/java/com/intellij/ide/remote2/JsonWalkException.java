package com.intellij.ide.remote2;

import java.io.IOException;

/** JSON the walker can't take where it is. */
final class JsonWalkException extends IOException {
  JsonWalkException(String message) {
    super(message);
  }
}
