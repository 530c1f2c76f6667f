// Stand-in backend endpoints of the marketing campaign (api/h5_fission/*) and the region list. State: mk_campaigns,
// mk_players and districts of seed-market.json. Levels are passed in order; the reward waits out a countdown that
// each helper of the share shortens, then ships.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static server.Server.ERROR;
import static server.Server.pick;

public class MarketApi {

    static void register(Server s) {
        s.on("api/h5_fission/edit", MarketApi::edit);
        s.on("api/h5_fission/getDigitalPlateList", MarketApi::plates);
        s.on("api/h5_fission/checkIsComplete", MarketApi::checkPass);
        s.on("api/h5_fission/getShareUrl", MarketApi::share);
        s.on("api/h5_fission/fillInReceivingAddress", MarketApi::fillAddress);
        s.on("api/h5_fission/countDown", MarketApi::countDown);
        s.on("api/h5_fission/countDownEnding", MarketApi::countDownEnding);
        s.on("api/common/getDistrictList", MarketApi::districts);
    }

    static Object edit(Server.Req r) {
        JsonObject c = campaign(r);
        JsonObject u = r.userOrNull();
        JsonObject p = u == null ? null : player(r, c, u.get("uid").getAsInt());
        int status = p == null ? 0 : status(c, p), pass = p == null ? 1 : p.get("current_pass").getAsInt();
        JsonObject out = new JsonObject();
        out.add("marketing_activity_id", c.get("id"));
        out.addProperty("is_end", ended(c) ? 1 : 0);
        out.addProperty("complete_status", status);
        out.addProperty("status", status);
        out.add("start_time", c.get("start_time"));
        out.add("stop_time", c.get("stop_time"));
        out.addProperty("current_pass", pass);
        out.addProperty("surplus_reward_count", rewardsLeft(r, c));
        out.addProperty("jump_pass", pass);
        return out;
    }

    // Broadcast lines made from the players' progress, newest player first.
    static Object plates(Server.Req r) {
        JsonObject c = campaign(r);
        JsonArray list = new JsonArray();
        for (JsonObject p : r.store().list("mk_players")) {
            if (p.get("marketing_activity_id").getAsInt() != c.get("id").getAsInt()) continue;
            JsonObject u = r.store().user(p.get("uid").getAsInt());
            String nick = u == null ? "用户" : u.get("nickname").getAsString();
            if (p.get("complete_status").getAsInt() >= 2) {
                list.add("恭喜" + nick + "闯关成功，获得奖品");
            } else if (p.get("current_pass").getAsInt() > 1) {
                list.add(nick + "已通过第" + (p.get("current_pass").getAsInt() - 1) + "关");
            }
        }
        JsonArray newest = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) newest.add(list.get(i));
        JsonObject out = new JsonObject();
        out.add("list", newest);
        return out;
    }

    // A level can be passed once it is reached; a later one can't be skipped to.
    static Object checkPass(Server.Req r) {
        JsonObject c = campaign(r);
        if (ended(c)) throw new Server.Fail(ERROR, "活动已结束");
        JsonObject p = player(r, c, r.user().get("uid").getAsInt());
        int pass = r.num("pass"), current = p.get("current_pass").getAsInt(), last = c.get("last_pass").getAsInt();
        JsonObject out = new JsonObject();
        if (pass < 1 || pass > current || pass >= last) {
            out.addProperty("is_complete", 0);
            out.addProperty("next_pass", current);
        } else {
            p.addProperty("current_pass", Math.max(current, pass + 1));
            if (p.get("current_pass").getAsInt() == last && p.get("complete_status").getAsInt() == 0) {
                p.addProperty("complete_status", 1);
            }
            out.addProperty("is_complete", 1);
            out.addProperty("next_pass", pass + 1);
        }
        out.addProperty("is_end", 0);
        out.add("marketing_activity_id", c.get("id"));
        return out;
    }

    static Object share(Server.Req r) {
        JsonObject c = campaign(r);
        JsonObject u = r.userOrNull();
        JsonObject info = c.getAsJsonObject("share").deepCopy();
        info.addProperty("url", "http://" + r.host() + "/h5/fission?marketing_activity_id=" + c.get("id").getAsInt()
                + "&invite_uid=" + (u == null ? 0 : u.get("uid").getAsInt()));
        JsonObject out = new JsonObject();
        out.add("share_info", info);
        return out;
    }

    static Object fillAddress(Server.Req r) {
        JsonObject c = campaign(r);
        JsonObject p = player(r, c, r.user().get("uid").getAsInt());
        int status = status(c, p);
        if (status == 0) throw new Server.Fail(ERROR, "请先完成全部关卡");
        if (status == 3) throw new Server.Fail(ERROR, "奖品已发出，不能修改地址");
        String name = r.str("name"), phone = r.str("phone"), address = r.str("address");
        if (name.isEmpty()) throw new Server.Fail(ERROR, "请输入收货人姓名!");
        if (!phone.matches("1\\d{10}")) throw new Server.Fail(ERROR, "手机号格式不正确");
        String region = region(r, r.num("province"), r.num("city"), r.num("area"));
        if (region == null) throw new Server.Fail(ERROR, "请选择地址！");
        if (address.isEmpty()) throw new Server.Fail(ERROR, "请输入收货人详细地址!");
        if (status == 1) {
            if (rewardsLeft(r, c) <= 0) throw new Server.Fail(ERROR, "奖品已领完");
            p.addProperty("complete_status", 2);
            p.addProperty("filled_at", System.currentTimeMillis() / 1000);
            p.add("invitations", new JsonArray());
        }
        JsonObject a = new JsonObject();
        a.addProperty("name", name);
        a.addProperty("phone", phone);
        a.addProperty("province", r.num("province"));
        a.addProperty("city", r.num("city"));
        a.addProperty("area", r.num("area"));
        a.addProperty("address", address);
        a.addProperty("detail_address", region + address);
        p.add("address", a);
        JsonObject out = new JsonObject();
        out.addProperty("is_complete", 1);
        out.add("next_pass", p.get("current_pass"));
        out.addProperty("is_end", ended(c) ? 1 : 0);
        out.add("marketing_activity_id", c.get("id"));
        return out;
    }

    static Object countDown(Server.Req r) {
        JsonObject c = campaign(r);
        JsonObject p = player(r, c, r.user().get("uid").getAsInt());
        if (status(c, p) < 2) throw new Server.Fail(ERROR, "请先填写收货信息");
        JsonObject out = new JsonObject();
        out.addProperty("grant_time", grantTime(c, p));
        out.addProperty("surplus_reward_count", rewardsLeft(r, c));
        JsonArray helpers = new JsonArray();
        for (JsonElement phone : p.getAsJsonArray("invitations")) {
            String s = phone.getAsString();
            helpers.add(s.length() == 11 ? s.substring(0, 3) + "****" + s.substring(7) : s);
        }
        out.add("invitationList", helpers);
        out.add("receiving_address", pick(p.getAsJsonObject("address"), "name", "phone", "detail_address"));
        return out;
    }

    static Object countDownEnding(Server.Req r) {
        JsonObject c = campaign(r);
        JsonObject p = player(r, c, r.user().get("uid").getAsInt());
        if (status(c, p) < 3) throw new Server.Fail(ERROR, "倒计时还未结束");
        JsonObject out = new JsonObject();
        out.add("logisticsInfo", p.has("logistics") ? p.get("logistics").deepCopy() : null);
        out.add("receiving_address", pick(p.getAsJsonObject("address"), "name", "phone", "detail_address"));
        return out;
    }

    static Object districts(Server.Req r) {
        JsonObject out = new JsonObject();
        out.add("list", r.store().seed.get("districts").deepCopy());
        return out;
    }

    private static JsonObject campaign(Server.Req r) {
        int id = r.num("marketing_activity_id");
        for (JsonObject c : r.store().list("mk_campaigns")) if (c.get("id").getAsInt() == id) return c;
        throw new Server.Fail(ERROR, "活动不存在");
    }

    private static boolean ended(JsonObject c) {
        return System.currentTimeMillis() / 1000 > c.get("stop_time").getAsLong();
    }

    // The user's record in the campaign, made when first asked for.
    private static JsonObject player(Server.Req r, JsonObject c, int uid) {
        for (JsonObject p : r.store().list("mk_players")) {
            if (p.get("uid").getAsInt() == uid && p.get("marketing_activity_id").getAsInt() == c.get("id").getAsInt()) return p;
        }
        JsonObject p = new JsonObject();
        p.addProperty("uid", uid);
        p.add("marketing_activity_id", c.get("id"));
        p.addProperty("current_pass", 1);
        p.addProperty("complete_status", 0);
        Server.arr(r.store(), "mk_players").add(p);
        return p;
    }

    // 0 playing, 1 all levels passed, 2 address given and counting down, 3 the countdown is over.
    private static int status(JsonObject c, JsonObject p) {
        if (p.get("complete_status").getAsInt() == 2 && System.currentTimeMillis() / 1000 >= grantTime(c, p)) {
            p.addProperty("complete_status", 3);
        }
        return p.get("complete_status").getAsInt();
    }

    private static long grantTime(JsonObject c, JsonObject p) {
        return p.get("filled_at").getAsLong() + c.get("countdown_seconds").getAsLong()
                - p.getAsJsonArray("invitations").size() * c.get("speedup_seconds").getAsLong();
    }

    private static int rewardsLeft(Server.Req r, JsonObject c) {
        int given = 0;
        for (JsonObject p : r.store().list("mk_players")) {
            if (p.get("marketing_activity_id").getAsInt() == c.get("id").getAsInt() && p.get("complete_status").getAsInt() >= 2) given++;
        }
        return Math.max(0, c.get("reward_total").getAsInt() - given);
    }

    // The names of a province, city and area that belong together, or null.
    private static String region(Server.Req r, int province, int city, int area) {
        for (JsonObject pr : r.store().list("districts")) {
            if (pr.get("id").getAsInt() != province) continue;
            for (JsonElement ce : pr.getAsJsonArray("province")) {
                JsonObject ci = ce.getAsJsonObject();
                if (ci.get("id").getAsInt() != city) continue;
                for (JsonElement ae : ci.getAsJsonArray("city")) {
                    if (ae.getAsJsonObject().get("id").getAsInt() == area) {
                        return pr.get("district_name").getAsString() + ci.get("district_name").getAsString()
                                + ae.getAsJsonObject().get("district_name").getAsString();
                    }
                }
            }
        }
        return null;
    }
}
