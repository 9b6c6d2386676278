/*
 * Holds only a private static character transform. Each char is XORed with one of three constants
 * chosen by its position modulo 4, and every fourth char is bitwise complemented. Narrowing to
 * char keeps the low 16 bits.
 */
package androidx.appcompat.app;

public class ReservedHolder {
   private static String decodeText(String obfuscated) {
      StringBuilder decoded = new StringBuilder();
      char[] chars = obfuscated.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         switch (i % 4) {
            case 0:
               decoded.append((char) (chars[i] ^ 0x346ec));
               break;
            case 1:
               decoded.append((char) (chars[i] ^ 0x581d4740));
               break;
            case 2:
               decoded.append((char) (chars[i] ^ 0x1d84791f));
               break;
            default:
               decoded.append((char) ~chars[i]);
               break;
         }
      }
      return decoded.toString();
   }
}
