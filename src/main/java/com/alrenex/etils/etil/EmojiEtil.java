/*
 * Turns an int Unicode code point into a String using Character.toChars.
 */
package com.alrenex.etils.etil;

public class EmojiEtil {

  public interface EmojiCode {
    int PRAY = 0x1F60C;
    int GRATITUDE_SMILE = 0x1F60C;
  }

  public static String getEmojiString(int emojiCode) {
    return new String(Character.toChars(emojiCode));
  }

}
