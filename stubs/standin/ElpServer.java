/*
 * Stand-in server part: not part of the app. The channel server's red-packet side (sdk.example):
 * each user's daily tasks, done from what the other parts were sent (logged in, a role reported,
 * an order paid), what each user claimed, the balance (kept on AccountServer's account), the
 * withdrawal amounts, withdrawals and the records; the WeChat binding. And WeChat's own server
 * (api.weixin.qq.com, HTTPS): the codes it gives a user who allows an app's auth request, the
 * access tokens and user info, and the users' head images (thirdwx.qlogo.cn).
 * The HTTPS host is reached as a browser reaches one through a proxy: https.proxyHost points at
 * a small CONNECT tunnel here that leads to an HTTPS server with a certificate made for
 * the HTTPS hosts at start (keytool), which javax.net.ssl.trustStore makes the JVM trust.
 * The switches are public so tests can change them; reset() empties the state.
 */
package standin;

import static standin.StandInServer.reply;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ElpServer {

    /** One daily task; done(userId) says whether the user has done it. */
    static class Task {
        final int id;
        final String reward, desc;
        final java.util.function.Predicate<String> done;

        Task(int id, String reward, String desc, java.util.function.Predicate<String> done) {
            this.id = id;
            this.reward = reward;
            this.desc = desc;
            this.done = done;
        }
    }

    /** A WeChat user as WeChat's server knows them. */
    public static class WxUser {
        public String openid, unionid, nickname;
    }

    static final List<Task> TASKS = Arrays.asList(
            new Task(1, "0.3", "每日登录游戏", userId -> AccountServer.loggedIn(userId) != null),
            new Task(2, "0.5", "创建或进入角色", userId -> {
                for (PayServer.Role r : PayServer.ROLES.values()) if (userId.equals(r.userId)) return true;
                return false;
            }),
            new Task(3, "1", "充值任意金额", userId -> {
                for (PayServer.Order o : PayServer.ORDERS.values()) if (o.paid && userId.equals(o.userId)) return true;
                return false;
            }));

    /** The withdrawal amounts, in yuan, ascending. */
    public static final List<String> GEARS = new ArrayList<>();
    /** The task ids each user claimed. */
    public static final Map<String, Set<Integer>> CLAIMED = new LinkedHashMap<>();
    /** Each user's records (claims and withdrawals): addtime in seconds, total_amount. */
    public static final Map<String, List<JSONObject>> RECORDS = new LinkedHashMap<>();
    /** When set, Sdk/User/userTask refuses with this message. */
    public static String refuseTasks;
    /** When set, Sdk/User/extract answers -4: the merchant's payout failed. */
    public static boolean payoutFault;
    /** When set, Sdk/User/balance answers only once it is counted down (a slow network). */
    public static java.util.concurrent.CountDownLatch claimHeld;
    /** When set, sns/userinfo answers 200 with no body, as when the connection drops. */
    public static boolean userInfoCut;

    /** WeChat: apps by id with their secrets; users by openid; codes and tokens to openids. */
    public static final Map<String, String> WX_APPS = new LinkedHashMap<>();
    public static final Map<String, WxUser> WX_USERS = new LinkedHashMap<>();
    static final Map<String, String> WX_CODES = new LinkedHashMap<>();
    static final Map<String, String> WX_TOKENS = new LinkedHashMap<>();

    static {
        reset();
    }

    public static synchronized void reset() {
        GEARS.clear();
        GEARS.addAll(Arrays.asList("0.3", "1", "5"));
        CLAIMED.clear();
        RECORDS.clear();
        refuseTasks = null;
        payoutFault = false;
        claimHeld = null;
        userInfoCut = false;
        WX_APPS.clear();
        WX_APPS.put("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        WX_USERS.clear();
        WX_CODES.clear();
        WX_TOKENS.clear();
    }

    static void register() {
        StandInServer.route("sdk.example", "/Sdk/User/userTask", ElpServer::userTask);
        StandInServer.route("sdk.example", "/Sdk/User/balance", req -> {
            if (claimHeld != null) claimHeld.await();
            return claim(req);
        });
        StandInServer.route("sdk.example", "/Sdk/User/redLevel/game_id/*", ElpServer::redLevel);
        StandInServer.route("sdk.example", "/Sdk/User/extract", ElpServer::extract);
        StandInServer.route("sdk.example", "/Sdk/User/redList", ElpServer::redList);
        StandInServer.route("sdk.example", "/Sdk/User/bindWechat", ElpServer::bindWechat);
        StandInServer.route("api.weixin.qq.com", "/sns/oauth2/access_token", ElpServer::accessToken);
        StandInServer.route("api.weixin.qq.com", "/sns/userinfo", ElpServer::userInfo);
        StandInServer.route("thirdwx.qlogo.cn", "/mmopen/*", ElpServer::headImage);
        try {
            startHttps();
        } catch (Exception e) {
            throw new IllegalStateException("the HTTPS stand-in did not start", e);
        }
    }

    /** The logged-in account a signed request names (user_id), or null. */
    private static AccountServer.Account user(StandInServer.Request req) {
        return AccountServer.loggedIn(String.valueOf(req.param("user_id")));
    }

    /** The day's tasks: 1 claimable (done, not claimed), 2 claimed, 0 not done. */
    static synchronized StandInServer.Reply userTask(StandInServer.Request req) throws JSONException {
        JSONObject refused = SdkServer.checkGameAndSign(req);
        if (refused != null) return StandInServer.Reply.json(refused);
        if (refuseTasks != null) return reply(-1, refuseTasks, null);
        AccountServer.Account a = user(req);
        if (a == null) return reply(-1, "用户未登录", null);
        JSONArray list = new JSONArray();
        for (Task t : TASKS) {
            JSONObject o = new JSONObject();
            o.put("task_id", t.id);
            o.put("task_reward", t.reward);
            o.put("task_desc", t.desc);
            o.put("is_receive", claimed(a.userId).contains(t.id) ? 2 : t.done.test(a.userId) ? 1 : 0);
            list.put(o);
        }
        return reply(1, "success", list);
    }

    private static Set<Integer> claimed(String userId) {
        return CLAIMED.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    private static void record(String userId, String amount) throws JSONException {
        JSONObject r = new JSONObject();
        r.put("addtime", System.currentTimeMillis() / 1000);
        r.put("total_amount", amount);
        RECORDS.computeIfAbsent(userId, k -> new ArrayList<>()).add(0, r);
    }

    private static String money(BigDecimal m) {
        return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Claims a done task (task_id) once: its reward goes onto the balance. */
    static synchronized StandInServer.Reply claim(StandInServer.Request req) throws JSONException {
        JSONObject refused = SdkServer.checkGameAndSign(req);
        if (refused != null) return StandInServer.Reply.json(refused);
        AccountServer.Account a = user(req);
        if (a == null) return reply(-1, "用户未登录", null);
        Task task = null;
        for (Task t : TASKS) if (String.valueOf(t.id).equals(req.param("task_id"))) task = t;
        if (task == null) return reply(-2, "任务不存在", null);
        if (claimed(a.userId).contains(task.id)) return reply(-3, "任务已领取", null);
        if (!task.done.test(a.userId)) return reply(-4, "任务未完成", null);
        claimed(a.userId).add(task.id);
        BigDecimal balance = BigDecimal.valueOf(a.balance).add(new BigDecimal(task.reward));
        a.balance = balance.setScale(2, RoundingMode.HALF_UP).doubleValue();
        record(a.userId, money(new BigDecimal(task.reward)));
        JSONObject data = new JSONObject();
        data.put("balance", a.balance);
        return reply(1, "领取成功", data);
    }

    /** The withdrawal amounts of the game named in the path (a GET). */
    static synchronized StandInServer.Reply redLevel(StandInServer.Request req) throws JSONException {
        String gameId = req.path.substring(req.path.lastIndexOf('/') + 1);
        if (!SdkServer.GAMES.containsKey(gameId)) return reply(-1, "游戏不存在", null);
        JSONArray list = new JSONArray();
        for (int i = 0; i < GEARS.size(); i++) {
            JSONObject o = new JSONObject();
            o.put("id", String.valueOf(i + 1));
            o.put("money", GEARS.get(i));
            list.put(o);
        }
        return reply(1, "success", list);
    }

    /** A withdrawal of money to the bound WeChat: one of the amounts, no more than the balance. */
    static synchronized StandInServer.Reply extract(StandInServer.Request req) throws JSONException {
        JSONObject refused = SdkServer.checkGameAndSign(req);
        if (refused != null) return StandInServer.Reply.json(refused);
        AccountServer.Account a = user(req);
        if (a == null) return reply(-1, "用户未登录", null);
        if (a.unionid == null || a.unionid.isEmpty()) return reply(-2, "请先绑定微信", null);
        BigDecimal money;
        try {
            money = new BigDecimal(String.valueOf(req.param("money")));
        } catch (NumberFormatException e) {
            return reply(-1, "金额错误", null);
        }
        boolean gear = false;
        for (String g : GEARS) gear |= new BigDecimal(g).compareTo(money) == 0;
        if (!gear) return reply(-1, "金额错误", null);
        if (money.compareTo(BigDecimal.valueOf(a.balance)) > 0) return reply(-3, "余额不足", null);
        if (payoutFault) return reply(-4, "商家付款失败", null);
        a.balance = BigDecimal.valueOf(a.balance).subtract(money).setScale(2, RoundingMode.HALF_UP).doubleValue();
        record(a.userId, money(money));
        return reply(1, "兑换成功", null);
    }

    /** The user's records, newest first. */
    static synchronized StandInServer.Reply redList(StandInServer.Request req) throws JSONException {
        JSONObject refused = SdkServer.checkGameAndSign(req);
        if (refused != null) return StandInServer.Reply.json(refused);
        AccountServer.Account a = user(req);
        if (a == null) return reply(-1, "用户未登录", null);
        return reply(1, "success", new JSONArray(RECORDS.getOrDefault(a.userId, new ArrayList<>())));
    }

    /**
     * Binds a WeChat (unionid) to the account: -12 when it is bound to it already, refused when
     * it is bound to another account.
     */
    static synchronized StandInServer.Reply bindWechat(StandInServer.Request req) throws JSONException {
        JSONObject refused = SdkServer.checkGameAndSign(req);
        if (refused != null) return StandInServer.Reply.json(refused);
        AccountServer.Account a = user(req);
        if (a == null) return reply(-1, "用户未登录", null);
        String unionid = req.param("unionid");
        if (unionid == null || unionid.isEmpty() || "null".equals(unionid)) return reply(-1, "微信信息有误", null);
        if (unionid.equals(a.unionid)) return reply(-12, "已绑定", null);
        for (AccountServer.Account other : AccountServer.ACCOUNTS.values()) {
            if (other != a && unionid.equals(other.unionid)) return reply(-2, "该微信已绑定其他账号", null);
        }
        a.unionid = unionid;
        return reply(1, "绑定成功", null);
    }

    /**
     * WeChat's part when its user allows an app's auth request: the code WeChat hands the app
     * (one use), for the WeChat user of that nickname (made on first use).
     */
    public static synchronized String authorize(String nickname) {
        WxUser user = null;
        for (WxUser u : WX_USERS.values()) if (u.nickname.equals(nickname)) user = u;
        if (user == null) {
            user = new WxUser();
            user.openid = "o" + UUID.randomUUID().toString().replace("-", "").substring(0, 27);
            user.unionid = "u" + UUID.randomUUID().toString().replace("-", "").substring(0, 27);
            user.nickname = nickname;
            WX_USERS.put(user.openid, user);
        }
        String code = UUID.randomUUID().toString().replace("-", "");
        WX_CODES.put(code, user.openid);
        return code;
    }

    private static StandInServer.Reply wxError(int errcode, String errmsg) throws JSONException {
        return StandInServer.Reply.json(new JSONObject().put("errcode", errcode).put("errmsg", errmsg));
    }

    /** sns/oauth2/access_token: the app's id and secret and a code WeChat gave; the token. */
    static synchronized StandInServer.Reply accessToken(StandInServer.Request req) throws JSONException {
        String secret = WX_APPS.get(req.param("appid"));
        if (secret == null) return wxError(40013, "invalid appid");
        if (!secret.equals(req.param("secret"))) return wxError(40125, "invalid appsecret");
        if (!"authorization_code".equals(req.param("grant_type"))) return wxError(40002, "invalid grant_type");
        // A code here is spent only when it is exchanged and never lapses with time, whereas
        // WeChat's own codes also run out a few minutes after they are given.
        String openid = WX_CODES.remove(String.valueOf(req.param("code")));
        if (openid == null) return wxError(40029, "invalid code");
        String token = UUID.randomUUID().toString().replace("-", "");
        // Tokens stay valid until reset(), whatever expires_in says, whereas WeChat's own access
        // tokens stop working once that many seconds have passed.
        WX_TOKENS.put(token, openid);
        // unionid comes back with every token here, whereas WeChat includes it only for apps bound
        // to an Open Platform account.
        return StandInServer.Reply.json(new JSONObject()
                .put("access_token", token).put("expires_in", 7200)
                .put("refresh_token", UUID.randomUUID().toString().replace("-", ""))
                .put("openid", openid).put("scope", "snsapi_userinfo")
                .put("unionid", WX_USERS.get(openid).unionid));
    }

    /** sns/userinfo: the user the token was given for. */
    static synchronized StandInServer.Reply userInfo(StandInServer.Request req) throws JSONException {
        if (userInfoCut) return StandInServer.Reply.status(200);
        String openid = WX_TOKENS.get(String.valueOf(req.param("access_token")));
        if (openid == null) return wxError(40001, "invalid credential, access_token is invalid or not latest");
        if (!openid.equals(req.param("openid"))) return wxError(40003, "invalid openid");
        WxUser u = WX_USERS.get(openid);
        return StandInServer.Reply.json(new JSONObject()
                .put("openid", u.openid).put("nickname", u.nickname).put("sex", 0)
                .put("province", "").put("city", "").put("country", "CN")
                .put("headimgurl", "http://thirdwx.qlogo.cn/mmopen/" + u.openid + "/132")
                .put("privilege", new JSONArray()).put("unionid", u.unionid));
    }

    /** A user's head image: a green disc (PNG). */
    static StandInServer.Reply headImage(StandInServer.Request req) throws Exception {
        String openid = req.path.split("/")[2];
        if (!WX_USERS.containsKey(openid)) return StandInServer.Reply.status(404);
        BufferedImage img = new BufferedImage(132, 132, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x4CAF50));
        g.fillOval(0, 0, 132, 132);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return StandInServer.Reply.bytes("image/png", out.toByteArray());
    }

    /**
     * The HTTPS side: a certificate for the HTTPS hosts made with keytool, an HTTPS server
     * serving the same routes, a CONNECT tunnel to it that https.proxyHost names, and a trust
     * store holding the certificate that javax.net.ssl.trustStore names.
     */
    static void startHttps() throws Exception {
        File dir = java.nio.file.Files.createTempDirectory("standin-tls").toFile();
        dir.deleteOnExit();
        File keys = new File(dir, "weixin.p12");
        char[] pass = "standin".toCharArray();
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-keystore", keys.getPath(), "-storetype", "PKCS12",
                "-storepass", "standin", "-keypass", "standin", "-alias", "weixin", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=api.weixin.qq.com",
                "-ext", "SAN=dns:api.weixin.qq.com,dns:sdk.example,dns:gamesdk.example,dns:openapi.game-server.example").redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IllegalStateException("keytool: " + out);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            ks.load(in, pass);
        }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, pass);
        trust.setCertificateEntry("weixin", ks.getCertificate("weixin"));
        File trustFile = new File(dir, "trust.p12");
        try (OutputStream o = new FileOutputStream(trustFile)) {
            trust.store(o, pass);
        }
        keys.deleteOnExit();
        trustFile.deleteOnExit();

        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", StandInServer::serve);
        https.setExecutor(Executors.newCachedThreadPool(daemon("stand-in-https")));
        https.start();

        ServerSocket tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = daemon("stand-in-tunnel").newThread(() -> {
            while (true) {
                try {
                    Socket client = tunnel.accept();
                    daemon("stand-in-tunnel").newThread(() -> connect(client, https.getAddress().getPort())).start();
                } catch (Exception e) {
                    return;
                }
            }
        });
        accept.start();

        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    private static java.util.concurrent.ThreadFactory daemon(String name) {
        return r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        };
    }

    /** One proxy connection: its CONNECT request answered, then bytes pumped both ways. */
    private static void connect(Socket client, int port) {
        try (Socket c = client; Socket server = new Socket(InetAddress.getLoopbackAddress(), port)) {
            InputStream in = c.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) return;
                head.append((char) b);
            }
            if (!head.toString().startsWith("CONNECT ")) {
                c.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread up = daemon("stand-in-tunnel").newThread(() -> pump(in, server));
            up.start();
            pump(server.getInputStream(), c);
            up.join();
        } catch (Exception ignored) {
        }
    }

    private static void pump(InputStream from, Socket to) {
        try {
            from.transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (Exception ignored) {
        }
    }
}
