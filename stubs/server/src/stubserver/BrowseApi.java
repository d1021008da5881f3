package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Browsing: classification pages (assembly/index), album groups (assembly/list), the study centre's subjects and
 * courses (study/subject, study/learning_center) and the log upload of the About screen. Data: data/browse.json;
 * a subject's courses can be replaced for a run through state "courses:<subject id>" (a JSONArray).
 */
public class BrowseApi implements StubServer.Area {

    @Override
    public void register(StubServer s) {
        s.on("assembly/index", BrowseApi::index);
        s.on("assembly/list", BrowseApi::albumList);
        s.on("study/subject", r -> Map.of("list", data().getJSONArray("subjects")));
        s.on("study/learning_center", r -> learningCenter(s, r));
        s.on("base/report/client", r -> {
            if (!"POST".equals(r.method)) {
                throw new StubServer.Fail(405, "POST only");
            }
            return null;
        });
    }

    static JSONObject data() throws Exception {
        return StubServer.dataJson("browse.json");
    }

    /** A page's sections; each section's content goes out as a JSON string, as the app expects. */
    static Object index(StubServer.Request r) throws Exception {
        String position = r.param("position");
        if (position == null || position.isEmpty()) {
            throw new StubServer.Fail(100001, "position missing");
        }
        JSONArray sections = data().getJSONObject("pages").getJSONArray(position);
        JSONArray content = new JSONArray();
        if (sections != null) {
            for (Object o : sections) {
                JSONObject section = (JSONObject) o;
                content.add(Map.of("type", section.getIntValue("type"),
                        "content", section.getJSONObject("content").toJSONString()));
            }
        }
        return Map.of("content", content);
    }

    static Object albumList(StubServer.Request r) throws Exception {
        String group = r.param("group_id");
        if (group == null || group.isEmpty()) {
            throw new StubServer.Fail(100001, "group_id missing");
        }
        JSONArray items = data().getJSONObject("groups").getJSONArray(group);
        return page(items == null ? new JSONArray() : items, r.param("page"), r.param("page_size"), "content");
    }

    static Object learningCenter(StubServer s, StubServer.Request r) throws Exception {
        if (r.token() == null || r.token().isEmpty()) {
            throw new StubServer.Fail(401, "not logged in");
        }
        JSONArray courses = (JSONArray) s.state.getOrDefault("courses:" + r.param("subject_id"),
                data().getJSONObject("courses").getJSONArray(r.param("subject_id")));
        return page(courses == null ? new JSONArray() : courses, r.param("now_page"), r.param("page_size"), "list");
    }

    /** One page of items (pages count from 1) under the given key, with paging.hasMore = 1 while more follow. */
    static Object page(JSONArray items, String page, String size, String key) {
        int p = Math.max(1, parse(page, 1));
        int n = Math.max(1, parse(size, 20));
        int from = Math.min(items.size(), (p - 1) * n);
        int to = Math.min(items.size(), from + n);
        List<Object> slice = items.subList(from, to);
        return Map.of(key, slice, "paging", Map.of("hasMore", to < items.size() ? 1 : 0));
    }

    static int parse(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return def;
        }
    }
}
