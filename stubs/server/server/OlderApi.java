// Stand-in backend endpoints of the older version (com.common ApiService): towers, find feed, tags and activities, study
// path, homework, comments, my pages, decorations, messages. State lives in the seed's older_* arrays.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.function.Function;

import static server.Server.ERROR;
import static server.Server.ack;
import static server.Server.arr;
import static server.Server.date;
import static server.Server.find;
import static server.Server.i;
import static server.Server.nextId;
import static server.Server.now;
import static server.Server.o;
import static server.Server.pick;
import static server.Server.str;
import static server.Server.uid;

public class OlderApi {

    static final int TASK_BUILD_VALUE = 10;

    static void register(Server s) {
        s.on("api/common/check_version", r -> r.store().seed.getAsJsonObject("version").deepCopy());
        s.on("api/user/addPushid", OlderApi::addPushid);
        s.on("api/user/get_phone_code", AccountApi::phoneCode);
        s.on("api/user/bind_phone", OlderApi::bindPhone);
        s.on("api/user/unbundlingThirdParty", OlderApi::unbind);
        s.on("api/user/getInfo", OlderApi::getInfo);
        s.on("api/user/editInfo", OlderApi::editInfo);
        s.on("api/user/centre", OlderApi::centre);
        s.on("api/user/my_release", r -> feed(r, byUser(r.store(), uidOrMe(r, "uid")), "id"));
        s.on("api/user/my_follow", r -> feed(r, followedWorks(r), "id"));
        s.on("api/user/my_follow_user", r -> people(r, "user_follow_list", ids(r.store(), uid(r.user()), "follow", "user")));
        s.on("api/user/my_fans", r -> people(r, "fans_list", users(r.store(), "follow", "user", uid(r.user()))));
        s.on("api/home/hot_creator", r -> page(r, creators(r.store(), true), null, u -> creator(r, u)));
        s.on("api/home/new_creator", r -> page(r, creators(r.store(), false), null, u -> creator(r, u)));
        s.on("api/home/discovery", OlderApi::discovery);
        s.on("api/home/trend", OlderApi::trend);
        s.on("api/home/tag_list", r -> page(r, r.store().list("tags"), null, t -> pick(t, "id", "tag_name", "thumb_image")));
        s.on("api/home/editWorks", r -> work(r.store(), need(r.store(), "works", r.num("id")), me(r)));
        s.on("api/tag/edit", OlderApi::tagEdit);
        s.on("api/tag/edit_list", r -> feed(r, sorted(r, filter(works(r.store()), w -> has(w.getAsJsonArray("tag_ids"), r.num("id")))), "id"));
        s.on("api/home/activity_list", OlderApi::activityList);
        s.on("api/Activity/edit", OlderApi::activityEdit);
        s.on("api/Activity/edit_list", r -> feed(r, sorted(r, filter(works(r.store()), w -> i(w, "activity_id") == r.num("id"))), "id"));
        s.on("api/common/user_follow", OlderApi::follow);
        s.on("api/common/user_collect", r -> toggle(r, "collect"));
        s.on("api/common/user_praise", r -> toggle(r, "praise"));
        s.on("api/common/user_subscribe", r -> toggle(r, "subscribe"));
        s.on("api/common/reward_eggplant_list", r -> o("eggplant", i(r.user(), "eggplant")));
        s.on("api/common/reward_eggplant", OlderApi::reward);
        s.on("api/common/delContent", OlderApi::delete);
        s.on("api/common/comment_list", OlderApi::commentList);
        s.on("api/common/comment_edit", OlderApi::commentThread);
        s.on("api/common/add_comment", OlderApi::addComment);
        s.on("api/study/course_type", r -> o("course_type_list", page(r, r.store().list("older_course_types"), null, t -> t.deepCopy())));
        s.on("api/study/course_collection_list", OlderApi::collections);
        s.on("api/study/course_list", OlderApi::courseList);
        s.on("api/study/course_info", OlderApi::courseInfo);
        s.on("api/study/course_details", OlderApi::courseDetails);
        s.on("api/study/after_course_task", OlderApi::courseTask);
        s.on("api/study/submit_task", OlderApi::submitTask);
        s.on("api/study/task_results", OlderApi::taskResults);
        s.on("api/study/task_details", r -> task(r.store(), need(r.store(), "course_task", r.num("task_id")), me(r)));
        s.on("api/user/my_collect_works", r -> feed(r, items(r.store(), uid(r.user()), "collect", "works"), "id"));
        s.on("api/user/my_collect_task", r -> o("task_results_list",
                page(r, items(r.store(), uid(r.user()), "collect", "course_task"), "task_id", t -> task(r.store(), t, me(r)))));
        s.on("api/user/my_collect_course", r -> o("collect_list",
                page(r, items(r.store(), uid(r.user()), "collect", "course"), null, c -> collectedCourse(r.store(), c))));
        s.on("api/user/my_subscribe_tag", r -> o("tag_list", page(r, items(r.store(), uid(r.user()), "subscribe", "tag"), null,
                t -> o("tag_id", i(t, "id"), "tag_name", str(t, "tag_name"), "thumb_image", str(t, "thumb_image")))));
        s.on("api/user/my_subscribe_collection", r -> o("course_collection_list",
                page(r, items(r.store(), uid(r.user()), "subscribe", "course_collection"), null, c -> collection(r.store(), c))));
        s.on("api/user/my_title_list", r -> o("title_list", decorations(r, "older_titles", "titles", "title_id")));
        s.on("api/user/wear_title", r -> wear(r, "older_titles", "titles", "title_id", "尚未获得该头衔"));
        s.on("api/user/my_picture_frame_list", OlderApi::frames);
        s.on("api/user/wear_frame", r -> wear(r, "older_frames", "frames", "frame_id", "尚未获得该头像框"));
        s.on("api/tower/getUserTowerInfo", OlderApi::towerInfo);
        s.on("api/tower/about_tower", OlderApi::aboutTower);
        s.on("api/tower/select_tower", OlderApi::selectTower);
        s.on("api/tower/follow_tower", OlderApi::followTower);
        s.on("api/common/invite_code_list", OlderApi::inviteCodes);
        s.on("api/common/exchange_invite_code", OlderApi::exchangeInviteCode);
        s.on("api/common/exchange_tutor_coupon", OlderApi::exchangeCoupon);
        s.on("api/common/welfare_list", OlderApi::welfare);
        s.on("api/common/task_list", OlderApi::missions);
        s.on("api/user/message_status", OlderApi::messageStatus);
        s.on("api/user/my_message", OlderApi::myMessage);
        s.on("api/user/praise_list", r -> events(r, "praise", "praise_list"));
        s.on("api/user/eggplant_list", r -> events(r, "reward", "eggplant_list"));
        s.on("api/user/new_comment", r -> events(r, "comment", "new_comment_list"));
        s.on("api/user/new_follow", r -> events(r, "follow", "new_follow_list"));
        s.on("api/user/notice_list", OlderApi::notices);
    }

    // ---- account and profile

    static Object addPushid(Server.Req r) {
        r.user().addProperty("push_" + r.str("type"), r.str("id"));
        return ack();
    }

    static Object bindPhone(Server.Req r) {
        Store st = r.store();
        JsonObject u = r.user();
        String phone = r.str("phone"), code = st.codes.get(phone);
        if (code == null || !code.equals(r.str("phone_code"))) throw new Server.Fail(ERROR, "验证码错误");
        JsonObject owner = st.userByPhone(phone);
        if (owner != null && owner != u) throw new Server.Fail(ERROR, "该手机号已绑定其他账号");
        st.codes.remove(phone);
        u.addProperty("phone", phone);
        JsonObject info = pick(u, "uid", "nickname", "head_img", "sex", "eggplant");
        JsonObject p = profile(st, uid(u));
        for (String k : new String[]{"is_bind_qq", "is_bind_wechat", "is_bind_sina"}) info.addProperty(k, i(p, k));
        return o("token", r.token(), "userInfo", info);
    }

    static Object unbind(Server.Req r) {
        JsonObject p = profile(r.store(), uid(r.user()));
        String key = "is_bind_" + r.str("type");
        if (i(p, key) == 0) throw new Server.Fail(ERROR, "尚未绑定该账号");
        p.addProperty(key, 0);
        return ack();
    }

    static Object getInfo(Server.Req r) {
        return pick(r.user(), "nickname", "head_img", "sex", "birthday", "intro", "phone");
    }

    static Object editInfo(Server.Req r) {
        JsonObject u = r.user();
        if (r.str("nickname").isEmpty()) throw new Server.Fail(ERROR, "昵称不能为空");
        u.addProperty("nickname", r.str("nickname"));
        u.addProperty("sex", r.num("sex"));
        u.addProperty("intro", r.str("intro"));
        u.addProperty("birthday", r.str("birthday"));
        if (r.files.containsKey("head_img_file")) u.addProperty("head_img", r.save(r.files.get("head_img_file")));
        return ack();
    }

    static Object centre(Server.Req r) {
        Store st = r.store();
        int uid = uidOrMe(r, "uid"), me = me(r);
        JsonObject u = st.user(uid);
        if (u == null) throw new Server.Fail(ERROR, "用户不存在");
        JsonObject o = pick(u, "uid", "unique_id", "nickname", "head_img", "intro", "eggplant");
        o.addProperty("frame_logo", decoration(st, uid, "older_frames", "frame_id", "frame_logo"));
        o.addProperty("title_logo", decoration(st, uid, "older_titles", "title_id", "title_logo"));
        o.addProperty("works", String.valueOf(byUser(st, uid).size()));
        o.addProperty("follow", String.valueOf(ids(st, uid, "follow", "user").size()));
        o.addProperty("fans", String.valueOf(users(st, "follow", "user", uid).size()));
        o.addProperty("is_follow", has(st, me, "follow", "user", uid) ? 1 : 0);
        o.addProperty("is_self", uid == me ? 1 : 0);
        return o;
    }

    // uid 0 (or none) names the logged-in user.
    static int uidOrMe(Server.Req r, String key) {
        return r.num(key) > 0 ? r.num(key) : uid(r.user());
    }

    static Object people(Server.Req r, String key, List<Integer> uids) {
        Store st = r.store();
        int me = uid(r.user());
        return o(key, page(r, toUsers(st, uids), null, u -> {
            JsonObject o = pick(u, "uid", "nickname", "head_img", "intro");
            o.addProperty("title_logo", decoration(st, uid(u), "older_titles", "title_id", "title_logo"));
            o.addProperty("is_follow", has(st, me, "follow", "user", uid(u)) ? 1 : 0);
            return o;
        }));
    }

    // Authors of works, by praise received (hot) or newest first.
    static List<JsonObject> creators(Store st, boolean hot) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : st.users) if (!byUser(st, uid(u)).isEmpty()) out.add(u);
        if (hot) {
            out.sort(Comparator.comparingInt((JsonObject u) -> -praiseReceived(st, uid(u))).thenComparingInt(u -> -uid(u)));
        } else {
            out.sort(Comparator.comparingInt(u -> -uid(u)));
        }
        return out;
    }

    static int praiseReceived(Store st, int uid) {
        int n = 0;
        for (JsonObject w : byUser(st, uid)) n += count(st, "praise", "works", i(w, "id"));
        return n;
    }

    static JsonObject creator(Server.Req r, JsonObject u) {
        Store st = r.store();
        int me = me(r);
        JsonObject o = pick(u, "uid", "nickname", "head_img");
        o.addProperty("name", decoration(st, uid(u), "older_titles", "title_id", "title_name"));
        o.addProperty("frame_logo", decoration(st, uid(u), "older_frames", "frame_id", "frame_logo"));
        o.addProperty("is_follow", has(st, me, "follow", "user", uid(u)) ? 1 : 0);
        o.addProperty("is_self", uid(u) == me ? 1 : 0);
        return o;
    }

    // ---- feeds, tags and activities

    // display_type 1: newest works of the current tower; 2: recommended, by praise.
    static Object discovery(Server.Req r) {
        Store st = r.store();
        int tower = currentTower(st, me(r));
        List<JsonObject> list = filter(works(st), w -> i(w, "tower_id") == tower);
        if (r.num("display_type") == 2) list.sort(Comparator.comparingInt(w -> -count(st, "praise", "works", i(w, "id"))));
        return feed(r, list, r.num("display_type") == 2 ? null : "id");
    }

    // type 2: hottest first, else newest first.
    static List<JsonObject> sorted(Server.Req r, List<JsonObject> works) {
        if (r.num("type") == 2) works.sort(Comparator.comparingInt(w -> -count(r.store(), "praise", "works", i(w, "id"))));
        return works;
    }

    static Object feed(Server.Req r, List<JsonObject> works, String cursor) {
        int me = me(r);
        return o("list", page(r, works, cursor, w -> work(r.store(), w, me)));
    }

    static Object trend(Server.Req r) {
        Store st = r.store();
        List<JsonObject> acts = new ArrayList<>(st.list("activities"));
        acts.sort(Comparator.comparingLong(a -> -a.get("start_time").getAsLong()));
        JsonArray activity = new JsonArray(), hot = new JsonArray(), fresh = new JsonArray();
        for (JsonObject a : acts.subList(0, Math.min(3, acts.size()))) activity.add(activityItem(a));
        for (JsonObject u : first(creators(st, true), 4)) hot.add(creator(r, u));
        for (JsonObject u : first(creators(st, false), 4)) fresh.add(creator(r, u));
        return o("new_activity", activity, "hot_creator", hot, "new_creator", fresh);
    }

    static Object tagEdit(Server.Req r) {
        Store st = r.store();
        JsonObject t = need(st, "tag", r.num("id"));
        JsonObject o = pick(t, "tag_name", "tag_intro", "thumb_image");
        JsonObject tower = tower(st, i(t, "tower_id"));
        o.addProperty("tower_id", i(tower, "tower_id"));
        o.addProperty("tower_name", str(tower, "tower_name"));
        o.addProperty("subscribe_count", count(st, "subscribe", "tag", i(t, "id")));
        o.addProperty("works_count", filter(works(st), w -> has(w.getAsJsonArray("tag_ids"), i(t, "id"))).size());
        o.addProperty("browse_count", browse(st, "tag", i(t, "id")));
        o.addProperty("is_subscribe", has(st, me(r), "subscribe", "tag", i(t, "id")) ? 1 : 0);
        return o;
    }

    static Object activityList(Server.Req r) {
        List<JsonObject> acts = new ArrayList<>(r.store().list("activities"));
        acts.sort(Comparator.comparingLong(a -> -a.get("start_time").getAsLong()));
        return o("list", page(r, acts, null, a -> {
            JsonObject o = activityItem(a);
            o.addProperty("activity_status", activityStatus(a));
            return o;
        }));
    }

    static JsonObject activityItem(JsonObject a) {
        JsonObject o = pick(a, "id", "activity_name");
        o.addProperty("activity_intro", str(a, "intro"));
        o.addProperty("thumb_image", str(a, "foreground_image"));
        JsonArray tags = new JsonArray();
        if (!str(a, "tag_name").isEmpty()) tags.add(o("activity_tag_name", str(a, "tag_name")));
        o.add("activity_tag", tags);
        return o;
    }

    // 0 not started, 1 running, 2 ended.
    static int activityStatus(JsonObject a) {
        long now = now();
        return now < a.get("start_time").getAsLong() ? 0 : now <= a.get("stop_time").getAsLong() ? 1 : 2;
    }

    static Object activityEdit(Server.Req r) {
        Store st = r.store();
        JsonObject a = need(st, "activity", r.num("id"));
        int id = i(a, "id");
        List<JsonObject> ws = filter(works(st), w -> i(w, "activity_id") == id);
        List<Integer> people = new ArrayList<>();
        for (JsonObject w : ws) if (!people.contains(i(w, "uid"))) people.add(i(w, "uid"));
        ws.sort(Comparator.comparingInt(w -> -count(st, "praise", "works", i(w, "id"))));
        JsonObject tower = tower(st, i(a, "tower_id"));
        JsonObject o = pick(a, "activity_name", "intro");
        o.addProperty("thumb_image", str(a, "foreground_image"));
        o.addProperty("tower_id", i(tower, "tower_id"));
        o.addProperty("tower_name", str(tower, "tower_name"));
        o.addProperty("start_time", day(a.get("start_time").getAsLong()));
        o.addProperty("stop_time", day(a.get("stop_time").getAsLong()));
        o.addProperty("works_count", ws.size());
        o.addProperty("browse_count", browse(st, "activity", id));
        o.addProperty("participate_count", people.size());
        o.addProperty("activity_status", activityStatus(a));
        o.addProperty("works_id", ws.isEmpty() ? 0 : i(ws.get(0), "id"));
        return o;
    }

    // Counts one more view of a page; the new count.
    static int browse(Store st, String type, int id) {
        int n = i(browsed(st), type + ":" + id) + 1;
        browsed(st).addProperty(type + ":" + id, n);
        return n;
    }

    static JsonObject browsed(Store st) {
        if (!st.seed.has("older_browse")) st.seed.add("older_browse", new JsonObject());
        return st.seed.getAsJsonObject("older_browse");
    }

    static List<JsonObject> works(Store st) {
        List<JsonObject> out = new ArrayList<>(st.list("older_works"));
        out.sort(Comparator.comparingInt(w -> -i(w, "id")));
        return out;
    }

    static List<JsonObject> byUser(Store st, int uid) {
        return filter(works(st), w -> i(w, "uid") == uid);
    }

    static List<JsonObject> followedWorks(Server.Req r) {
        List<Integer> followed = ids(r.store(), uid(r.user()), "follow", "user");
        return filter(works(r.store()), w -> followed.contains(i(w, "uid")));
    }

    static JsonObject work(Store st, JsonObject w, int me) {
        int id = i(w, "id"), uid = i(w, "uid");
        JsonObject o = pick(w, "id", "uid", "ugc_content", "cover_data", "activity_id");
        author(st, o, uid);
        JsonObject tower = tower(st, i(w, "tower_id"));
        o.addProperty("tower_name", str(tower, "tower_name"));
        o.addProperty("art_name_img", str(tower, "art_name_img"));
        o.addProperty("text_type", w.getAsJsonArray("cover_data").size() == 0 ? 1 : 0);
        JsonObject act = find(st, "activities", "id", i(w, "activity_id"));
        o.addProperty("activity_name", str(act, "activity_name"));
        o.addProperty("create_time", time(w.get("time").getAsLong()));
        JsonArray tags = new JsonArray();
        for (JsonElement t : w.getAsJsonArray("tag_ids")) {
            JsonObject tag = find(st, "tags", "id", t.getAsInt());
            if (tag != null) tags.add(pick(tag, "id", "tag_name"));
        }
        o.add("tag_list", tags);
        counts(st, o, "works", id, me);
        o.addProperty("is_follow", has(st, me, "follow", "user", uid) ? 1 : 0);
        o.addProperty("is_self", uid == me ? 1 : 0);
        return o;
    }

    static void author(Store st, JsonObject o, int uid) {
        JsonObject u = st.user(uid);
        o.addProperty("nickname", str(u, "nickname"));
        o.addProperty("head_img", str(u, "head_img"));
        o.addProperty("frame_logo", decoration(st, uid, "older_frames", "frame_id", "frame_logo"));
        o.addProperty("frame_name", decoration(st, uid, "older_frames", "frame_id", "frame_name"));
        o.addProperty("title_logo", decoration(st, uid, "older_titles", "title_id", "title_logo"));
        o.addProperty("title_name", decoration(st, uid, "older_titles", "title_id", "title_name"));
    }

    static void counts(Store st, JsonObject o, String type, int id, int me) {
        o.addProperty("collect_count", count(st, "collect", type, id));
        o.addProperty("praise_count", count(st, "praise", type, id));
        o.addProperty("comment_count", String.valueOf(filter(st.list("older_comments"),
                c -> str(c, "item_type").equals(type) && i(c, "item_id") == id).size()));
        int eggplant = 0;
        for (JsonObject rel : st.list("older_relations")) {
            if (str(rel, "kind").equals("reward") && str(rel, "type").equals(type) && i(rel, "id") == id) eggplant += i(rel, "count");
        }
        o.addProperty("eggplant", eggplant);
        o.addProperty("is_collect", has(st, me, "collect", type, id) ? 1 : 0);
        o.addProperty("is_praise", has(st, me, "praise", type, id) ? 1 : 0);
        o.addProperty("is_reward_eggplant", has(st, me, "reward", type, id) ? 1 : 0);
    }

    // ---- follow, collect, praise, subscribe, reward, delete

    static Object follow(Server.Req r) {
        Store st = r.store();
        int me = uid(r.user()), target = r.num("source_id");
        if (st.user(target) == null) throw new Server.Fail(ERROR, "用户不存在");
        if (target == me) throw new Server.Fail(ERROR, "不能关注自己");
        if (set(st, me, "follow", "user", target, r.num("status") == 1) && r.num("status") == 1) {
            event(st, "follow", me, "user", target, "", 0);
        }
        return ack();
    }

    // status is the state wanted: 1 on, 0 off.
    static Object toggle(Server.Req r, String kind) {
        Store st = r.store();
        int me = uid(r.user()), id = r.num("source_id");
        String type = r.str("source_type");
        need(st, type, id);
        boolean on = r.num("status") == 1;
        if (set(st, me, kind, type, id, on) && on && kind.equals("praise")) {
            event(st, "praise", me, type, id, "", 0);
            progress(st, me, "praise");
        }
        return ack();
    }

    static Object reward(Server.Req r) {
        Store st = r.store();
        JsonObject u = r.user();
        String type = r.str("source_type");
        int id = r.num("source_id"), n = r.num("count");
        JsonObject item = need(st, type, id);
        if (n <= 0) throw new Server.Fail(ERROR, "打赏数量不正确");
        if (i(item, "uid") == uid(u)) throw new Server.Fail(ERROR, "不能打赏自己");
        if (i(u, "eggplant") < n) throw new Server.Fail(ERROR, "茄子数量不足");
        u.addProperty("eggplant", i(u, "eggplant") - n);
        JsonObject owner = st.user(i(item, "uid"));
        if (owner != null) owner.addProperty("eggplant", i(owner, "eggplant") + n);
        JsonObject rel = relation(uid(u), "reward", type, id);
        rel.addProperty("count", n);
        arr(st, "older_relations").add(rel);
        event(st, "reward", uid(u), type, id, "", n);
        return ack();
    }

    static Object delete(Server.Req r) {
        Store st = r.store();
        String type = r.str("source_type");
        int id = r.num("source_id");
        JsonObject item = need(st, type, id);
        if (i(item, "uid") != uid(r.user())) throw new Server.Fail(ERROR, "只能删除自己的内容");
        arr(st, key(type)).remove(item);
        removeIf(arr(st, "older_relations"), x -> str(x, "type").equals(type) && i(x, "id") == id);
        removeIf(arr(st, "older_comments"), x -> str(x, "item_type").equals(type) && i(x, "item_id") == id);
        return ack();
    }

    // ---- comments: a reply (source_type comment) joins its root comment's thread, addressed to the comment it answers.

    static Object commentList(Server.Req r) {
        Store st = r.store();
        String type = r.str("source_type");
        int id = r.num("source_id"), me = me(r);
        List<JsonObject> roots = filter(st.list("older_comments"), c -> i(c, "root_id") == 0 && str(c, "item_type").equals(type) && i(c, "item_id") == id);
        roots.sort(Comparator.comparingInt(c -> -i(c, "id")));
        return page(r, roots, "id", c -> o("comment", comment(st, c, me), "childCommentCount", replies(st, c).size()));
    }

    static Object commentThread(Server.Req r) {
        Store st = r.store();
        JsonObject c = need(st, "comment", r.num("id"));
        int me = me(r);
        return o("comment", comment(st, c, me), "childCommentList", page(r, replies(st, c), "id", child -> {
            JsonObject to = st.user(i(child, "touid"));
            return o("user", comment(st, child, me), "touser", o("uid", i(child, "touid"), "nickname", str(to, "nickname")));
        }));
    }

    // A root comment's whole thread, or the direct replies to a reply; oldest first.
    static List<JsonObject> replies(Store st, JsonObject c) {
        int id = i(c, "id");
        return filter(st.list("older_comments"), x -> i(c, "root_id") == 0 ? i(x, "root_id") == id : i(x, "parent_id") == id);
    }

    static JsonObject comment(Store st, JsonObject c, int me) {
        JsonObject o = pick(c, "id", "uid", "content");
        author(st, o, i(c, "uid"));
        o.addProperty("time", time(c.get("time").getAsLong()));
        o.addProperty("praise_count", count(st, "praise", "comment", i(c, "id")));
        o.addProperty("is_praise", has(st, me, "praise", "comment", i(c, "id")) ? 1 : 0);
        return o;
    }

    static Object addComment(Server.Req r) {
        Store st = r.store();
        int me = uid(r.user()), id = r.num("source_id");
        String type = r.str("source_type"), content = r.str("content");
        if (content.isEmpty()) throw new Server.Fail(ERROR, "评论内容不能为空");
        JsonObject target = need(st, type, id);
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId(st, "older_comments", "id"));
        c.addProperty("uid", me);
        if (type.equals("comment")) {
            c.addProperty("item_type", str(target, "item_type"));
            c.addProperty("item_id", i(target, "item_id"));
            c.addProperty("parent_id", id);
            c.addProperty("root_id", i(target, "root_id") == 0 ? id : i(target, "root_id"));
            c.addProperty("touid", i(target, "uid"));
        } else {
            c.addProperty("item_type", type);
            c.addProperty("item_id", id);
            c.addProperty("parent_id", 0);
            c.addProperty("root_id", 0);
            c.addProperty("touid", i(target, "uid"));
        }
        c.addProperty("content", content);
        c.addProperty("time", now());
        arr(st, "older_comments").add(c);
        event(st, "comment", me, type, id, content, 0);
        progress(st, me, "comment");
        return ack();
    }

    // ---- study: course types, collections, courses, homework

    static Object collections(Server.Req r) {
        Store st = r.store();
        int me = me(r), tower = currentTower(st, me), type = r.num("type_id");
        List<JsonObject> list = filter(st.list("older_collections"), c -> i(c, "tower_id") == tower && (type == 0 || i(c, "type_id") == type));
        JsonObject t = tower(st, tower);
        JsonObject o = o("page", String.valueOf(r.num("page")), "type_id", String.valueOf(type));
        o.add("practice", t.has("practice") ? t.get("practice").deepCopy() : new JsonObject());
        o.addProperty("is_follow_tower", member(st, me, tower) != null ? 1 : 0);
        o.add("course_collection_list", page(r, list, null, c -> collection(st, c)));
        return o;
    }

    static JsonObject collection(Store st, JsonObject c) {
        int id = i(c, "course_collection_id");
        JsonObject o = pick(c, "course_collection_id", "course_collection_name", "thumb_image", "collection_intro");
        o.addProperty("id", id);
        o.addProperty("course_count", courses(st, id).size());
        o.addProperty("browse_count", i(browsed(st), "course_collection:" + id));
        o.addProperty("subscribe_count", count(st, "subscribe", "course_collection", id));
        return o;
    }

    static List<JsonObject> courses(Store st, int collection) {
        return filter(st.list("older_courses"), c -> i(c, "course_collection_id") == collection);
    }

    static Object courseList(Server.Req r) {
        Store st = r.store();
        int id = r.num("course_collection_id"), me = me(r);
        JsonObject c = need(st, "course_collection", id);
        if (r.num("page") <= 1) browse(st, "course_collection", id);
        JsonObject o = collection(st, c);
        o.addProperty("is_subscribe", has(st, me, "subscribe", "course_collection", id) ? 1 : 0);
        int unlocked = member(st, me, i(c, "tower_id")) != null ? 1 : 0;
        o.add("course_list", page(r, courses(st, id), null, x -> {
            JsonObject y = pick(x, "course_id", "course_name", "cover_image", "course_intro");
            y.addProperty("is_unlock", unlocked);
            return y;
        }));
        return o;
    }

    static JsonObject courseTower(Store st, JsonObject course) {
        JsonObject c = find(st, "older_collections", "course_collection_id", i(course, "course_collection_id"));
        return tower(st, i(c, "tower_id"));
    }

    static Object courseInfo(Server.Req r) {
        Store st = r.store();
        JsonObject c = need(st, "course", r.num("course_id"));
        JsonObject o = pick(c, "course_name", "course_intro");
        o.addProperty("tower_name", str(courseTower(st, c), "tower_name"));
        o.addProperty("task_count", String.valueOf(filter(st.list("older_course_tasks"), t -> i(t, "course_id") == i(c, "course_id")).size()));
        o.addProperty("challenge_count", String.valueOf(challengers(st, c)));
        return o;
    }

    static Object courseDetails(Server.Req r) {
        Store st = r.store();
        JsonObject c = need(st, "course", r.num("course_id"));
        JsonObject o = pick(c, "course_content", "course_url", "cover_image");
        counts(st, o, "course", i(c, "course_id"), me(r));
        return o;
    }

    static Object courseTask(Server.Req r) {
        Store st = r.store();
        JsonObject c = need(st, "course", r.num("course_id"));
        int me = me(r);
        List<JsonObject> mine = filter(st.list("older_course_tasks"), t -> i(t, "course_id") == i(c, "course_id") && i(t, "uid") == me);
        mine.sort(Comparator.comparingInt(t -> -i(t, "task_id")));
        JsonObject o = pick(c, "task_show_url", "task_explanation", "task_show_image");
        o.addProperty("course_id", String.valueOf(i(c, "course_id")));
        JsonArray list = new JsonArray();
        for (JsonObject t : first(mine, r.num("num") > 0 ? r.num("num") : 10)) list.add(task(st, t, me));
        o.add("user_course_task", list);
        return o;
    }

    // is_select_tutor asks for a tutor's review, which spends one review coupon.
    static Object submitTask(Server.Req r) {
        Store st = r.store();
        JsonObject u = r.user();
        int me = uid(u);
        JsonObject course = need(st, "course", r.num("course_id"));
        List<Server.Upload> images = r.files("arr_task_img_file");
        if (images.isEmpty()) throw new Server.Fail(ERROR, "请上传图片");
        JsonObject p = profile(st, me);
        if (r.num("is_select_tutor") == 1) {
            if (i(p, "coupons") <= 0) throw new Server.Fail(ERROR, "点评券不足，请先兑换");
            p.addProperty("coupons", i(p, "coupons") - 1);
        }
        JsonObject t = new JsonObject();
        t.addProperty("task_id", nextId(st, "older_course_tasks", "task_id"));
        t.addProperty("uid", me);
        t.addProperty("course_id", i(course, "course_id"));
        t.addProperty("task_content", r.str("task_content"));
        JsonArray cover = new JsonArray();
        for (Server.Upload up : images) cover.add(r.save(up));
        t.add("cover_data", cover);
        t.addProperty("is_select_tutor", r.num("is_select_tutor"));
        t.addProperty("is_submit_results", r.num("is_submit_results"));
        t.addProperty("complete_comments", 0);
        t.addProperty("comment_star", 0);
        t.addProperty("tutor_comments", "");
        t.add("comment_images", new JsonArray());
        t.addProperty("time", now());
        arr(st, "older_course_tasks").add(t);
        JsonObject m = member(st, me, i(courseTower(st, course), "tower_id"));
        if (m != null) {
            String today = LocalDate.now().toString();
            m.addProperty("today", (today.equals(str(m, "day")) ? i(m, "today") : 0) + TASK_BUILD_VALUE);
            m.addProperty("day", today);
            m.addProperty("build_value", i(m, "build_value") + TASK_BUILD_VALUE);
        }
        progress(st, me, "course_task");
        return ack();
    }

    static Object taskResults(Server.Req r) {
        Store st = r.store();
        int course = r.num("course_id"), me = me(r);
        List<JsonObject> list = filter(st.list("older_course_tasks"), t -> i(t, "course_id") == course && i(t, "is_submit_results") == 1);
        list.sort(Comparator.comparingInt(t -> -i(t, "task_id")));
        return o("course_id", course, "task_results_list", page(r, list, "task_id", t -> task(st, t, me)));
    }

    static JsonObject task(Store st, JsonObject t, int me) {
        int id = i(t, "task_id"), uid = i(t, "uid");
        JsonObject o = pick(t, "task_id", "uid", "course_id", "task_content", "cover_data", "is_select_tutor", "complete_comments",
                "comment_star", "tutor_comments", "tutor_id", "comment_images");
        author(st, o, uid);
        o.addProperty("tutor_name", str(st.user(i(t, "tutor_id")), "nickname"));
        o.addProperty("complete_time", i(t, "complete_time") == 0 ? "" : time(t.get("complete_time").getAsLong()));
        o.addProperty("create_time", time(t.get("time").getAsLong()));
        JsonObject course = find(st, "older_courses", "course_id", i(t, "course_id"));
        o.addProperty("tower_name", str(courseTower(st, course), "tower_name"));
        counts(st, o, "course_task", id, me);
        o.addProperty("is_follow", has(st, me, "follow", "user", uid) ? 1 : 0);
        o.addProperty("is_self", uid == me ? 1 : 0);
        return o;
    }

    static JsonObject collectedCourse(Store st, JsonObject c) {
        JsonObject o = pick(c, "course_id", "course_name", "course_intro");
        o.addProperty("thumb_image", str(c, "cover_image"));
        o.addProperty("challenge_count", String.valueOf(challengers(st, c)));
        return o;
    }

    // Users who handed in homework for a course.
    static int challengers(Store st, JsonObject c) {
        List<Integer> people = new ArrayList<>();
        for (JsonObject t : st.list("older_course_tasks")) {
            if (i(t, "course_id") == i(c, "course_id") && !people.contains(i(t, "uid"))) people.add(i(t, "uid"));
        }
        return people.size();
    }

    // ---- decorations: avatar frames and titles, the worn one first, then the owned ones

    static JsonArray decorations(Server.Req r, String key, String owned, String worn) {
        Store st = r.store();
        JsonObject p = profile(st, uid(r.user()));
        List<JsonObject> list = new ArrayList<>(st.list(key));
        list.sort(Comparator.comparingInt((JsonObject d) -> i(d, "id") == i(p, worn) ? 0 : has(p.getAsJsonArray(owned), i(d, "id")) ? 1 : 2));
        return page(r, list, null, d -> {
            JsonObject o = d.deepCopy();
            o.addProperty("is_have", has(p.getAsJsonArray(owned), i(d, "id")) ? 1 : 0);
            o.addProperty("is_wear", i(d, "id") == i(p, worn) ? 1 : 0);
            return o;
        });
    }

    static Object frames(Server.Req r) {
        Store st = r.store();
        JsonObject u = r.user();
        JsonObject info = o("uid", String.valueOf(uid(u)), "head_img", str(u, "head_img"),
                "frame_name", decoration(st, uid(u), "older_frames", "frame_id", "frame_name"),
                "frame_logo", decoration(st, uid(u), "older_frames", "frame_id", "frame_logo"));
        return o("page", String.valueOf(r.num("page")), "user_frame_info", info, "frame_list", decorations(r, "older_frames", "frames", "frame_id"));
    }

    static Object wear(Server.Req r, String key, String owned, String worn, String notOwned) {
        Store st = r.store();
        JsonObject p = profile(st, uid(r.user()));
        int id = r.num(worn);
        if (find(st, key, "id", id) == null) throw new Server.Fail(ERROR, "装饰不存在");
        if (!has(p.getAsJsonArray(owned), id)) throw new Server.Fail(ERROR, notOwned);
        if (r.num("status") == 1) {
            p.addProperty(worn, id);
        } else if (i(p, worn) == id) {
            p.addProperty(worn, 0);
        }
        return ack();
    }

    // A field of the decoration a user wears, "" when none.
    static String decoration(Store st, int uid, String key, String worn, String field) {
        return str(find(st, key, "id", i(profile(st, uid), worn)), field);
    }

    // ---- towers: membership needs an unused invite code of that tower

    static Object towerInfo(Server.Req r) {
        Store st = r.store();
        int me = me(r);
        JsonObject t = r.num("tower_id") > 0 ? need(st, "tower", r.num("tower_id")) : tower(st, currentTower(st, me));
        int id = i(t, "tower_id"), build = 0;
        for (JsonObject m : st.list("older_members")) if (i(m, "tower_id") == id) build += i(m, "build_value");
        JsonObject level = null, next = null;
        for (JsonObject l : st.list("older_levels")) {
            if (i(l, "need") <= build) level = l;
            else if (next == null) next = l;
        }
        JsonObject m = member(st, me, id);
        JsonObject o = pick(t, "tower_id", "tower_name", "art_name_img", "tower_logo", "tower_intro", "cover_image", "arr_icon");
        o.addProperty("tower_level", i(level, "level"));
        o.addProperty("level_name", str(level, "name"));
        o.addProperty("build_value", build);
        o.addProperty("next_build_value", next == null ? build : i(next, "need"));
        o.addProperty("works_count", filter(works(st), w -> i(w, "tower_id") == id).size());
        o.addProperty("concern_count", filter(st.list("older_members"), x -> i(x, "tower_id") == id).size());
        o.addProperty("is_follow", m != null ? 1 : 0);
        o.addProperty("user_build_value", i(m, "build_value"));
        o.addProperty("user_today_build_value", m != null && LocalDate.now().toString().equals(str(m, "day")) ? i(m, "today") : 0);
        return o("towerInfo", o);
    }

    // display_type 1: towers I follow; 2: all; 3: newest first.
    static Object aboutTower(Server.Req r) {
        Store st = r.store();
        int me = me(r), type = r.num("display_type");
        List<JsonObject> list = filter(st.list("older_towers"), t -> type != 1 || member(st, me, i(t, "tower_id")) != null);
        if (type == 3) list.sort(Comparator.comparingLong(t -> -t.get("created").getAsLong()));
        return o("tower_list", page(r, list, null, t -> {
            int id = i(t, "tower_id");
            JsonObject o = pick(t, "tower_name", "tower_intro", "cover_image", "tower_logo");
            o.addProperty("id", id);
            o.addProperty("works_count", filter(works(st), w -> i(w, "tower_id") == id).size());
            o.addProperty("concern_count", filter(st.list("older_members"), x -> i(x, "tower_id") == id).size());
            o.addProperty("is_follow", member(st, me, id) != null ? 1 : 0);
            return o;
        }));
    }

    static Object selectTower(Server.Req r) {
        JsonObject t = need(r.store(), "tower", r.num("tower_id"));
        profile(r.store(), uid(r.user())).addProperty("tower_id", i(t, "tower_id"));
        return ack();
    }

    static Object followTower(Server.Req r) {
        Store st = r.store();
        int me = uid(r.user());
        JsonObject t = need(st, "tower", r.num("tower_id"));
        int id = i(t, "tower_id");
        JsonObject m = member(st, me, id);
        if (r.num("status") != 1) {
            if (m != null) arr(st, "older_members").remove(m);
            return ack();
        }
        if (m != null) throw new Server.Fail(ERROR, "已经关注该塔");
        JsonObject code = null;
        for (JsonObject c : st.list("older_invite_codes")) {
            if (i(c, "tower_id") == id && str(c, "invite_code").equalsIgnoreCase(r.str("invite_code")) && i(c, "is_use") == 0) code = c;
        }
        if (code == null) throw new Server.Fail(ERROR, "邀请码无效");
        code.addProperty("is_use", 1);
        code.addProperty("be_invited_uid", me);
        code.addProperty("be_invited_time", now());
        arr(st, "older_members").add(o("uid", me, "tower_id", id, "build_value", 0, "today", 0, "day", ""));
        return ack();
    }

    static Object inviteCodes(Server.Req r) {
        Store st = r.store();
        int me = uid(r.user()), tower = r.num("tower_id");
        List<JsonObject> list = filter(st.list("older_invite_codes"), c -> i(c, "uid") == me && i(c, "tower_id") == tower);
        list.sort(Comparator.comparingInt(c -> -i(c, "id")));
        return o("page", String.valueOf(r.num("page")), "invite_code_list", page(r, list, null, c -> {
            JsonObject o = pick(c, "id", "tower_id", "uid", "source", "invite_code", "is_use", "be_invited_uid");
            o.addProperty("create_time", time(c.get("time").getAsLong()));
            o.addProperty("be_invited_time", i(c, "be_invited_time") == 0 ? "" : time(c.get("be_invited_time").getAsLong()));
            o.addProperty("be_nickname", str(st.user(i(c, "be_invited_uid")), "nickname"));
            return o;
        }));
    }

    static Object exchangeInviteCode(Server.Req r) {
        Store st = r.store();
        JsonObject u = r.user();
        JsonObject t = need(st, "tower", r.num("tower_id"));
        if (member(st, uid(u), i(t, "tower_id")) == null) throw new Server.Fail(ERROR, "请先关注该塔");
        int n = Math.max(1, r.num("exchange_num"));
        spend(u, n * i(t, "invite_ratio"));
        Random random = new Random();
        for (int k = 0; k < n; k++) {
            StringBuilder code = new StringBuilder();
            for (int j = 0; j < 6; j++) code.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
            arr(st, "older_invite_codes").add(o("id", nextId(st, "older_invite_codes", "id"), "tower_id", i(t, "tower_id"),
                    "uid", uid(u), "source", 1, "invite_code", code.toString(), "is_use", 0, "be_invited_uid", 0,
                    "time", now(), "be_invited_time", 0));
        }
        return ack();
    }

    static Object exchangeCoupon(Server.Req r) {
        JsonObject u = r.user();
        int n = Math.max(1, r.num("exchange_num"));
        spend(u, n * i(r.store().seed.getAsJsonObject("older_coupon"), "ratio"));
        JsonObject p = profile(r.store(), uid(u));
        p.addProperty("coupons", i(p, "coupons") + n);
        return ack();
    }

    static void spend(JsonObject u, int eggplant) {
        if (i(u, "eggplant") < eggplant) throw new Server.Fail(ERROR, "茄子数量不足");
        u.addProperty("eggplant", i(u, "eggplant") - eggplant);
    }

    static Object welfare(Server.Req r) {
        Store st = r.store();
        int me = uid(r.user());
        JsonObject coupon = st.seed.getAsJsonObject("older_coupon");
        JsonArray towers = new JsonArray();
        for (JsonObject m : st.list("older_members")) {
            if (i(m, "uid") != me) continue;
            JsonObject t = tower(st, i(m, "tower_id"));
            JsonObject o = pick(t, "tower_id", "tower_name", "cover_image", "tower_logo");
            o.addProperty("id", i(t, "tower_id"));
            o.addProperty("uid", me);
            o.addProperty("exchange_count", filter(st.list("older_invite_codes"), c -> i(c, "uid") == me && i(c, "tower_id") == i(t, "tower_id")).size());
            o.addProperty("exchange_ratio", i(t, "invite_ratio"));
            towers.add(o);
        }
        return o("tutor_coupon", o("column_name", str(coupon, "column_name"), "exchange_count", i(profile(st, me), "coupons"),
                "exchange_ratio", i(coupon, "ratio")), "user_tower_invite", towers);
    }

    // Daily missions: progress is today's count of the user's actions of the mission's kind.
    static Object missions(Server.Req r) {
        Store st = r.store();
        int me = uid(r.user());
        JsonArray out = new JsonArray();
        for (JsonObject m : st.list("older_missions")) {
            int done = Math.min(i(m, "count"), today(st, me, str(m, "action")));
            JsonObject o = pick(m, "name", "icon");
            o.addProperty("reward", String.valueOf(i(m, "eggplant")));
            o.addProperty("count", String.valueOf(i(m, "count")));
            o.addProperty("complete_count", String.valueOf(done));
            o.addProperty("is_complete", done >= i(m, "count") ? 1 : 0);
            out.add(o);
        }
        return out;
    }

    static int today(Store st, int uid, String action) {
        LocalDate today = LocalDate.now();
        String key = action.equals("comment") ? "older_comments" : action.equals("course_task") ? "older_course_tasks" : "older_relations";
        int n = 0;
        for (JsonObject x : st.list(key)) {
            if (i(x, "uid") == uid && (!key.equals("older_relations") || str(x, "kind").equals(action))
                    && date(x.get("time").getAsLong()).equals(today)) n++;
        }
        return n;
    }

    // Pays a mission's eggplants the moment today's count reaches it.
    static void progress(Store st, int uid, String action) {
        for (JsonObject m : st.list("older_missions")) {
            if (str(m, "action").equals(action) && today(st, uid, action) == i(m, "count")) {
                JsonObject u = st.user(uid);
                u.addProperty("eggplant", i(u, "eggplant") + i(m, "eggplant"));
            }
        }
    }

    // ---- messages: events made by other users' actions, and the notices of the shared messages list

    static void event(Store st, String kind, int from, String type, int id, String content, int count) {
        JsonObject item = item(st, type, id);
        int to = type.equals("user") ? id : i(item, "uid");
        if (to == 0 || to == from) return;
        arr(st, "older_events").add(o("id", nextId(st, "older_events", "id"), "kind", kind, "to_uid", to, "from_uid", from,
                "source_type", type, "source_id", id, "content", content, "count", count, "time", now(), "is_read", 0));
    }

    static List<JsonObject> unread(Store st, int uid, String kind) {
        return filter(st.list("older_events"), e -> i(e, "to_uid") == uid && str(e, "kind").equals(kind) && i(e, "is_read") == 0);
    }

    static List<JsonObject> notices(Store st, int uid) {
        List<JsonObject> out = filter(st.messages, m -> "notice".equals(str(m, "kind")) && i(m, "to_uid") == uid);
        out.sort(Comparator.comparingLong(m -> -m.get("time").getAsLong()));
        return out;
    }

    static Object messageStatus(Server.Req r) {
        Store st = r.store();
        int me = uid(r.user()), n = filter(notices(st, me), m -> i(m, "is_read") == 0).size();
        for (String kind : new String[]{"praise", "reward", "comment", "follow"}) n += unread(st, me, kind).size();
        return o("message_status", n);
    }

    static Object myMessage(Server.Req r) {
        Store st = r.store();
        int me = uid(r.user());
        List<JsonObject> publishers = new ArrayList<>();
        List<Integer> seen = new ArrayList<>();
        for (JsonObject m : notices(st, me)) {
            int from = i(m, "from_uid");
            if (seen.contains(from)) continue;
            seen.add(from);
            JsonObject u = st.user(from);
            publishers.add(o("publish_uid", from, "nickname", str(u, "nickname"), "head_img", str(u, "head_img"), "latest_notice", str(m, "title"),
                    "notice_count", filter(notices(st, me), x -> i(x, "from_uid") == from && i(x, "is_read") == 0).size(),
                    "create_time", time(m.get("time").getAsLong())));
        }
        return o("new_praise", unread(st, me, "praise").size(), "new_eggplant", unread(st, me, "reward").size(),
                "new_comment", unread(st, me, "comment").size(), "new_follow", unread(st, me, "follow").size(),
                "new_notice", page(r, publishers, null, p -> p));
    }

    // One kind of event, newest first; the page shown is marked read.
    static Object events(Server.Req r, String kind, String key) {
        Store st = r.store();
        int me = uid(r.user());
        List<JsonObject> list = filter(st.list("older_events"), e -> i(e, "to_uid") == me && str(e, "kind").equals(kind));
        list.sort(Comparator.comparingInt(e -> -i(e, "id")));
        return o(key, page(r, list, null, e -> {
            e.addProperty("is_read", 1);
            return eventView(st, e);
        }));
    }

    static JsonObject eventView(Store st, JsonObject e) {
        JsonObject from = st.user(i(e, "from_uid"));
        String type = str(e, "source_type");
        JsonObject o = o("uid", i(e, "from_uid"), "nickname", str(from, "nickname"), "head_img", str(from, "head_img"),
                "source_type", type, "source_id", i(e, "source_id"), "content", str(e, "content"), "count", String.valueOf(i(e, "count")),
                "create_time", time(e.get("time").getAsLong()));
        JsonObject item = item(st, type, i(e, "source_id"));
        String jumpType = type;
        int jumpId = i(e, "source_id");
        if (type.equals("comment") && item != null) {
            o.addProperty("commont_content", str(item, "content"));
            jumpType = str(item, "item_type");
            jumpId = i(item, "item_id");
        }
        o.addProperty("jump_source_type", jumpType);
        o.addProperty("jump_source_id", jumpId);
        JsonObject root = item(st, jumpType, jumpId);
        if (root != null && root.has("cover_data")) {
            o.addProperty("ugc_content", root.has("ugc_content") ? str(root, "ugc_content") : str(root, "task_content"));
            JsonArray cover = root.getAsJsonArray("cover_data");
            o.addProperty("thumb_image", cover.size() > 0 ? cover.get(0).getAsString() : "");
        }
        return o;
    }

    // Notices are shared with the newer version; of their targets only an activity has a page here (jump_type 3).
    static Object notices(Server.Req r) {
        Store st = r.store();
        int me = uid(r.user()), from = r.num("publish_uid");
        JsonObject u = st.user(from);
        return o("notice_list", page(r, filter(notices(st, me), m -> i(m, "from_uid") == from), null, m -> {
            m.addProperty("is_read", 1);
            boolean activity = "activity".equals(str(m, "jump_type"));
            return o("notice_title", str(m, "title"), "notice_content", str(m, "content"), "notice_image", str(m, "image_url"),
                    "head_img", str(u, "head_img"), "jump_type", activity ? 3 : 0, "jump_id", activity ? i(m, "jump_id") : 0,
                    "create_time", day(m.get("time").getAsLong()));
        }));
    }

    // ---- state helpers

    static JsonObject profile(Store st, int uid) {
        JsonObject p = find(st, "older_profiles", "uid", uid);
        if (p == null) {
            p = o("uid", uid, "tower_id", 0, "coupons", 0, "frame_id", 0, "title_id", 0, "is_bind_qq", 0);
            p.add("frames", new JsonArray());
            p.add("titles", new JsonArray());
            if (uid > 0) arr(st, "older_profiles").add(p);
        }
        return p;
    }

    static JsonObject member(Store st, int uid, int tower) {
        for (JsonObject m : st.list("older_members")) if (i(m, "uid") == uid && i(m, "tower_id") == tower) return m;
        return null;
    }

    // The chosen tower, else the first one followed, else the first tower.
    static int currentTower(Store st, int uid) {
        if (uid > 0) {
            int chosen = i(profile(st, uid), "tower_id");
            if (chosen > 0) return chosen;
            for (JsonObject m : st.list("older_members")) if (i(m, "uid") == uid) return i(m, "tower_id");
        }
        return i(st.list("older_towers").get(0), "tower_id");
    }

    // The tower with that id, else the first one.
    static JsonObject tower(Store st, int id) {
        JsonObject t = find(st, "older_towers", "tower_id", id);
        return t != null ? t : st.list("older_towers").get(0);
    }

    static String key(String type) {
        switch (type) {
            case "works": return "older_works";
            case "course_task": return "older_course_tasks";
            case "course": return "older_courses";
            case "comment": return "older_comments";
            case "course_collection": return "older_collections";
            case "tower": return "older_towers";
            case "tag": return "tags";
            case "activity": return "activities";
            default: return "";
        }
    }

    static String idKey(String type) {
        switch (type) {
            case "course_task": return "task_id";
            case "course": return "course_id";
            case "course_collection": return "course_collection_id";
            case "tower": return "tower_id";
            default: return "id";
        }
    }

    static JsonObject item(Store st, String type, int id) {
        return type.equals("user") ? st.user(id) : find(st, key(type), idKey(type), id);
    }

    static JsonObject need(Store st, String type, int id) {
        JsonObject o = item(st, type, id);
        if (o == null) throw new Server.Fail(ERROR, "内容不存在");
        return o;
    }

    // The items of one type a user has collected or subscribed to, newest first.
    static List<JsonObject> items(Store st, int uid, String kind, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (int id : ids(st, uid, kind, type)) {
            JsonObject o = item(st, type, id);
            if (o != null) out.add(o);
        }
        return out;
    }

    static JsonObject relation(int uid, String kind, String type, int id) {
        return o("uid", uid, "kind", kind, "type", type, "id", id, "time", now());
    }

    static JsonObject findRelation(Store st, int uid, String kind, String type, int id) {
        for (JsonObject x : st.list("older_relations")) {
            if (i(x, "uid") == uid && str(x, "kind").equals(kind) && str(x, "type").equals(type) && i(x, "id") == id) return x;
        }
        return null;
    }

    static boolean has(Store st, int uid, String kind, String type, int id) {
        return uid > 0 && findRelation(st, uid, kind, type, id) != null;
    }

    // Sets a relation on or off; true when it changed.
    static boolean set(Store st, int uid, String kind, String type, int id, boolean on) {
        JsonObject x = findRelation(st, uid, kind, type, id);
        if (on == (x != null)) return false;
        if (on) {
            arr(st, "older_relations").add(relation(uid, kind, type, id));
        } else {
            arr(st, "older_relations").remove(x);
        }
        return true;
    }

    static int count(Store st, String kind, String type, int id) {
        return users(st, kind, type, id).size();
    }

    // Ids a user relates to, newest first.
    static List<Integer> ids(Store st, int uid, String kind, String type) {
        List<Integer> out = new ArrayList<>();
        for (JsonObject x : st.list("older_relations")) {
            if (i(x, "uid") == uid && str(x, "kind").equals(kind) && str(x, "type").equals(type)) out.add(0, i(x, "id"));
        }
        return out;
    }

    // Users relating to an item, newest first.
    static List<Integer> users(Store st, String kind, String type, int id) {
        List<Integer> out = new ArrayList<>();
        for (JsonObject x : st.list("older_relations")) {
            if (str(x, "kind").equals(kind) && str(x, "type").equals(type) && i(x, "id") == id) out.add(0, i(x, "uid"));
        }
        return out;
    }

    static List<JsonObject> toUsers(Store st, List<Integer> uids) {
        List<JsonObject> out = new ArrayList<>();
        for (int uid : uids) if (st.user(uid) != null) out.add(st.user(uid));
        return out;
    }

    // One page of items: those after the item whose cursor field equals last_id, when that item is in the list, else by page and num.
    static JsonArray page(Server.Req r, List<JsonObject> items, String cursor, Function<JsonObject, JsonObject> view) {
        int num = r.num("num") > 0 ? r.num("num") : 10, from = Math.max(0, (r.num("page") - 1) * num);
        if (cursor != null && r.num("last_id") > 0) {
            for (int k = 0; k < items.size(); k++) if (i(items.get(k), cursor) == r.num("last_id")) from = k + 1;
        }
        JsonArray out = new JsonArray();
        for (int k = from; k < Math.min(items.size(), from + num); k++) out.add(view.apply(items.get(k)));
        return out;
    }

    static List<JsonObject> filter(List<JsonObject> in, java.util.function.Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : in) if (keep.test(o)) out.add(o);
        return out;
    }

    static List<JsonObject> first(List<JsonObject> in, int n) {
        return in.subList(0, Math.min(n, in.size()));
    }

    static void removeIf(JsonArray a, java.util.function.Predicate<JsonObject> drop) {
        for (java.util.Iterator<JsonElement> it = a.iterator(); it.hasNext(); ) if (drop.test(it.next().getAsJsonObject())) it.remove();
    }

    static boolean has(JsonArray a, int id) {
        if (a != null) for (JsonElement e : a) if (e.getAsInt() == id) return true;
        return false;
    }

    static int me(Server.Req r) {
        JsonObject u = r.userOrNull();
        return u == null ? 0 : uid(u);
    }

    static String time(long sec) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(sec * 1000));
    }

    static String day(long sec) {
        return new SimpleDateFormat("yyyy.MM.dd").format(new Date(sec * 1000));
    }
}
