// Stand-in backend endpoints of the start path and the account: login, tokens, guide, banners, agreements, version.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static server.Server.ERROR;
import static server.Server.ack;
import static server.Server.pick;

public class AccountApi {

    static void register(Server s) {
        s.on("api/common/getPhoneCode", AccountApi::phoneCode);
        s.on("api/user/login", AccountApi::login);
        s.on("api/user/refreshToken", AccountApi::refresh);
        s.on("api/user_centre/refreshLogin", AccountApi::refresh);
        s.on("api/user_centre/logout", AccountApi::logout);
        s.on("api/user/newUserBoot", AccountApi::userBoot);
        s.on("api/thirdParty/appFirstActive", AccountApi::firstActive);
        s.on("api/common/banner", AccountApi::banner);
        s.on("api/SystemConfig/user_agreement", r -> agreement(r, "user_agreement"));
        s.on("api/SystemConfig/privacy_policy", r -> agreement(r, "privacy_policy"));
        s.on("api/common/checkVersion", r -> r.store().seed.getAsJsonObject("version").deepCopy());
        s.on("api/user/updatePushId", AccountApi::pushId);
        s.on("api/message/myUnreadMessageCount", AccountApi::unread);
    }

    static Object phoneCode(Server.Req r) {
        String phone = r.str("phone");
        if (!phone.matches("1\\d{10}")) throw new Server.Fail(ERROR, "手机号格式不正确");
        Server.log("sms code for " + phone + " (type " + r.num("type") + "): " + r.store().newCode(phone));
        return new JsonObject();
    }

    static Object login(Server.Req r) {
        Store st = r.store();
        String phone = r.str("phone"), code = r.str("code");
        if (phone.isEmpty()) throw new Server.Fail(ERROR, "请输入手机号");
        if (!st.codes.containsKey(phone)) throw new Server.Fail(ERROR, "请先获取验证码");
        if (!st.codes.get(phone).equals(code)) throw new Server.Fail(ERROR, "验证码错误");
        st.codes.remove(phone);
        JsonObject u = st.userByPhone(phone);
        if (u == null) u = st.addUser(phone);
        JsonElement guide = JsonParser.parseString(r.str("arr_new_user_boot").isEmpty() ? "null" : r.str("arr_new_user_boot"));
        if (guide.isJsonObject()) {
            u.add("guide", guide);
            if (u.get("sex").getAsInt() == 0 && guide.getAsJsonObject().has("sex")) u.add("sex", guide.getAsJsonObject().get("sex"));
        }
        JsonObject out = new JsonObject();
        out.addProperty("token", st.issueToken(u.get("uid").getAsInt()));
        out.add("userInfo", pick(u, "uid", "nickname", "unique_id", "is_vest", "head_img"));
        return out;
    }

    // A new token; the old one stays valid.
    static Object refresh(Server.Req r) {
        JsonObject out = new JsonObject();
        out.addProperty("token", r.store().issueToken(r.user().get("uid").getAsInt()));
        return out;
    }

    static Object logout(Server.Req r) {
        r.user();
        r.store().tokens.remove(r.token());
        return ack();
    }

    static Object userBoot(Server.Req r) {
        JsonObject out = new JsonObject();
        out.add("list", r.store().seed.get("user_boot").deepCopy());
        return out;
    }

    static Object firstActive(Server.Req r) {
        String device = r.header("imei").isEmpty() ? r.header("oaid") : r.header("imei");
        r.store().activeDevices.add(device);
        return new JsonObject();
    }

    static Object banner(Server.Req r) {
        int position = r.num("position_id"), source = r.num("source_id");
        JsonArray list = new JsonArray();
        for (JsonObject b : r.store().list("banners")) {
            int bs = b.get("source_id").getAsInt();
            if (b.get("position_id").getAsInt() != position || (bs != 0 && bs != source)) continue;
            list.add(r.isO() ? pick(b, "id", "target_type", "target_id", "hyperlink", "foreground_image", "background_image")
                    : pick(b, "jump_type", "jump_id", "links", "image"));
        }
        JsonObject out = new JsonObject();
        out.add(r.isO() ? "list" : "banner_list", list);
        return out;
    }

    static Object agreement(Server.Req r, String key) {
        JsonObject out = new JsonObject();
        out.add("content", r.store().seed.getAsJsonObject("agreements").get(key));
        return out;
    }

    static Object pushId(Server.Req r) {
        JsonObject u = r.userOrNull();
        if (u != null) {
            u.addProperty("getui_cid", r.str("id"));
        } else {
            r.store().devicePushIds.put(r.header("imei"), r.str("id"));
        }
        return ack();
    }

    static Object unread(Server.Req r) {
        JsonObject u = r.userOrNull();
        JsonObject out = new JsonObject();
        out.addProperty("is_new_message", u != null && r.store().hasUnread(u.get("uid").getAsInt()) ? 1 : 0);
        return out;
    }
}
