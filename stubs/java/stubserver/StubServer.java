/*
 * Stand-in for the app's backend (ApiService at api.app.example, not served) and its object storage.
 * A small HTTP server on 127.0.0.1 keeping real state in memory: users and their SMS codes, members,
 * published resources with their audit type, reports, praise screenshots, payment orders (created, never
 * paid) and uploaded files (PUT and GET of any path outside /Weituyun and /Newtool). The SMS code is
 * printed on the console instead of being sent. A new user is never a member, and nothing here makes one:
 * tests seed that through the test hooks below. Run: java stubserver.StubServer [port] (default 8080),
 * then start the app with -Dfreeckear.server=<printed URL>.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

public class StubServer {
    /** One user. Its public fields may be changed by tests (e.g. wechat = true). */
    public static class User {
        public String phone, token, username, headimgurl = "", registertime;
        public int memberstate;          // 0 从未开通, 1 体验会员, 2 正式会员
        public String membershipduetime; // "yyyy-MM-dd HH:mm:ss", null until a membership is given
        public boolean wechat;           // 已绑定微信
        public int invited;              // 邀请人数
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String WX_APP_ID = System.getProperty("freeckear.wxappid", "wx0000000000000000");
    // 会员套餐：price 支付宝价, wxprice 微信价, mean 日均, day 天数, vtype 套餐类型
    private static final List<Map<String, Object>> PLANS = Arrays.asList(
            m("price", "28", "wxprice", "28", "mean", "0.93元/天", "day", 30, "vtype", 1),
            m("price", "98", "wxprice", "98", "mean", "0.27元/天", "day", 365, "vtype", 2),
            m("price", "168", "wxprice", "168", "mean", "0.23元/天", "day", 730, "vtype", 3));

    private final HttpServer server;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final Map<String, String> codes = new HashMap<>();      // phone -> last code sent
    private final Map<String, User> users = new LinkedHashMap<>();  // token -> user
    private final Map<String, byte[]> files = new HashMap<>();      // path -> uploaded bytes
    /** Stored rows, readable by tests. messages: rid, token, content, codeurl, time, auditType (1 审核中, 2 已通过, 3 未通过), auditTime. */
    public final List<Map<String, Object>> messages = new ArrayList<>();
    /** reports: rid, token, reason, evidence, time. praises: token, imgUrl, time. orders: outTradeNo, token, channel, total_amount, day, vtype, paid, time. behaviors: token, pageName, pageBehavior, equipmentNo, time. */
    public final List<Map<String, Object>> reports = new ArrayList<>(), praises = new ArrayList<>(),
            orders = new ArrayList<>(), behaviors = new ArrayList<>();

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        files.put("/banner/praise.png", png(0xE8A33D));
        files.put("/banner/1.png", png(0x3D7BE8));
        files.put("/banner/2.png", png(0x3DBE6A));
    }

    /** Starts a server on 127.0.0.1 (port 0: any free port). */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/": the value for -Dfreeckear.server. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("StubServer " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url());
    }

    // ---- test hooks ----

    /** The last code sent to this phone and not yet used to log in, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** The user holding this token, or null. */
    public synchronized User user(String token) {
        return users.get(token);
    }

    /** Test hook: makes the user a member (memberstate 1 体验, 2 正式) until dueTime ("yyyy-MM-dd HH:mm:ss"). */
    public synchronized void setMember(String token, int memberstate, String dueTime) {
        users.get(token).memberstate = memberstate;
        users.get(token).membershipduetime = dueTime;
    }

    /** Test hook for the audit done outside the app: auditType "2" passes a published resource, "3" rejects it. */
    public synchronized void audit(String rid, String auditType) {
        for (Map<String, Object> row : messages) {
            if (row.get("rid").equals(rid)) {
                row.put("auditType", auditType);
                row.put("auditTime", now());
            }
        }
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (!path.startsWith("/Weituyun/") && !path.startsWith("/Newtool/")) {
                if (ex.getRequestMethod().equals("PUT")) {
                    files.put(path, body);
                    send(ex, 200, null, new byte[0]);
                } else if (files.containsKey(path)) {
                    send(ex, 200, URLConnection.guessContentTypeFromName(path), files.get(path));
                } else {
                    send(ex, 404, null, new byte[0]);
                }
                return;
            }
            Map<String, String> f = form(ex.getRequestURI().getRawQuery());
            f.putAll(form(new String(body, StandardCharsets.UTF_8)));
            Object answer = api(path, f);
            if (answer == null) {
                send(ex, 404, null, new byte[0]);
            } else {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, null, new byte[0]);
        }
    }

    private Object api(String path, Map<String, String> f) {
        User u = f.get("userToken") == null ? null : users.get(f.get("userToken"));
        Map<String, Object> relogin = m("code", -2, "msg", "请重新登录");
        switch (path) {
            case "/Weituyun/Login/sendVerifyMsg": {
                String phone = f.get("phone");
                if (empty(phone)) return m("code", 0, "msg", "请输入手机号");
                String code = String.format("%04d", random.nextInt(10000));
                codes.put(phone, code);
                System.out.println("[StubServer] 短信验证码 " + phone + " : " + code);
                return m("code", 1, "msg", "验证码已发送");
            }
            case "/Newtool/Loginchange/register": {
                String phone = f.get("phone");
                if (empty(phone) || empty(f.get("verifyCode"))) return m("code", 0, "msg", "请输入手机号和验证码");
                if (!f.get("verifyCode").equals(codes.get(phone))) return m("code", 0, "msg", "验证码错误");
                codes.remove(phone);
                for (User x : users.values()) if (x.phone.equals(phone)) u = x;
                if (u == null) {
                    u = new User();
                    u.phone = phone;
                    u.token = UUID.randomUUID().toString().replace("-", "");
                    u.username = "用户" + phone.substring(Math.max(0, phone.length() - 4));
                    u.registertime = now();
                    users.put(u.token, u);
                }
                return m("code", 1, "msg", "登录成功", "info", m("token", u.token, "username", u.username,
                        "headimgurl", u.headimgurl, "phonenumber", u.phone));
            }
            case "/Newtool/Wtypro/obtainUserInfo": {
                if (u == null) return relogin;
                long now = System.currentTimeMillis();
                return m("code", 1, "info", m("ismember", member(u),
                        "memberstate", u.memberstate,
                        // 从未开通时为注册时间（已到期）
                        "membershipduetime", u.membershipduetime != null ? u.membershipduetime : u.registertime,
                        // 新用户优惠：注册一天之内
                        "discount", u.memberstate == 0 && now < time(u.registertime) + 24 * 60 * 60 * 1000L,
                        "registertime", u.registertime,
                        "invitationUrl", url() + "invite?token=" + u.token,
                        "invitationnumber", "" + u.invited));
            }
            case "/Weituyun/Squareapp/squareMessageList": {
                int index = number(f.get("pageIndex")), size = number(f.get("pageSize"));
                if (index < 1 || size < 1) return m("code", 0, "msg", "参数错误");
                List<Object> list = new ArrayList<>();
                int skip = (index - 1) * size;
                for (int i = messages.size() - 1; i >= 0 && list.size() < size; i--) {
                    Map<String, Object> row = messages.get(i);
                    if (!"2".equals(row.get("auditType")) || skip-- > 0) continue;
                    User w = users.get(row.get("token"));
                    list.add(m("rid", row.get("rid"), "nickname", w.username, "headTmg", w.headimgurl,
                            "content", row.get("content"), "codeurl", row.get("codeurl"), "time", row.get("time")));
                }
                return m("code", 1, "info", m("title", list.isEmpty() ? 1 : 2, "list", list));
            }
            case "/Weituyun/Squareapp/handinMessage": {
                if (u == null) return relogin;
                if (empty(f.get("content"))) return m("code", 0, "msg", "请填写描述");
                if (!member(u)) return m("code", -3, "msg", "成为会员就可以发布人脉");
                messages.add(m("rid", "" + (messages.size() + 1), "token", u.token, "content", f.get("content"),
                        "codeurl", f.get("codeurl"), "time", now(), "auditType", "1", "auditTime", now()));
                return m("code", 1, "msg", "提交成功，等待审核");
            }
            case "/Weituyun/Squareapp/getAllHandin": {
                if (u == null) return relogin;
                List<Object> info = new ArrayList<>();
                for (Map<String, Object> row : messages) {
                    if (row.get("token").equals(u.token) && row.get("auditType").equals(f.get("auditType"))) {
                        info.add(m("content", row.get("content"), "codeurl", row.get("codeurl"), "auditTime", row.get("auditTime")));
                    }
                }
                return info.isEmpty() ? m("code", 0, "msg", "暂无数据", "info", info) : m("code", 1, "info", info);
            }
            case "/Weituyun/Squareapp/userBesay": {
                if (u == null) return relogin;
                String rid = f.get("rid");
                if (empty(f.get("reason")) || empty(rid)) return m("code", 0, "msg", "请填写举报原因");
                if (messages.stream().noneMatch(row -> row.get("rid").equals(rid))) return m("code", 0, "msg", "资源不存在");
                reports.add(m("rid", rid, "token", u.token, "reason", f.get("reason"), "evidence", f.get("evidence"), "time", now()));
                return m("code", 1, "msg", "举报成功");
            }
            case "/Weituyun/Squareapp/isbindingWeChat":
                return u == null ? m("code", -2, "msg", "请重新登录", "type", 0) : m("code", 1, "type", u.wechat ? 1 : 0);
            case "/Weituyun/Extract/goodReputationBanner":
                return m("code", 1, "info", m("imgurl", url() + "banner/praise.png"));
            case "/Weituyun/Extract/addGoodReputation": {
                if (u == null) return relogin;
                if (empty(f.get("imgUrl"))) return m("code", 0, "msg", "请上传好评截图");
                praises.add(m("token", u.token, "imgUrl", f.get("imgUrl"), "time", now()));
                return m("code", 1, "msg", "提交成功，审核通过后赠送会员");
            }
            case "/Newtool/Wtypro/getPriceSystem":
                if (empty(f.get("joinType"))) return m("code", 0, "msg", "参数错误");
                return m("code", 1, "info", m("personalvip", PLANS));
            case "/Newtool/AlipayNeworder/createOrder":
            case "/Newtool/WxpayNeworder/createOrderDingwei": {
                boolean wx = path.endsWith("Dingwei");
                Map<String, Object> plan = null;
                for (Map<String, Object> p : PLANS) if (("" + p.get("vtype")).equals(f.get("vtype"))) plan = p;
                String error = u == null ? "请重新登录"
                        : plan == null || !plan.get(wx ? "wxprice" : "price").equals(f.get("total_amount"))
                        || !("" + plan.get("day")).equals(f.get("day")) ? "订单信息有误" : null;
                if (error != null) {
                    return m("code", u == null ? -2 : 0, "msg", error, "info", m("errorMsg", error));
                }
                String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (orders.size() + 1);
                orders.add(m("outTradeNo", no, "token", u.token, "channel", wx ? "wxpay" : "alipay",
                        "total_amount", f.get("total_amount"), "day", f.get("day"), "vtype", f.get("vtype"), "paid", false, "time", now()));
                if (!wx) {
                    // The orderString in this stub holds only app_id, method, out_trade_no,
                    // total_amount and subject, with no sign, charset or biz_content, and the
                    // order stays unpaid. A real Alipay app-pay order string is signed and carries
                    // its request content in biz_content, so the Alipay SDK will not complete a
                    // payment from this one.
                    return m("code", 1, "msg", "下单成功", "orderString", "app_id=2021000000000000&method=alipay.trade.app.pay"
                            + "&out_trade_no=" + no + "&total_amount=" + f.get("total_amount") + "&subject=" + plan.get("day") + "days");
                }
                String nonce = UUID.randomUUID().toString().replace("-", "");
                String stamp = "" + System.currentTimeMillis() / 1000;
                String prepay = "wx" + no;
                return m("code", 1, "msg", "下单成功", "info", m("errorMsg", "success", "responseData", m("app_response",
                        m("appid", WX_APP_ID, "partnerid", "1900000109", "prepayid", prepay, "noncestr", nonce,
                                "timestamp", stamp, "sign", md5(WX_APP_ID + nonce + prepay + stamp)))));
            }
            case "/Weituyun/Banner/qljsfTwoBannerList":
                return m("code", 1, "data", Arrays.asList(m("link", url() + "banner/1.png"), m("link", url() + "banner/2.png")));
            case "/Weituyun/Log/addAPPBehavior": {
                if (u == null) return relogin;
                if (empty(f.get("pageName"))) return m("code", 0, "msg", "参数错误");
                behaviors.add(m("token", u.token, "pageName", f.get("pageName"), "pageBehavior", f.get("pageBehavior"),
                        "equipmentNo", f.get("equipmentNo"), "time", now()));
                return member(u) ? m("code", 1, "msg", "会员") : m("code", -3, "msg", "非会员");
            }
            default:
                return null;
        }
    }

    // ---- helpers ----

    private static boolean member(User u) {
        return u.membershipduetime != null && time(u.membershipduetime) > System.currentTimeMillis();
    }

    private static String now() {
        return new SimpleDateFormat(FORMAT).format(new Date());
    }

    private static long time(String s) {
        try {
            return new SimpleDateFormat(FORMAT).parse(s).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static Map<String, String> form(String s) {
        Map<String, String> f = new HashMap<>();
        if (s == null) return f;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            f.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return f;
    }

    private static String md5(String s) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] png(int rgb) {
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 64, 32);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
