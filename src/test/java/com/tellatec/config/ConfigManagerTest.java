/*
 * Checks ConfigManager's request cycle against a local StubServer. The first request sends the key
 * with modify_ver 0, stores the returned config_data under that key in the "config" preferences
 * and posts an event. The next request sends the stored version 7 back for the same key. Results
 * arrive on another thread, so the test waits on a blocking queue fed by an event handler.
 */
package com.tellatec.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;

import component.event.Event;
import component.event.EventDispatcher;
import component.event.EventHandler;
import component.toolkit.utils.App;
import component.toolkit.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigManagerTest {

    @Test
    public void requestsKeysStoresValuesAndSendsTheirVersionNextTime() throws Exception {
        App.getInstance().setApp(RuntimeEnvironment.getApplication());
        // Makes fastjson deserialize by reflection instead of generating ASM classes.
        ParserConfig.getGlobalInstance().setAsmEnable(false);
        // Port 0 lets the server take any free port, and apiHost gives the matching base URL.
        StubServer server = StubServer.start(0);
        List<String> sent = new CopyOnWriteArrayList<>();
        // Records each request's keywords parameter. It answers bestv_dev_psd with config_data as
        // a JSON string and modify_ver 7.
        server.on("config/main", r -> {
            sent.add(r.param("keywords"));
            JSONObject value = new JSONObject();
            value.put("config_data", "{\"bestv_dev_psd\":\"2468\"}");
            value.put("modify_ver", 7);
            JSONObject data = new JSONObject();
            data.put("bestv_dev_psd", value);
            return data;
        });
        BlockingQueue<Object> results = new LinkedBlockingQueue<>();
        EventHandler handler = new EventHandler() {
            @Override
            public void onEvent(Event event) {
                results.add(event.getData());
            }
        };
        // Registered before the first request so no notification is missed; each notification's
        // data goes into results.
        EventDispatcher.getInstance().register(1048599, handler);
        try {
            ConfigManager.INSTANCE.setRequestUrl(server.apiHost() + "config/main")
                    .addKey("bestv_dev_psd").setNotifyMode(1).request();
            // Waits up to ten seconds for the notification, whose data is 1 here.
            assertEquals(1, results.poll(10, TimeUnit.SECONDS));
            assertEquals("{\"bestv_dev_psd\":\"2468\"}", SPUtils.getInstance("config").getString("bestv_dev_psd"));
            // Nothing is stored yet, so the first request carries version 0. The message argument
            // shows the sent keywords if the check fails.
            assertTrue(sent.get(0), sent.get(0).contains("\"modify_ver\":0"));

            // The second request on the same singleton reuses the URL, key and mode set above.
            ConfigManager.INSTANCE.request();
            assertEquals(1, results.poll(10, TimeUnit.SECONDS));
            assertTrue(sent.get(1), sent.get(1).contains("\"config_id\":\"bestv_dev_psd\",\"modify_ver\":7"));
        } finally {
            // Unregistering in finally keeps this handler off the shared dispatcher for later
            // tests.
            EventDispatcher.getInstance().unregister(1048599, handler);
            server.stop();
        }
    }
}
