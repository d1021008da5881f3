/*
 * Checks that a deep link reaches its ARouter route under Robolectric. fillRouteCache puts the
 * generated route table class names, which a device would get from ARouter's dex scan, into
 * ARouter's SharedPreferences cache together with the current version. init can then load the
 * routes from that cache, and navigate must end in a started Intent for the matching Activity with
 * the link's query values as extras.
 */
package com.tellatec.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.tellatec.webservice.normal.NormalWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppRouterManagerTest {

    @Test
    public void deepLinkOpensItsRoute() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        fillRouteCache(app);
        // init reads the route cache, so fillRouteCache must run first; the scheme and host passed
        // here match the link below.
        AppRouterManager.INSTANCE.init(app, false, "dyxc", "com.tellatec.bestvyk", "wx");

        // The url parameter is percent-encoded in the link and must arrive decoded as the extra.
        AppRouterManager.INSTANCE.navigate(app,
                "dyxc://com.tellatec.bestvyk/view/in/web/norm?url=http%3A%2F%2F127.0.0.1%2Fa.html&title=About");

        Intent started = null;
        // Up to 50 rounds of idling the main looper with 20 ms sleeps, about one second, because
        // one idle may not be enough for the start to be recorded.
        for (int i = 0; i < 50 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
            if (started == null) {
                Thread.sleep(20);
            }
        }
        assertNotNull(started);
        assertEquals(NormalWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1/a.html", started.getStringExtra("url"));
        assertEquals("About", started.getStringExtra("title"));
    }

    /**
     * What ARouter's dex scan finds on a device: the generated route tables, kept in its cache.
     */
    static void fillRouteCache(Application app) throws Exception {
        String dir = "com/alibaba/android/arouter/routes";
        Set<String> names = new HashSet<>();
        // Lists the compiled route classes from a classpath directory; this needs them as plain
        // files, since a jar URI cannot be turned into a File.
        for (String file : new File(AppRouterManagerTest.class.getClassLoader().getResource(dir).toURI()).list()) {
            // Keeps only the Root, Providers and Interceptors tables, for example
            // ARouter$$Root$$x.class, and strips the six characters of .class to get the class
            // name.
            if (file.matches("ARouter\\$\\$(Root|Providers|Interceptors)\\$\\$\\w+\\.class")) {
                names.add(dir.replace('/', '.') + "." + file.substring(0, file.length() - 6));
            }
        }
        // The version name and code are stored next to the set so ARouter treats the cache as
        // current; commit writes synchronously, so the cache is in place before init.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        app.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                .putStringSet("ROUTER_MAP", names)
                .putString("LAST_VERSION_NAME", info.versionName)
                .putInt("LAST_VERSION_CODE", info.versionCode)
                .commit();
    }
}
