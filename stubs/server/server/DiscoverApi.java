// Stand-in backend endpoints of the discover tab and publishing: feeds, trend, tags and activities, search, post detail,
// publishing a post, a user's posts and follow lists. Posts are the seed array "dynamics"
// {id, uid, activity_id, activity_name, ugc_content, cover_data, tag_list, text_type, time}; relations, comments and
// rewards are the shared arrays PowerApi keeps (follows, praises, collects, subscribes, comments, rewards).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import static server.PowerApi.count;
import static server.PowerApi.has;
import static server.PowerApi.listOf;
import static server.PowerApi.me;
import static server.PowerApi.need;
import static server.PowerApi.viewer;
import static server.Server.ERROR;
import static server.Server.ack;
import static server.Server.all;
import static server.Server.arr;
import static server.Server.i;
import static server.Server.nextId;
import static server.Server.now;
import static server.Server.o;
import static server.Server.page;
import static server.Server.pick;
import static server.Server.str;

public class DiscoverApi {

    static final String DYNAMIC = "dynamic";

    static void register(Server s) {
        Store st = s.store();
        for (String rel : new String[]{"follows", "praises", "collects", "subscribes", "comments", "rewards"}) {
            for (JsonObject x : st.list("discover_" + rel)) arr(st, rel).add(x);
        }
        s.on("api/dynamic/discovery", DiscoverApi::discovery);
        s.on("api/user/getMyFollowDynamicList", DiscoverApi::followFeed);
        s.on("api/user/recommendUser", DiscoverApi::recommendUsers);
        s.on("api/dynamic/hotListList", r -> posts(r, hot(r.store(), x -> true), 0));
        s.on("api/activity/hotActivityAndTag", DiscoverApi::hotActivitiesAndTags);
        s.on("api/activity/getActivityList", DiscoverApi::activityList);
        s.on("api/tag/getTagList", DiscoverApi::tagList);
        s.on("api/home/search", DiscoverApi::search);
        s.on("api/KnowledgeSystem/searchCourse", DiscoverApi::searchCourse);
        s.on("api/tag/getTagDetail", DiscoverApi::tagDetail);
        s.on("api/activity/getActivityDetail", DiscoverApi::activityDetail);
        s.on("api/dynamic/getTagDynamicList", r -> topicPosts(r, d -> hasTag(d, r.num("id"))));
        s.on("api/dynamic/getActivityDynamicList", r -> topicPosts(r, d -> i(d, "activity_id") == r.num("id")));
        s.on("api/dynamic/editDynamic", DiscoverApi::detail);
        s.on("api/dynamic/delDynamic", DiscoverApi::delete);
        s.on("api/dynamic/getDynamicsReleasePre", DiscoverApi::releasePre);
        s.on("api/dynamic/setDynamicsRelease", DiscoverApi::release);
        s.on("api/user/userSubscribe", r -> PowerApi.relation(r, "subscribes"));
        s.on("api/user/getMyReleaseDynamicList", DiscoverApi::userPosts);
        s.on("api/user/getMyFollowList", r -> followList(r, true));
        s.on("api/user/getMyFansList", r -> followList(r, false));
        // rewards on posts are served here, any other kind goes on to PowerApi
        s.on("api/eggplant/rewardEggplant", DiscoverApi::reward);
    }

    // ---- posts

    static List<JsonObject> dynamics(Store st, Predicate<JsonObject> p) {
        List<JsonObject> l = all(st, "dynamics", p);
        l.sort(Comparator.comparingInt(d -> -i(d, "id")));
        return l;
    }

    static int heat(Store st, int id) {
        return count(st, "praises", DYNAMIC, id) + count(st, "collects", DYNAMIC, id) + PowerApi.commentCount(st, DYNAMIC, id);
    }

    static List<JsonObject> hot(Store st, Predicate<JsonObject> p) {
        List<JsonObject> l = dynamics(st, p);
        l.sort(Comparator.comparingInt(d -> -heat(st, i(d, "id"))));
        return l;
    }

    static boolean hasTag(JsonObject d, int tag) {
        for (JsonElement t : d.getAsJsonArray("tag_list")) if (i(t.getAsJsonObject(), "id") == tag) return true;
        return false;
    }

    // A post as the viewer sees it (the fields of the feed, detail and list beans).
    static JsonObject post(Store st, JsonObject d, int v) {
        int id = i(d, "id");
        JsonObject out = pick(d, "id", "uid", "activity_id", "activity_name", "ugc_content", "cover_data", "tag_list", "text_type", "time");
        out.add("last_time", d.get("time"));
        out.addProperty("is_self", i(d, "uid") == v ? 1 : 0);
        PowerApi.social(st, out, DYNAMIC, id, v);
        PowerApi.rewards(st, out, DYNAMIC, id, v);
        out.add("user_info", PowerApi.userInfo(st, i(d, "uid"), v));
        return out;
    }

    // Newest first after the cursor last_id (cursor 0: by page), or an already ordered list by page (cursor -1).
    static Object posts(Server.Req r, List<JsonObject> l, int lastId) {
        int v = viewer(r);
        JsonArray list = new JsonArray();
        List<JsonObject> part = lastId >= 0 ? PowerApi.pageAfter(l, lastId, r.num("page"), r.num("num")) : page(l, r.num("page"), r.num("num"));
        for (JsonObject d : part) list.add(post(r.store(), d, v));
        return listOf(list);
    }

    static Object discovery(Server.Req r) {
        Store st = r.store();
        return r.num("display_type") == 1 ? posts(r, dynamics(st, d -> true), r.num("last_id")) : posts(r, hot(st, d -> true), -1);
    }

    static Object followFeed(Server.Req r) {
        Store st = r.store();
        int me = me(r);
        return posts(r, dynamics(st, d -> has(st, "follows", me, "user", i(d, "uid"))), r.num("last_id"));
    }

    static Object topicPosts(Server.Req r, Predicate<JsonObject> p) {
        Store st = r.store();
        return r.num("type") == 2 ? posts(r, hot(st, p), -1) : posts(r, dynamics(st, p), r.num("last_id"));
    }

    static Object userPosts(Server.Req r) {
        int uid = r.num("uid") == 0 ? me(r) : r.num("uid");
        return posts(r, dynamics(r.store(), d -> i(d, "uid") == uid), -1);
    }

    // Opening a post is logged in the viewer's browsing history.
    static Object detail(Server.Req r) {
        Store st = r.store();
        JsonObject d = need(st, "dynamics", r.num("id"), "动态不存在或已删除");
        int v = viewer(r);
        if (v != 0) {
            JsonArray logs = arr(st, "browse_dynamic_logs");
            for (int k = logs.size() - 1; k >= 0; k--) {
                JsonObject x = logs.get(k).getAsJsonObject();
                if (i(x, "uid") == v && i(x, "source_id") == i(d, "id")) logs.remove(k);
            }
            logs.add(o("uid", v, "source_id", i(d, "id"), "time", now()));
        }
        return post(st, d, v);
    }

    static Object delete(Server.Req r) {
        arr(r.store(), "dynamics").remove(PowerApi.own(r, "dynamics", r.num("id"), "只能删除自己的动态"));
        return ack();
    }

    // ---- tags and activities

    static int tagPosts(Store st, int tag) {
        return all(st, "dynamics", d -> hasTag(d, tag)).size();
    }

    static int activityStatus(JsonObject a) {
        long now = now();
        return now < a.get("start_time").getAsLong() ? 0 : now > a.get("stop_time").getAsLong() ? 2 : 1;
    }

    static JsonObject activity(Store st, JsonObject a) {
        int id = i(a, "id");
        List<JsonObject> posts = all(st, "dynamics", d -> i(d, "activity_id") == id);
        List<Integer> people = new ArrayList<>();
        for (JsonObject d : posts) if (!people.contains(i(d, "uid"))) people.add(i(d, "uid"));
        JsonObject out = pick(a, "id", "activity_name", "tag_name", "intro", "foreground_image", "background_image", "start_time", "stop_time");
        out.add("activity_intro", a.get("intro"));
        out.addProperty("dynamic_count", posts.size());
        out.addProperty("browse_count", i(a, "browse_count"));
        out.addProperty("activity_status", activityStatus(a));
        out.addProperty("participate_id_count", people.size());
        out.addProperty("participate_in_count", people.size());
        return out;
    }

    static JsonObject tag(Store st, JsonObject t) {
        JsonObject out = pick(t, "id", "tag_name", "tag_intro", "thumb_image");
        out.addProperty("dynamic_count", tagPosts(st, i(t, "id")));
        return out;
    }

    static List<JsonObject> hotTags(Store st) {
        List<JsonObject> l = new ArrayList<>(st.list("tags"));
        l.sort(Comparator.comparingInt(t -> -tagPosts(st, i(t, "id"))));
        return l;
    }

    static Object hotActivitiesAndTags(Server.Req r) {
        Store st = r.store();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : st.list("activities")) {
            if (activityStatus(a) == 1) l.add(activity(st, a));
        }
        for (JsonObject t : hotTags(st)) l.add(tag(st, t));
        JsonArray list = new JsonArray();
        for (JsonObject x : page(l, r.num("page"), r.num("num"))) {
            x.addProperty("type", x.has("activity_name") ? 1 : 2);
            list.add(x);
        }
        return listOf(list);
    }

    static Object activityList(Server.Req r) {
        Store st = r.store();
        List<JsonObject> l = new ArrayList<>(st.list("activities"));
        l.sort(Comparator.comparingLong(a -> -a.get("start_time").getAsLong()));
        JsonArray list = new JsonArray();
        for (JsonObject a : page(l, r.num("page"), r.num("num"))) list.add(activity(st, a));
        return listOf(list);
    }

    static Object tagList(Server.Req r) {
        Store st = r.store();
        JsonArray list = new JsonArray();
        for (JsonObject t : page(hotTags(st), r.num("page"), r.num("num"))) list.add(tag(st, t));
        return listOf(list);
    }

    static Object tagDetail(Server.Req r) {
        Store st = r.store();
        JsonObject t = need(st, "tags", r.num("id"), "标签不存在");
        t.addProperty("browse_count", i(t, "browse_count") + 1);
        JsonObject out = tag(st, t);
        out.addProperty("browse_count", i(t, "browse_count"));
        out.addProperty("subscribe_count", count(st, "subscribes", "tag", i(t, "id")));
        out.addProperty("is_subscribe", has(st, "subscribes", viewer(r), "tag", i(t, "id")) ? 1 : 0);
        return out;
    }

    // Dates as the page shows them; the link under the intro opens the activity's post by an official account.
    static Object activityDetail(Server.Req r) {
        Store st = r.store();
        JsonObject a = need(st, "activities", r.num("id"), "活动不存在");
        a.addProperty("browse_count", i(a, "browse_count") + 1);
        JsonObject out = activity(st, a);
        SimpleDateFormat f = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        out.addProperty("start_time", f.format(new Date(a.get("start_time").getAsLong() * 1000)));
        out.addProperty("stop_time", f.format(new Date(a.get("stop_time").getAsLong() * 1000)));
        List<JsonObject> intro = all(st, "dynamics", d -> i(d, "activity_id") == i(a, "id") && i(st.user(i(d, "uid")), "is_official") == 1);
        out.addProperty("dynamic_id", intro.isEmpty() ? 0 : i(intro.get(0), "id"));
        return out;
    }

    // ---- search

    static Object search(Server.Req r) {
        Store st = r.store();
        String name = r.str("searchName");
        if (name.isEmpty()) throw new Server.Fail(ERROR, "请输入搜索内容");
        int v = viewer(r);
        List<JsonObject> l = new ArrayList<>();
        if (r.num("searchType") == 1) {
            for (JsonObject t : hotTags(st)) {
                if (!str(t, "tag_name").contains(name)) continue;
                List<Integer> people = new ArrayList<>();
                for (JsonObject d : all(st, "dynamics", d -> hasTag(d, i(t, "id")))) {
                    if (!people.contains(i(d, "uid"))) people.add(i(d, "uid"));
                }
                JsonObject x = pick(t, "id", "tag_name", "thumb_image");
                x.addProperty("participate_in_count", people.size());
                l.add(x);
            }
        } else {
            for (JsonObject u : st.users) {
                if (!str(u, "nickname").contains(name) && !str(u, "unique_id").equalsIgnoreCase(name)) continue;
                JsonObject x = PowerApi.userInfo(st, i(u, "uid"), v);
                x.addProperty("is_self", i(u, "uid") == v ? 1 : 0);
                l.add(x);
            }
        }
        JsonArray list = new JsonArray();
        page(l, r.num("page"), r.num("num")).forEach(list::add);
        return listOf(list);
    }

    static Object searchCourse(Server.Req r) {
        Store st = r.store();
        String name = r.str("search_name");
        if (name.isEmpty()) throw new Server.Fail(ERROR, "请输入搜索内容");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : st.list("power_courses")) if (str(c, "course_name").contains(name)) l.add(c);
        JsonArray list = new JsonArray();
        for (JsonObject c : page(l, r.num("page"), r.num("num"))) list.add(PowerApi.courseItem(st, c, viewer(r)));
        return listOf(list);
    }

    // ---- users

    static Object recommendUsers(Server.Req r) {
        Store st = r.store();
        int v = viewer(r);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject u : st.users) {
            if (i(u, "uid") != v && !has(st, "follows", v, "user", i(u, "uid"))) l.add(u);
        }
        l.sort(Comparator.comparingInt(u -> -(i(u, "is_official") * 100000 + count(st, "follows", "user", i(u, "uid")))));
        JsonArray list = new JsonArray();
        for (JsonObject u : page(l, r.num("page"), r.num("num"))) list.add(PowerApi.userInfo(st, i(u, "uid"), v));
        return listOf(list);
    }

    // Who uid follows (follow = true) or who follows uid; uid 0 is the viewer. Newest first, cursor last_time.
    static Object followList(Server.Req r, boolean follow) {
        Store st = r.store();
        int uid = r.num("uid") == 0 ? me(r) : r.num("uid"), v = viewer(r);
        List<JsonObject> l = all(st, "follows", x -> "user".equals(str(x, "source_type"))
                && (follow ? i(x, "uid") : i(x, "source_id")) == uid);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : MineApi.page(l, x -> x.get("time").getAsLong(), r.lng("last_time"), r.num("page"), r.num("num"))) {
            JsonObject u = st.user(follow ? i(x, "source_id") : i(x, "uid"));
            if (u == null) continue;
            JsonObject item = PowerApi.userInfo(st, i(u, "uid"), v);
            item.add("intro", u.get("intro"));
            item.add("last_time", x.get("time"));
            out.add(item);
        }
        return MineApi.listOf(out);
    }

    // ---- publishing

    static Object releasePre(Server.Req r) {
        Store st = r.store();
        JsonArray activities = new JsonArray(), tags = new JsonArray();
        for (JsonObject a : st.list("activities")) if (activityStatus(a) == 1) activities.add(pick(a, "id", "activity_name"));
        for (JsonObject t : page(hotTags(st), 1, 8)) tags.add(pick(t, "tag_name"));
        return o("activityList", activities, "tagList", tags);
    }

    // Tags come as names joined by commas; a new name becomes a new tag.
    static Object release(Server.Req r) {
        Store st = r.store();
        int uid = me(r), activityId = r.num("activity_id");
        String content = r.str("ugc_content");
        List<Server.Upload> files = r.files("arr_dynamic_img_file");
        if (content.isEmpty() && files.isEmpty()) throw new Server.Fail(ERROR, "请输入上传内容或图片");
        if (files.size() > 9) throw new Server.Fail(ERROR, "最多上传9张图片");
        List<String> names = new ArrayList<>();
        for (String n : r.str("tag_names").split(",")) if (!n.trim().isEmpty() && !names.contains(n.trim())) names.add(n.trim());
        if (names.size() > 5) throw new Server.Fail(ERROR, "最多加入5个标签");
        JsonObject a = activityId == 0 ? null : need(st, "activities", activityId, "活动不存在");
        if (a != null && activityStatus(a) != 1) throw new Server.Fail(ERROR, "活动未在进行中");
        JsonArray covers = PowerApi.urls(files, r), tagList = new JsonArray();
        for (String n : names) {
            List<JsonObject> found = all(st, "tags", t -> str(t, "tag_name").equals(n));
            JsonObject t = found.isEmpty() ? null : found.get(0);
            if (t == null) {
                t = o("id", nextId(st, "tags"), "tag_name", n, "tag_intro", "",
                        "thumb_image", covers.size() > 0 ? covers.get(0).getAsString() : "/files/seed/9e9e9e.png");
                arr(st, "tags").add(t);
            }
            tagList.add(pick(t, "id", "tag_name"));
        }
        arr(st, "dynamics").add(o("id", nextId(st, "dynamics"), "uid", uid, "activity_id", activityId,
                "activity_name", a == null ? "" : str(a, "activity_name"), "ugc_content", content, "cover_data", covers,
                "tag_list", tagList, "text_type", covers.size() == 0 ? 1 : 2, "time", now()));
        return ack();
    }

    // ---- eggplant rewards on posts: the giver's balance goes to the author

    static Object reward(Server.Req r) {
        if (!DYNAMIC.equals(r.str("source_type"))) return PowerApi.reward(r);
        Store st = r.store();
        JsonObject u = r.user();
        int n = r.num("eggplant");
        JsonObject d = need(st, "dynamics", r.num("source_id"), "动态不存在或已删除");
        if (n <= 0) throw new Server.Fail(ERROR, "请选择茄子数量");
        if (i(u, "uid") == i(d, "uid")) throw new Server.Fail(ERROR, "不能给自己的动态送茄子");
        if (has(st, "rewards", i(u, "uid"), DYNAMIC, i(d, "id"))) throw new Server.Fail(ERROR, "已经谢谢过咯！");
        if (i(u, "eggplant") < n) throw new Server.Fail(ERROR, "茄子不足");
        JsonObject to = st.user(i(d, "uid"));
        u.addProperty("eggplant", i(u, "eggplant") - n);
        to.addProperty("eggplant", i(to, "eggplant") + n);
        arr(st, "rewards").add(o("uid", i(u, "uid"), "source_type", DYNAMIC, "source_id", i(d, "id"), "eggplant", n, "time", now()));
        MineApi.message(st, "eggplant", i(u, "uid"), DYNAMIC, i(d, "id"), "送了你" + n + "个茄子");
        return ack();
    }
}
