/*
 * Overrides a no-argument hook to install a new rounded-rectangle drawer into the static field
 * OnBackPressedDispatcherOwner$B.r, so later readers of that field draw with drawRoundRect.
 */
package androidx.appcompat.app;

import android.annotation.TargetApi;
import android.os.Build;

import androidx.activity.OnBackPressedDispatcherOwner$B;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class AlertController$R extends AppCompatDelegateImpl$PanelFeatureState$SavedState$O {

    private static String cY(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x4b5dc));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x59c5d91c));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0x6d88ec24));
                        break;
                    }
                default:
                    {
                        builder.append((char) ~cs[i]);
                        break;
                    }
            }
        }
        return builder.toString();
    }

    @Override
    public void a() {
        // Each call replaces the shared static drawer with a fresh instance. Because the field is
        // static, the most recent call decides the drawer for every reader of that field.
        OnBackPressedDispatcherOwner$B.r = new AlertController$R$1(this);
    }
}
