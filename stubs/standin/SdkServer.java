/*
 * Stand-in server part: not part of the app. The SDK server (sdk-server.example) and the channel
 * server (sdk.example) as the app's init sees them: the SDK server's init reply with the game's
 * settings, and the channel's float switch. Its settings are public so tests can change them;
 * reset() puts them back.
 */
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SdkServer {

    /** The games the server knows: game id to the app key requests are signed with. */
    public static final Map<String, String> GAMES = new LinkedHashMap<>();

    /** The game's settings, as the init reply gives them. */
    public static int isGuest;
    public static int loginVerified;
    public static int payVerified;
    public static String versionCode;
    public static String updateUri;
    /** The channel's float switch (1 on, 0 off). */
    public static int isFloat;
    /** When set, Sdk/Install/index, or Sdk/Install/is_float, refuses with this message. */
    public static String refuseInit;
    public static String refuseFloat;

    static {
        reset();
    }

    public static synchronized void reset() {
        GAMES.clear();
        GAMES.put("1001", "demo_app_key_2026");
        isGuest = Integer.getInteger("standin.isGuest", 0);
        loginVerified = Integer.getInteger("standin.loginVerified", 0);
        payVerified = Integer.getInteger("standin.payVerified", 0);
        versionCode = System.getProperty("standin.versionCode", "1");
        updateUri = UpdateServer.URL;
        isFloat = 1;
        refuseInit = null;
        refuseFloat = null;
    }

    static void register() {
        StandInServer.route("sdk-server.example", "/Sdk/Install/index", SdkServer::installIndex);
        StandInServer.route("sdk.example", "/Sdk/Install/is_float", SdkServer::floatSwitch);
    }

    /** The SDK server's init: checks the game and the signature, answers the game's settings. */
    static synchronized StandInServer.Reply installIndex(StandInServer.Request req) throws JSONException {
        JSONObject refused = checkGameAndSign(req);
        if (refused != null) {
            return StandInServer.Reply.json(refused);
        }
        String gameId = req.param("game_id");
        if (refuseInit != null) {
            return StandInServer.reply(-1, refuseInit, null);
        }
        JSONObject data = new JSONObject();
        data.put("appId", gameId);
        data.put("platformId", req.param("platform_id"));
        data.put("versionCode", versionCode);
        data.put("updateUri", updateUri);
        data.put("is_guest", isGuest);
        data.put("login_verified", loginVerified);
        data.put("pay_verified", payVerified);
        data.put("is_return", 0);
        return StandInServer.reply(1, "success", data);
    }

    /** The channel's float switch for the game. */
    static synchronized StandInServer.Reply floatSwitch(StandInServer.Request req) throws JSONException {
        JSONObject refused = checkGameAndSign(req);
        if (refused != null) {
            return StandInServer.Reply.json(refused);
        }
        if (refuseFloat != null) {
            return StandInServer.reply(-1, refuseFloat, null);
        }
        JSONObject data = new JSONObject();
        data.put("is_float", isFloat);
        return StandInServer.reply(1, "success", data);
    }

    /**
     * A request must name a known game and carry its signature; the refusal, or null when it
     * does.
     */
    static JSONObject checkGameAndSign(StandInServer.Request req) {
        String key = GAMES.get(req.param("game_id"));
        if (key == null) {
            return StandInServer.envelope(-1, "游戏不存在", null);
        }
        if (req.json == null || !sign(req.json, key).equals(req.json.optString("sign"))) {
            return StandInServer.envelope(-1, "签名错误", null);
        }
        return null;
    }

    /**
     * The servers' request signature (both hosts sign alike): the fields but "sign" sorted by name, joined as
     * name=value with "&", the app key appended; the MD5 of that in lower-case hex.
     */
    static String sign(JSONObject json, String key) {
        List<String> names = new ArrayList<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String name = it.next();
            if (!"sign".equals(name)) names.add(name);
        }
        Collections.sort(names);
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            if (sb.length() > 0) sb.append('&');
            sb.append(name).append('=').append(json.opt(name));
        }
        sb.append(key);
        return md5(sb.toString());
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
