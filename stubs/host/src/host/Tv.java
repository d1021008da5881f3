/*
 * The TV around the app under Robolectric: it launches the launcher activity, opens the activities the app starts
 * (keeping a back stack, singleTask/clear-top included), runs the main looper and its clock, and delivers remote
 * keys to the focused window, moving focus on unhandled D-pad keys as the platform does.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public class Tv {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Intents no activity of the app answers (other apps, system settings), as the TV got them. */
    public final List<Intent> outside = new ArrayList<>();

    /** Starts the app from the launcher and lets it run. */
    public static Tv launch() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        Tv tv = new Tv();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        tv.open(launcher);
        return tv.settle();
    }

    /** Finishes every activity, as when the app's task is closed. */
    public void close() {
        for (ActivityController<? extends Activity> c : stack) {
            c.get().finish();
        }
        removeFinished();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs what is due on the main looper and handles the activities started or finished, until nothing changes. */
    public Tv settle() {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                open(next);
            } else if (!removeFinished()) {
                break;
            }
        }
        return this;
    }

    /** Lets time pass on the main looper's clock (timers, countdowns, delayed posts), giving network threads a moment. */
    public Tv idle(long ms) {
        for (long t = 0; t < ms; t += 100) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, ms - t)));
            settle();
        }
        return this;
    }

    /** Lets the app run (network threads included) until the condition holds, for at most 5 s of its clock. */
    public Tv until(BooleanSupplier done) {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            idle(100);
        }
        return this;
    }

    /** A key of the remote (KeyEvent.KEYCODE_*), down and up, to the focused window. */
    public Tv press(int keyCode) {
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            View root = window();
            long now = SystemClock.uptimeMillis();
            KeyEvent ev = new KeyEvent(now, now, action, keyCode, 0);
            if (!root.dispatchKeyEvent(ev) && action == KeyEvent.ACTION_DOWN) {
                moveFocus(root, keyCode);
            }
        }
        return idle(100);
    }

    /** The window that gets the keys: the newest focusable dialog or pop-up window over the top activity, or else the activity. */
    public View window() {
        List<View> over = overlays();
        for (int i = over.size() - 1; i >= 0; i--) {
            if ((((WindowManager.LayoutParams) over.get(i).getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                return over.get(i);
            }
        }
        return top().getWindow().getDecorView();
    }

    /** The showing dialogs' and pop-up windows' decor views, in the order they came; each only over its own activity when that is the top one. */
    public List<View> overlays() {
        List<View> dialogs = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && overTop(d)) {
                dialogs.add(d.getWindow().getDecorView());
            }
        }
        List<View> out = new ArrayList<>();
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (View v : wm.getWindowViews()) {
            if (dialogs.contains(v)) {
                out.add(v);
            } else if (v.getClass().getName().equals("android.widget.PopupWindow$PopupDecorView") && v.isShown()) {
                View owner = wm.getWindowView(((WindowManager.LayoutParams) v.getLayoutParams()).token);
                if (owner != null && (owner == top().getWindow().getDecorView() || dialogs.contains(owner))) {
                    out.add(v);
                }
            }
        }
        return out;
    }

    /** The dialog shown last that is still showing over the top activity, if any. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && overTop(shown.get(i))) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** A dialog stays with the activity it belongs to: behind any screen opened over that one. */
    private boolean overTop(Dialog d) {
        Context c = d.getContext();
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return !(c instanceof Activity) || c == top();
    }

    /** The texts shown on the screen: the top activity's, then each dialog's and pop-up window's. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(top().getWindow().getDecorView(), out);
        for (View v : overlays()) {
            collect(v, out);
        }
        return out;
    }

    /** Draws the screen (activity, then each dialog and pop-up window where it stands) to a PNG; needs GraphicsMode NATIVE. */
    public void screenshot(File png) throws Exception {
        View root = top().getWindow().getDecorView();
        Bitmap bm = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        root.draw(c);
        for (View v : overlays()) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
            Rect at = new Rect();
            Gravity.apply(lp.gravity, v.getWidth(), v.getHeight(), new Rect(0, 0, bm.getWidth(), bm.getHeight()), lp.x, lp.y, at,
                View.LAYOUT_DIRECTION_LTR);
            c.save();
            c.translate(at.left, at.top);
            v.draw(c);
            c.restore();
        }
        png.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(png)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    private void open(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        if (intent.getComponent() == null) {
            android.content.pm.ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri == null || !app.getPackageName().equals(ri.activityInfo.packageName)) {
                outside.add(intent);
                return;
            }
            intent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        int mode = ActivityInfo.LAUNCH_MULTIPLE;
        try {
            mode = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            // not in the manifest: opened as a standard activity
        }
        boolean clearTop = mode == ActivityInfo.LAUNCH_SINGLE_TASK || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        for (int i = stack.size() - 1; clearTop && i >= 0; i--) {
            ActivityController<? extends Activity> found = stack.get(i);
            if (!found.get().isFinishing() && found.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                for (int j = stack.size() - 1; j > i; j--) {
                    stack.get(j).get().finish();
                }
                removeFinished(); // finishing activities below it go too
                found.newIntent(intent);
                return;
            }
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && !below.get().isFinishing()) {
            below.pause();
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (below != null && !below.get().isFinishing()) {
            below.stop();
        }
    }

    /** Destroys finished activities and brings the one below back; true if any went. */
    private boolean removeFinished() {
        boolean any = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                if (wasTop && !stack.isEmpty() && !stack.get(stack.size() - 1).get().isFinishing()) {
                    stack.get(stack.size() - 1).restart().resume();
                }
                c.pause().stop().destroy();
                any = true;
            }
        }
        return any;
    }

    /** The first view of this type in the tree under v (v included), or null. */
    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void moveFocus(View root, int keyCode) {
        int dir;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP: dir = View.FOCUS_UP; break;
            case KeyEvent.KEYCODE_DPAD_DOWN: dir = View.FOCUS_DOWN; break;
            case KeyEvent.KEYCODE_DPAD_LEFT: dir = View.FOCUS_LEFT; break;
            case KeyEvent.KEYCODE_DPAD_RIGHT: dir = View.FOCUS_RIGHT; break;
            default: return;
        }
        View focused = root.findFocus();
        if (focused == null) {
            root.restoreDefaultFocus();
            return;
        }
        View next = focused.focusSearch(dir);
        if (next != null && next != focused) {
            next.requestFocus(dir);
        }
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
