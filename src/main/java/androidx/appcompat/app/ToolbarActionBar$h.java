/*
 * Renames a list of views: for each view it reads the view's current name and replaces it with the
 * value the map holds under that name.
 */
package androidx.appcompat.app;

import android.view.View;

import com.jalridex.base.AdHelper$ViewNames;
import com.bridanix.library.addfans.nearby.NearbyAddFansManager$Callback;

import java.util.ArrayList;
import java.util.Map;

public class ToolbarActionBar$h implements Runnable {
    public final ArrayList a;
    public final Map b;

    public ToolbarActionBar$h(NearbyAddFansManager$Callback callback, ArrayList views, Map textMap) {
        this.a = views;
        this.b = textMap;
    }

    // XORs each char with a key chosen by its position modulo 4
    private static String nI(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x2b69e));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x56be5c07));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xaf105da3));
                    break;
                default:
                    builder.append((char) (chars[i] ^ (-1)));
                    break;
            }
        }
        return builder.toString();
    }

    @Override // java.lang.Runnable
    public void run() {
        // The size is read once, so the list must not change length while run is going. The cast
        // throws ClassCastException for any entry that is not a View.
        int size = this.a.size();
        for (int i = 0; i < size; i++) {
            View view = (View) this.a.get(i);
            String key = AdHelper$ViewNames.getName(view);
            // Whatever the map returns for the old name is passed straight to setName, including
            // the result for a key that is absent.
            AdHelper$ViewNames.setName(view, (String) this.b.get(key));
        }
    }
}
