package com.jalsator.VideoEdit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (not a test; plain `mvn test` does not run it). Starts the backend stand-in on
 * loopback, resolves the launcher activity from the manifest, starts it as Android would, prints each
 * screen and goes on by the steps of -Dsteps, separated by ';':
 * <pre>
 *   click ID          click the view with that id name (in the showing dialog first)
 *   type ID TEXT      type text into the field with that id name
 *   item ID N         pick item N of the list (RecyclerView or AdapterView) with that id name
 *   back              press back
 *   wait [MS]         let the main looper and the background threads run (default 1000 ms)
 *   start CLASS [k=v ...]  start a declared activity by class name, with string extras
 *   show              print the current screen again
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launch() throws Exception {
        startBackend();
        String pkg = app.getPackageName();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        ResolveInfo ri = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(pkg, ri.activityInfo.name);
        start(main);
        idle(500);
        dump();
        for (String step : System.getProperty("steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            System.out.println("\n>>> " + step);
            try {
                run(step.split("\\s+"));
            } catch (RuntimeException e) {
                System.out.println("!!! " + e);
            }
            idle(300);
            dump();
        }
    }

    private void startBackend() throws Exception {
        String server = System.getProperty("videoedit.server");
        if (server == null) return;
        int port = Integer.parseInt(server.replaceAll(".*:(\\d+)/?$", "$1"));
        Class.forName("server.BackendServer").getMethod("start", int.class, File.class)
                .invoke(null, port, new File("stubs/server/data"));
    }

    private void run(String[] a) throws Exception {
        Activity current = current();
        switch (a[0]) {
            case "click": find(a[1]).performClick(); break;
            case "type": ((EditText) find(a[1])).setText(a.length > 2 ? a[2] : ""); break;
            case "item": pick(find(a[1]), Integer.parseInt(a[2])); break;
            case "back":
                Dialog d = ShadowDialog.getLatestDialog();
                if (d != null && d.isShowing()) d.onBackPressed(); else current.onBackPressed();
                break;
            case "wait": idle(a.length > 1 ? Long.parseLong(a[1]) : 1000); break;
            case "start":
                Intent i = new Intent().setClassName(app, a[1].startsWith(".") ? app.getPackageName() + a[1] : a[1]);
                for (int k = 2; k < a.length; k++) {
                    String[] kv = a[k].split("=", 2);
                    i.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
                }
                start(i);
                break;
            case "show": break;
            default: throw new IllegalArgumentException("unknown step " + a[0]);
        }
    }

    private static void pick(View list, int n) {
        if (list instanceof android.support.v7.widget.RecyclerView) {
            android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) list;
            rv.measure(0, 0);
            rv.layout(0, 0, 1080, 1920);
            android.support.v7.widget.RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(n);
            if (h == null) throw new IllegalStateException("no item " + n);
            h.itemView.performClick();
        } else if (list instanceof AbsListView) {
            AbsListView lv = (AbsListView) list;
            lv.performItemClick(lv.getAdapter().getView(n, null, lv), n, lv.getAdapter().getItemId(n));
        } else {
            throw new IllegalArgumentException("not a list: " + list);
        }
    }

    private View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) throw new IllegalArgumentException("no id " + idName);
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d != null && d.isShowing() ? d.findViewById(id) : null;
        if (v == null) v = current().findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view " + idName + " on this screen");
        return v;
    }

    private Activity current() {
        return stack.peek().get();
    }

    private void start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!stack.isEmpty()) stack.peek().pause().stop();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.push(c);
        c.setup();
    }

    /** The system's permission dialog: the user allows (or, with -Dpermissions=deny, denies) all. */
    private void answerPermissions() {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest r = shadowOf(current()).getLastRequestedPermission();
        boolean allow = !"deny".equals(System.getProperty("permissions"));
        if (allow) shadowOf(app).grantPermissions(r.requestedPermissions);
        int[] results = new int[r.requestedPermissions.length];
        java.util.Arrays.fill(results, allow ? android.content.pm.PackageManager.PERMISSION_GRANTED : android.content.pm.PackageManager.PERMISSION_DENIED);
        System.out.println("--- permissions " + (allow ? "allowed: " : "denied: ") + String.join(", ", r.requestedPermissions));
        current().onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
    }

    /** Runs the main looper for ms of clock time, giving background threads real time between slices. */
    private void idle(long ms) throws Exception {
        for (long t = 0; t <= ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            follow();
        }
    }

    /** Starts what the app started and drops finished screens, as the system would. */
    private void follow() throws Exception {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                answerPermissions();
                continue;
            }
            if (next.getComponent() == null) {
                System.out.println("--- intent for another app: " + next);
                continue;
            }
            start(next);
        }
        while (stack.size() > 0 && (current().isFinishing() || current().isDestroyed())) {
            ActivityController<? extends Activity> done = stack.pop();
            System.out.println("--- finished " + done.get().getClass().getSimpleName());
            if (!done.get().isDestroyed()) done.pause().stop().destroy();
            if (!stack.isEmpty()) stack.peek().start().resume();
        }
        if (stack.isEmpty()) throw new IllegalStateException("the app has ended");
    }

    private android.widget.Toast lastToast;

    private void dump() {
        shadowOf(Looper.getMainLooper()).idle();
        Activity a = current();
        System.out.println("=== " + a.getClass().getName());
        dump(a.getWindow().getDecorView(), "");
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            System.out.println("=== dialog " + d.getClass().getName());
            dump(d.getWindow().getDecorView(), "");
        }
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            System.out.println("=== toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                sb.append(" #").append(v.getId());
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(" \"").append(((TextView) v).getText()).append('"');
        if (v.isClickable()) sb.append(" [clickable]");
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}
