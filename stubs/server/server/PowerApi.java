// Stand-in backend endpoints of the power tab: break-through map, season, knowledge base, practice and homework, secret mirror
// and strategies, with the generic actions those screens use (follow, praise, collect, comments, eggplant rewards, uploads).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.Server.ERROR;
import static server.Server.ack;
import static server.Server.all;
import static server.Server.arr;
import static server.Server.byId;
import static server.Server.i;
import static server.Server.nextId;
import static server.Server.now;
import static server.Server.o;
import static server.Server.page;
import static server.Server.str;

public class PowerApi {

    static void register(Server s) {
        s.on("api/KnowledgeSystem/getUserCourseGradeIdByAbilityId", PowerApi::userGradeId);
        s.on("api/KnowledgeSystem/getCourseGradeList", r -> listOf(copies(r.store().list("power_grades"), "id", "level", "name")));
        s.on("api/KnowledgeSystem/getAbilityList", r -> listOf(copies(r.store().list("power_abilities"), "id", "name")));
        s.on("api/KnowledgeSystem/getGroupingList", PowerApi::groupings);
        s.on("api/KnowledgeSystem/getCourseList", PowerApi::courseList);
        s.on("api/KnowledgeSystem/getCollectionList", PowerApi::collectionList);
        s.on("api/KnowledgeSystem/getCollectionListByCourseId", PowerApi::collectionsOfCourse);
        s.on("api/KnowledgeSystem/getCourseListByCollectionId", PowerApi::coursesOfCollection);
        s.on("api/KnowledgeSystem/getCollectionDetail", PowerApi::collectionDetail);
        s.on("api/KnowledgeSystem/getCourseDetail", PowerApi::courseDetail);
        s.on("api/KnowledgeSystem/getPracticeList", PowerApi::practicesOfCourse);
        s.on("api/KnowledgeSystem/setBrowseCourseLog", PowerApi::browseCourse);
        s.on("api/KnowledgeSystem/getBrowseCourseLogList", PowerApi::browseLogs);
        s.on("api/KnowledgeSystem/delBrowseCourseLogList", PowerApi::clearBrowseLogs);
        s.on("api/appConfig/getAppGridsList", r -> listOf(copies(r.store().list("power_grids"), "name", "icon", "source_type", "target_type", "target_id")));
        s.on("api/node/getList", PowerApi::nodeList);
        s.on("api/node/edit", PowerApi::nodeDetail);
        s.on("api/node/completeNodeByDownload", r -> completePass(r, "download"));
        s.on("api/node/stardustSeasonEdit", PowerApi::season);
        s.on("api/practice/getList", PowerApi::practiceList);
        s.on("api/practice/edit", PowerApi::practiceDetail);
        s.on("api/work/setWorkRelease", PowerApi::releaseWork);
        s.on("api/work/getList", PowerApi::myWorks);
        s.on("api/work/getAchievementsList", PowerApi::achievements);
        s.on("api/work/edit", PowerApi::workDetail);
        s.on("api/work/delWork", PowerApi::delWork);
        s.on("api/work/setBrowseWorkCommentLog", PowerApi::seeReview);
        s.on("api/secret_mirror/getList", PowerApi::mirrorList);
        s.on("api/secret_mirror/edit", PowerApi::mirrorDetail);
        s.on("api/secret_mirror/secretMirrorTaskEdit", PowerApi::mirrorTask);
        s.on("api/secret_mirror/setSecretMirrorTaskWorkRelease", PowerApi::releaseMirrorWork);
        s.on("api/secret_mirror/getMySecretMirrorTaskWorkList", PowerApi::myMirrorWorks);
        s.on("api/secret_mirror/getMySecretMirrorTaskWorkEdit", PowerApi::myMirrorWork);
        s.on("api/secret_mirror/getSecretMirrorTaskIntroductionList", PowerApi::introList);
        s.on("api/secret_mirror/getSecretMirrorTaskIntroductionEdit", PowerApi::introDetail);
        s.on("api/secret_mirror/getMySecretMirrorTaskIntroductionList", PowerApi::myIntros);
        s.on("api/secret_mirror/setSecretMirrorTaskIntroductionRelease", PowerApi::releaseIntro);
        s.on("api/secret_mirror/setSecretMirrorTaskIntroductionReleaseByList", PowerApi::republishIntro);
        s.on("api/secret_mirror/delSecretMirrorTaskWorkOrIntroduction", PowerApi::delMirrorItem);
        s.on("api/user/userFollow", r -> relation(r, "follows"));
        s.on("api/user/userPraise", r -> relation(r, "praises"));
        s.on("api/user/userCollect", r -> relation(r, "collects"));
        s.on("api/comment/getList", PowerApi::comments);
        s.on("api/comment/edit", PowerApi::commentThread);
        s.on("api/comment/store", PowerApi::addComment);
        s.on("api/comment/delComment", PowerApi::delComment);
        s.on("api/eggplant/getRewardList", PowerApi::rewardOptions);
        s.on("api/eggplant/rewardEggplant", PowerApi::reward);
        s.on("api/common/uploadImg", PowerApi::uploadImg);
        s.on("api/user_centre/editUserInfo", PowerApi::editUserInfo);
    }

    // ---- small helpers

    static JsonObject listOf(JsonArray list) {
        return o("list", list);
    }

    static JsonArray copies(List<JsonObject> src, String... keys) {
        JsonArray a = new JsonArray();
        for (JsonObject x : src) a.add(Server.pick(x, keys));
        return a;
    }

    static JsonObject need(Store st, String key, int id, String msg) {
        JsonObject x = byId(st, key, id);
        if (x == null) throw new Server.Fail(ERROR, msg);
        return x;
    }

    static boolean contains(JsonObject o, String k, int v) {
        if (o.has(k)) for (JsonElement e : o.getAsJsonArray(k)) if (e.getAsInt() == v) return true;
        return false;
    }

    // With a cursor, the items after the one with that id; else the page.
    static List<JsonObject> pageAfter(List<JsonObject> l, int lastId, int page, int num) {
        if (lastId > 0) {
            for (int k = 0; k < l.size(); k++) {
                if (i(l.get(k), "id") == lastId) return l.subList(k + 1, Math.min(l.size(), k + 1 + num));
            }
        }
        return page(l, page, num);
    }

    static int viewer(Server.Req r) {
        JsonObject u = r.userOrNull();
        return u == null ? 0 : i(u, "uid");
    }

    static int me(Server.Req r) {
        return i(r.user(), "uid");
    }

    static JsonObject userInfo(Store st, int uid, int viewer) {
        JsonObject u = st.user(uid);
        if (u == null) u = o("uid", uid, "nickname", "", "head_img", "");
        JsonObject out = Server.pick(u, "uid", "unique_id", "nickname", "head_img", "sex", "is_official", "is_vest");
        out.addProperty("id", uid);
        out.addProperty("is_follow", has(st, "follows", viewer, "user", uid) ? 1 : 0);
        return out;
    }

    static JsonArray urls(List<Server.Upload> files, Server.Req r) {
        JsonArray a = new JsonArray();
        for (Server.Upload u : files) a.add(r.save(u));
        return a;
    }

    // ---- relations: follows, praises, collects as {uid, source_type, source_id, time}

    static boolean has(Store st, String key, int uid, String type, int id) {
        return uid != 0 && !all(st, key, x -> i(x, "uid") == uid && str(x, "source_type").equals(type) && i(x, "source_id") == id).isEmpty();
    }

    static int count(Store st, String key, String type, int id) {
        return all(st, key, x -> str(x, "source_type").equals(type) && i(x, "source_id") == id).size();
    }

    static Object relation(Server.Req r, String key) {
        int uid = me(r), id = r.num("source_id"), status = r.num("status");
        String type = r.str("source_type");
        if (type.isEmpty() || id == 0) throw new Server.Fail(ERROR, "参数错误");
        JsonArray a = arr(r.store(), key);
        boolean had = false;
        for (int k = a.size() - 1; k >= 0; k--) {
            JsonObject x = a.get(k).getAsJsonObject();
            if (i(x, "uid") == uid && str(x, "source_type").equals(type) && i(x, "source_id") == id) {
                a.remove(k);
                had = true;
            }
        }
        if (status == 1) a.add(o("uid", uid, "source_type", type, "source_id", id, "time", now()));
        if (status == 1 && !had && key.equals("praises")) MineApi.message(r.store(), "praise", uid, type, id, "");
        return ack();
    }

    // Counts and flags of an item as the viewer sees them.
    static void social(Store st, JsonObject out, String type, int id, int viewer) {
        out.addProperty("praise_count", count(st, "praises", type, id));
        out.addProperty("collect_count", count(st, "collects", type, id));
        out.addProperty("comment_count", commentCount(st, type, id));
        out.addProperty("is_praise", has(st, "praises", viewer, type, id) ? 1 : 0);
        out.addProperty("is_collect", has(st, "collects", viewer, type, id) ? 1 : 0);
    }

    static void rewards(Store st, JsonObject out, String type, int id, int viewer) {
        int sum = 0, mine = 0;
        for (JsonObject x : all(st, "rewards", x -> str(x, "source_type").equals(type) && i(x, "source_id") == id)) {
            sum += i(x, "eggplant");
            if (viewer != 0 && i(x, "uid") == viewer) mine = 1;
        }
        out.addProperty("eggplant", sum);
        out.addProperty("is_eggplant", mine);
    }

    // ---- grades, courses, collections

    static int userGrade(Store st, int uid, int ability) {
        for (JsonObject g : st.list("power_user_grades")) {
            if (i(g, "uid") == uid && i(g, "ability_id") == ability) return i(g, "course_grade_id");
        }
        return i(st.list("power_grades").get(0), "id");
    }

    static JsonObject grade(Store st, int id) {
        for (JsonObject g : st.list("power_grades")) if (i(g, "id") == id) return g;
        return o("id", id, "level", "", "name", "");
    }

    static Object userGradeId(Server.Req r) {
        return o("user_course_grade_id", userGrade(r.store(), me(r), r.num("ability_id")));
    }

    static int hotOfCourse(Store st, JsonObject c) {
        int id = i(c, "id");
        return i(c, "study_pv") + count(st, "praises", "course", id) + count(st, "collects", "course", id);
    }

    static JsonObject courseItem(Store st, JsonObject c, int viewer) {
        JsonObject out = Server.pick(c, "id", "course_name", "cover_foreground_image", "cover_background_image");
        out.addProperty("hot_score", hotOfCourse(st, c));
        out.addProperty("is_unlock", i(c, "course_grade_id") <= userGrade(st, viewer, i(c, "ability_id")) ? 1 : 0);
        out.addProperty("last_time", i(c, "created_at"));
        out.add("course_grade_info", o("level", str(grade(st, i(c, "course_grade_id")), "level")));
        out.add("user_info", userInfo(st, i(c, "uid"), viewer));
        return out;
    }

    static Object groupings(Server.Req r) {
        Store st = r.store();
        int ability = r.num("ability_id"), grade = r.num("course_grade_id");
        JsonArray list = new JsonArray();
        for (JsonObject g : st.list("power_groupings")) {
            if (i(g, "ability_id") != ability) continue;
            int n = 0;
            for (JsonObject c : st.list("power_courses")) {
                if (i(c, "grouping_id") == i(g, "id") && (grade == 0 || i(c, "course_grade_id") == grade)) n++;
            }
            list.add(o("id", i(g, "id"), "name", str(g, "name"), "course_count", n));
        }
        return listOf(list);
    }

    static Object courseList(Server.Req r) {
        Store st = r.store();
        int ability = r.num("ability_id"), grouping = r.num("grouping_id"), grade = r.num("course_grade_id"), v = viewer(r);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : st.list("power_courses")) {
            if ((ability == 0 || i(c, "ability_id") == ability) && (grouping == 0 || i(c, "grouping_id") == grouping)
                    && (grade == 0 || i(c, "course_grade_id") == grade)) l.add(c);
        }
        l.sort(r.num("type") == 2 ? Comparator.comparingInt((JsonObject c) -> -hotOfCourse(st, c))
                : Comparator.comparingInt((JsonObject c) -> -i(c, "created_at")));
        JsonArray list = new JsonArray();
        for (JsonObject c : page(l, r.num("page"), r.num("num"))) list.add(courseItem(st, c, v));
        return listOf(list);
    }

    static int hotOfCollection(Store st, JsonObject col) {
        int hot = count(st, "collects", "collection", i(col, "id"));
        for (JsonElement id : col.getAsJsonArray("course_ids")) {
            JsonObject c = byCourse(st, id.getAsInt());
            if (c != null) hot += hotOfCourse(st, c);
        }
        return hot;
    }

    static JsonObject byCourse(Store st, int id) {
        for (JsonObject c : st.list("power_courses")) if (i(c, "id") == id) return c;
        return null;
    }

    static JsonObject collectionItem(Store st, JsonObject col, int viewer) {
        JsonObject out = Server.pick(col, "id", "collection_name", "foreground_image", "background_image");
        out.addProperty("course_count", col.getAsJsonArray("course_ids").size());
        out.addProperty("hot_score", hotOfCollection(st, col));
        out.addProperty("last_time", i(col, "created_at"));
        out.add("user_info", userInfo(st, i(col, "uid"), viewer));
        return out;
    }

    // type 1 newest, 2 hottest, else the catalogue's own order.
    static Object collectionList(Server.Req r) {
        Store st = r.store();
        int ability = r.num("ability_id"), type = r.num("type");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : st.list("power_collections")) if (ability == 0 || i(c, "ability_id") == ability) l.add(c);
        if (type == 1) l.sort(Comparator.comparingInt(c -> -i(c, "created_at")));
        if (type == 2) l.sort(Comparator.comparingInt(c -> -hotOfCollection(st, c)));
        JsonArray list = new JsonArray();
        for (JsonObject c : page(l, r.num("page"), r.num("num"))) list.add(collectionItem(st, c, viewer(r)));
        return listOf(list);
    }

    static Object collectionsOfCourse(Server.Req r) {
        Store st = r.store();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : st.list("power_collections")) if (contains(c, "course_ids", r.num("course_id"))) l.add(c);
        JsonArray list = new JsonArray();
        for (JsonObject c : page(l, r.num("page"), r.num("num"))) list.add(collectionItem(st, c, viewer(r)));
        return listOf(list);
    }

    static JsonObject collection(Store st, int id) {
        for (JsonObject c : st.list("power_collections")) if (i(c, "id") == id) return c;
        throw new Server.Fail(ERROR, "合集不存在");
    }

    static Object coursesOfCollection(Server.Req r) {
        Store st = r.store();
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement id : collection(st, r.num("collection_id")).getAsJsonArray("course_ids")) l.add(byCourse(st, id.getAsInt()));
        JsonArray list = new JsonArray();
        for (JsonObject c : page(l, r.num("page"), r.num("num"))) list.add(courseItem(st, c, viewer(r)));
        return listOf(list);
    }

    static Object collectionDetail(Server.Req r) {
        Store st = r.store();
        JsonObject col = collection(st, r.num("id"));
        int id = i(col, "id"), v = viewer(r), hot = hotOfCollection(st, col);
        JsonObject out = collectionItem(st, col, v);
        out.add("collection_intro", col.get("collection_intro"));
        out.addProperty("ability_id", i(col, "ability_id"));
        out.addProperty("lecturer_id", i(col, "uid"));
        out.addProperty("hot_score_sort", hot);
        social(st, out, "collection", id, v);
        return out;
    }

    static Object courseDetail(Server.Req r) {
        Store st = r.store();
        JsonObject c = byCourse(st, r.num("id"));
        if (c == null) throw new Server.Fail(ERROR, "课程不存在");
        int id = i(c, "id"), v = viewer(r);
        JsonObject out = Server.pick(c, "id", "course_name", "course_intro", "course_url", "cover_foreground_image", "head_foreground_image");
        out.addProperty("study_pv", i(c, "study_pv"));
        social(st, out, "course", id, v);
        out.add("user_info", userInfo(st, i(c, "uid"), v));
        JsonObject col = null;
        for (JsonObject x : st.list("power_collections")) {
            if (contains(x, "course_ids", id) && (col == null || i(x, "id") == r.num("collection_id"))) col = x;
        }
        if (col != null) {
            JsonArray courses = new JsonArray();
            for (JsonElement cid : col.getAsJsonArray("course_ids")) courses.add(courseItem(st, byCourse(st, cid.getAsInt()), v));
            out.add("collection_info", o("id", i(col, "id"), "collection_name", str(col, "collection_name"),
                    "course_count", courses.size(), "course_list", courses));
        }
        return out;
    }

    static Object browseCourse(Server.Req r) {
        Store st = r.store();
        JsonObject c = byCourse(st, r.num("id"));
        if (c == null) throw new Server.Fail(ERROR, "课程不存在");
        c.addProperty("study_pv", i(c, "study_pv") + 1);
        int v = viewer(r);
        if (v != 0) {
            List<JsonObject> mine = all(st, "power_browse_logs", x -> i(x, "uid") == v && i(x, "course_id") == i(c, "id"));
            if (mine.isEmpty()) arr(st, "power_browse_logs").add(o("uid", v, "course_id", i(c, "id"), "updated_at", now()));
            else mine.get(0).addProperty("updated_at", now());
        }
        return ack();
    }

    static Object browseLogs(Server.Req r) {
        Store st = r.store();
        int v = me(r);
        List<JsonObject> l = all(st, "power_browse_logs", x -> i(x, "uid") == v);
        l.sort(Comparator.comparingLong(x -> -x.get("updated_at").getAsLong()));
        JsonArray list = new JsonArray();
        for (JsonObject x : page(l, r.num("page"), r.num("num"))) {
            JsonObject item = courseItem(st, byCourse(st, i(x, "course_id")), v);
            item.add("updated_at", x.get("updated_at"));
            list.add(item);
        }
        return listOf(list);
    }

    static Object clearBrowseLogs(Server.Req r) {
        int v = me(r);
        JsonArray a = arr(r.store(), "power_browse_logs");
        for (int k = a.size() - 1; k >= 0; k--) if (i(a.get(k).getAsJsonObject(), "uid") == v) a.remove(k);
        return ack();
    }

    // ---- practices and works

    static JsonObject practice(Store st, int id) {
        for (JsonObject p : st.list("power_practices")) if (i(p, "id") == id) return p;
        return null;
    }

    static boolean unlocked(Store st, JsonObject p, int uid) {
        return i(p, "course_grade_id") <= userGrade(st, uid, i(p, "ability_id"));
    }

    static JsonObject practiceItem(Store st, JsonObject p, int viewer) {
        JsonObject out = Server.pick(p, "id", "name", "cover_foreground_image", "cover_background_image");
        int id = i(p, "id");
        out.addProperty("hot_score", all(st, "power_works", w -> i(w, "practice_id") == id).size()
                + count(st, "praises", "practice", id) + count(st, "collects", "practice", id));
        out.addProperty("is_unlock", unlocked(st, p, viewer) ? 1 : 0);
        out.add("grade_info", o("level", str(grade(st, i(p, "course_grade_id")), "level")));
        out.add("user_info", userInfo(st, i(p, "uid"), viewer));
        return out;
    }

    static Object practicesOfCourse(Server.Req r) {
        Store st = r.store();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : st.list("power_practices")) if (contains(p, "course_ids", r.num("course_id"))) l.add(p);
        JsonArray list = new JsonArray();
        for (JsonObject p : page(l, r.num("page"), r.num("num"))) list.add(practiceItem(st, p, viewer(r)));
        return listOf(list);
    }

    // type 1 newest, 2 hottest, else the catalogue's own order; the break-through tasks are not listed.
    static Object practiceList(Server.Req r) {
        Store st = r.store();
        int ability = r.num("ability_id"), grade = r.num("course_grade_id"), type = r.num("type"), v = viewer(r);
        String name = r.str("name");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : st.list("power_practices")) {
            if (i(p, "is_break") == 0 && (ability == 0 || i(p, "ability_id") == ability)
                    && (grade == 0 || i(p, "course_grade_id") == grade) && str(p, "name").contains(name)) l.add(p);
        }
        if (type == 1) l.sort(Comparator.comparingInt(p -> -i(p, "created_at")));
        if (type == 2) l.sort(Comparator.comparingInt(p -> -i(practiceItem(st, p, v), "hot_score")));
        JsonArray list = new JsonArray();
        for (JsonObject p : page(l, r.num("page"), r.num("num"))) list.add(practiceItem(st, p, v));
        return listOf(list);
    }

    static Object practiceDetail(Server.Req r) {
        Store st = r.store();
        JsonObject p = practice(st, r.num("id"));
        if (p == null) throw new Server.Fail(ERROR, "练习不存在");
        int id = i(p, "id"), v = viewer(r);
        JsonObject out = Server.pick(p, "id", "name", "intro", "content", "video_url", "cover_foreground_image", "head_foreground_image",
                "source_material_type", "local_download_url", "baidu_download_url");
        social(st, out, "practice", id, v);
        out.add("user_info", userInfo(st, i(p, "uid"), v));
        JsonArray courses = new JsonArray();
        for (JsonElement cid : p.getAsJsonArray("course_ids")) courses.add(courseItem(st, byCourse(st, cid.getAsInt()), v));
        out.add("course_info", o("course_list", courses));
        return out;
    }

    static JsonObject score(Store st, JsonObject work) {
        JsonObject review = work.has("review") && work.get("review").isJsonObject() ? work.getAsJsonObject("review") : null;
        if (review == null || i(review, "work_score_id") == 0) return null;
        for (JsonObject s : st.list("power_work_scores")) if (i(s, "id") == i(review, "work_score_id")) return s;
        return null;
    }

    static Object releaseWork(Server.Req r) {
        Store st = r.store();
        int uid = me(r);
        JsonObject p = practice(st, r.num("practice_id"));
        if (p == null) throw new Server.Fail(ERROR, "练习不存在");
        if (!unlocked(st, p, uid)) throw new Server.Fail(ERROR, "练习暂未解锁！");
        List<Server.Upload> files = r.files("arr_work_img_file");
        if (files.isEmpty()) throw new Server.Fail(ERROR, "请选择上传图片");
        arr(st, "power_works").add(o("id", nextId(st, "power_works"), "uid", uid, "practice_id", i(p, "id"),
                "ugc_content", r.str("ugc_content"), "cover_data", urls(files, r), "show_status", r.num("show_status"),
                "comment_status", r.num("comment_status"), "created_at", now(), "is_eject_advertisement", 0, "review", null));
        return ack();
    }

    // comment_status 0 to 3 picks that review state; any other value lists all.
    static Object myWorks(Server.Req r) {
        Store st = r.store();
        int uid = me(r), ability = r.num("ability_id"), grade = r.num("course_grade_id"), status = r.num("comment_status");
        List<JsonObject> l = all(st, "power_works", w -> {
            JsonObject p = practice(st, i(w, "practice_id"));
            return i(w, "uid") == uid && (ability == 0 || i(p, "ability_id") == ability)
                    && (grade == 0 || i(p, "course_grade_id") == grade) && (status < 0 || status > 3 || i(w, "comment_status") == status);
        });
        l.sort(Comparator.comparingInt(w -> -i(w, "id")));
        JsonArray list = new JsonArray();
        for (JsonObject w : page(l, r.num("page"), r.num("num"))) {
            JsonObject p = practice(st, i(w, "practice_id"));
            JsonObject item = Server.pick(p, "name", "cover_foreground_image", "cover_background_image");
            item.addProperty("id", i(w, "id"));
            item.addProperty("comment_status", i(w, "comment_status"));
            item.add("ability_info", o("name", str(byId(st, "power_abilities", i(p, "ability_id")), "name")));
            item.add("grade_info", o("level", str(grade(st, i(p, "course_grade_id")), "level")));
            list.add(item);
        }
        return listOf(list);
    }

    // type 2: the viewer's own results; else the public ones. last_time: older than that time.
    static Object achievements(Server.Req r) {
        Store st = r.store();
        int practiceId = r.num("practice_id");
        long last = r.lng("last_time");
        int v = r.num("type") == 2 ? me(r) : viewer(r);
        boolean mine = r.num("type") == 2;
        List<JsonObject> l = all(st, "power_works", w -> i(w, "practice_id") == practiceId
                && (mine ? i(w, "uid") == v : i(w, "show_status") == 1) && (last == 0 || i(w, "created_at") < last));
        l.sort(Comparator.comparingInt(w -> -i(w, "created_at")));
        JsonArray list = new JsonArray();
        for (JsonObject w : last > 0 ? page(l, 1, r.num("num")) : page(l, r.num("page"), r.num("num"))) {
            JsonObject item = Server.pick(w, "id", "ugc_content", "comment_status", "cover_data");
            item.addProperty("last_time", i(w, "created_at"));
            item.addProperty("is_self", i(w, "uid") == v ? 1 : 0);
            social(st, item, "work", i(w, "id"), v);
            rewards(st, item, "work", i(w, "id"), v);
            item.add("user_info", userInfo(st, i(w, "uid"), v));
            list.add(item);
        }
        return listOf(list);
    }

    static JsonObject work(Server.Req r, int id, int v) {
        JsonObject w = byId(r.store(), "power_works", id);
        if (w == null || (i(w, "show_status") != 1 && i(w, "uid") != v)) throw new Server.Fail(ERROR, "作品不存在");
        return w;
    }

    static Object workDetail(Server.Req r) {
        Store st = r.store();
        int v = viewer(r);
        JsonObject w = work(r, r.num("id"), v);
        int id = i(w, "id");
        JsonObject p = practice(st, i(w, "practice_id"));
        JsonObject out = Server.pick(w, "id", "uid", "ugc_content", "cover_data", "created_at", "comment_status");
        out.addProperty("is_self", i(w, "uid") == v ? 1 : 0);
        social(st, out, "work", id, v);
        rewards(st, out, "work", id, v);
        out.add("user_info", userInfo(st, i(w, "uid"), v));
        out.add("practice_info", o("id", i(p, "id"), "name", str(p, "name"),
                "ability_info", o("name", str(byId(st, "power_abilities", i(p, "ability_id")), "name")),
                "course_grade_info", o("level", str(grade(st, i(p, "course_grade_id")), "level"))));
        JsonObject review = w.get("review").isJsonObject() ? w.getAsJsonObject("review") : null;
        JsonObject s = score(st, w);
        out.add("comment_work", o("practice_type", i(p, "practice_type"), "is_eject_advertisement", i(w, "is_eject_advertisement"),
                "comment_info", review == null ? null : o("assess", i(review, "assess"), "comment_content", str(review, "comment_content"),
                        "comment_cover_data", review.get("comment_cover_data"), "comment_time", i(review, "comment_time"),
                        "user_info", userInfo(st, i(review, "uid"), v)),
                "work_score_info", s == null ? null : Server.pick(s, "name", "stardust")));
        return out;
    }

    static JsonObject own(Server.Req r, String key, int id, String missing) {
        JsonObject x = byId(r.store(), key, id);
        if (x == null || i(x, "uid") != me(r)) throw new Server.Fail(ERROR, missing);
        return x;
    }

    static Object delWork(Server.Req r) {
        arr(r.store(), "power_works").remove(own(r, "power_works", r.num("id"), "作品不存在"));
        return ack();
    }

    // The owner has seen the tutor's review.
    static Object seeReview(Server.Req r) {
        JsonObject w = byId(r.store(), "power_works", r.num("source_id"));
        if (w != null && i(w, "uid") == me(r)) w.addProperty("is_eject_advertisement", 1);
        return ack();
    }

    // ---- break-through map: nodes, passes, stardust, season

    static boolean passDone(Store st, int uid, int node) {
        return !all(st, "power_passes", x -> i(x, "uid") == uid && i(x, "node_id") == node).isEmpty();
    }

    static JsonObject best(Store st, int uid, int practiceId) {
        JsonObject top = null;
        for (JsonObject w : all(st, "power_works", w -> i(w, "uid") == uid && i(w, "practice_id") == practiceId)) {
            JsonObject s = score(st, w);
            if (s != null && (top == null || i(s, "stardust") > i(top, "stardust"))) top = s;
        }
        return top;
    }

    static int maxStardust(Store st) {
        int max = 0;
        for (JsonObject s : st.list("power_work_scores")) max = Math.max(max, i(s, "stardust"));
        return max;
    }

    // One task of a node as this user stands with it: status 0 open, 1 handed in, 2 scored or done.
    static JsonObject entry(Store st, JsonObject node, JsonObject e, int uid) {
        JsonObject out;
        if (e.has("pass")) {
            boolean done = passDone(st, uid, i(node, "id"));
            out = Server.pick(e, "practice_name", "cover_foreground_image", "cover_background_image", "eggplant");
            out.addProperty("practice_id", 0);
            out.addProperty("jump_type", 1);
            out.addProperty("status", done ? 2 : 0);
            out.addProperty("work_score_id", 0);
            out.addProperty("work_score_name", "");
            out.addProperty("height_startdust", i(e, "stardust"));
            out.addProperty("startdust", done ? i(e, "stardust") : 0);
            return out;
        }
        JsonObject p = practice(st, i(e, "practice_id"));
        JsonObject s = best(st, uid, i(p, "id"));
        boolean handed = !all(st, "power_works", w -> i(w, "uid") == uid && i(w, "practice_id") == i(p, "id")).isEmpty();
        out = Server.pick(p, "cover_foreground_image", "cover_background_image", "eggplant");
        out.addProperty("practice_id", i(p, "id"));
        out.addProperty("practice_name", str(p, "name"));
        out.addProperty("jump_type", 0);
        out.addProperty("status", s != null ? 2 : handed ? 1 : 0);
        out.addProperty("work_score_id", s == null ? 0 : i(s, "id"));
        out.addProperty("work_score_name", s == null ? "" : str(s, "name"));
        out.addProperty("height_startdust", maxStardust(st));
        out.addProperty("startdust", s == null ? 0 : i(s, "stardust"));
        return out;
    }

    static List<JsonObject> entries(Store st, JsonObject node, int uid) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : node.getAsJsonArray("entries")) l.add(entry(st, node, e.getAsJsonObject(), uid));
        return l;
    }

    static int sum(List<JsonObject> l, String k, boolean doneOnly) {
        int n = 0;
        for (JsonObject x : l) if (!doneOnly || i(x, "status") == 2) n += i(x, k);
        return n;
    }

    static JsonObject currentSeason(Store st) {
        long t = now();
        for (JsonObject s : st.list("power_seasons")) {
            if (s.get("start_time").getAsLong() <= t && t <= s.get("end_time").getAsLong()) return s;
        }
        return null;
    }

    static Object nodeList(Server.Req r) {
        Store st = r.store();
        int ability = r.num("ability_id"), gradeId = r.num("course_grade_id"), uid = viewer(r), userGrade = userGrade(st, uid, ability);
        List<JsonObject> nodes = new ArrayList<>();
        for (JsonObject n : st.list("power_nodes")) if (i(n, "ability_id") == ability && i(n, "course_grade_id") == gradeId) nodes.add(n);
        nodes.sort(Comparator.comparingInt(n -> i(n, "serial_number")));
        int have = 0, total = 0;
        for (JsonObject n : nodes) {
            have += sum(entries(st, n, uid), "startdust", false);
            total += sum(entries(st, n, uid), "height_startdust", false);
        }
        JsonArray list = new JsonArray();
        for (JsonObject n : page(nodes, r.num("page"), r.num("num"))) {
            List<JsonObject> es = entries(st, n, uid);
            JsonArray scores = new JsonArray();
            for (JsonObject e : es) scores.add(Server.pick(e, "work_score_id", "work_score_name"));
            list.add(o("id", i(n, "id"), "is_default", gradeId > userGrade ? 1 : 0, "serial_number", i(n, "serial_number"),
                    "abbreviation", str(n, "abbreviation"), "eggplant", sum(es, "eggplant", false), "course_id", i(n, "course_id"),
                    "stardust_list", scores));
        }
        int practiceId = 0;
        for (JsonObject b : st.list("power_breaks")) {
            if (i(b, "ability_id") == ability && i(b, "course_grade_id") == gradeId && gradeId == userGrade && have >= i(b, "need_stardust")) {
                practiceId = i(b, "practice_id");
            }
        }
        JsonObject season = currentSeason(st);
        boolean mirrors = !all(st, "power_mirrors", m -> i(m, "ability_id") == ability).isEmpty();
        return o("secret_mirror", o("is_show", mirrors ? 1 : 0, "ability_id", ability),
                "stardust_season", season == null ? o("id", 0) : Server.pick(season, "id", "icon", "abbreviation", "season_number"),
                "practice_id", practiceId, "is_unlock", gradeId <= userGrade ? 1 : 0, "is_current", gradeId == userGrade ? 1 : 0,
                "user_stardust", have, "all_stardust", total, "list", list);
    }

    static Object nodeDetail(Server.Req r) {
        Store st = r.store();
        JsonObject n = null;
        for (JsonObject x : st.list("power_nodes")) if (i(x, "id") == r.num("id")) n = x;
        if (n == null) throw new Server.Fail(ERROR, "关卡不存在");
        List<JsonObject> es = entries(st, n, viewer(r));
        JsonObject c = byCourse(st, i(n, "course_id"));
        JsonObject g = grade(st, i(c, "course_grade_id"));
        JsonArray list = new JsonArray();
        es.forEach(list::add);
        int done = 0;
        for (JsonObject e : es) if (i(e, "status") == 2) done++;
        return o("course_id", i(c, "id"), "abbreviation", str(n, "abbreviation"),
                "all_task_count", es.size(), "user_task_count", done,
                "user_stardust", sum(es, "startdust", false), "all_stardust", sum(es, "height_startdust", false),
                "user_eggplant", sum(es, "eggplant", true), "all_eggplant", sum(es, "eggplant", false),
                "course_info", o("course_id", i(c, "id"), "course_name", str(c, "course_name"),
                        "cover_foreground_image", str(c, "cover_foreground_image"), "cover_background_image", str(c, "cover_background_image"),
                        "course_grade_id", i(g, "id"), "course_grade_info", Server.pick(g, "id", "name", "level")),
                "stardust_list", list);
    }

    // The newbie pass of that kind ("name", "download") is done for this user.
    static Object completePass(Server.Req r, String kind) {
        Store st = r.store();
        int uid = me(r);
        for (JsonObject n : st.list("power_nodes")) {
            for (JsonElement e : n.getAsJsonArray("entries")) {
                if (kind.equals(str(e.getAsJsonObject(), "pass")) && !passDone(st, uid, i(n, "id"))) {
                    arr(st, "power_passes").add(o("uid", uid, "node_id", i(n, "id"), "stardust", i(e.getAsJsonObject(), "stardust"), "time", now()));
                }
            }
        }
        return ack();
    }

    static int seasonStardust(Store st, int uid, JsonObject season) {
        long from = season.get("start_time").getAsLong(), to = season.get("end_time").getAsLong();
        int n = 0;
        for (JsonObject w : all(st, "power_works", w -> i(w, "uid") == uid)) {
            JsonObject s = score(st, w);
            long t = s == null ? 0 : w.getAsJsonObject("review").get("comment_time").getAsLong();
            if (s != null && from <= t && t <= to) n += i(s, "stardust");
        }
        for (JsonObject p : all(st, "power_passes", x -> i(x, "uid") == uid)) {
            if (from <= p.get("time").getAsLong() && p.get("time").getAsLong() <= to) n += i(p, "stardust");
        }
        return n;
    }

    // The ranking shows a day after the season starts.
    static Object season(Server.Req r) {
        Store st = r.store();
        JsonObject s = null;
        for (JsonObject x : st.list("power_seasons")) if (i(x, "id") == r.num("id")) s = x;
        if (s == null) throw new Server.Fail(ERROR, "赛季不存在");
        JsonObject season = s;
        int uid = viewer(r), mine = seasonStardust(st, uid, s), goal = i(s, "stardust"), less = 0;
        List<JsonObject> ranked = new ArrayList<>();
        for (JsonObject u : st.users) {
            int n = seasonStardust(st, i(u, "uid"), season);
            if (i(u, "uid") != uid && n < mine) less++;
            if (n > 0) ranked.add(o("uid", i(u, "uid"), "nickname", str(u, "nickname"), "head_img", str(u, "head_img"),
                    "current_season_stardust_count", n));
        }
        ranked.sort(Comparator.comparingInt(x -> -i(x, "current_season_stardust_count")));
        JsonArray ranking = new JsonArray();
        if (now() >= s.get("start_time").getAsLong() + 86400) {
            for (JsonObject x : page(ranked, 1, 50)) {
                x.addProperty("sort", ranking.size() + 1);
                ranking.add(x);
            }
        }
        JsonObject out = Server.pick(s, "season_number", "start_time", "end_time", "rule", "stardust", "complete_name", "complete_img",
                "num_one_name", "num_one_img", "num_two_name", "num_two_img", "num_three_name", "num_three_img");
        out.addProperty("current_season_stardust_count", mine);
        out.addProperty("transcend", String.valueOf(st.users.size() > 1 ? less * 100 / (st.users.size() - 1) : 0));
        out.addProperty("complete", goal == 0 ? 100 : Math.min(100, mine * 100 / goal));
        out.add("ranking_list", ranking);
        return out;
    }

    // ---- secret mirror

    static List<JsonObject> tasks(Store st, JsonObject mirror) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement id : mirror.getAsJsonArray("task_ids")) l.add(byId(st, "power_mirror_tasks", id.getAsInt()));
        return l;
    }

    // 1 locked, 2 open, 3 done (a passed submission); a task opens when the one before it is done.
    static int taskStatus(Store st, JsonObject task, int uid) {
        if (!all(st, "power_mirror_works", w -> i(w, "uid") == uid && i(w, "task_id") == i(task, "id") && i(w, "comment_status") == 1).isEmpty()) {
            return 3;
        }
        List<JsonObject> l = tasks(st, byId(st, "power_mirrors", i(task, "mirror_id")));
        int k = l.indexOf(task);
        return k == 0 || taskStatus(st, l.get(k - 1), uid) == 3 ? 2 : 1;
    }

    static Object mirrorList(Server.Req r) {
        Store st = r.store();
        int uid = viewer(r);
        List<JsonObject> l = all(st, "power_mirrors", m -> i(m, "ability_id") == r.num("ability_id"));
        JsonArray rows = new JsonArray();
        for (JsonObject m : page(l, r.num("page"), r.num("num"))) {
            List<JsonObject> ts = tasks(st, m);
            int done = 0;
            for (JsonObject t : ts) if (taskStatus(st, t, uid) == 3) done++;
            if (rows.size() == 0 || rows.get(rows.size() - 1).getAsJsonArray().size() == 2) rows.add(new JsonArray());
            rows.get(rows.size() - 1).getAsJsonArray().add(o("id", i(m, "id"), "name", str(m, "name"), "icon_image", str(m, "icon_image"),
                    "speed_of_progress", ts.isEmpty() ? 0 : done * 100 / ts.size()));
        }
        return listOf(rows);
    }

    static Object mirrorDetail(Server.Req r) {
        Store st = r.store();
        JsonObject m = need(st, "power_mirrors", r.num("id"), "秘镜不存在");
        JsonArray list = new JsonArray();
        for (JsonObject t : tasks(st, m)) {
            list.add(o("id", i(t, "id"), "status", taskStatus(st, t, viewer(r)), "abbreviation", str(t, "abbreviation"),
                    "cover_foreground_image", str(t, "cover_foreground_image")));
        }
        JsonObject out = Server.pick(m, "name", "intro", "cover_foreground_image", "fixed_background_image");
        out.add("task_list", list);
        return out;
    }

    static Object mirrorTask(Server.Req r) {
        return Server.pick(need(r.store(), "power_mirror_tasks", r.num("id"), "任务不存在"), "id", "name", "content",
                "cover_foreground_image", "source_material_type", "local_download_url", "baidu_download_url");
    }

    static Object releaseMirrorWork(Server.Req r) {
        Store st = r.store();
        int uid = me(r);
        JsonObject t = need(st, "power_mirror_tasks", r.num("secret_mirror_task_id"), "任务不存在");
        if (taskStatus(st, t, uid) == 1) throw new Server.Fail(ERROR, "还没解锁奥！");
        List<Server.Upload> files = r.files("arr_img_file");
        if (files.isEmpty()) throw new Server.Fail(ERROR, "请选择上传图片");
        arr(st, "power_mirror_works").add(o("id", nextId(st, "power_mirror_works"), "uid", uid, "task_id", i(t, "id"),
                "ugc_content", r.str("ugc_content"), "cover_data", urls(files, r), "time", now(), "comment_status", 0, "review", null));
        return ack();
    }

    static Object myMirrorWorks(Server.Req r) {
        Store st = r.store();
        int uid = me(r), task = r.num("secret_mirror_task_id");
        List<JsonObject> l = all(st, "power_mirror_works", w -> i(w, "uid") == uid && (task == 0 || i(w, "task_id") == task));
        l.sort(Comparator.comparingInt(w -> -i(w, "id")));
        JsonArray list = new JsonArray();
        for (JsonObject w : page(l, r.num("page"), r.num("num"))) {
            JsonObject t = byId(st, "power_mirror_tasks", i(w, "task_id"));
            list.add(o("id", i(w, "id"), "name", str(t, "name"), "cover_foreground_image", str(t, "cover_foreground_image"),
                    "cover_background_image", str(byId(st, "power_mirrors", i(t, "mirror_id")), "fixed_background_image"),
                    "comment_status", i(w, "comment_status"), "time", w.get("time")));
        }
        return listOf(list);
    }

    // user_info is the tutor who reviewed it.
    static Object myMirrorWork(Server.Req r) {
        Store st = r.store();
        JsonObject w = own(r, "power_mirror_works", r.num("id"), "作业不存在");
        JsonObject review = w.get("review").isJsonObject() ? w.getAsJsonObject("review") : null;
        return o("name", str(byId(st, "power_mirror_tasks", i(w, "task_id")), "name"), "ugc_content", str(w, "ugc_content"),
                "cover_data", w.get("cover_data"), "time", w.get("time"), "comment_status", i(w, "comment_status"),
                "comment_content", str(review, "comment_content"),
                "comment_cover_data", review == null ? new JsonArray() : review.get("comment_cover_data"),
                "comment_time", i(review, "comment_time"),
                "user_info", review == null ? null : userInfo(st, i(review, "uid"), me(r)));
    }

    // ---- strategies (introductions), shown once a tutor passed them (comment_status 1)

    static final String INTRO = "secret_mirror_task_introduction_release";

    static JsonObject introItem(Store st, JsonObject x, int v) {
        JsonObject out = Server.pick(x, "id", "title", "type", "time", "video_cover_image", "cover_data", "source_type", "ugc_content", "video_url");
        JsonObject task = "secret_mirror_task".equals(str(x, "source_type")) ? byId(st, "power_mirror_tasks", i(x, "source_id")) : null;
        out.addProperty("name", str(task, "name"));
        out.addProperty("son_name", "");
        out.addProperty("is_self", i(x, "uid") == v ? 1 : 0);
        social(st, out, INTRO, i(x, "id"), v);
        rewards(st, out, INTRO, i(x, "id"), v);
        out.add("user_info", userInfo(st, i(x, "uid"), v));
        return out;
    }

    // type 1 text, 2 video, else both; display_type 1 hottest, else newest.
    static Object introList(Server.Req r) {
        Store st = r.store();
        int v = viewer(r), type = r.num("type"), task = r.num("secret_mirror_task_id");
        String source = r.str("source_type");
        List<JsonObject> l = all(st, "power_introductions", x -> i(x, "comment_status") == 1 && str(x, "source_type").equals(source)
                && i(x, "source_id") == task && (type == 0 || i(x, "type") == type));
        l.sort(r.num("display_type") == 1
                ? Comparator.comparingInt(x -> -(count(st, "praises", INTRO, i(x, "id")) + count(st, "collects", INTRO, i(x, "id"))
                + commentCount(st, INTRO, i(x, "id"))))
                : Comparator.comparingInt(x -> -i(x, "id")));
        JsonArray list = new JsonArray();
        for (JsonObject x : pageAfter(l, r.num("last_id"), r.num("page"), r.num("num"))) list.add(introItem(st, x, v));
        return listOf(list);
    }

    static Object introDetail(Server.Req r) {
        int v = viewer(r);
        JsonObject x = byId(r.store(), "power_introductions", r.num("id"));
        if (x == null || (i(x, "comment_status") != 1 && i(x, "uid") != v)) throw new Server.Fail(ERROR, "攻略不存在");
        return introItem(r.store(), x, v);
    }

    // type 1, or another user's: the ones a tutor passed; else all the user's own, with the review.
    static Object myIntros(Server.Req r) {
        Store st = r.store();
        int uid = r.num("uid") != 0 ? r.num("uid") : me(r), v = viewer(r), type = r.num("type");
        List<JsonObject> l = all(st, "power_introductions", x -> i(x, "uid") == uid
                && ((type != 1 && uid == v) || i(x, "comment_status") == 1));
        l.sort(Comparator.comparingInt(x -> -i(x, "id")));
        JsonArray list = new JsonArray();
        for (JsonObject x : page(l, r.num("page"), r.num("num"))) {
            JsonObject item = introItem(st, x, v);
            JsonObject review = x.get("review").isJsonObject() ? x.getAsJsonObject("review") : null;
            item.addProperty("comment_status", i(x, "comment_status"));
            item.addProperty("comment_content", str(review, "comment_content"));
            item.add("comment_cover_data", review == null ? new JsonArray() : review.get("comment_cover_data"));
            item.addProperty("comment_time", i(review, "comment_time"));
            item.add("reviewer_info", review == null ? null : userInfo(st, i(review, "uid"), v));
            list.add(item);
        }
        return listOf(list);
    }

    static JsonArray images(String html) {
        JsonArray a = new JsonArray();
        Matcher m = Pattern.compile("<img[^>]*src=[\"']([^\"']+)").matcher(html);
        while (m.find()) a.add(m.group(1));
        return a;
    }

    static Object releaseIntro(Server.Req r) {
        Store st = r.store();
        int uid = me(r), type = r.num("type");
        String title = r.str("title"), content = r.str("ugc_content"), video = "";
        if (title.length() < 4 || title.length() > 40) throw new Server.Fail(ERROR, "标题大于4个字且不超过40字");
        if (type == 2) {
            List<Server.Upload> files = r.files("video_file");
            if (files.isEmpty()) throw new Server.Fail(ERROR, "请选择视频!");
            video = r.save(files.get(0));
        } else if (content.isEmpty()) {
            throw new Server.Fail(ERROR, "请输入内容");
        }
        arr(st, "power_introductions").add(o("id", nextId(st, "power_introductions"), "uid", uid, "source_type", r.str("source_type"),
                "source_id", r.num("secret_mirror_task_id"), "type", type, "title", title, "ugc_content", content, "video_url", video,
                "video_cover_image", "", "cover_data", images(content), "time", now(), "comment_status", 0, "review", null));
        return ack();
    }

    // Hands one of the user's strategies in again, for another task; it waits for review like a new one.
    static Object republishIntro(Server.Req r) {
        Store st = r.store();
        JsonObject x = own(r, "power_introductions", r.num("id"), "攻略不存在").deepCopy();
        x.addProperty("id", nextId(st, "power_introductions"));
        x.addProperty("source_type", r.str("source_type"));
        x.addProperty("source_id", r.num("secret_mirror_task_id"));
        x.addProperty("time", now());
        x.addProperty("comment_status", 0);
        x.add("review", JsonNull.INSTANCE);
        arr(st, "power_introductions").add(x);
        return ack();
    }

    // type 2 a strategy, else a mirror submission; only the author's own.
    static Object delMirrorItem(Server.Req r) {
        String key = r.num("type") == 2 ? "power_introductions" : "power_mirror_works";
        arr(r.store(), key).remove(own(r, key, r.num("id"), "内容不存在"));
        return ack();
    }

    // ---- comments {id, uid, source_type, source_id, root_id, to_uid, content, time}; a reply has source_type "comment"

    static List<JsonObject> replies(Store st, int root) {
        List<JsonObject> l = all(st, "comments", c -> i(c, "root_id") == root);
        l.sort(Comparator.comparingInt(c -> i(c, "id")));
        return l;
    }

    static int commentCount(Store st, String type, int id) {
        int n = 0;
        for (JsonObject c : all(st, "comments", c -> i(c, "root_id") == 0 && str(c, "source_type").equals(type) && i(c, "source_id") == id)) {
            n += 1 + replies(st, i(c, "id")).size();
        }
        return n;
    }

    static JsonObject commentView(Store st, JsonObject c, int v, String timeKey) {
        JsonObject u = userInfo(st, i(c, "uid"), v);
        return o("id", i(c, "id"), "uid", i(c, "uid"), "nickname", str(u, "nickname"), "head_img", str(u, "head_img"),
                "content", str(c, "content"), timeKey, c.get("time"), "is_official", i(u, "is_official"),
                "is_self", i(c, "uid") == v ? 1 : 0, "is_praise", has(st, "praises", v, "comment", i(c, "id")) ? 1 : 0,
                "praise_count", count(st, "praises", "comment", i(c, "id")));
    }

    static Object comments(Server.Req r) {
        Store st = r.store();
        int v = viewer(r), id = r.num("source_id");
        String type = r.str("source_type");
        List<JsonObject> l = all(st, "comments", c -> i(c, "root_id") == 0 && str(c, "source_type").equals(type) && i(c, "source_id") == id);
        l.sort(Comparator.comparingInt(c -> -i(c, "id")));
        JsonArray out = new JsonArray();
        for (JsonObject c : page(l, r.num("page"), r.num("num"))) {
            List<JsonObject> rs = replies(st, i(c, "id"));
            JsonArray children = new JsonArray();
            for (JsonObject x : page(rs, 1, 2)) children.add(o("user", commentView(st, x, v, "time")));
            out.add(o("comment", commentView(st, c, v, "time"), "childCommentCount", rs.size(), "childCommentList", children));
        }
        return out;
    }

    static Object commentThread(Server.Req r) {
        Store st = r.store();
        int v = viewer(r);
        JsonObject c = need(st, "comments", r.num("id"), "评论不存在");
        JsonArray children = new JsonArray();
        for (JsonObject x : page(replies(st, i(c, "id")), r.num("page"), r.num("num"))) {
            children.add(o("user", commentView(st, x, v, "create_at"),
                    "touser", o("uid", i(x, "to_uid"), "nickname", str(st.user(i(x, "to_uid")), "nickname"))));
        }
        return o("comment", commentView(st, c, v, "time"), "childCommentList", children);
    }

    static Object addComment(Server.Req r) {
        Store st = r.store();
        int uid = me(r), id = r.num("source_id"), root = 0, to = 0;
        String type = r.str("source_type"), content = r.str("content");
        if (content.isEmpty()) throw new Server.Fail(ERROR, "请输入评论");
        if ("comment".equals(type)) {
            JsonObject parent = need(st, "comments", id, "评论不存在");
            root = i(parent, "root_id") == 0 ? i(parent, "id") : i(parent, "root_id");
            to = i(parent, "uid");
        }
        arr(st, "comments").add(o("id", nextId(st, "comments"), "uid", uid, "source_type", type, "source_id", id,
                "root_id", root, "to_uid", to, "content", content, "time", now()));
        MineApi.message(st, "comment", uid, type, id, content);
        return ack();
    }

    static Object delComment(Server.Req r) {
        Store st = r.store();
        JsonObject c = own(r, "comments", r.num("id"), "只能删除自己的评论");
        JsonArray a = arr(st, "comments");
        for (int k = a.size() - 1; k >= 0; k--) {
            JsonObject x = a.get(k).getAsJsonObject();
            if (x.equals(c) || i(x, "root_id") == i(c, "id") || ("comment".equals(str(x, "source_type")) && i(x, "source_id") == i(c, "id"))) a.remove(k);
        }
        return ack();
    }

    // ---- eggplant rewards: the giver's balance goes to the author

    static Object rewardOptions(Server.Req r) {
        return o("total_eggplant", i(r.user(), "eggplant"), "list", arr(r.store(), "power_reward_options"));
    }

    static int owner(Store st, String type, int id) {
        String key = "work".equals(type) ? "power_works" : INTRO.equals(type) ? "power_introductions" : "comment".equals(type) ? "comments" : null;
        JsonObject x = key == null ? null : byId(st, key, id);
        return x == null ? 0 : i(x, "uid");
    }

    static Object reward(Server.Req r) {
        Store st = r.store();
        JsonObject u = r.user();
        int n = r.num("eggplant"), id = r.num("source_id");
        String type = r.str("source_type");
        if (n <= 0) throw new Server.Fail(ERROR, "请选择茄子数量");
        JsonObject to = st.user(owner(st, type, id));
        if (to == null) throw new Server.Fail(ERROR, "内容不存在");
        if (to == u) throw new Server.Fail(ERROR, "不能给自己送茄子");
        if (has(st, "rewards", i(u, "uid"), type, id)) throw new Server.Fail(ERROR, "已经谢谢过咯！");
        if (i(u, "eggplant") < n) throw new Server.Fail(ERROR, "茄子不足");
        u.addProperty("eggplant", i(u, "eggplant") - n);
        to.addProperty("eggplant", i(to, "eggplant") + n);
        arr(st, "rewards").add(o("uid", i(u, "uid"), "source_type", type, "source_id", id, "eggplant", n, "time", now()));
        MineApi.message(st, "eggplant", i(u, "uid"), type, id, "送了你" + n + "个茄子");
        return ack();
    }

    static Object uploadImg(Server.Req r) {
        r.user();
        List<Server.Upload> files = r.files("arr_img_file");
        if (files.isEmpty()) throw new Server.Fail(ERROR, "请选择图片");
        return o("arr_img_url", urls(files, r));
    }

    // type 1 is the first newbie pass: only the name changes, and the pass is done.
    static Object editUserInfo(Server.Req r) {
        JsonObject u = r.user();
        String name = r.str("nickname");
        if (r.num("type") == 1) {
            if (name.isEmpty()) throw new Server.Fail(ERROR, "请输入名称");
            u.addProperty("nickname", name);
            completePass(r, "name");
            return new JsonObject();
        }
        if (!name.isEmpty()) u.addProperty("nickname", name);
        u.addProperty("sex", r.num("sex"));
        u.addProperty("intro", r.str("intro"));
        u.addProperty("birthday", r.str("birthday"));
        List<Server.Upload> head = r.files("head_img_file");
        if (!head.isEmpty()) u.addProperty("head_img", r.save(head.get(0)));
        return new JsonObject();
    }
}
