package com.jetbrains.ls.data;

public class ProductDataProperties {
  // @formatter:off
  private static int state = 0;
  public static int computeCheckCode() { return getState() == 0 ? 92 : 0; }
  public static void setState(int arg) { state = arg; }
  public static int getState() { return state; }
  // @formatter:on

  public static final String TRIAL;
  @Deprecated
  public static final String USERS;
  public static final String ASSET_DATA_ID;
  public static final String CURRENT_USERS;
  public static final String UPCOMING_USERS;
  public static final String UPCOMING_USERS_DATE;
  public static final String QODANA_PLAN;
  public static final String QODANA_CUSTOMER_CODE;
  public static final String QODANA_CUSTOMER_COUNTRY;
  public static final String QODANA_LICENSEE_EMAIL;

  static {
    // the keys are stored as length-prefixed, XOR-encoded pieces
    String[] keys = new String[10];
    int count = decodePacked("", 5, 18, keys, 0);
    decodePacked("", 19, 10, keys, count);
    TRIAL = keys[0];
    USERS = keys[1];
    ASSET_DATA_ID = keys[2];
    CURRENT_USERS = keys[3];
    UPCOMING_USERS = keys[4];
    UPCOMING_USERS_DATE = keys[5];
    QODANA_PLAN = keys[6];
    QODANA_CUSTOMER_CODE = keys[7];
    QODANA_CUSTOMER_COUNTRY = keys[8];
    QODANA_LICENSEE_EMAIL = keys[9];
  }

  private static int decodePacked(String packed, int firstLength, int key, String[] target, int offset) {
    int length = firstLength;
    int pos = 0;
    while (true) {
      target[offset++] = decode(packed.substring(pos, pos + length), key);
      pos += length;
      if (pos >= packed.length()) {
        return offset;
      }
      length = packed.charAt(pos);
      pos++;
    }
  }

  private static String decode(String encoded, int key) {
    int[] mask = {55, 125, 38, 7, 77, 112, 76};
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      chars[i] ^= key ^ mask[i % 7];
    }
    return new String(chars).intern();
  }
}
