package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * Passport: QR codes (generate, polling, login status), SMS code and phone login, user info get/save, WeChat bind
 * (phone and account), logout, avatar upload. Users come from data/pass.json and are kept per run; sessions map a
 * token (the Authorization header) to a uid. A QR code stays waiting ("0") until the phone side confirms it
 * ({@link #confirmQr}), and expires after qr_ttl_seconds. Errors: 100001 input, 100002 code, 100004 login lost,
 * 100010 unknown QR, 100011 expired QR.
 */
public class PassApi implements StubServer.Area {
    static final String MOBILE = "^1[3-9]\\d{9}$";

    final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    final Map<String, JSONObject> qrs = new ConcurrentHashMap<>();
    final Map<String, String> sms = new ConcurrentHashMap<>();
    final AtomicInteger counter = new AtomicInteger();
    volatile String lastSms;
    JSONObject data;

    @Override
    public void register(StubServer s) {
        new PassApi().init(s); // state per server
    }

    void init(StubServer s) {
        data = s.dataWithHosts("pass.json");
        for (Object o : data.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            users.put(u.getString("uid"), u.clone());
        }
        s.state.put("pass", this);
        // the start's phone-side steps: confirm the newest QR code as the default user; show the SMS codes sent
        s.state.put("act:confirm-qr", (Runnable) () -> {
            if (qrs.isEmpty()) {
                System.out.println("  confirm-qr: no QR code made yet");
            } else {
                confirmQr(s, null, null);
            }
        });
        s.state.put("act:sms", (Runnable) () -> {
            if (sms.isEmpty()) {
                System.out.println("  sms: none waiting");
            }
            sms.forEach((mobile, code) -> System.out.println("  sms to " + mobile + ": " + code));
        });
        s.on("qrcode/generate", r -> generate(s, r));
        s.on("qrcode/polling", r -> Map.of("status", qr(r).getString("status")));
        s.on("passport/login/status", this::loginStatus);
        s.on("passport/sms/send", this::sendSms);
        s.on("passport/user/login", this::login);
        s.on("passport/user/userinfo", r -> user(r));
        s.on("passport/user/update", this::update);
        s.on("passport/wechat/bind_mobile", this::bindMobile);
        s.on("passport/wechat/bind", this::bindWx);
        s.on("passport/login/logout", r -> {
            sessions.remove(String.valueOf(r.token()));
            return Map.of();
        });
        s.on("base/uploadPic", r -> {
            if (!String.valueOf(r.headers.get("content-type")).startsWith("multipart/form-data")) {
                throw new StubServer.Fail(100001, "没有上传文件");
            }
            user(r);
            String name = "upload/" + counter.incrementAndGet() + ".jpg";
            s.uploads.put(name, filePart(r));
            return Map.of("url", s.webHost() + name);
        });
    }

    /** The bytes of a multipart body's "file" part. */
    static byte[] filePart(StubServer.Request r) throws StubServer.Fail {
        String type = r.headers.get("content-type");
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
            int head = part.indexOf("\r\n\r\n");
            if (head > 0 && part.substring(0, head).contains("name=\"file\"")) {
                return part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        throw new StubServer.Fail(100001, "没有上传文件");
    }

    static PassApi of(StubServer s) {
        return (PassApi) s.state.get("pass");
    }

    /** The phone side scans and confirms a QR code (null: the last one made) as the user with this mobile (null: the default user). */
    public static void confirmQr(StubServer s, String uuid, String mobile) {
        PassApi p = of(s);
        JSONObject qr = uuid != null ? p.qrs.get(uuid)
                : p.qrs.values().stream().max((a, b) -> a.getIntValue("n") - b.getIntValue("n")).orElseThrow();
        String m = mobile != null ? mobile : p.data.getString("default_mobile");
        if ("4".equals(qr.getString("way")) && qr.getString("uid") != null) {
            // change/bind phone: the code's owner takes the confirming phone's number
            p.users.get(qr.getString("uid")).put("mobile", m);
        } else {
            qr.put("uid", p.byMobile(m).getString("uid"));
        }
        qr.put("status", "1");
    }

    /** Lets time pass on the passport's clock (QR codes age). */
    public static void age(StubServer s, long ms) {
        for (JSONObject qr : of(s).qrs.values()) {
            qr.put("created", qr.getLongValue("created") - ms);
        }
    }

    /** The SMS code last sent to this mobile, as the phone receives it. */
    public static String smsCode(StubServer s, String mobile) {
        return of(s).sms.get(mobile);
    }

    /** The SMS code sent last, to any number. */
    public static String lastSmsCode(StubServer s) {
        return of(s).lastSms;
    }

    /** The user of a token (the app's Authorization header), or null. */
    public static JSONObject user(StubServer s, String token) {
        PassApi p = of(s);
        String uid = token == null ? null : p.sessions.get(token);
        return uid == null ? null : p.users.get(uid);
    }

    Object generate(StubServer s, StubServer.Request r) {
        int n = counter.incrementAndGet();
        String uuid = "qr" + n + "-" + UUID.randomUUID().toString().substring(0, 8);
        JSONObject qr = new JSONObject();
        qr.put("n", n);
        qr.put("way", r.param("way"));
        qr.put("goods_id", r.param("goods_id"));
        qr.put("status", "0");
        qr.put("created", System.currentTimeMillis());
        String uid = sessions.get(String.valueOf(r.token()));
        if (uid != null) {
            qr.put("uid", uid);
        }
        String url = s.webHost() + "qrcode?uuid=" + uuid;
        if ("1".equals(r.param("way"))) {
            qr.put("order_no", "NO" + n);
            url += "&order_no=NO" + n;
        }
        qrs.put(uuid, qr);
        return Map.of("uuid", uuid, "url", url);
    }

    JSONObject qr(StubServer.Request r) throws StubServer.Fail {
        JSONObject qr = qrs.get(String.valueOf(r.param("uuid")));
        if (qr == null) {
            throw new StubServer.Fail(100010, "二维码不存在");
        }
        if (System.currentTimeMillis() - qr.getLongValue("created") > data.getLongValue("qr_ttl_seconds") * 1000) {
            throw new StubServer.Fail(100011, "二维码已过期，请刷新");
        }
        return qr;
    }

    Object loginStatus(StubServer.Request r) throws StubServer.Fail {
        JSONObject qr = qr(r);
        if (!"1".equals(qr.getString("status"))) {
            return Map.of("login_status", 1);
        }
        if (qr.getString("token") == null) {
            qr.put("token", session(qr.getString("uid")));
        }
        return loginAnswer(qr.getString("token"));
    }

    Object sendSms(StubServer.Request r) throws StubServer.Fail {
        String mobile = mobile(r.param("mobile"));
        lastSms = String.format("%06d", Math.abs(UUID.randomUUID().hashCode()) % 1000000);
        sms.put(mobile, lastSms);
        return Map.of();
    }

    Object login(StubServer.Request r) throws StubServer.Fail {
        String mobile = checkCode(r.param("account"), r.param("verify_data"));
        JSONObject u = byMobile(mobile);
        if (u == null) {
            // first login registers the number
            u = data.getJSONArray("users").getJSONObject(0).clone();
            u.put("uid", String.valueOf(20000 + counter.incrementAndGet()));
            u.put("mobile", mobile);
            u.put("account", mobile);
            u.put("username", "用户" + mobile.substring(7));
            u.put("vip_info", JSON.parseObject("{\"status\":\"0\",\"vip_des\":\"未开通会员\"}"));
            users.put(u.getString("uid"), u);
        }
        return Map.of("token", Map.of("token", session(u.getString("uid"))));
    }

    Object update(StubServer.Request r) throws StubServer.Fail {
        JSONObject u = user(r);
        for (String k : new String[]{"username", "pic", "grade_id", "birthday"}) {
            if (r.param(k) != null) {
                u.put(k, r.param(k));
            }
        }
        return u;
    }

    Object bindMobile(StubServer.Request r) throws StubServer.Fail {
        if (r.param("openid") == null || r.param("openid").isEmpty()) {
            throw new StubServer.Fail(100001, "缺少微信openid");
        }
        JSONObject u = byMobile(checkCode(r.param("mobile"), r.param("sms_code")));
        if (u == null) {
            throw new StubServer.Fail(100001, "该手机号未注册");
        }
        u.put("openid", r.param("openid"));
        u.put("bind_status", "200");
        return loginAnswer(session(u.getString("uid")));
    }

    Object bindWx(StubServer.Request r) throws StubServer.Fail {
        JSONObject u = user(r);
        if (r.param("code") == null || r.param("code").isEmpty()) {
            throw new StubServer.Fail(100001, "缺少微信授权code");
        }
        u.put("openid", "wx-" + r.param("code"));
        u.put("bind_status", "200");
        return Map.of();
    }

    JSONObject user(StubServer.Request r) throws StubServer.Fail {
        String uid = sessions.get(String.valueOf(r.token()));
        if (uid == null) {
            throw new StubServer.Fail(100004, "登录已失效，请重新登录");
        }
        return users.get(uid);
    }

    JSONObject byMobile(String mobile) {
        return users.values().stream().filter(u -> mobile.equals(u.getString("mobile"))).findFirst().orElse(null);
    }

    String session(String uid) {
        String token = "tk-" + UUID.randomUUID();
        sessions.put(token, uid);
        return token;
    }

    Map<String, Object> loginAnswer(String token) {
        return Map.of("login_status", 3, "token", Map.of("token", token), "userinfo", users.get(sessions.get(token)));
    }

    static String mobile(String mobile) throws StubServer.Fail {
        if (mobile == null || mobile.isEmpty()) {
            throw new StubServer.Fail(100001, "请输入手机号");
        }
        if (!mobile.matches(MOBILE)) {
            throw new StubServer.Fail(100001, "手机号格式不正确");
        }
        return mobile;
    }

    String checkCode(String mobile, String code) throws StubServer.Fail {
        if (code == null || !code.equals(sms.get(mobile(mobile)))) {
            throw new StubServer.Fail(100002, "验证码错误");
        }
        sms.remove(mobile);
        return mobile;
    }
}
