/*
 * Stand-in for the backend's config and start-up calls: config/main (config.json, one version per key), the
 * splash ad, the operation pop-up and its report (shell-*.json), and the web pages the agreement links open.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShellApi implements StubServer.Area {
    private static final String[][] PAGES = {
        {"serviceAgreement.html", "用户协议"}, {"privacyPolicy.html", "隐私政策"}, {"children.html", "儿童隐私保护政策"},
        {"membershipAgreement.html", "会员服务协议"}, {"purchaseInstructions.html", "购买须知"},
    };

    @Override
    public void register(StubServer s) {
        s.state.put("operation.reports", new CopyOnWriteArrayList<String>());
        s.on("config/main", r -> configMain(s, r));
        s.on("config/app/splash_screen", r -> s.dataWithHosts("shell-splash.json"));
        // a test may replace the pop-up for a run through state "operation"
        s.on("config/app/spring_frame", r -> s.state.getOrDefault("operation", s.dataWithHosts("shell-operation.json")));
        s.on("config/app/report", r -> {
            reports(s).add(r.param("id") + ":" + r.param("type"));
            return new JSONObject();
        });
        for (String[] p : PAGES) {
            s.page(p[0], "<html><head><meta charset=\"utf-8\"><title>" + p[1] + "</title></head><body><h1>" + p[1]
                + "</h1><p>" + p[1] + "的全文。</p></body></html>");
        }
    }

    /** Answers each requested key whose version is newer than the one the app sent. */
    private static Object configMain(StubServer s, StubServer.Request r) throws StubServer.Fail {
        String keywords = r.param("keywords");
        if (keywords == null) {
            throw new StubServer.Fail(400, "keywords missing");
        }
        JSONObject all = config(s);
        JSONObject out = new JSONObject();
        for (Object o : JSON.parseArray(keywords)) {
            JSONObject k = (JSONObject) o;
            JSONObject v = all.getJSONObject(k.getString("config_id"));
            if (v != null && v.getLongValue("modify_ver") > k.getLongValue("modify_ver")) {
                Object data = v.get("config_data");
                out.put(k.getString("config_id"), new JSONObject(Map.of("modify_ver", v.getLongValue("modify_ver"),
                    "config_data", data instanceof String ? data : JSON.toJSONString(data))));
            }
        }
        return out;
    }

    /** Sets a config value (JSON text or object) under a new version, as an operator would. */
    public static void setConfig(StubServer s, String key, Object data) {
        JSONObject all = config(s);
        JSONObject old = all.getJSONObject(key);
        all.put(key, new JSONObject(Map.of("modify_ver", old == null ? 1 : old.getLongValue("modify_ver") + 1,
            "config_data", data instanceof String ? JSON.parse((String) data) : data)));
    }

    /** The pop-up reports received, as "id:type". */
    @SuppressWarnings("unchecked")
    public static List<String> reports(StubServer s) {
        return (List<String>) s.state.get("operation.reports");
    }

    /** The config values and their versions, read from config.json on first use. */
    private static JSONObject config(StubServer s) {
        return (JSONObject) s.state.computeIfAbsent("config", k -> s.dataWithHosts("config.json"));
    }
}
