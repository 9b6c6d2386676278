/*
 * Unchecked exception whose three constructors each build a message from decoded text fragments
 * joined with argument values: two classes, one object's class, or a model with its loader list.
 * Each fragment is a slice of $ that passes through $ and then lI and is interned before it is
 * concatenated. The five slices, 0 to 43, 43 to 54, 54 to 114, 114 to 150 and 150 to 203, are
 * adjacent, and each uses its own key.
 */
package androidx.appcompat.app;

import arm.ModelLoader;
import arm.Registry;

import com.jalridex.base.AdHelper$Strings;

import java.util.List;

public class c extends Registry.MissingComponentException {
    // Encoded string data, sliced and decoded by $(int, int, int)
    private static short[] $ = {-20933, 24807, 24422, -6101, -20968, 24802, 24367, -6093, -20974, 24742, 24425, -6098,
            -20973, 24802, 24367, -6106, -20973, 24831, 24367, -6134, -20974, 24802, 24426, -6101, -20943, 24809, 24430,
            -6109, -20968, 24820, 24444, -6041, -20965, 24809, 24445, -6041, -20976, 24809, 24427, -6110, -20975, 24764,
            24367, -22797, 26697, 22479, -8051, -22797, 26700, 22464, -8035, -22862, 26642, 22401, -19438, 31438, 17743,
            -3582, -19407, 31435, 17670, -3558, -19397, 31375, 17728, -3577, -19398, 31435, 17670, -3569, -19398, 31446,
            17670, -3549, -19397, 31435, 17731, -3582, -19432, 31424, 17735, -3574, -19407, 31453, 17749, -3506, -19418,
            31434, 17729, -3577, -19417, 31451, 17731, -3556, -19407, 31435, 17670, -3576, -19397, 31453, 17670, -3581,
            -19397, 31435, 17731, -3582, -19340, 31436, 17738, -3569, -19417, 31452, 17692, -3506, -26474, 22084, 27095,
            -8572, -26444, 22027, 27119, -8571, -26444, 22094, 27086, -8538, -26433, 22090, 27078, -8561, -26462, 22104,
            27010, -8564, -26433, 22105, 27010, -8569, -26433, 22095, 27079, -8570, -26384, 22088, 27086, -8565, -26461,
            22104, 27032, -8502, -20300, 32323, 16776, -2345, -20244, 32323, 16772, -2355, -20234, 32262, 16842, -2346,
            -20240, 32258, 16798, -2430, -20240, 32258, 16772, -2362, -20236, 32262, 16842, -2346, -20240, 32266, 16793,
            -2430, -20245, 32275, 16783, -2367, -20239, 32261, 16771, -2367, -20296, 32270, 16773, -2362, -20227, 32271,
            16842, -2357, -20234, 32272, 16798, -2365, -20234, 32256, 16783, -2408, -20296};

    public c(Class<?> expected, Class<?> found) {
        // The classes are joined by string concatenation, so a null argument prints as null rather
        // than failing.
        super(lI($(0, 43, 6072)).intern() + expected + lI($(43, 54, 7958)).intern() + found);
    }

    public c(Object object) {
        // object.getClass() runs before super, so a null object throws NullPointerException
        // instead of producing this exception.
        super(AdHelper$Strings.newBuilder(lI($(54, 114, 3473)).intern()).append(object.getClass()).toString());
    }

    public <M> c(M model, List<ModelLoader<M, ?>> modelLoaders) {
        // The loader list is rendered with its own toString after the first fragment, and the
        // model is appended last.
        super(lI($(114, 150, 8469)).intern() + modelLoaders + lI($(150, 203, 2397)).intern() + model);
    }

    // Takes the slice [start, end) of the encoded data and XORs it with the key
    private static String $(int start, int end, int key) {
        // A slice of n entries gives n chars, so the first constructor's 0 to 43 gives 43. Each
        // short is XORed with the key and cut to 16 bits.
        char[] chars = new char[end - start];
        for (int j = 0; j < end - start; j++) {
            chars[j] = (char) ($[start + j] ^ key);
        }
        return new String(chars);
    }

    // XORs each char with a key chosen by its position modulo 4
    private static String lI(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x3b9c5));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x5847773e));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xe5248b7));
                    break;
                default:
                    builder.append((char) (chars[i] ^ (-1)));
                    break;
            }
        }
        return builder.toString();
    }
}
