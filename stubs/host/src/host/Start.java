/*
 * The program's start (start.sh): APP and the launcher activity under Robolectric on a TV-sized screen, against
 * the backend stand-in. Each step of -Dsteps is a remote key (DPAD_DOWN, DPAD_CENTER, BACK, MENU, ...), a wait
 * ("3s"), a deep link (dyxc://...) or route (/mine/about) dispatched as the app does, or a phone-side act on the
 * stub server that an area put in its state as "act:<name>" (e.g. confirm-qr, pay). After each step it prints the
 * top activity and its texts and writes target/screens/NN-<activity>.png.
 * Not a test: surefire's default patterns leave it out of `mvn test`.
 */
package host;

import android.os.Process;
import android.view.KeyEvent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tellatec.router.AppRouterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void run() throws Exception {
        Tv tv = Tv.launch().idle(3000);
        show(tv, 0, "start");
        int n = 1;
        for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
            if (step.isEmpty()) {
                continue;
            }
            act(tv, step);
            tv.idle(1500);
            if (ShadowProcess.wasKilled(Process.myPid())) {
                System.out.println(String.format("[%02d %s] the app ended its process", n, step));
                return;
            }
            show(tv, n++, step);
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
        } else if (HostApp.server().state.get("act:" + step) instanceof Runnable) {
            ((Runnable) HostApp.server().state.get("act:" + step)).run();
        } else {
            System.out.println("unknown step: " + step);
        }
        tv.settle();
    }

    private static void show(Tv tv, int n, String step) throws Exception {
        String name = tv.top() == null ? "none" : tv.top().getClass().getSimpleName();
        System.out.println(String.format("[%02d %s] %s%s", n, step, name, tv.dialog() != null ? " + dialog" : ""));
        if (tv.top() == null) {
            return;
        }
        System.out.println("  texts: " + String.join(" | ", tv.texts()));
        File png = new File(String.format("target/screens/%02d-%s.png", n, name));
        tv.screenshot(png);
        System.out.println("  screen: " + png);
    }
}
