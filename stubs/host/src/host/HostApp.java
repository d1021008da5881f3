/*
 * The app as a TV runs it, under Robolectric: the manifest's APP, pointed at the backend stand-in (started once
 * per JVM), with ARouter's route cache filled as the device's dex scan would fill it.
 */
package host;

import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tellatec.bestvyk.APP;

import component.toolkit.utils.SPUtils;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

public class HostApp extends APP {
    private static final String ROUTES = "com/alibaba/android/arouter/routes";
    private static StubServer server;

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    @Override
    public void onCreate() {
        System.setProperty("bestvyk.api.host", server().apiHost());
        System.setProperty("bestvyk.web.host", server().webHost());
        // Robolectric's default network has no type name; a device's always has one
        ReflectionHelpers.setField(((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo(),
            "mTypeName", "MOBILE");
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE).edit()
                .putStringSet("ROUTER_MAP", routeClasses())
                .putString("LAST_VERSION_NAME", pi.versionName)
                .putInt("LAST_VERSION_CODE", pi.versionCode)
                .commit();
            // each app start is a new process on the device: ARouter, kept in statics of this JVM, starts over
            for (String c : new String[] {"launcher.ARouter", "launcher._ARouter"}) {
                Field f = Class.forName("com.alibaba.android.arouter." + c).getDeclaredField("hasInit");
                f.setAccessible(true);
                f.set(null, false);
            }
            Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(null);
            // so do the preferences the app's SPUtils keeps per file name
            ReflectionHelpers.<Map<?, ?>>getStaticField(SPUtils.class, "instances").clear();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // ARouter runs its interceptors on its own pool; here they run at once on the navigating thread, so a route's
        // screen is started by the time the caller's turn of the main looper ends
        ARouter.setExecutor(new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new SynchronousQueue<>()) {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        super.onCreate();
    }

    /** ARouter's generated Root/Providers/Interceptors tables on the class path (kapt's and arouter-api's). */
    private static Set<String> routeClasses() throws Exception {
        Set<String> names = new TreeSet<>();
        for (URL u : Collections.list(HostApp.class.getClassLoader().getResources(ROUTES))) {
            String[] files = "file".equals(u.getProtocol()) ? new File(u.toURI()).list() : null;
            for (String f : files == null ? new String[0] : files) {
                if (f.matches("ARouter\\$\\$(Root|Providers|Interceptors)\\$\\$\\w+\\.class")) {
                    names.add(ROUTES.replace('/', '.') + "." + f.substring(0, f.length() - 6));
                }
            }
        }
        return names;
    }
}
