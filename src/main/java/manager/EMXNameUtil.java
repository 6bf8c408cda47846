/*
 * Checks and normalises pattern names against a restricted set of ASCII letters, digits and the
 * punctuation in SPECIAL_CHARS, limited to eight characters, and turns a pattern index into a bank
 * label. EMXPattern uses matches to accept a name and adaptToCharset to fit it into the eight name
 * bytes.
 */
package manager;

import java.util.HashSet;
import java.util.Set;

public class EMXNameUtil {

  public static Set<Character> SPECIAL_CHARS = new HashSet<Character>();

  public static final int MAX_LENGTH = 8;

  static {
    SPECIAL_CHARS.add(' ');
    SPECIAL_CHARS.add('!');
    SPECIAL_CHARS.add('"');
    SPECIAL_CHARS.add('#');
    SPECIAL_CHARS.add('$');
    SPECIAL_CHARS.add('%');
    SPECIAL_CHARS.add('&');
    SPECIAL_CHARS.add('\'');
    SPECIAL_CHARS.add('(');
    SPECIAL_CHARS.add(')');
    SPECIAL_CHARS.add('*');
    SPECIAL_CHARS.add('+');
    SPECIAL_CHARS.add(',');
    SPECIAL_CHARS.add('-');
    SPECIAL_CHARS.add('.');
    SPECIAL_CHARS.add('/');
    SPECIAL_CHARS.add(':');
    SPECIAL_CHARS.add(';');
    SPECIAL_CHARS.add('<');
    SPECIAL_CHARS.add('=');
    SPECIAL_CHARS.add('>');
    SPECIAL_CHARS.add('?');
    SPECIAL_CHARS.add('@');
    SPECIAL_CHARS.add('[');
    SPECIAL_CHARS.add('\\');
    SPECIAL_CHARS.add(']');
    SPECIAL_CHARS.add('^');
    SPECIAL_CHARS.add('_');
    SPECIAL_CHARS.add('`');
  }

  public static boolean matches(String str) {
    if (str == null) {
      return false;
    }
    
    // Removing letters and digits leaves only the characters that must appear in SPECIAL_CHARS;
    // the empty string passes, and length is not checked here.
    String temp = str.replaceAll("[a-zA-Z0-9]", "");
    
    if(temp.isEmpty()){
      return true;
    }
    
    for (int i = 0; i < temp.length(); i++) {
      Character c = temp.charAt(i);
      if(SPECIAL_CHARS.contains(c) == false){
        return false;
      }
    }
    return true;
  }

  public static String adaptToCharset(String str) {
    return adaptToCharset(str, true);
  }

  public static String adaptToCharset(String str, boolean appendSpaces) {
    if (str == null || str.isEmpty()) {
      // Null or empty input yields eight spaces even when appendSpaces is false.
      return "        ";
    }

    // Truncation happens before filtering, so dropped characters can leave the result shorter than
    // eight: ab~cdefgh becomes ab~cdefg, then abcdefg before padding.
    if (str.length() > MAX_LENGTH) {
      str = str.substring(0, MAX_LENGTH);
    }

    for (int i = 0; i < str.length(); i++) {
      String s = str.charAt(i) + "";
      if (s.matches("[a-zA-Z0-9]") == false && SPECIAL_CHARS.contains(s.charAt(0)) == false) {
        // drop the unsupported character and check the one moving into its place
        str = str.substring(0, i) + str.substring(i + 1);
        i--;
      }
    }

    if (appendSpaces && str.length() < MAX_LENGTH) {
      int spacesCount = MAX_LENGTH - str.length();
      String spacesStr = ""; 
      while(spacesCount > 0){
        spacesStr += " ";
        spacesCount--;
      }
      str += spacesStr;
    }

    return str;
  }

  public static String getBankPosition(int position) {
    if (position < 0 || position >= 256) {
      throw new IllegalArgumentException("Position needs to be >= 0 and < 256");
    }

    String retStr = "";

    position++;

    // After the increment, positions 1 to 256 fall into banks of 64; b == 0 marks the last slot of
    // a bank, so 64 stays in A and 65 starts B.
    int a = position / 64;
    int b = position % 64;
    if (a >= 1 && !(a == 1 && b == 0)) {
      if (a >= 2 && !(a == 2 && b == 0)) {
        if (a >= 3 && !(a == 3 && b == 0)) {
          retStr += "D.";
        } else {
          retStr += "C.";
        }
      } else {
        retStr += "B.";
      }
    } else {
      retStr += "A.";
    }
    // For example, index 0 gives A.01, 63 gives A.64, 64 gives B.01, and 255 gives D.64.
    if (b == 0) {
      b = 64;
    }
    if (b < 10) {
      retStr += "0" + b;
    } else {
      retStr += b;
    }

    return retStr;
  }
}
