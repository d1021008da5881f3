/*
 * The app as a TV runs it, under Robolectric: the manifest's APP, pointed at the backend stand-in (started once
 * per JVM), with ARouter's route cache filled as the device's dex scan would fill it.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.res.Resources;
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
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

public class HostApp extends APP {
    private static final String ROUTES = "com/alibaba/android/arouter/routes";
    /** The platform's groups of its dangerous permissions that the manifest asks for (the platform's own manifest declares them). */
    private static final Map<String, String> PLATFORM_GROUPS = Map.of("android.permission.CAMERA", "camera",
        "android.permission.READ_EXTERNAL_STORAGE", "storage", "android.permission.WRITE_EXTERNAL_STORAGE", "storage");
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
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            addPlatformPermissions(pi.requestedPermissions);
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

    /** A TV's package manager knows the platform's permissions and groups; Robolectric's lacks these. */
    private void addPlatformPermissions(String[] requested) {
        for (String name : requested) {
            String group = PLATFORM_GROUPS.get(name);
            if (group == null) {
                continue;
            }
            PermissionGroupInfo g = new PermissionGroupInfo();
            g.name = "android.permission-group." + group.toUpperCase(Locale.ROOT);
            g.packageName = "android";
            g.labelRes = Resources.getSystem().getIdentifier("permgrouplab_" + group, "string", "android");
            g.icon = Resources.getSystem().getIdentifier("perm_group_" + group, "drawable", "android");
            shadowOf(getPackageManager()).addPermissionGroupInfo(g);
            PermissionInfo p = new PermissionInfo();
            p.name = name;
            p.packageName = "android";
            p.group = g.name;
            p.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
            shadowOf(getPackageManager()).addPermissionInfo(p);
        }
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
