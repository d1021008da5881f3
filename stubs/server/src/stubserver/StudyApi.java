/*
 * Stand-in for the study calls: lesson detail (study/course_detail), the play address of a task's video
 * (study/video_url; the media answers under study/media/) and progress reports (study/learn_processes). Courses and videos come from data/study.json. A lesson opens (look "1") when it
 * is a trial, when the user has paid the course's goods, or, in a VIP course, when the user is VIP. Progress is kept
 * per user: the last lesson of each course and each task's seconds; a task watched to 80 % is finished and opens the
 * next one. Encrypted videos carry their ids encoded for the user ({@link #encode}). Switches in state (true =
 * answer HTTP 500): "study.media_down" (the media), "study.reports_down" (progress reports). The QR codes of QR tasks
 * come from PassApi's qrcode/generate.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StudyApi implements StubServer.Area {
    /** uid -> ("last:" + course id -> lesson id, task id -> seconds watched) */
    final Map<String, Map<String, String>> progress = new ConcurrentHashMap<>();
    JSONObject data;

    @Override
    public void register(StubServer s) {
        new StudyApi().init(s); // state per server
    }

    void init(StubServer s) {
        try {
            data = StubServer.dataJson("study.json");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        s.on("study/course_detail", r -> courseDetail(s, r));
        s.on("study/video_url", r -> videoUrl(s, r));
        s.on("study/learn_processes", r -> learn(s, r));
        for (Object o : data.getJSONObject("videos").values()) {
            String media = ((JSONObject) o).getString("media");
            if (media != null) {
                s.on("study/media/" + media, r -> {
                    down(s, "study.media_down");
                    return Map.of("media", media);
                });
            }
        }
    }

    static void down(StubServer s, String key) {
        if (Boolean.TRUE.equals(s.state.get(key))) {
            throw new IllegalStateException(key);
        }
    }

    static JSONObject user(StubServer s, StubServer.Request r) throws StubServer.Fail {
        JSONObject u = PassApi.user(s, r.token());
        if (u == null) {
            throw new StubServer.Fail(100004, "登录已失效，请重新登录");
        }
        return u;
    }

    Object courseDetail(StubServer s, StubServer.Request r) throws StubServer.Fail {
        JSONObject course = data.getJSONObject("courses").getJSONObject(String.valueOf(r.param("course_id")));
        if (course == null) {
            throw new StubServer.Fail(100030, "课程不存在");
        }
        JSONObject info = JSON.parseObject(course.toJSONString());
        JSONObject user = PassApi.user(s, r.token());
        String uid = user == null ? "" : user.getString("uid");
        String vip = user == null ? "0" : user.getJSONObject("vip_info").getString("status");
        boolean bought = "1".equals(info.getString("is_vip")) ? "1".equals(vip) : paid(s, uid, info.getString("goods_id"));
        Map<String, String> mine = progress.getOrDefault(uid, Map.of());
        JSONArray lessons = info.getJSONArray("lesson_list");
        boolean open = false; // the previous task was finished
        for (int i = 0; i < lessons.size(); i++) {
            JSONObject lesson = lessons.getJSONObject(i);
            if (bought) {
                lesson.put("look", "1");
            }
            int done = 0;
            JSONArray tasks = lesson.getJSONArray("task_list");
            for (int j = 0; j < tasks.size(); j++) {
                JSONObject task = tasks.getJSONObject(j);
                String seconds = mine.get(task.getString("id"));
                JSONObject video = data.getJSONObject("videos").getJSONObject(task.getString("video_file_id"));
                boolean finished = seconds != null && video != null
                        && Double.parseDouble(seconds) >= 0.8 * video.getIntValue("duration");
                if (open) {
                    task.put("is_lock", "1");
                }
                open = finished;
                done += finished ? 1 : 0;
                task.put("lesson_id", lesson.getString("id"));
                task.put("study_duration", seconds == null ? "0" : seconds);
                task.put("study_status", finished ? "3" : seconds == null ? "1" : "2");
                task.put("progress", finished ? "100" : "0");
            }
            lesson.put("study_status", done == tasks.size() ? "3" : done > 0 ? "2" : "1");
        }
        info.put("is_buy", bought ? "1" : "2");
        info.put("last_study_lesson_id", mine.getOrDefault("last:" + info.getString("id"),
                lessons.isEmpty() ? "" : lessons.getJSONObject(0).getString("id")));
        return Map.of("course_info", info, "user_info", Map.of("is_vip", "1".equals(vip) ? "1" : "0", "status", vip));
    }

    static boolean paid(StubServer s, String uid, String goodsId) {
        PayApi pay = PayApi.of(s);
        return pay != null && pay.orders.values().stream().anyMatch(o -> o.getBooleanValue("paid")
                && uid.equals(o.getString("uid")) && String.valueOf(goodsId).equals(o.getString("goods_id")));
    }

    Object videoUrl(StubServer s, StubServer.Request r) throws StubServer.Fail {
        String uid = user(s, r).getString("uid");
        JSONObject video = data.getJSONObject("videos").getJSONObject(String.valueOf(r.param("video_file_id")));
        if (video == null) {
            throw new StubServer.Fail(100031, "视频不存在");
        }
        JSONObject out = new JSONObject();
        out.put("watermark", uid);
        if (video.containsKey("media")) {
            out.put("cipher_exists", 0);
            out.put("video_url", s.apiHost() + "study/media/" + video.getString("media"));
        } else if (video.containsKey("hls_file_id")) {
            out.put("cipher_exists", 1);
            out.put("sub_app_id", encode(uid, video.getString("sub_app_id")));
            out.put("hls_file_id", encode(uid, video.getString("hls_file_id")));
            out.put("cipher_sign", video.getString("cipher_sign"));
        } else {
            out.put("cipher_exists", 0); // the platform's title: its player takes the id itself
        }
        return out;
    }

    /** The encoding the app's DecodeUtils reads: Base64 of the text's UTF-8 bytes, each XORed with the key's in turn. */
    static String encode(String key, String text) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < b.length; i++) {
            b[i] ^= k[i % k.length];
        }
        return Base64.getEncoder().encodeToString(b);
    }

    Object learn(StubServer s, StubServer.Request r) throws StubServer.Fail {
        down(s, "study.reports_down");
        String uid = user(s, r).getString("uid");
        JSONObject report = JSON.parseObject(String.valueOf(r.param("data")));
        if (report == null || report.getString("lesson_task_id") == null || report.getString("duration") == null) {
            throw new StubServer.Fail(100001, "上报数据不完整");
        }
        Map<String, String> mine = progress.computeIfAbsent(uid, k -> new ConcurrentHashMap<>());
        mine.put("last:" + report.getString("course_id"), report.getString("lesson_id"));
        mine.put(report.getString("lesson_task_id"), report.getString("duration"));
        return Map.of();
    }
}
