/*
 * Drives the app's web screens through ARouter on HostApp's stub server and inspects each WebView
 * through its Robolectric shadow. open() navigates and waits for the new top activity. The shadow
 * only records URLs, so the failing load is played by calling the WebViewClient's callbacks by
 * hand. The hybrid checks compare against WebServiceManager's own blocked-page URL.
 */
package com.tellatec.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import host.HostApp;
import host.Tv;

/** The web pages: /web/norm loads its URL with its title or shows its error; /web/hybrid keeps to its hosts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class WebPagesTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own Tv, and close() finishes
     * its activities afterwards.
     */
    private final Tv tv = new Tv();

    @After
    public void close() {
        tv.close();
    }

    /**
     * Remembers the top activity before navigating, then settles and polls until the top differs,
     * so the returned activity is the screen this navigation opened.
     */
    private Activity open(String route, String url, String title) {
        Activity before = tv.top();
        Postcard p = ARouter.getInstance().build(route).withString("url", url);
        // When title is null, the title extra is left unset.
        if (title != null) {
            p.withString("title", title);
        }
        p.navigation();
        return tv.until(() -> tv.settle().top() != before).top();
    }

    @Test
    public void normPageLoadsUrlWithTitleAndShowsErrorWhenLoadFails() {
        HostApp.server().page("about.html", "<html><body>about</body></html>");
        String url = HostApp.server().webHost() + "about.html";
        Activity a = open("/web/norm", url, "关于我们");
        assertEquals("NormalWebActivity", a.getClass().getSimpleName());
        WebView web = Tv.find(a.getWindow().getDecorView(), WebView.class);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(tv.texts().contains("关于我们"));

        String missing = HostApp.server().webHost() + "missing.html";
        a = open("/web/norm", missing, "帮助");
        web = Tv.find(a.getWindow().getDecorView(), WebView.class);
        assertEquals(missing, shadowOf(web).getLastLoadedUrl());
        // The calls follow the order of a real failing load: started, a 404 on the main frame,
        // then finished.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, missing, null);
        client.onReceivedHttpError(web, mainFrame(missing), new WebResourceResponse("text/html", "utf-8", 404,
            "Not Found", Map.of(), null));
        client.onPageFinished(web, missing);
        // Lets 300 ms pass on the looper's clock, so any delayed view change has run before the
        // texts are read.
        tv.idle(300);
        assertTrue(tv.texts().contains("页面加载失败"));
        // The error text replaces the page, so the WebView itself is no longer shown.
        assertFalse(web.isShown());
    }

    @Test
    public void hybridPageRefusesHostsNotAllowed() {
        HostApp.server().page("rules.html", "<html><body>rules</body></html>");
        String allowed = HostApp.server().webHost() + "rules.html";
        // The expected URL is taken from the manager itself, so the test does not depend on its
        // value.
        String blocked = WebServiceManager.INSTANCE.getBlockedPageUrl();
        WebView web = Tv.find(open("/web/hybrid", allowed, null).getWindow().getDecorView(), WebView.class);
        assertEquals(allowed, shadowOf(web).getLastLoadedUrl());
        // A main-frame request to a host other than the stub server's is reported as handled
        // (true), and the blocked page is loaded in its place.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, mainFrame("http://other.example/x.html")));
        assertEquals(blocked, shadowOf(web).getLastLoadedUrl());

        // A disallowed URL passed at open time is also replaced by the blocked page.
        web = Tv.find(open("/web/hybrid", "http://other.example/x.html", null).getWindow().getDecorView(), WebView.class);
        assertEquals(blocked, shadowOf(web).getLastLoadedUrl());
    }

    /**
     * A main-frame GET with no redirect, gesture or headers. WebResourceRequest is an interface,
     * so every method must be filled in here.
     */
    private static WebResourceRequest mainFrame(String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
    }
}
