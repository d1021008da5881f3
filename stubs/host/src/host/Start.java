/*
 * The program's start (start.sh): APP and the launcher activity under Robolectric on a TV-sized screen, against
 * the backend stand-in. Each step of -Dsteps is a remote key (DPAD_DOWN, DPAD_CENTER, BACK, MENU, ...), a wait
 * ("3s"), a deep link (dyxc://...) or route (/mine/about) dispatched as the app does, "launch" (the TV's launcher
 * opens the app again: its task is closed, its stored data kept), "captcha" (the captcha service's page answers the
 * showing captcha dialog), "type-sms" (the user types the SMS code sent last with the number keys), "allow" (the
 * system's permission prompt, allowed), "pick" (the TV's gallery picks an image for the app), or a phone-side
 * act on the stub server that an area put in its state as "act:<name>" (e.g. confirm-qr, sms). After each
 * step it prints the top activity and its texts, the toasts shown and the intents sent out of the app during it,
 * and writes target/screens/NN-<activity>.png.
 * Not a test: surefire's default patterns leave it out of `mvn test`.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Process;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tellatec.router.AppRouterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.UUID;

import stubserver.PassApi;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private static int toastsShown;
    private static int outsideShown;
    private static ShadowActivity.PermissionsRequest allowed;
    private static Intent picked;

    @Test
    public void run() throws Exception {
        File[] old = new File("target/screens").listFiles(); // this run's screens only
        for (File f : old == null ? new File[0] : old) {
            f.delete();
        }
        Tv tv = Tv.launch().idle(3000);
        System.out.println("[00 start]");
        show(tv, 0);
        int n = 1;
        for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
            if (step.isEmpty()) {
                continue;
            }
            System.out.println(String.format("[%02d %s]", n, step));
            if (step.equals("launch")) {
                tv.close();
                tv = Tv.launch();
                outsideShown = 0;
            } else {
                act(tv, step);
            }
            tv.idle(1500);
            if (ShadowProcess.wasKilled(Process.myPid())) {
                System.out.println("  the app ended its process");
                return;
            }
            show(tv, n++);
        }
    }

    private static void act(Tv tv, String step) throws Exception {
        int key = KeyEvent.keyCodeFromString("KEYCODE_" + step);
        if (step.matches("\\d+s")) {
            tv.idle(Long.parseLong(step.substring(0, step.length() - 1)) * 1000);
        } else if (step.startsWith("/")) {
            ARouter.getInstance().build(step).navigation(tv.top());
        } else if (step.contains("://")) {
            AppRouterManager.INSTANCE.navigate(tv.top(), step);
        } else if (key != KeyEvent.KEYCODE_UNKNOWN) {
            tv.press(key);
        } else if (step.equals("captcha")) {
            captcha(tv);
        } else if (step.equals("allow")) {
            allow(tv);
        } else if (step.equals("pick")) {
            pick(tv);
        } else if (step.equals("type-sms")) {
            // the user reads the SMS code sent last off the phone and types it with the remote's number keys
            String code = PassApi.lastSmsCode(HostApp.server());
            for (char c : code == null ? new char[0] : code.toCharArray()) {
                tv.press(KeyEvent.KEYCODE_0 + c - '0');
            }
        } else if (HostApp.server().state.get("act:" + step) instanceof Runnable) {
            ((Runnable) HostApp.server().state.get("act:" + step)).run();
        } else {
            System.out.println("  unknown step: " + step);
        }
        tv.settle();
    }

    /** The captcha service: its page, solved, hands a ticket and randstr to the showing dialog's jsBridge. */
    private static void captcha(Tv tv) throws Exception {
        Dialog d = tv.dialog();
        WebView page = d == null ? null : Tv.find(d.getWindow().getDecorView(), WebView.class);
        Object bridge = page == null ? null : shadowOf(page).getJavascriptInterface("jsBridge");
        if (bridge == null) {
            System.out.println("  captcha: no captcha dialog is showing");
            return;
        }
        String answer = "{\"ret\":0,\"ticket\":\"t-" + UUID.randomUUID() + "\",\"randstr\":\"@" + Long.toHexString(System.nanoTime()) + "\"}";
        bridge.getClass().getMethod("getData", String.class).invoke(bridge, answer);
    }

    /** The system's permission prompt for what the top activity asked last, answered "allow": granted, and the result handed back. */
    private static void allow(Tv tv) {
        ShadowActivity.PermissionsRequest asked = shadowOf(tv.top()).getLastRequestedPermission();
        if (asked == null || asked == allowed) {
            System.out.println("  allow: no permission prompt is showing");
            return;
        }
        allowed = asked;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        tv.top().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
    }

    /** The TV's gallery answers the newest pick intent with an image of its own, a small solid square. */
    private static void pick(Tv tv) {
        Intent asked = null;
        for (Intent i : tv.outside) {
            asked = Intent.ACTION_GET_CONTENT.equals(i.getAction()) ? i : asked;
        }
        if (asked == null || asked == picked) {
            System.out.println("  pick: no image picker is showing");
            return;
        }
        picked = asked;
        Bitmap square = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        square.eraseColor(0xFFE8913A);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        square.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri image = Uri.parse("content://media/external/images/media/" + tv.outside.indexOf(asked));
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
            .registerInputStreamSupplier(image, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(tv.top()).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(image));
    }

    private static void show(Tv tv, int n) throws Exception {
        String name = tv.top() == null ? "none" : tv.top().getClass().getSimpleName();
        int windows = tv.top() == null ? 0 : tv.overlays().size();
        System.out.println("  on screen: " + name + (windows == 0 ? "" : " + " + windows + " window(s)"));
        if (tv.top() != null) {
            System.out.println("  texts: " + String.join(" | ", tv.texts()));
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (Toast t : toasts.subList(toastsShown, toasts.size())) {
            System.out.println("  toast: " + ReflectionHelpers.getField(Shadow.extract(t), "text"));
        }
        toastsShown = toasts.size();
        for (Intent out : tv.outside.subList(outsideShown, tv.outside.size())) {
            System.out.println("  intent out of the app: " + out.getAction());
        }
        outsideShown = tv.outside.size();
        if (tv.top() == null) {
            return;
        }
        File png = new File(String.format("target/screens/%02d-%s.png", n, name));
        tv.screenshot(png);
        System.out.println("  screen: " + png);
    }
}
