// Stand-in backend endpoints of the auto-KR part (api/self_walking/*): card pool and dice, card slots, the user's
// cards, homework, combining, yoke groups, casting and its reviews. State: the kr_* keys of seed-autokr.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static server.Server.ERROR;
import static server.Server.ack;
import static server.Server.arr;
import static server.Server.byId;
import static server.Server.nextId;
import static server.Server.now;
import static server.Server.pick;

public class AutoKrApi {

    static void register(Server s) {
        s.on("api/self_walking/getUserPoolList", AutoKrApi::pool);
        s.on("api/self_walking/purchaseDiceCount", AutoKrApi::buyDice);
        s.on("api/self_walking/putInCardSolt", AutoKrApi::putIn);
        s.on("api/self_walking/getUserSoltList", AutoKrApi::slots);
        s.on("api/self_walking/getUserLearningCardList", AutoKrApi::allCards);
        s.on("api/self_walking/getLearningCardEdit", AutoKrApi::cardEdit);
        s.on("api/self_walking/delUserLearningCard", AutoKrApi::delCard);
        s.on("api/self_walking/setLearningCardSonWorkRelease", AutoKrApi::release);
        s.on("api/self_walking/getLearningCardSonWorkList", AutoKrApi::works);
        s.on("api/self_walking/getLearningCardSonWorkEdit", AutoKrApi::workEdit);
        s.on("api/self_walking/combinationCardPre", AutoKrApi::combinePre);
        s.on("api/self_walking/combinationCard", AutoKrApi::combine);
        s.on("api/self_walking/fettersGroupList", AutoKrApi::groups);
        s.on("api/self_walking/fettersGroupEdit", AutoKrApi::groupEdit);
        s.on("api/self_walking/castingPre", AutoKrApi::castingPre);
        s.on("api/self_walking/castingPreEject", AutoKrApi::castingPreEject);
        s.on("api/self_walking/casting", AutoKrApi::casting);
        s.on("api/self_walking/fettersGroupToExamineList", AutoKrApi::subs);
        s.on("api/self_walking/toExamineEdit", AutoKrApi::subEdit);
        s.on("api/self_walking/profitEdit", AutoKrApi::profit);
    }

    // ---- card pool and dice

    static Object pool(Server.Req r) {
        int uid = uid(r);
        JsonObject p = player(r.store(), uid);
        if (r.num("type") == 1) {
            if (p.get("dice_count").getAsInt() == 0) throw new Server.Fail(ERROR, "骰子已用完");
            p.addProperty("dice_count", p.get("dice_count").getAsInt() - 1);
            draw(r.store(), uid, p);
        } else if (!p.has("pool") || p.get("pool").isJsonNull()) {
            draw(r.store(), uid, p);
        }
        JsonArray list = new JsonArray();
        int left = 0;
        for (JsonElement id : p.getAsJsonArray("pool")) {
            // A taken card's place stays as an empty entry with id 0.
            if (id.getAsInt() == 0) {
                JsonObject empty = new JsonObject();
                empty.addProperty("id", 0);
                list.add(empty);
                continue;
            }
            left++;
            JsonObject c = card(r.store(), id.getAsInt());
            JsonObject o = pick(c, "id", "name", "son_name", "head_image", "content", "quality", "star", "is_recommend");
            o.add("arr_fetters_icon", icons(r.store(), c));
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("dice_count", p.get("dice_count").getAsInt());
        out.addProperty("is_purchase", r.user().get("eggplant").getAsInt() >= setting(r.store(), "dice_price") ? 1 : 0);
        out.addProperty("message", left == 0 ? "卡池已空，点击骰子刷新卡池" : "");
        out.addProperty("user_grade", grade(r.store(), uid));
        out.add("list", list);
        return out;
    }

    // A new pool: cards of the user's grade or below, not more than pool_size.
    private static void draw(Store st, int uid, JsonObject p) {
        List<Integer> ids = new ArrayList<>();
        for (JsonObject c : st.list("kr_cards")) {
            if (c.get("star").getAsInt() <= grade(st, uid)) ids.add(c.get("id").getAsInt());
        }
        java.util.Collections.shuffle(ids, st.random);
        JsonArray pool = new JsonArray();
        for (int i = 0; i < Math.min(setting(st, "pool_size"), ids.size()); i++) pool.add(ids.get(i));
        p.add("pool", pool);
    }

    // The card pool level: one more for each passed casting, three at most.
    private static int grade(Store st, int uid) {
        int passed = 0;
        for (JsonObject s : st.list("kr_subs")) {
            if (s.get("uid").getAsInt() == uid && s.get("comment_status").getAsInt() == 2) passed++;
        }
        return Math.min(3, 1 + passed);
    }

    static Object buyDice(Server.Req r) {
        JsonObject u = r.user();
        int price = setting(r.store(), "dice_price");
        if (u.get("eggplant").getAsInt() < price) throw new Server.Fail(ERROR, "茄子不足，无法购买骰子");
        u.addProperty("eggplant", u.get("eggplant").getAsInt() - price);
        JsonObject p = player(r.store(), u.get("uid").getAsInt());
        p.addProperty("dice_count", p.get("dice_count").getAsInt() + 1);
        return ack();
    }

    // ---- slots and the user's cards

    // type 0: a card of the pool into the slots; type 1: a card whose homework must be done again back into them.
    static Object putIn(Server.Req r) {
        int uid = uid(r), id = r.num("id"), type = r.num("type");
        Store st = r.store();
        int inSlots = 0;
        for (JsonObject c : userCards(st, uid)) if (c.get("place").getAsString().equals("slot")) inSlots++;
        if (type == 0) {
            JsonArray pool = player(st, uid).getAsJsonArray("pool");
            int at = pool == null || id == 0 ? -1 : indexOf(pool, id);
            if (at < 0) throw new Server.Fail(ERROR, "卡片不在卡池中");
            if (inSlots >= setting(st, "slot_max")) throw new Server.Fail(ERROR, "卡槽最多添加五张卡片");
            pool.set(at, new com.google.gson.JsonPrimitive(0));
            JsonObject c = new JsonObject();
            c.addProperty("id", nextId(st, "kr_user_cards"));
            c.addProperty("uid", uid);
            c.addProperty("card_id", id);
            c.addProperty("place", "slot");
            c.addProperty("is_submited", 0);
            c.addProperty("sub_id", 0);
            arr(st, "kr_user_cards").add(c);
        } else if (type == 1) {
            JsonObject c = ownCard(r, id);
            if (!c.get("place").getAsString().equals("bag") || c.get("is_submited").getAsInt() != 0) {
                throw new Server.Fail(ERROR, "该卡片无需重新提交");
            }
            if (inSlots >= setting(st, "slot_max")) throw new Server.Fail(ERROR, "卡槽最多添加五张卡片");
            c.addProperty("place", "slot");
        } else {
            throw new Server.Fail(ERROR, "不支持的卡槽类型");
        }
        return ack();
    }

    static Object slots(Server.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject c : userCards(r.store(), uid(r))) {
            if (c.get("place").getAsString().equals("slot")) list.add(cardInfo(r.store(), c));
        }
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }

    static Object allCards(Server.Req r) {
        Store st = r.store();
        int star = r.num("star"), quality = r.num("quality");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject c : userCards(st, uid(r))) {
            JsonObject def = card(st, c.get("card_id").getAsInt());
            if (star != 0 && def.get("star").getAsInt() != star) continue;
            if (quality != 0 && def.get("quality").getAsInt() != quality) continue;
            int status = synthesisStatus(st, c);
            if (r.num("is_synthesis") == 1 && status != 1) continue;
            JsonObject o = cardInfo(st, c);
            o.addProperty("synthesis_status", status);
            JsonObject score = new JsonObject();
            JsonObject work = lastWork(st, c.get("id").getAsInt());
            score.addProperty("name", work == null ? "" : work.get("score_name").getAsString());
            o.add("work_score_info", score);
            hits.add(0, o);
        }
        JsonObject out = new JsonObject();
        out.add("list", page(hits, r));
        return out;
    }

    // 1: can be combined; 3: in a slot or in a casting; 0: neither.
    private static int synthesisStatus(Store st, JsonObject c) {
        if (c.get("place").getAsString().equals("slot") || c.get("sub_id").getAsInt() != 0) return 3;
        JsonObject def = card(st, c.get("card_id").getAsInt());
        if (nextCard(st, def) == null) return 0;
        return sameTier(st, c).size() >= setting(st, "combine_count") ? 1 : 0;
    }

    static Object cardEdit(Server.Req r) {
        Store st = r.store();
        JsonObject c = ownCard(r, r.num("id"));
        JsonObject def = card(st, c.get("card_id").getAsInt());
        JsonObject o = cardInfo(st, c);
        o.add("content", def.get("content"));
        JsonArray info = new JsonArray();
        for (JsonElement f : def.getAsJsonArray("fetters")) info.add(pick(byId(st, "kr_fetters", f.getAsInt()), "name", "icon", "intro"));
        o.add("arr_fetters_info", info);
        o.addProperty("is_can_del", c.get("sub_id").getAsInt() == 0 ? 1 : 0);
        o.addProperty("is_submit_work", c.get("place").getAsString().equals("slot") ? 1 : 0);
        o.add("is_submited", c.get("is_submited"));
        o.add("source_material_type", def.get("source_material_type"));
        o.add("local_download_url", def.get("local_download_url"));
        o.add("baidu_download_url", def.get("baidu_download_url"));
        return o;
    }

    static Object delCard(Server.Req r) {
        JsonObject c = ownCard(r, r.num("id"));
        if (c.get("sub_id").getAsInt() != 0) throw new Server.Fail(ERROR, "卡片已用于铸造，不能删除");
        arr(r.store(), "kr_user_cards").remove(c);
        return ack();
    }

    // ---- homework

    static Object release(Server.Req r) {
        Store st = r.store();
        JsonObject c = ownCard(r, r.num("learning_card_son_id"));
        if (!c.get("place").getAsString().equals("slot")) throw new Server.Fail(ERROR, "请先将卡片放入卡槽");
        List<Server.Upload> files = r.files("arr_img_file");
        if (files.isEmpty()) throw new Server.Fail(ERROR, "请选择照片攻略~");
        JsonArray images = new JsonArray();
        for (Server.Upload f : files) images.add(r.save(f));
        JsonObject w = new JsonObject();
        w.addProperty("id", nextId(st, "kr_works"));
        w.addProperty("uid", c.get("uid").getAsInt());
        w.addProperty("user_card_id", c.get("id").getAsInt());
        w.add("card_id", c.get("card_id"));
        w.add("images", images);
        w.addProperty("time", now());
        w.addProperty("score_id", 0);
        w.addProperty("score_name", "");
        w.addProperty("comment_content", "");
        w.addProperty("comment_time", 0);
        arr(st, "kr_works").add(w);
        c.addProperty("place", "bag");
        c.addProperty("is_submited", 1);
        // A failed casting goes back to review once each of its cards has new homework.
        JsonObject sub = c.get("sub_id").getAsInt() == 0 ? null : byId(st, "kr_subs", c.get("sub_id").getAsInt());
        if (sub != null && sub.get("comment_status").getAsInt() == 3) {
            boolean all = true;
            for (JsonElement id : sub.getAsJsonArray("card_ids")) {
                all &= byId(st, "kr_user_cards", id.getAsInt()).get("is_submited").getAsInt() == 1;
            }
            if (all) sub.addProperty("comment_status", 1);
        }
        return ack();
    }

    static Object works(Server.Req r) {
        Store st = r.store();
        int uid = uid(r), id = r.num("learning_card_son_id");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject w : st.list("kr_works")) {
            if (w.get("uid").getAsInt() != uid || (id != 0 && w.get("user_card_id").getAsInt() != id)) continue;
            JsonObject def = card(st, w.get("card_id").getAsInt());
            JsonObject o = pick(def, "name", "son_name", "head_image");
            o.add("learning_card_son_work_id", w.get("id"));
            o.add("time", w.get("time"));
            o.add("work_score_info", score(w));
            hits.add(0, o);
        }
        JsonObject out = new JsonObject();
        out.add("list", page(hits, r));
        return out;
    }

    static Object workEdit(Server.Req r) {
        Store st = r.store();
        JsonObject w = byId(st, "kr_works", r.num("learning_card_son_work_id"));
        if (w == null || w.get("uid").getAsInt() != uid(r)) throw new Server.Fail(ERROR, "作业不存在");
        JsonObject o = pick(card(st, w.get("card_id").getAsInt()), "name", "son_name");
        o.add("time", w.get("time"));
        o.add("comment_time", w.get("comment_time"));
        o.add("comment_content", w.get("comment_content"));
        o.add("cover_data", w.get("images").deepCopy());
        o.add("work_score_info", score(w));
        return o;
    }

    // ---- combining

    static Object combinePre(Server.Req r) {
        Store st = r.store();
        JsonObject c = ownCard(r, r.num("learning_card_son_id"));
        JsonObject def = card(st, c.get("card_id").getAsInt());
        JsonObject out = new JsonObject();
        JsonObject cur = pick(def, "name", "son_name", "head_image", "quality", "star");
        cur.add("arr_fetters_icon", icons(st, def));
        out.add("curCardInfo", cur);
        JsonObject next = nextCard(st, def);
        out.add("newCardInfo", next == null ? null : pick(next, "id", "quality", "star"));
        JsonArray list = new JsonArray();
        for (JsonObject same : sameTier(st, c)) {
            JsonObject o = cardInfo(st, same);
            o.addProperty("checked", false);
            list.add(o);
        }
        out.add("userCardList", list);
        return out;
    }

    static Object combine(Server.Req r) {
        Store st = r.store();
        List<JsonObject> picked = new ArrayList<>();
        for (String id : r.str("learning_card_son_ids").split(",")) {
            if (id.isEmpty()) continue;
            JsonObject c = ownCard(r, Integer.parseInt(id.trim()));
            if (!picked.contains(c)) picked.add(c);
        }
        if (picked.size() != setting(st, "combine_count")) throw new Server.Fail(ERROR, "请选择三张卡");
        JsonObject def = card(st, picked.get(0).get("card_id").getAsInt());
        JsonObject next = nextCard(st, def);
        List<JsonObject> tier = sameTier(st, picked.get(0));
        for (JsonObject c : picked) {
            if (!tier.contains(c)) throw new Server.Fail(ERROR, "只能合成同品质同星级的空闲卡片");
        }
        if (next == null) throw new Server.Fail(ERROR, "合成的卡片正在赶制中，敬请期待~");
        for (JsonObject c : picked) arr(st, "kr_user_cards").remove(c);
        JsonObject n = new JsonObject();
        n.addProperty("id", nextId(st, "kr_user_cards"));
        n.addProperty("uid", uid(r));
        n.add("card_id", next.get("id"));
        n.addProperty("place", "bag");
        n.addProperty("is_submited", 1);
        n.addProperty("sub_id", 0);
        arr(st, "kr_user_cards").add(n);
        return ack();
    }

    // The first card of the same quality one star higher.
    private static JsonObject nextCard(Store st, JsonObject def) {
        for (JsonObject c : st.list("kr_cards")) {
            if (c.get("quality").getAsInt() == def.get("quality").getAsInt()
                    && c.get("star").getAsInt() == def.get("star").getAsInt() + 1) return c;
        }
        return null;
    }

    // The user's free cards (in the bag, in no casting) of the same quality and star as c.
    private static List<JsonObject> sameTier(Store st, JsonObject c) {
        JsonObject def = card(st, c.get("card_id").getAsInt());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : userCards(st, c.get("uid").getAsInt())) {
            JsonObject d = card(st, o.get("card_id").getAsInt());
            if (free(o) && d.get("quality").getAsInt() == def.get("quality").getAsInt()
                    && d.get("star").getAsInt() == def.get("star").getAsInt()) out.add(o);
        }
        return out;
    }

    private static boolean free(JsonObject c) {
        return c.get("place").getAsString().equals("bag") && c.get("sub_id").getAsInt() == 0;
    }

    // ---- yoke groups and casting

    static Object groups(Server.Req r) {
        Store st = r.store();
        JsonObject u = r.userOrNull();
        int uid = u == null ? 0 : u.get("uid").getAsInt(), star = r.num("learning_card_son_star");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject g : st.list("kr_groups")) {
            if (star != 0 && g.get("learning_card_son_star").getAsInt() != star) continue;
            JsonObject o = pick(g, "id", "name", "learning_card_son_star", "head_image", "intro", "grade");
            List<JsonObject> cards = eligible(st, uid, g);
            o.addProperty("is_casting", isComplete(assign(st, g, cards)) ? 1 : 0);
            boolean passed = false;
            for (JsonObject s : st.list("kr_subs")) {
                passed |= s.get("uid").getAsInt() == uid && s.get("group_id").getAsInt() == g.get("id").getAsInt()
                        && s.get("comment_status").getAsInt() == 2;
            }
            o.addProperty("is_exchange", passed ? 1 : 0);
            JsonArray fetters = new JsonArray();
            for (JsonElement e : g.getAsJsonArray("fetters")) {
                JsonObject need = e.getAsJsonObject();
                JsonObject f = byId(st, "kr_fetters", need.get("fetters_id").getAsInt());
                JsonObject fo = new JsonObject();
                fo.add("fetters_id", f.get("id"));
                fo.add("fetters_name", f.get("name"));
                fo.add("fetters_icon", f.get("icon"));
                fo.add("fetters_intro", f.get("intro"));
                fo.add("card_count", need.get("card_count"));
                fo.addProperty("complete_card_count", Math.min(need.get("card_count").getAsInt(), withFetter(st, cards, f.get("id").getAsInt()).size()));
                fetters.add(fo);
            }
            o.add("fetters", fetters);
            hits.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("list", page(hits, r));
        return out;
    }

    static Object groupEdit(Server.Req r) {
        Store st = r.store();
        JsonObject g = group(st, r.num("id"));
        JsonObject o = pick(g, "id", "name", "head_image", "learning_card_son_star", "intro", "grade", "hight_profit");
        JsonArray fetters = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("fetters")) {
            JsonObject f = byId(st, "kr_fetters", e.getAsJsonObject().get("fetters_id").getAsInt());
            JsonObject fo = new JsonObject();
            fo.add("fetters_name", f.get("name"));
            fo.add("icon", f.get("icon"));
            fo.add("card_count", e.getAsJsonObject().get("card_count"));
            fetters.add(fo);
        }
        o.add("fetters", fetters);
        return o;
    }

    // One entry per card the group needs, filled with the user's first free cards of that yoke.
    static Object castingPre(Server.Req r) {
        Store st = r.store();
        JsonObject g = group(st, r.num("id"));
        List<JsonObject> cards = eligible(st, uid(r), g);
        List<JsonObject> picked = assign(st, g, cards);
        List<Integer> needs = needs(g);
        JsonArray list = new JsonArray();
        for (int i = 0; i < needs.size(); i++) {
            int fetter = needs.get(i);
            int more = 0;
            for (JsonObject c : withFetter(st, cards, fetter)) if (!picked.contains(c)) more++;
            list.add(castItem(st, fetter, picked.get(i), 0, 0, picked.get(i) == null ? 0 : more));
        }
        JsonObject out = new JsonObject();
        out.addProperty("is_casting", isComplete(picked) ? 1 : 0);
        out.add("list", list);
        return out;
    }

    // Every free card of one yoke, marking the one shown and those already chosen for other places.
    static Object castingPreEject(Server.Req r) {
        Store st = r.store();
        JsonObject g = group(st, r.num("fetters_group_id"));
        int fetter = r.num("fetters_id"), cur = r.num("learning_card_son_id");
        List<Integer> chosen = ids(r.str("strPreCardId"));
        List<JsonObject> cards = withFetter(st, eligible(st, uid(r), g), fetter);
        JsonArray list = new JsonArray();
        for (JsonObject c : cards) {
            int id = c.get("id").getAsInt();
            list.add(castItem(st, fetter, c, chosen.contains(id) && id != cur ? 1 : 0, id == cur ? 1 : 0, cards.size() - 1));
        }
        JsonObject out = new JsonObject();
        out.addProperty("is_casting", 0);
        out.add("list", list);
        return out;
    }

    static Object casting(Server.Req r) {
        Store st = r.store();
        int uid = uid(r);
        JsonObject g = group(st, r.num("fetters_group_id"));
        List<Integer> needs = needs(g), chosen = ids(r.str("strPreCardId"));
        List<JsonObject> cards = eligible(st, uid, g), picked = new ArrayList<>();
        if (chosen.size() != needs.size()) throw new Server.Fail(ERROR, "还不符合铸造要求！");
        for (int i = 0; i < needs.size(); i++) {
            JsonObject c = byId(st, "kr_user_cards", chosen.get(i));
            if (c == null || picked.contains(c) || !withFetter(st, cards, needs.get(i)).contains(c)) {
                throw new Server.Fail(ERROR, "还不符合铸造要求！");
            }
            picked.add(c);
        }
        JsonObject s = new JsonObject();
        s.addProperty("id", nextId(st, "kr_subs"));
        s.addProperty("uid", uid);
        s.add("group_id", g.get("id"));
        JsonArray ids = new JsonArray();
        for (JsonObject c : picked) {
            ids.add(c.get("id"));
            c.add("sub_id", s.get("id"));
        }
        s.add("card_ids", ids);
        s.addProperty("comment_status", 1);
        s.addProperty("created_at", now());
        s.addProperty("comment_time", 0);
        s.add("profit", g.get("hight_profit"));
        arr(st, "kr_subs").add(s);
        return ack();
    }

    static Object subs(Server.Req r) {
        Store st = r.store();
        int uid = uid(r), gid = r.num("id"), status = r.num("comment_status");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject s : st.list("kr_subs")) {
            if (s.get("uid").getAsInt() != uid || s.get("group_id").getAsInt() != gid) continue;
            if (status != 0 && s.get("comment_status").getAsInt() != status) continue;
            JsonObject o = pick(s, "id", "comment_status", "created_at", "profit");
            JsonArray cards = new JsonArray();
            for (JsonElement id : s.getAsJsonArray("card_ids")) {
                JsonObject c = byId(st, "kr_user_cards", id.getAsInt());
                JsonObject def = card(st, c.get("card_id").getAsInt());
                JsonObject co = pick(def, "name", "son_name", "head_image", "quality", "star");
                co.add("arr_fetters_icon", icons(st, def));
                cards.add(co);
            }
            o.add("learningCardList", cards);
            hits.add(0, o);
        }
        JsonObject out = new JsonObject();
        out.add("list", page(hits, r));
        return out;
    }

    static Object subEdit(Server.Req r) {
        Store st = r.store();
        JsonObject s = ownSub(r);
        JsonObject out = new JsonObject();
        out.add("name", group(st, s.get("group_id").getAsInt()).get("name"));
        out.add("comment_time", s.get("comment_time"));
        JsonArray list = new JsonArray();
        for (JsonElement id : s.getAsJsonArray("card_ids")) {
            JsonObject c = byId(st, "kr_user_cards", id.getAsInt());
            JsonObject o = pick(card(st, c.get("card_id").getAsInt()), "name", "son_name", "head_image");
            o.add("id", c.get("id"));
            o.add("is_submited", c.get("is_submited"));
            JsonObject w = lastWork(st, c.get("id").getAsInt());
            JsonObject info = new JsonObject();
            info.addProperty("id", w == null ? 0 : w.get("id").getAsInt());
            info.addProperty("comment_content", w == null ? "" : w.get("comment_content").getAsString());
            JsonObject score = new JsonObject();
            score.addProperty("name", w == null ? "" : w.get("score_name").getAsString());
            info.add("work_score_info", score);
            o.add("workInfo", info);
            list.add(o);
        }
        out.add("list", list);
        return out;
    }

    static Object profit(Server.Req r) {
        Store st = r.store();
        JsonObject s = ownSub(r);
        if (s.get("comment_status").getAsInt() != 2) throw new Server.Fail(ERROR, "审核通过后才有收益");
        JsonObject g = group(st, s.get("group_id").getAsInt());
        JsonObject out = pick(g, "name", "head_image");
        out.add("profit", s.get("profit"));
        return out;
    }

    // Free cards with homework handed in, of the group's star or higher.
    private static List<JsonObject> eligible(Store st, int uid, JsonObject g) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : userCards(st, uid)) {
            if (free(c) && c.get("is_submited").getAsInt() == 1
                    && card(st, c.get("card_id").getAsInt()).get("star").getAsInt() >= g.get("learning_card_son_star").getAsInt()) {
                out.add(c);
            }
        }
        return out;
    }

    private static List<JsonObject> withFetter(Store st, List<JsonObject> cards, int fetter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : cards) {
            for (JsonElement f : card(st, c.get("card_id").getAsInt()).getAsJsonArray("fetters")) {
                if (f.getAsInt() == fetter) {
                    out.add(c);
                    break;
                }
            }
        }
        return out;
    }

    // The yoke of each card the group needs, in order.
    private static List<Integer> needs(JsonObject g) {
        List<Integer> out = new ArrayList<>();
        for (JsonElement e : g.getAsJsonArray("fetters")) {
            for (int i = 0; i < e.getAsJsonObject().get("card_count").getAsInt(); i++) {
                out.add(e.getAsJsonObject().get("fetters_id").getAsInt());
            }
        }
        return out;
    }

    private static List<JsonObject> assign(Store st, JsonObject g, List<JsonObject> cards) {
        List<JsonObject> picked = new ArrayList<>();
        for (int fetter : needs(g)) {
            JsonObject hit = null;
            for (JsonObject c : withFetter(st, cards, fetter)) {
                if (!picked.contains(c)) {
                    hit = c;
                    break;
                }
            }
            picked.add(hit);
        }
        return picked;
    }

    private static boolean isComplete(List<JsonObject> picked) {
        return !picked.isEmpty() && !picked.contains(null);
    }

    private static JsonObject castItem(Store st, int fetter, JsonObject c, int isUse, int isCur, int more) {
        JsonObject f = byId(st, "kr_fetters", fetter);
        JsonObject o = new JsonObject();
        o.addProperty("fetters_id", fetter);
        o.add("fetters_icon", f.get("icon"));
        o.addProperty("is_use", isUse);
        o.addProperty("is_cur_card", isCur);
        o.addProperty("more_count", more);
        JsonObject info;
        if (c == null) {
            info = new JsonObject();
            info.addProperty("id", 0);
        } else {
            info = cardInfo(st, c);
            JsonObject w = lastWork(st, c.get("id").getAsInt());
            JsonObject score = new JsonObject();
            score.addProperty("name", w == null ? "" : w.get("score_name").getAsString());
            info.add("work_score_info", score);
        }
        o.add("card_info", info);
        o.add("fetters_info", pick(f, "name", "icon", "intro"));
        return o;
    }

    // ---- helpers

    private static int uid(Server.Req r) {
        return r.user().get("uid").getAsInt();
    }

    private static int indexOf(JsonArray a, int id) {
        for (int i = 0; i < a.size(); i++) if (a.get(i).getAsInt() == id) return i;
        return -1;
    }

    private static int setting(Store st, String key) {
        return st.seed.getAsJsonObject("kr_settings").get(key).getAsInt();
    }

    private static JsonObject player(Store st, int uid) {
        for (JsonObject p : st.list("kr_players")) if (p.get("uid").getAsInt() == uid) return p;
        JsonObject p = new JsonObject();
        p.addProperty("uid", uid);
        p.addProperty("dice_count", setting(st, "new_dice"));
        arr(st, "kr_players").add(p);
        return p;
    }

    private static JsonObject card(Store st, int id) {
        return byId(st, "kr_cards", id);
    }

    private static JsonObject group(Store st, int id) {
        JsonObject g = byId(st, "kr_groups", id);
        if (g == null) throw new Server.Fail(ERROR, "羁绊组不存在");
        return g;
    }

    private static List<JsonObject> userCards(Store st, int uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.list("kr_user_cards")) if (c.get("uid").getAsInt() == uid) out.add(c);
        return out;
    }

    private static JsonObject ownCard(Server.Req r, int id) {
        JsonObject c = byId(r.store(), "kr_user_cards", id);
        if (c == null || c.get("uid").getAsInt() != uid(r)) throw new Server.Fail(ERROR, "卡片不存在");
        return c;
    }

    private static JsonObject ownSub(Server.Req r) {
        JsonObject s = byId(r.store(), "kr_subs", r.num("id"));
        if (s == null || s.get("uid").getAsInt() != uid(r)) throw new Server.Fail(ERROR, "记录不存在");
        return s;
    }

    // id (the user's card), name, son_name, head_image, quality, star, arr_fetters_icon
    private static JsonObject cardInfo(Store st, JsonObject c) {
        JsonObject def = card(st, c.get("card_id").getAsInt());
        JsonObject o = pick(def, "name", "son_name", "head_image", "quality", "star");
        o.add("id", c.get("id"));
        o.add("arr_fetters_icon", icons(st, def));
        return o;
    }

    private static JsonArray icons(Store st, JsonObject def) {
        JsonArray out = new JsonArray();
        for (JsonElement f : def.getAsJsonArray("fetters")) out.add(byId(st, "kr_fetters", f.getAsInt()).get("icon"));
        return out;
    }

    private static JsonObject lastWork(Store st, int userCardId) {
        JsonObject last = null;
        for (JsonObject w : st.list("kr_works")) if (w.get("user_card_id").getAsInt() == userCardId) last = w;
        return last;
    }

    private static JsonObject score(JsonObject w) {
        JsonObject s = new JsonObject();
        s.add("id", w.get("score_id"));
        s.add("name", w.get("score_name"));
        return s;
    }

    private static List<Integer> ids(String s) {
        List<Integer> out = new ArrayList<>();
        for (String id : Arrays.asList(s.split(","))) if (!id.trim().isEmpty()) out.add(Integer.parseInt(id.trim()));
        return out;
    }

    // page and num of the request, the first page being 1
    private static JsonArray page(List<JsonObject> all, Server.Req r) {
        int num = r.num("num") <= 0 ? 10 : r.num("num"), from = (Math.max(1, r.num("page")) - 1) * num;
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + num); i++) out.add(all.get(i));
        return out;
    }
}
