/*
 * Stand-in server part: not part of the app. The accounts as the channel server (sdk.example)
 * and the SDK server (sdk-server.example) keep them: accounts and passwords, the SMS codes made
 * per phone, the phone bound to each account, who is logged in (tokens) and each account's
 * balance. The state is public and static so the other parts (pay, red packet) read who is
 * logged in and change balances; reset() empties it.
 */
package standin;

import static standin.StandInServer.reply;
import static standin.StandInServer.text;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class AccountServer {

    /** One account. */
    public static class Account {
        public final String userId;
        public final String name;
        public final String userType;
        public String password;
        /** The bound phone; "" when none. */
        public String phone = "";
        public int isVerified;
        public int age;
        public double balance;
        /** The bound WeChat union id; "" when none. */
        public String unionid = "";
        /** The token of the last login; null before one. */
        public String token;
        /** Whether the SDK server was told of the registration (Sdk/Poly/Register). */
        public boolean polyRegistered;

        Account(String userId, String name, String password, String userType) {
            this.userId = userId;
            this.name = name;
            this.password = password;
            this.userType = userType;
        }
    }

    /** Accounts by name. */
    public static final Map<String, Account> ACCOUNTS = new LinkedHashMap<>();
    /** The last SMS code made for each phone. */
    public static final Map<String, String> CODES = new LinkedHashMap<>();
    /** Logged-in accounts by token. */
    public static final Map<String, Account> TOKENS = new LinkedHashMap<>();
    /** The real-name page the login reply names (its `url`). */
    public static String realNameUrl;
    /** When set, the login reply leaves out the balance. */
    public static boolean loginWithoutBalance;
    /** The platform id the SDK server answers a login check with. */
    public static String platformId;

    private static int nextUserId;
    private static final Random RANDOM = new Random();

    static {
        reset();
    }

    public static synchronized void reset() {
        ACCOUNTS.clear();
        CODES.clear();
        TOKENS.clear();
        nextUserId = 10001;
        loginWithoutBalance = false;
        realNameUrl = "http://sdk.example/Sdk/User/realName";
        platformId = "1";
        // For the start command: -Dstandin.accounts=name:password[:phone[:age]],... makes accounts;
        // an age makes the account a verified one of that age.
        for (String entry : System.getProperty("standin.accounts", "").split(",")) {
            String[] f = entry.trim().split(":");
            if (f.length < 2) continue;
            Account a = add(f[0], f[1], "1");
            if (a != null && f.length > 2) a.phone = f[2];
            if (a != null && f.length > 3) {
                a.isVerified = 1;
                a.age = Integer.parseInt(f[3]);
            }
        }
    }

    /** Makes an account as a registration does; null when the name is taken. */
    public static synchronized Account add(String name, String password, String userType) {
        if (ACCOUNTS.containsKey(name)) return null;
        Account a = new Account(String.valueOf(nextUserId++), name, password, userType);
        ACCOUNTS.put(name, a);
        return a;
    }

    public static synchronized Account byUserId(String userId) {
        for (Account a : ACCOUNTS.values()) if (a.userId.equals(userId)) return a;
        return null;
    }

    /** The account logged in with that token, or null. */
    public static synchronized Account byToken(String token) {
        return token == null ? null : TOKENS.get(token);
    }

    /** The account with that user id when it has logged in, or null. */
    public static synchronized Account loggedIn(String userId) {
        Account a = byUserId(userId);
        return a == null || a.token == null ? null : a;
    }

    public static synchronized Account byPhone(String phone) {
        for (Account a : ACCOUNTS.values()) if (!phone.isEmpty() && phone.equals(a.phone)) return a;
        return null;
    }

    static void register() {
        StandInServer.route("sdk.example", "/Sdk/Login/doLogin", AccountServer::doLogin);
        StandInServer.route("sdk.example", "/Sdk/Register/doRegister", AccountServer::doRegister);
        StandInServer.route("sdk.example", "/Sdk/User/sendSms", AccountServer::sendSms);
        StandInServer.route("sdk.example", "/Sdk/User/modifyPassword", AccountServer::modifyPassword);
        StandInServer.route("sdk.example", "/Sdk/User/bindMobile", AccountServer::bindMobile);
        StandInServer.route("sdk-server.example", "/Sdk/Poly/Login", AccountServer::polyLogin);
        StandInServer.route("sdk-server.example", "/Sdk/Poly/Register", AccountServer::polyRegister);
    }

    /** Login with user_name and password: a new token and the account's fields. */
    static synchronized StandInServer.Reply doLogin(StandInServer.Request req) throws JSONException {
        JSONObject refused = SdkServer.checkGameAndSign(req);
        if (refused != null) return StandInServer.Reply.json(refused);
        String name = text(req, "user_name");
        String password = text(req, "password");
        if (name.isEmpty() || password.isEmpty()) return reply(-1, "账号或密码不能为空", null);
        Account a = ACCOUNTS.get(name);
        if (a == null) return reply(-2, "账号不存在", null);
        if (!a.password.equals(password)) return reply(-3, "密码错误", null);
        if (a.token != null) TOKENS.remove(a.token);
        a.token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(a.token, a);
        JSONObject data = new JSONObject();
        data.put("token", a.token);
        data.put("user_id", a.userId);
        data.put("user_type", a.userType);
        data.put("is_verified", a.isVerified);
        data.put("age", a.age);
        data.put("url", realNameUrl);
        data.put("phone", a.phone);
        if (!loginWithoutBalance) data.put("balance", a.balance);
        data.put("unionid", a.unionid);
        return reply(1, "登录成功", data);
    }

    /**
     * Registration: user_type "0" guest, "1" account, "3" phone (the name is the phone, whose
     * code must come with it, and which is bound to the new account). A taken name: -12.
     */
    static synchronized StandInServer.Reply doRegister(StandInServer.Request req) throws JSONException {
        JSONObject refused = SdkServer.checkGameAndSign(req);
        if (refused != null) return StandInServer.Reply.json(refused);
        String name = text(req, "user_name");
        String password = text(req, "password");
        String type = text(req, "user_type");
        if (name.isEmpty() || password.isEmpty()) return reply(-1, "账号或密码不能为空", null);
        boolean phone = "3".equals(type);
        if (phone && (ACCOUNTS.containsKey(name) || byPhone(name) != null)) return reply(-12, "手机号已被注册", null);
        if (phone && !CODES.containsKey(name)) return reply(-1, "请先获取验证码", null);
        if (phone && !text(req, "code").equals(CODES.get(name))) return reply(-1, "验证码错误！", null);
        Account a = add(name, password, type);
        if (a == null) return reply(-12, "账号已存在", null);
        if (phone) {
            a.phone = name;
            CODES.remove(name);
        }
        JSONObject data = new JSONObject();
        data.put("token", UUID.randomUUID().toString().replace("-", ""));
        data.put("user_name", a.name);
        data.put("user_id", a.userId);
        return reply(1, "注册成功", data);
    }

    /** Makes a six-digit code for the phone and sends it (prints it); the reply keeps it back. */
    static synchronized StandInServer.Reply sendSms(StandInServer.Request req) throws JSONException {
        JSONObject refused = SdkServer.checkGameAndSign(req);
        if (refused != null) return StandInServer.Reply.json(refused);
        String phone = text(req, "phone");
        if (!phone.matches("1[2-9]\\d{9}")) return reply(-1, "手机号码格式错误", null);
        // For the start command, whose steps are typed in advance: -Dstandin.smsCode=123456.
        String code = System.getProperty("standin.smsCode", String.format("%06d", RANDOM.nextInt(1000000)));
        System.out.println("[stand-in] SMS to " + phone + ": " + code);
        CODES.put(phone, code);
        return reply(1, "发送成功", null);
    }

    /** A new password for the account the phone is bound to, with the code sent to that phone. */
    static synchronized StandInServer.Reply modifyPassword(StandInServer.Request req) throws JSONException {
        JSONObject refused = SdkServer.checkGameAndSign(req);
        if (refused != null) return StandInServer.Reply.json(refused);
        String name = text(req, "user_name");
        String password = text(req, "password");
        String phone = text(req, "phone");
        Account a = ACCOUNTS.get(name);
        if (a == null) return reply(-2, "账号不存在", null);
        if (phone.isEmpty() || !phone.equals(a.phone)) return reply(-1, "手机号与账号不匹配", null);
        if (!CODES.containsKey(phone)) return reply(-1, "请先获取验证码", null);
        if (!text(req, "code").equals(CODES.get(phone))) return reply(-1, "验证码错误！", null);
        if (password.isEmpty()) return reply(-1, "密码不能为空", null);
        a.password = password;
        CODES.remove(phone);
        return reply(1, "修改成功", null);
    }

    /** Binds the phone, with the code sent to it, to the account its name and password name. */
    static synchronized StandInServer.Reply bindMobile(StandInServer.Request req) throws JSONException {
        JSONObject refused = SdkServer.checkGameAndSign(req);
        if (refused != null) return StandInServer.Reply.json(refused);
        String name = text(req, "user_name");
        String password = text(req, "password");
        String phone = text(req, "phone");
        Account a = ACCOUNTS.get(name);
        if (a == null) return reply(-2, "账号不存在", null);
        if (!a.password.equals(password)) return reply(-3, "密码错误", null);
        Account holder = byPhone(phone);
        if (holder != null && holder != a) return reply(-1, "该手机号已绑定其他账号", null);
        if (!CODES.containsKey(phone)) return reply(-1, "请先获取验证码", null);
        if (!text(req, "code").equals(CODES.get(phone))) return reply(-1, "验证码错误！", null);
        a.phone = phone;
        CODES.remove(phone);
        return reply(1, "绑定成功", null);
    }

    /** The SDK server's login check: the channel user (sdk_uid) must be logged in. */
    static synchronized StandInServer.Reply polyLogin(StandInServer.Request req) throws JSONException {
        JSONObject refused = SdkServer.checkGameAndSign(req);
        if (refused != null) return StandInServer.Reply.json(refused);
        Account a = loggedIn(text(req, "sdk_uid"));
        if (a == null) return reply(-1, "用户未登录", null);
        JSONObject data = new JSONObject();
        data.put("user_id", a.userId);
        data.put("user_name", a.name);
        data.put("platformUsername", a.name);
        data.put("platform_id", platformId);
        data.put("token", a.token);
        data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        data.put("is_reg", a.polyRegistered ? "1" : "0");
        data.put("sign", SdkServer.sign(data, SdkServer.GAMES.get(req.param("game_id"))));
        return reply(1, "success", data);
    }

    /** The SDK server is told of a channel registration (sdk_uid). */
    static synchronized StandInServer.Reply polyRegister(StandInServer.Request req) throws JSONException {
        JSONObject refused = SdkServer.checkGameAndSign(req);
        if (refused != null) return StandInServer.Reply.json(refused);
        Account a = byUserId(text(req, "sdk_uid"));
        if (a == null) return reply(-1, "用户不存在", null);
        a.polyRegistered = true;
        return reply(1, "success", null);
    }
}
