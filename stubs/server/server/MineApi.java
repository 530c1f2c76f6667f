// Stand-in backend endpoints of the "mine" screens: profile hub and its task rewards, phone change, collections,
// dynamic browsing history, subscribed tags, messages and notices, points and yoke reviews.
// Catalogue items, posts and yoke groups are PowerApi's, DiscoverApi's and AutoKrApi's; shared relations are the seed
// arrays collects, follows, subscribes {uid, source_type, source_id, time} and browse_dynamic_logs {uid, source_id, time}.
// Messages are Store.messages {id, to_uid, from_uid, kind (praise, comment, eggplant, comment_work, fetters_comment,
// notice), time, is_read}: other users' likes, comments and eggplants add them (message), reviews and notices come with the seed.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import static server.Server.ERROR;
import static server.Server.ack;
import static server.Server.arr;
import static server.Server.byId;
import static server.Server.date;
import static server.Server.i;
import static server.Server.now;
import static server.Server.o;
import static server.Server.pick;
import static server.Server.str;
import static server.Server.uid;

public class MineApi {

    static void register(Server s) {
        Store st = s.store();
        st.users.addAll(st.list("mine_users"));
        st.messages.addAll(st.list("mine_messages"));
        for (String rel : new String[]{"collects", "follows", "subscribes", "power_browse_logs", "browse_dynamic_logs", "kr_user_cards", "kr_subs"}) {
            for (JsonObject o : st.list("mine_" + rel)) arr(st, rel).add(o);
        }
        s.on("api/user_centre/personalHomepage", MineApi::homepage);
        s.on("api/user_centre/changePhonePre", MineApi::changePhonePre);
        s.on("api/user_centre/changePhone", MineApi::changePhone);
        s.on("api/task/getUserTaskList", MineApi::taskList);
        s.on("api/task/receiveReward", MineApi::receiveReward);
        s.on("api/user/getMyCollectCourseList", r -> collectList(r, "course", MineApi::course));
        s.on("api/user/getMyCollectCollectionList", r -> collectList(r, "collection", MineApi::collection));
        s.on("api/user/getMyCollectDynamicList", r -> collectList(r, "dynamic", MineApi::dynamic));
        s.on("api/user/getMyCollectPracticeList", r -> collectList(r, "practice", MineApi::practice));
        s.on("api/user/getMyCollectWorkList", r -> collectList(r, "work", MineApi::work));
        s.on("api/user/getMyCollectSecretMirrorTaskIntroductionList",
                r -> collectList(r, "secret_mirror_task_introduction_release", MineApi::introduction));
        s.on("api/dynamic/getBrowseDynamicLogList", MineApi::browsedDynamics);
        s.on("api/dynamic/delBrowseDynamicLogList", MineApi::clearBrowsedDynamics);
        s.on("api/user/getMySubscribeTagList", MineApi::subscribedTags);
        s.on("api/message/myMessage", MineApi::myMessage);
        s.on("api/message/getMyReceivedPraiseList", r -> received(r, "praise", "created_at", r.lng("last_time")));
        s.on("api/message/getMyReceivedCommentList", r -> received(r, "comment", "created_at", r.lng("last_id")));
        s.on("api/message/getMyReceivedEggplantList", r -> received(r, "eggplant", "time", r.lng("last_id")));
        s.on("api/message/getMyReceivedCommentWorkList", r -> received(r, "comment_work", "comment_time", r.lng("last_time")));
        s.on("api/message/getMyReceivedNoticeList", MineApi::notices);
        s.on("api/message/setNoticeClickCount", MineApi::noticeRead);
        s.on("api/self_walking/myProfitList", MineApi::profits);
        s.on("api/self_walking/toExamineList", MineApi::examines);
    }

    // Newest first; a cursor > 0 gives the items after it, else the page.
    static <T> List<T> page(List<T> items, Function<T, Long> key, long cursor, int page, int num) {
        List<T> sorted = new ArrayList<>(items);
        sorted.sort(Comparator.comparing(key).reversed());
        if (cursor > 0) sorted.removeIf(t -> key.apply(t) >= cursor);
        int from = cursor > 0 ? 0 : Math.max(0, page - 1) * num;
        if (num <= 0 || from >= sorted.size()) return new ArrayList<>();
        return new ArrayList<>(sorted.subList(from, Math.min(sorted.size(), from + num)));
    }

    static JsonObject listOf(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        JsonObject out = new JsonObject();
        out.add("list", a);
        return out;
    }

    // ---- profile

    static Object homepage(Server.Req r) {
        Store st = r.store();
        JsonObject viewer = r.num("uid") == 0 ? r.user() : r.userOrNull();
        JsonObject u = r.num("uid") == 0 ? viewer : st.user(r.num("uid"));
        if (u == null) throw new Server.Fail(ERROR, "用户不存在");
        int id = uid(u);
        JsonObject o = pick(u, "uid", "unique_id", "nickname", "sex", "head_img", "eggplant", "is_official", "is_vest",
                "intro", "birthday", "getui_cid", "fetters_grade");
        o.addProperty("follow_user_count", st.list("follows").stream().filter(f -> uid(f) == id && str(f, "source_type").equals("user")).count());
        o.addProperty("fans_count", PowerApi.count(st, "follows", "user", id));
        o.addProperty("dynamic_count", st.list("dynamics").stream().filter(d -> i(d, "uid") == id).count());
        o.addProperty("is_self", viewer != null && uid(viewer) == id ? 1 : 0);
        o.addProperty("is_follow", viewer != null && PowerApi.has(st, "follows", uid(viewer), "user", id) ? 1 : 0);
        o.addProperty("is_new_message", viewer != null && uid(viewer) == id && st.hasUnread(id) ? 1 : 0);
        o.addProperty("total_profit", String.valueOf(profitSum(st, id, 2)));
        return o;
    }

    // The code the current phone received (type 5) opens the change for this user.
    static Object changePhonePre(Server.Req r) {
        JsonObject u = r.user();
        String phone = str(u, "phone");
        if (r.str("code").isEmpty() || !r.str("code").equals(r.store().codes.get(phone))) throw new Server.Fail(ERROR, "验证码错误");
        r.store().codes.remove(phone);
        u.addProperty("phone_checked", 1);
        return ack();
    }

    static Object changePhone(Server.Req r) {
        JsonObject u = r.user();
        Store st = r.store();
        String phone = r.str("phone");
        if (i(u, "phone_checked") != 1) throw new Server.Fail(ERROR, "请先验证原手机号");
        if (!phone.matches("1\\d{10}")) throw new Server.Fail(ERROR, "手机号格式不正确");
        if (r.str("code").isEmpty() || !r.str("code").equals(st.codes.get(phone))) throw new Server.Fail(ERROR, "验证码错误");
        JsonObject other = st.userByPhone(phone);
        if (other != null && other != u) throw new Server.Fail(ERROR, "该手机号已绑定其他账号");
        st.codes.remove(phone);
        u.remove("phone_checked");
        u.addProperty("phone", phone);
        JsonObject out = new JsonObject();
        out.addProperty("token", st.issueToken(uid(u)));
        return out;
    }

    // ---- tasks (seed mine_tasks): progress is the number of the user's records named by the task (state key: time field)
    // in its period (today, this week, ever), such as sign-ins, posts and homework; a task naming none is the profile one.
    // Claims are kept per period in mine_task_claims.

    static final String[] GROUPS = {"daily", "week", "one"};

    // The day of the time, the Monday of its week, or 0 for a one-time task.
    static long period(String group, long time) {
        LocalDate d = date(time);
        return group.equals("daily") ? d.toEpochDay() : group.equals("week") ? d.with(DayOfWeek.MONDAY).toEpochDay() : 0;
    }

    static JsonObject claim(Store st, int uid, int taskId, String group) {
        for (JsonObject c : st.list("mine_task_claims")) {
            if (uid(c) == uid && i(c, "task_id") == taskId && c.get("period").getAsLong() == period(group, now())) return c;
        }
        return null;
    }

    static int progress(Store st, JsonObject u, JsonObject task, String group) {
        if (!task.has("records")) return profileDone(st, u) ? 1 : 0;
        int n = 0;
        for (Map.Entry<String, JsonElement> e : task.getAsJsonObject("records").entrySet()) {
            for (JsonObject x : st.list(e.getKey())) {
                if (i(x, "uid") == uid(u) && period(group, x.get(e.getValue().getAsString()).getAsLong()) == period(group, now())) n++;
            }
        }
        return n;
    }

    // Avatar, nickname and intro each differ from what a new account gets.
    static boolean profileDone(Store st, JsonObject u) {
        JsonObject d = st.seed.getAsJsonObject("new_user");
        return !str(u, "head_img").equals(str(d, "head_img")) && !str(u, "intro").equals(str(d, "intro"))
                && !str(u, "nickname").matches(Pattern.quote(str(d, "nickname")) + "\\d*");
    }

    static Object taskList(Server.Req r) {
        JsonObject u = r.user();
        Store st = r.store();
        JsonObject out = new JsonObject();
        out.addProperty("eggplant", i(u, "eggplant"));
        JsonObject tasks = st.seed.getAsJsonObject("mine_tasks");
        for (String group : GROUPS) {
            JsonObject g = tasks.getAsJsonObject(group);
            JsonArray list = new JsonArray();
            for (JsonElement e : g.getAsJsonArray("list")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject o = pick(t, "id", "name", "icon", "describe", "count");
                o.addProperty("completeCount", Math.min(i(t, "count"), progress(st, u, t, group)));
                o.addProperty("isComplete", claim(st, uid(u), i(t, "id"), group) != null ? 1 : 0);
                list.add(o);
            }
            out.add(group, o("title", g.get("title"), "list", list));
        }
        return out;
    }

    static Object receiveReward(Server.Req r) {
        JsonObject u = r.user();
        Store st = r.store();
        int id = r.num("task_id");
        JsonObject tasks = st.seed.getAsJsonObject("mine_tasks");
        for (String group : GROUPS) {
            for (JsonElement e : tasks.getAsJsonObject(group).getAsJsonArray("list")) {
                JsonObject t = e.getAsJsonObject();
                if (i(t, "id") != id) continue;
                if (progress(st, u, t, group) < i(t, "count")) throw new Server.Fail(ERROR, "任务还未完成");
                if (claim(st, uid(u), id, group) != null) throw new Server.Fail(ERROR, "奖励已领取");
                arr(st, "mine_task_claims").add(o("uid", uid(u), "task_id", id, "period", period(group, now())));
                u.addProperty("eggplant", i(u, "eggplant") + i(t, "reward"));
                return o("eggplant", i(t, "reward"));
            }
        }
        throw new Server.Fail(ERROR, "任务不存在");
    }

    // ---- collections and dynamic history (course history, catalogue items and the generic actions: PowerApi)

    interface Item {
        JsonObject of(Store st, int id, int viewer);
    }

    static Object collectList(Server.Req r, String type, Item item) {
        int me = uid(r.user());
        Store st = r.store();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject c : st.list("collects")) if (uid(c) == me && str(c, "source_type").equals(type)) mine.add(c);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : page(mine, c -> c.get("time").getAsLong(), r.lng("last_time"), r.num("page"), r.num("num"))) {
            JsonObject o = item.of(st, i(c, "source_id"), me);
            if (o == null) continue;
            o.addProperty("last_time", c.get("time").getAsLong());
            out.add(o);
        }
        return listOf(out);
    }

    static JsonObject course(Store st, int id, int v) {
        JsonObject c = PowerApi.byCourse(st, id);
        return c == null ? null : PowerApi.courseItem(st, c, v);
    }

    static JsonObject collection(Store st, int id, int v) {
        JsonObject c = byId(st, "power_collections", id);
        return c == null ? null : PowerApi.collectionItem(st, c, v);
    }

    static JsonObject practice(Store st, int id, int v) {
        JsonObject p = PowerApi.practice(st, id);
        return p == null ? null : PowerApi.practiceItem(st, p, v);
    }

    static JsonObject introduction(Store st, int id, int v) {
        JsonObject x = byId(st, "power_introductions", id);
        return x == null ? null : PowerApi.introItem(st, x, v);
    }

    static JsonObject work(Store st, int id, int v) {
        JsonObject w = byId(st, "power_works", id);
        if (w == null) return null;
        JsonObject o = pick(w, "id", "ugc_content", "cover_data", "comment_status");
        o.addProperty("is_self", i(w, "uid") == v ? 1 : 0);
        PowerApi.social(st, o, "work", id, v);
        PowerApi.rewards(st, o, "work", id, v);
        o.add("user_info", PowerApi.userInfo(st, i(w, "uid"), v));
        return o;
    }

    static JsonObject dynamic(Store st, int id, int v) {
        JsonObject d = byId(st, "dynamics", id);
        return d == null ? null : DiscoverApi.post(st, d, v);
    }

    static Object browsedDynamics(Server.Req r) {
        int me = uid(r.user());
        Store st = r.store();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject b : st.list("browse_dynamic_logs")) if (uid(b) == me) mine.add(b);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : page(mine, b -> b.get("time").getAsLong(), 0, r.num("page"), r.num("num"))) {
            JsonObject o = dynamic(st, i(b, "source_id"), me);
            if (o != null) out.add(o);
        }
        return listOf(out);
    }

    static Object clearBrowsedDynamics(Server.Req r) {
        int me = uid(r.user());
        JsonArray a = arr(r.store(), "browse_dynamic_logs");
        for (int i = a.size() - 1; i >= 0; i--) if (uid(a.get(i).getAsJsonObject()) == me) a.remove(i);
        return ack();
    }

    static Object subscribedTags(Server.Req r) {
        JsonObject u = r.userOrNull();
        Store st = r.store();
        if (u == null) return listOf(new ArrayList<>());
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject s : st.list("subscribes")) if (uid(s) == uid(u) && str(s, "source_type").equals("tag")) mine.add(s);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : page(mine, s -> s.get("time").getAsLong(), r.lng("last_time"), r.num("page"), r.num("num"))) {
            JsonObject t = byId(st, "tags", i(s, "source_id"));
            if (t == null) continue;
            JsonObject o = pick(t, "id", "tag_name", "thumb_image");
            o.addProperty("last_time", s.get("time").getAsLong());
            int count = 0, unread = 0;
            for (JsonObject d : st.list("dynamics")) {
                boolean tagged = false;
                if (d.has("tag_list")) for (JsonElement tag : d.getAsJsonArray("tag_list")) tagged |= i(tag.getAsJsonObject(), "id") == i(t, "id");
                if (!tagged) continue;
                count++;
                if (d.get("time").getAsLong() > s.get("time").getAsLong()) unread++;
            }
            o.addProperty("dynamic_count", count);
            o.addProperty("un_read_dynamic_count", unread);
            out.add(o);
        }
        return listOf(out);
    }

    // ---- messages

    // The content a message can point at, by the source_type the app sends.
    static final Map<String, String> ITEMS = Map.of("dynamic", "dynamics", "work", "power_works", PowerApi.INTRO, "power_introductions",
            "comment", "comments", "course", "power_courses", "collection", "power_collections", "practice", "power_practices");

    static JsonObject item(Store st, String type, int id) {
        return ITEMS.containsKey(type) ? byId(st, ITEMS.get(type), id) : null;
    }

    // A like, comment or reply, or eggplants (kind praise, comment, eggplant) by user from on the content of that type and
    // id: a message to its author, which opens the post, work or other page the content is on (a comment's: its thread's).
    static void message(Store st, String kind, int from, String type, int id, String content) {
        JsonObject x = item(st, type, id), on = x;
        if (i(x, "uid") == 0 || i(x, "uid") == from) return;
        String jumpType = type;
        int jumpId = id;
        while (jumpType.equals("comment") && on != null) {
            jumpType = str(on, "source_type");
            jumpId = i(on, "source_id");
            on = item(st, jumpType, jumpId);
        }
        int next = 1;
        for (JsonObject m : st.messages) next = Math.max(next, i(m, "id") + 1);
        st.messages.add(o("id", next, "to_uid", i(x, "uid"), "from_uid", from, "kind", kind, "source_type", type, "content", content,
                "ugc_content", str(x, x.has("title") ? "title" : type.equals("comment") ? "content" : "ugc_content"),
                "cover_data", x.has("cover_data") ? x.get("cover_data") : new JsonArray(), "jump_type", jumpType, "jump_id", jumpId,
                "time", now(), "is_read", 0));
    }

    static List<JsonObject> inbox(Store st, int uid, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : st.messages) if (i(m, "to_uid") == uid && p.test(m)) out.add(m);
        return out;
    }

    static int unread(Store st, int uid, String kind) {
        return inbox(st, uid, m -> str(m, "kind").equals(kind) && i(m, "is_read") == 0).size();
    }

    static Object myMessage(Server.Req r) {
        JsonObject u = r.user();
        Store st = r.store();
        JsonObject out = new JsonObject();
        out.addProperty("praiseCount", unread(st, uid(u), "praise"));
        out.addProperty("commentCount", unread(st, uid(u), "comment"));
        out.addProperty("eggplantCount", unread(st, uid(u), "eggplant"));
        out.addProperty("commentWorkCount", unread(st, uid(u), "comment_work"));
        out.addProperty("fettersCommentCount", unread(st, uid(u), "fetters_comment"));
        Map<Integer, JsonObject> senders = new LinkedHashMap<>();
        for (JsonObject m : inbox(st, uid(u), m -> str(m, "kind").equals("notice"))) {
            int from = i(m, "from_uid");
            JsonObject s = senders.get(from);
            if (s == null) {
                s = new JsonObject();
                s.addProperty("from_uid", from);
                s.add("user_info", PowerApi.userInfo(st, from, uid(u)));
                s.addProperty("noticeCount", 0);
                s.addProperty("time", 0L);
                senders.put(from, s);
            }
            if (m.get("time").getAsLong() >= s.get("time").getAsLong()) {
                s.addProperty("time", m.get("time").getAsLong());
                s.addProperty("title", str(m, "title"));
            }
            if (i(m, "is_read") == 0) s.addProperty("noticeCount", i(s, "noticeCount") + 1);
        }
        for (JsonObject s : senders.values()) s.addProperty("is_read", i(s, "noticeCount") > 0 ? 2 : 1);
        out.add("list", listOf(page(new ArrayList<>(senders.values()), s -> s.get("time").getAsLong(),
                r.lng("last_created_at"), r.num("page"), r.num("num"))).get("list"));
        return out;
    }

    // Lists one kind of message; a list that is fetched counts as read.
    static Object received(Server.Req r, String kind, String timeField, long cursor) {
        JsonObject u = r.user();
        Store st = r.store();
        boolean idCursor = kind.equals("comment") || kind.equals("eggplant");
        List<JsonObject> mine = inbox(st, uid(u), m -> str(m, "kind").equals(kind));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : page(mine, m -> idCursor ? m.get("id").getAsLong() : m.get("time").getAsLong(), cursor, r.num("page"), r.num("num"))) {
            m.addProperty("is_read", 1);
            JsonObject o = pick(m, "id", "content", "ugc_content", "cover_data", "source_type", "jump_id",
                    "jump_type", "practice_id", "practice_name", "course_grade_info", "ability_info");
            if (!o.has("cover_data")) o.add("cover_data", new JsonArray());
            o.addProperty("is_del_content", item(st, str(m, "jump_type"), i(m, "jump_id")) == null ? 1 : 0);
            o.addProperty(timeField, m.get("time").getAsLong());
            o.addProperty("uid", i(m, "from_uid"));
            o.add("user_info", PowerApi.userInfo(st, i(m, "from_uid"), uid(u)));
            out.add(o);
        }
        return listOf(out);
    }

    static Object notices(Server.Req r) {
        JsonObject u = r.user();
        Store st = r.store();
        int from = r.num("uid");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : page(inbox(st, uid(u), m -> str(m, "kind").equals("notice") && i(m, "from_uid") == from),
                m -> m.get("time").getAsLong(), 0, r.num("page"), r.num("num"))) {
            JsonObject o = pick(m, "title", "content", "image_url", "time", "jump_id", "jump_type");
            o.addProperty("notice_id", i(m, "id"));
            o.add("user_info", PowerApi.userInfo(st, from, uid(u)));
            out.add(o);
        }
        return listOf(out);
    }

    static Object noticeRead(Server.Req r) {
        JsonObject u = r.user();
        for (JsonObject m : inbox(r.store(), uid(u), m -> str(m, "kind").equals("notice") && i(m, "id") == r.num("notice_id"))) {
            m.addProperty("is_read", 1);
        }
        return ack();
    }

    // ---- points and yoke reviews: the user's yoke group submissions (AutoKrApi's kr_subs); a passed one earns its profit

    static List<JsonObject> subs(Store st, int uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : st.list("kr_subs")) if (uid(x) == uid) out.add(x);
        return out;
    }

    static JsonObject group(Store st, JsonObject sub) {
        return byId(st, "kr_groups", i(sub, "group_id"));
    }

    static int profitSum(Store st, int uid, int status) {
        int sum = 0;
        for (JsonObject x : subs(st, uid)) if (i(x, "comment_status") == status) sum += i(x, "profit");
        return sum;
    }

    static Object profits(Server.Req r) {
        int me = uid(r.user());
        Store st = r.store();
        List<JsonObject> passed = new ArrayList<>();
        for (JsonObject x : subs(st, me)) if (i(x, "comment_status") == 2) passed.add(x);
        JsonArray list = new JsonArray();
        for (JsonObject x : page(passed, x -> x.get("created_at").getAsLong(), 0, r.num("page"), r.num("num"))) {
            JsonObject o = pick(group(st, x), "name", "head_image");
            o.add("id", x.get("id"));
            o.addProperty("profit", str(x, "profit"));
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("profit", String.valueOf(profitSum(st, me, 1)));
        out.addProperty("total_profit", String.valueOf(profitSum(st, me, 2)));
        out.add("profit_list", list);
        return out;
    }

    static Object examines(Server.Req r) {
        int me = uid(r.user());
        Store st = r.store();
        for (JsonObject m : inbox(st, me, m -> str(m, "kind").equals("fetters_comment"))) m.addProperty("is_read", 1);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : page(subs(st, me), x -> x.get("created_at").getAsLong(), 0, r.num("page"), r.num("num"))) {
            JsonObject o = pick(group(st, x), "name", "head_image");
            o.add("id", x.get("id"));
            o.add("comment_status", x.get("comment_status"));
            o.add("created_at", x.get("created_at"));
            out.add(o);
        }
        return listOf(out);
    }
}
