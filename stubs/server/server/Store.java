// State of the stand-in backend: filled from seed.json at start, then changed by the app's calls.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Store {

    public final JsonObject seed;
    public final List<JsonObject> users = new ArrayList<>();
    public final List<JsonObject> messages = new ArrayList<>();
    public final Map<String, Integer> tokens = new HashMap<>();
    public final Map<String, String> codes = new HashMap<>();
    public final Set<String> activeDevices = new LinkedHashSet<>();
    public final Map<String, String> devicePushIds = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final SecureRandom random = new SecureRandom();

    public Store(JsonObject seed) {
        this.seed = seed;
        users.addAll(list("users"));
        messages.addAll(list("messages"));
    }

    // seed: the given file, else -Dserver.seed, else stubs/server/seed.json, else /seed.json on the class path;
    // the keys of each seed-*.json beside a seed file (one per part of the app) are added to it.
    public static Store load(Path seed) throws IOException {
        if (seed == null) seed = Paths.get(System.getProperty("server.seed", "stubs/server/seed.json"));
        if (Files.exists(seed)) {
            JsonObject all = JsonParser.parseString(Files.readString(seed, UTF_8)).getAsJsonObject();
            try (java.nio.file.DirectoryStream<Path> parts = Files.newDirectoryStream(seed.toAbsolutePath().getParent(), "seed-*.json")) {
                for (Path part : parts) {
                    JsonParser.parseString(Files.readString(part, UTF_8)).getAsJsonObject().entrySet()
                            .forEach(e -> all.add(e.getKey(), e.getValue()));
                }
            }
            return new Store(all);
        }
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IOException("seed not found: " + seed.toAbsolutePath());
            return new Store(JsonParser.parseString(new String(in.readAllBytes(), UTF_8)).getAsJsonObject());
        }
    }

    // The elements of a seed array, as the live objects (changes stay in the state).
    public List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        if (seed.has(key)) for (JsonElement e : seed.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    public JsonObject user(int uid) {
        for (JsonObject u : users) if (u.get("uid").getAsInt() == uid) return u;
        return null;
    }

    public JsonObject userByPhone(String phone) {
        for (JsonObject u : users) if (u.has("phone") && u.get("phone").getAsString().equals(phone)) return u;
        return null;
    }

    public JsonObject addUser(String phone) {
        int uid = 0;
        for (JsonObject u : users) uid = Math.max(uid, u.get("uid").getAsInt());
        uid++;
        JsonObject d = seed.getAsJsonObject("new_user");
        JsonObject u = d.deepCopy();
        u.addProperty("uid", uid);
        u.addProperty("unique_id", String.valueOf(100000 + uid));
        u.addProperty("phone", phone);
        u.addProperty("nickname", d.get("nickname").getAsString() + phone.substring(Math.max(0, phone.length() - 4)));
        users.add(u);
        return u;
    }

    public String issueToken(int uid) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, uid);
        return t;
    }

    public String newCode(String phone) {
        String c = String.valueOf(1000 + random.nextInt(9000));
        codes.put(phone, c);
        return c;
    }

    public boolean hasUnread(int uid) {
        for (JsonObject m : messages) {
            if (m.get("to_uid").getAsInt() == uid && m.get("is_read").getAsInt() == 0) return true;
        }
        return false;
    }

    public String saveFile(String ext, byte[] data) {
        String name = "u" + (files.size() + 1) + "." + ext;
        files.put(name, data);
        return "/files/" + name;
    }

    // Uploaded files, and seed/RRGGBB.png: a solid placeholder image in that colour.
    byte[] file(String name) throws IOException {
        if (!files.containsKey(name) && name.matches("seed/[0-9a-fA-F]{6}\\.png")) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Integer.parseInt(name.substring(5, 11), 16);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            ImageIO.write(img, "png", o);
            files.put(name, o.toByteArray());
        }
        return files.get(name);
    }

    static String type(String name) {
        if (name.endsWith(".mp4")) return "video/mp4";
        String t = URLConnection.guessContentTypeFromName(name);
        return t == null ? "application/octet-stream" : t;
    }
}
