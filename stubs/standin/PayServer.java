/*
 * Stand-in server part: not part of the app. The role reports and online reports the SDK server
 * (sdk-server.example) keeps per user and game server, the pay page (gamesdk.example) with its
 * orders, the order check (mini.game-sdk.example) and the channel's change of bound phone
 * (sdk.example). Who is logged in and the accounts' phones come from AccountServer. reset()
 * empties it.
 */
package standin;

import static standin.StandInServer.reply;
import static standin.StandInServer.text;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class PayServer {

    /** One role as the reports gave it. */
    public static class Role {
        public String userId, serverId, roleId, name, level;
        /** Times 选角 (Sdk/Login/player) reported it, and online reports got for it. */
        public int entered, online;
    }

    /** One order the pay page made. */
    public static class Order {
        public String number, userId, serverId, playerId, goodsId, goodsName, money, extra;
        public boolean paid;
        /** The pay way it was paid with; 0 before payment. */
        public int gear;
    }

    /** Roles by user id, game server and role id ("user/server/role"). */
    public static final Map<String, Role> ROLES = new LinkedHashMap<>();
    /** Orders by their 18-character number. */
    public static final Map<String, Order> ORDERS = new LinkedHashMap<>();

    /**
     * The pay action's address up to the order number: 78 characters, where the pay dialog cuts
     * the number out of the redirect address (characters 78 to 95).
     */
    static final String REDIRECT = "http://gamesdk.example/Sdk/Payment/redirect?pay_way=1&result=success&order_no=";

    private static int nextOrder;

    static {
        reset();
    }

    public static synchronized void reset() {
        ROLES.clear();
        ORDERS.clear();
        nextOrder = 1;
    }

    static void register() {
        StandInServer.route("sdk-server.example", "/Sdk/Install/player", req -> rolePlayer(req, false));
        StandInServer.route("sdk-server.example", "/Sdk/Login/player", req -> rolePlayer(req, true));
        StandInServer.route("sdk-server.example", "/Sdk/Install/online", PayServer::online);
        StandInServer.route("gamesdk.example", "/Sdk/Payment/pay", PayServer::payPage);
        StandInServer.route("gamesdk.example", "/Sdk/Payment/redirect", PayServer::redirect);
        StandInServer.route("mini.game-sdk.example", "/Sdk/Payment/checkOrder", PayServer::checkOrder);
        StandInServer.route("sdk.example", "/Sdk/User/modifyMobileBind", PayServer::modifyMobileBind);
    }

    /**
     * 创角 (Sdk/Install/player) keeps a new role; 选角 (Sdk/Login/player) enters a kept one. The
     * user must be logged in.
     */
    static synchronized StandInServer.Reply rolePlayer(StandInServer.Request req, boolean enter) {
        JSONObject refused = SdkServer.checkGameAndSign(req);
        if (refused != null) return StandInServer.Reply.json(refused);
        String userId = text(req, "user_id");
        if (AccountServer.loggedIn(userId) == null) return reply(-1, "用户未登录", null);
        String serverId = text(req, "game_server_id");
        String roleId = text(req, "player_id");
        if (serverId.isEmpty() || roleId.isEmpty()) return reply(-1, "角色信息不全", null);
        String key = userId + "/" + serverId + "/" + roleId;
        Role role = ROLES.get(key);
        if (!enter && role != null) return reply(-1, "角色已存在", null);
        if (enter && role == null) return reply(-1, "角色不存在", null);
        if (role == null) {
            role = new Role();
            role.userId = userId;
            role.serverId = serverId;
            role.roleId = roleId;
            ROLES.put(key, role);
        }
        role.name = text(req, "player_name");
        role.level = text(req, "level");
        if (enter) role.entered++;
        return reply(1, "success", null);
    }

    /** An online report counts for the user's role that 选角 entered. */
    static synchronized StandInServer.Reply online(StandInServer.Request req) {
        JSONObject refused = SdkServer.checkGameAndSign(req);
        if (refused != null) return StandInServer.Reply.json(refused);
        String userId = text(req, "user_id");
        if (AccountServer.loggedIn(userId) == null) return reply(-1, "用户未登录", null);
        for (Role role : ROLES.values()) {
            if (role.userId.equals(userId) && role.roleId.equals(text(req, "player_id")) && role.entered > 0) {
                role.online++;
                return reply(1, "success", null);
            }
        }
        return reply(-1, "角色未进入游戏", null);
    }

    /**
     * The pay page: checks the game, the signature (over the parameters but sign) and that the
     * user is logged in, makes the order and answers a page whose pay action leads to the
     * redirect address with the order's number.
     */
    static synchronized StandInServer.Reply payPage(StandInServer.Request req) throws JSONException {
        JSONObject signed = new JSONObject();
        for (Map.Entry<String, String> e : req.params.entrySet()) signed.put(e.getKey(), e.getValue());
        String key = SdkServer.GAMES.get(req.param("game_id"));
        String error = null;
        if (key == null) error = "游戏不存在";
        else if (!SdkServer.sign(signed, key).equals(req.param("sign"))) error = "签名错误";
        else if (AccountServer.loggedIn(text(req, "user_id")) == null) error = "用户未登录";
        if (error != null) return page("<p>" + error + "</p>");
        Order o = new Order();
        o.number = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextOrder++);
        o.userId = text(req, "user_id");
        o.serverId = text(req, "game_server_id");
        o.playerId = text(req, "player_id");
        o.goodsId = text(req, "goods_id");
        o.goodsName = text(req, "goods_name");
        o.money = text(req, "money");
        o.extra = text(req, "extra");
        ORDERS.put(o.number, o);
        return page("<p>商品：" + o.goodsName + "</p><p>金额：" + o.money + " 元</p><p>订单号：" + o.number + "</p>"
                + "<a id=\"pay\" href=\"" + REDIRECT + o.number + "\">确认支付</a>");
    }

    /**
     * Where the pay action leads: a billing stand-in, it takes no payment, so the page answers
     * from the order's state (unpaid unless a test paid it) and its button hands that back.
     */
    static synchronized StandInServer.Reply redirect(StandInServer.Request req) {
        Order o = ORDERS.get(text(req, "order_no"));
        if (o == null) return page("<p>订单不存在</p>");
        return page("<p>" + (o.paid ? "支付成功" : "订单未支付") + "</p><button onclick=\"qiqu_pay.exitPay('"
                + (o.paid ? 0 : -152) + "')\">返回游戏</button>");
    }

    /** Marks the order paid with that pay way. Only tests call it: no setting, step or page reaches it. */
    public static synchronized void pay(String number, int gear) {
        Order o = ORDERS.get(number);
        o.paid = true;
        o.gear = gear;
    }

    /** The order's state, at top level: code 1 paid, -2 not (or no such order). */
    static synchronized StandInServer.Reply checkOrder(StandInServer.Request req) throws JSONException {
        Order o = ORDERS.get(text(req, "order_number"));
        JSONObject r = new JSONObject();
        r.put("code", o != null && o.paid ? 1 : -2);
        r.put("gear", o == null ? 0 : o.gear);
        r.put("is_notice", o != null && o.paid ? 1 : 0);
        r.put("msg", o == null ? "订单不存在" : o.paid ? "支付成功" : "订单未支付");
        return StandInServer.Reply.json(r);
    }

    /**
     * A new phone for the account: the old one (old_phone_code) must be the one bound, the code
     * sent to it must come with it, and the new one (new_phone_code) must be no other account's.
     */
    static synchronized StandInServer.Reply modifyMobileBind(StandInServer.Request req) {
        JSONObject refused = SdkServer.checkGameAndSign(req);
        if (refused != null) return StandInServer.Reply.json(refused);
        AccountServer.Account a = AccountServer.ACCOUNTS.get(text(req, "user_name"));
        String oldPhone = text(req, "old_phone_code");
        String newPhone = text(req, "new_phone_code");
        if (a == null) return reply(-2, "账号不存在", null);
        if (oldPhone.isEmpty() || !oldPhone.equals(a.phone)) return reply(-1, "原手机号与账号不匹配", null);
        if (!AccountServer.CODES.containsKey(oldPhone)) return reply(-1, "请先获取验证码", null);
        if (!text(req, "code").equals(AccountServer.CODES.get(oldPhone))) return reply(-1, "验证码错误！", null);
        if (!newPhone.matches("1[2-9]\\d{9}")) return reply(-1, "手机号码格式错误", null);
        if (AccountServer.byPhone(newPhone) != null) return reply(-1, "该手机号已绑定其他账号", null);
        a.phone = newPhone;
        AccountServer.CODES.remove(oldPhone);
        return reply(1, "修改成功", null);
    }

    private static StandInServer.Reply page(String body) {
        String html = "<html><head><meta charset=\"utf-8\"><title>游戏充值</title></head><body>" + body + "</body></html>";
        return StandInServer.Reply.bytes("text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
