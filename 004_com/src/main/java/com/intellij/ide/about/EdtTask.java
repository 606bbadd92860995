package com.intellij.ide.about;

/** The steps of a session handler that its panel runs on the event thread. */
public interface EdtTask {
  void sync(long key);

  void forward(char keyHigh, char keyMiddle, int keyLow);

  void connect(long key);

  void openUrl(long key);

  void openLink(long key);
}
