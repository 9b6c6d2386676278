package androidx.annotation;

import androidx.appcompat.app.AlertController$E;
import androidx.appcompat.app.AlertController$I;

import arm.Listeners;

import com.jalsator.VideoEdit.dialog.MusicEditMergeDialog$Event;

public abstract class InspectableProperty$g {
    /**
     * Created during class initialization; because the field is final, the shared reference cannot
     * be replaced later.
     */
    public static final Listeners.Listener a_4 = new AlertController$E();

    // Undoes the four-step XOR string scrambling.
    private static String mQ(String str) {
        StringBuilder sb = new StringBuilder();
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int phase = i % 4;
            if (phase == 0) {
                sb.append((char) (chars[i] ^ 152907));
            } else if (phase == 1) {
                sb.append((char) (chars[i] ^ 1453320882));
            } else if (phase != 2) {
                sb.append((char) (~chars[i]));
            } else {
                sb.append((char) (chars[i] ^ 1162851618));
            }
        }
        return sb.toString();
    }

    /**
     * Does nothing unless overridden, so subclasses that only handle events can leave it alone.
     */
    public void a(AlertController$I item) {
    }

    public abstract void a(MusicEditMergeDialog$Event event);
}
