// Stand-in for the app's REST backend (not served): a small HTTP server on this machine doing the real work on
// in-memory data seeded from stubs/data/seed.json (pictures in stubs/data/pics, update files in stubs/data/apk).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * Serves every endpoint of MyApiEndpointInterface plus banner/pic, banner/upload, system/apk_v1 and the h5 pages.
 * The session is the "token" cookie set by user/third/login; endpoints about the current user answer 403 without it.
 * Dates travel as epoch milliseconds, as the app's DateSerializer/DateDeserializer write and read them.
 */
public final class BackendServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final long DAY = 86_400_000L;
    private final File dataDir = dataDir();
    private final JsonObject seed;
    private final Map<Long, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<String, JsonArray> lists = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Random random = new Random();
    private long nextUserId = 1;

    private BackendServer() throws IOException {
        seed = GSON.fromJson(new String(Files.readAllBytes(new File(dataDir, "seed.json").toPath()), StandardCharsets.UTF_8), JsonObject.class);
        datesOf(seed.getAsJsonArray("notifications"));
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            for (String kind : new String[]{"moneyLogs", "rebates"}) {
                if (u.has(kind)) list(kind, u).addAll(datesOf(u.remove(kind).getAsJsonArray()));
            }
            users.put(u.get("id").getAsLong(), fillUser(u));
            nextUserId = Math.max(nextUserId, u.get("id").getAsLong() + 1);
        }
    }

    // The "ticket.data" setting, else stubs/data of the working directory or of the nearest folder above it.
    private static File dataDir() {
        for (File d = new File("").getAbsoluteFile(); d != null && System.getProperty("ticket.data") == null; d = d.getParentFile()) {
            if (new File(d, "stubs/data/seed.json").isFile()) return new File(d, "stubs/data");
        }
        return new File(System.getProperty("ticket.data", "stubs/data"));
    }

    public static HttpServer start(int port) throws IOException {
        BackendServer backend = new BackendServer();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", backend::serve);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("ticket.port", 18080);
        start(port);
        System.out.println("Backend stand-in on http://localhost:" + port + "/");
    }

    private void serve(HttpExchange ex) throws IOException {
        System.out.println("backend: " + ex.getRequestMethod() + " " + ex.getRequestURI());
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        Map<String, String> q = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        byte[] in = ex.getRequestBody().readAllBytes();
        int code = 200;
        Object answer;
        try {
            synchronized (this) {
                answer = route(ex, path, q, in);
            }
        } catch (SecurityException e) {
            code = 403;
            answer = fail("请先登录");
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            answer = fail(String.valueOf(e));
        }
        String type = "application/json;charset=utf-8";
        byte[] out;
        if (answer == null) {
            code = 404;
            out = new byte[0];
        } else if (answer instanceof byte[]) {
            out = (byte[]) answer;
            type = path.endsWith("pic") ? "image/png" : "application/octet-stream";
        } else if (answer instanceof String) {
            out = ((String) answer).getBytes(StandardCharsets.UTF_8);
            type = "text/html;charset=utf-8";
        } else {
            out = GSON.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private Object route(HttpExchange ex, String path, Map<String, String> q, byte[] in) throws IOException {
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        String body = new String(in, StandardCharsets.UTF_8);
        String[] p = path.split("/");
        switch (path) {
            case "user/third/login": return login(ex, GSON.fromJson(body, JsonObject.class));
            case "user/my": return value(userOut(me(ex)));
            case "user/shareInfo": return users.containsKey(num(q.get("userId"))) ? value(userOut(users.get(num(q.get("userId"))))) : fail("用户不存在");
            case "user/edit": return edit(me(ex), GSON.fromJson(body, JsonObject.class));
            case "user/touch": { JsonArray events = list("events", me(ex)); lists.remove("events" + me(ex).get("id").getAsLong()); return listResult(events, events.size()); }
            case "user/sendMessageForBound": return sendCode(me(ex), q.get("tel"));
            case "user/boundTel": return boundTel(me(ex), q.get("tel"), q.get("verifyCode"));
            case "user/boundRecommendCode": return boundRecommend(me(ex), q.get("recomCode"));
            case "user/accountLog": case "authed/account/log": return page(logs(me(ex), false), q);
            case "authed/deposit/log": return page(logs(me(ex), true), q);
            case "authed/money/summary": return summary(me(ex));
            case "authed/user/loginAward": return loginAward(me(ex), base);
            case "rebate": return page(reversed(list("rebates", me(ex))), q);
            case "rebate/save": case "rebate/save/new": return saveRebate(me(ex), GSON.fromJson(body, JsonObject.class));
            case "withdraw/save": return withdraw(me(ex), GSON.fromJson(body, JsonObject.class));
            case "address/save": { JsonObject u = me(ex); u.add("addressInfo", GSON.fromJson(body, JsonObject.class)); return ok(null); }
            case "address/getByUserId": { JsonObject u = users.get(num(q.get("userId"))); return u != null && u.has("addressInfo") ? value(u.get("addressInfo")) : fail("没有地址"); }
            case "pay/pre/vip": return preVip(me(ex), (int) num(q.get("type")));
            case "pay/notify": return paid(q.get("tradeNo"));
            case "notify/query/notified": return page(reversed(seed.getAsJsonArray("notifications")), q);
            case "notify/last": { JsonArray n = seed.getAsJsonArray("notifications"); return n.size() == 0 ? value(null) : value(n.get(n.size() - 1).getAsJsonObject().get("id")); }
            case "channel/query": return listResult(seed.getAsJsonArray("channels"), seed.getAsJsonArray("channels").size());
            case "banner/query": return listResult(stream(seed.getAsJsonArray("banners")).map(b -> absolute(b.getAsJsonObject().deepCopy(), base, "url")).collect(toArray()), seed.getAsJsonArray("banners").size());
            case "banner/pic": { byte[] up = uploads.get(q.get("fileName")); return up != null ? up : file("pics", q.get("fileName")); }
            case "banner/pic/delete": return uploads.remove(q.get("imageId")) != null ? ok(null) : fail("图片不存在");
            case "banner/upload": return upload(ex, in);
            case "system/apk_v1": return file("apk", q.get("fileName"));
            case "system/settings": return value(absolute(seed.getAsJsonObject("settings").deepCopy(), base, "redpackUrl", "singleDogRedpackUrl"));
            case "goods/query": return queryGoods(GSON.fromJson(body, JsonObject.class), base);
            case "goods/recommend": { JsonArray top = goods().sorted(by("biz30day", false)).limit(6).map(g -> goodsOut(g, base)).collect(toArray()); return listResult(top, top.size()); }
        }
        if (p.length == 2 && p[0].equals("system")) {
            JsonElement v = seed.getAsJsonObject("systemParas").get(p[1]);
            if (v == null) return fail("参数不存在");
            JsonObject para = new JsonObject();
            para.addProperty("name", p[1]);
            para.add("value", v);
            return value(para);
        }
        if (p.length == 4 && path.startsWith("authed/user/tempOrder/")) {
            list("tempOrders", me(ex)).add(p[3]);
            return ok(null);
        }
        if (p.length == 3 && p[0].equals("goods")) {
            JsonObject g = goods().filter(x -> x.get("thirdId").getAsString().equals(p[2])).findFirst().orElse(null);
            if (g == null) return fail("商品不存在");
            if (p[1].equals("tkl")) return value(new JsonPrimitive("￥" + Long.toString(Long.parseLong(p[2]), 36).toUpperCase() + "￥"));
            JsonArray pics = new JsonArray();
            g.getAsJsonArray("detailPics").forEach(pic -> pics.add(base + "banner/pic?fileName=" + pic.getAsString()));
            return listResult(pics, pics.size());
        }
        if (p.length == 2 && p[0].equals("goods")) {
            JsonObject g = goods().filter(x -> x.get("id").getAsLong() == num(p[1])).findFirst().orElse(null);
            return g == null ? fail("商品不存在") : value(goodsOut(g, base));
        }
        if (p[0].equals("h5")) return h5(path, q);
        return null;
    }

    // ---- users and sessions ----

    private JsonObject me(HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        for (String c : cookie == null ? new String[0] : cookie.split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv[0].equals("token") && kv.length > 1 && sessions.containsKey(kv[1])) return users.get(sessions.get(kv[1]));
        }
        throw new SecurityException();
    }

    private JsonObject fillUser(JsonObject u) {
        long id = u.get("id").getAsLong();
        if (!u.has("recommendCode")) u.addProperty("recommendCode", "R" + (100000 + id));
        if (!u.has("recommendCount")) u.addProperty("recommendCount", 0);
        if (!u.has("createTime")) u.addProperty("createTime", System.currentTimeMillis());
        u.addProperty("qrcodeTicket", "ticket-" + id);
        u.addProperty("qrcodeExpiried", System.currentTimeMillis() + 30 * DAY);
        u.addProperty("vipEndTime", 0L);
        return u;
    }

    private JsonObject login(HttpExchange ex, JsonObject b) {
        String third = str(b, "tbThirdId");
        if (third == null) return fail("登录信息不全");
        JsonObject u = users.values().stream().filter(x -> third.equals(str(x, "tbThirdId"))).findFirst().orElse(null);
        if (u == null) {
            u = new JsonObject();
            u.addProperty("id", nextUserId++);
            u.addProperty("tbThirdId", third);
            users.put(u.get("id").getAsLong(), fillUser(u));
            JsonObject event = new JsonObject();
            event.addProperty("type", "register");
            event.addProperty("msg", "新用户注册");
            list("events", u).add(event);
        }
        for (String k : new String[]{"nickName", "avatar", "source", "applicationId", "pushToken", "lastLoginDevice"}) {
            if (b.has(k)) u.add(k, b.get(k));
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u.get("id").getAsLong());
        ex.getResponseHeaders().add("Set-Cookie", "token=" + token + "; Path=/");
        return value(new JsonPrimitive(token));
    }

    private JsonObject userOut(JsonObject u) {
        JsonObject out = u.deepCopy();
        out.remove("addressInfo");
        out.addProperty("balance", balance(u));
        return out;
    }

    private JsonObject edit(JsonObject u, JsonObject b) {
        for (String k : new String[]{"name", "nickName", "avatar", "sex", "address", "email", "wx", "alipay", "pushToken", "applicationId", "lastLoginDevice"}) {
            if (b.has(k) && !b.get(k).isJsonNull()) u.add(k, b.get(k));
        }
        return ok("修改成功");
    }

    private JsonObject sendCode(JsonObject u, String tel) {
        if (tel == null || !tel.matches("1\\d{10}")) return fail("手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(tel, code);
        System.out.println("SMS to " + tel + ": verify code " + code);
        return ok("验证码已发送");
    }

    private JsonObject boundTel(JsonObject u, String tel, String verifyCode) {
        if (tel == null || verifyCode == null || !verifyCode.equals(codes.get(tel))) return fail("验证码错误");
        codes.remove(tel);
        u.addProperty("tel", tel);
        return ok("绑定成功");
    }

    private JsonObject boundRecommend(JsonObject u, String recomCode) {
        JsonObject owner = users.values().stream().filter(x -> str(x, "recommendCode").equalsIgnoreCase(recomCode)).findFirst().orElse(null);
        if (owner == null) return fail("推荐码不存在");
        if (owner == u) return fail("不能绑定自己的推荐码");
        if (u.has("pid")) return fail("已绑定过推荐码");
        u.add("pid", owner.get("id"));
        owner.addProperty("recommendCount", owner.get("recommendCount").getAsInt() + 1);
        return ok("绑定成功");
    }

    // ---- money ----

    private JsonArray logs(JsonObject u, boolean deposit) {
        return stream(list("moneyLogs", u)).filter(l -> deposit == "deposit".equals(str(l.getAsJsonObject(), "type")))
                .sorted(Comparator.comparingLong(l -> -l.getAsJsonObject().get("createTime").getAsLong())).collect(toArray());
    }

    private BigDecimal sum(JsonArray logs, Pattern types, long since) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : logs) {
            JsonObject l = e.getAsJsonObject();
            if (types.matcher(str(l, "type")).matches() && l.get("createTime").getAsLong() >= since) total = total.add(l.get("amount").getAsBigDecimal());
        }
        return total;
    }

    private BigDecimal balance(JsonObject u) {
        return sum(logs(u, false), Pattern.compile(".*"), 0);
    }

    private JsonObject summary(JsonObject u) {
        Pattern interest = Pattern.compile("daily-interest|0");
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        JsonObject vo = new JsonObject();
        vo.addProperty("totalInterest", sum(logs(u, false), interest, 0));
        vo.addProperty("interestTody", sum(logs(u, false), interest, today));
        vo.addProperty("balance", balance(u));
        vo.add("interestRate", seed.get("interestRate"));
        vo.addProperty("deposit", sum(logs(u, true), Pattern.compile(".*"), 0));
        vo.addProperty("depositCount", logs(u, true).size());
        return vo;
    }

    private void log(JsonObject u, String type, BigDecimal amount) {
        JsonObject l = new JsonObject();
        l.addProperty("type", type);
        l.addProperty("amount", amount);
        l.addProperty("createTime", System.currentTimeMillis());
        list("moneyLogs", u).add(l);
    }

    private JsonObject withdraw(JsonObject u, JsonObject w) {
        BigDecimal amount = w.has("amount") ? w.get("amount").getAsBigDecimal() : null;
        if (str(u, "tel") == null) return fail("请先绑定手机号");
        if (amount == null || amount.signum() <= 0) return fail("请输入提现金额");
        BigDecimal balance = balance(u);
        if (amount.compareTo(balance) > 0) return fail("余额不足，可提现" + balance.setScale(2, RoundingMode.DOWN) + "元");
        w.addProperty("createTime", System.currentTimeMillis());
        list("withdraws", u).add(w);
        log(u, "draw", amount.negate());
        return ok("提现申请已提交");
    }

    private JsonObject saveRebate(JsonObject u, JsonObject r) {
        String serial = str(r, "orderSerial");
        if (serial == null || serial.trim().isEmpty()) return fail("请填写订单号");
        if (stream(list("rebates", u)).anyMatch(x -> serial.equals(str(x.getAsJsonObject(), "orderSerial")))) return fail("该订单已提交过");
        r.addProperty("status", 0);
        r.addProperty("createTime", System.currentTimeMillis());
        list("rebates", u).add(r);
        return ok("提交成功，等待审核");
    }

    private JsonObject preVip(JsonObject u, int type) {
        for (JsonElement e : seed.getAsJsonArray("vipPackages")) {
            JsonObject pkg = e.getAsJsonObject();
            if (pkg.get("type").getAsInt() != type) continue;
            JsonObject order = pkg.deepCopy();
            order.addProperty("tradeNo", "VIP" + System.currentTimeMillis() + u.get("id").getAsLong());
            order.addProperty("status", "unpaid");
            list("orders", u).add(order);
            return value(new JsonPrimitive("tradeNo=" + str(order, "tradeNo") + "&type=" + type + "&months=" + str(pkg, "months") + "&amount=" + str(pkg, "price")));
        }
        return fail("套餐不存在");
    }

    // The payment service's word that an order is paid: the order's user stays VIP the package's months longer,
    // counted from now or from a later current end.
    private JsonObject paid(String tradeNo) {
        for (JsonObject u : users.values()) {
            for (JsonElement e : list("orders", u)) {
                JsonObject order = e.getAsJsonObject();
                if (!str(order, "tradeNo").equals(tradeNo)) continue;
                if (!"unpaid".equals(str(order, "status"))) return fail("订单已支付");
                order.addProperty("status", "paid");
                long from = Math.max(System.currentTimeMillis(), u.get("vipEndTime").getAsLong());
                u.addProperty("vipEndTime", Instant.ofEpochMilli(from).atZone(ZoneId.systemDefault())
                        .plusMonths(order.get("months").getAsLong()).toInstant().toEpochMilli());
                return ok(null);
            }
        }
        return fail("订单不存在");
    }

    private JsonObject loginAward(JsonObject u, String base) {
        List<JsonObject> all = goods().collect(Collectors.toList());
        JsonObject g = goodsOut(all.get((int) ((LocalDate.now().getDayOfYear() + u.get("id").getAsLong()) % all.size())), base);
        g.addProperty("award", new BigDecimal(str(g, "sellPrice")).multiply(new BigDecimal("0.05")).setScale(2, RoundingMode.DOWN));
        return value(g);
    }

    // ---- goods ----

    private Stream<JsonObject> goods() {
        return stream(seed.getAsJsonArray("goods")).map(JsonElement::getAsJsonObject);
    }

    private Comparator<JsonObject> by(String field, boolean asc) {
        Comparator<JsonObject> c = Comparator.comparingDouble(g -> g.has(field) ? g.get(field).getAsDouble() : 0);
        return asc ? c : c.reversed();
    }

    private JsonObject queryGoods(JsonObject para, String base) {
        String name = str(para, "name");
        Long categoryId = para.has("categoryId") ? para.get("categoryId").getAsLong() : null;
        Long channelId = para.has("channelId") ? para.get("channelId").getAsLong() : null;
        boolean seckill = para.has("isSeckill") && para.get("isSeckill").getAsBoolean();
        List<JsonObject> found = goods()
                .filter(g -> name == null || str(g, "name").contains(name))
                .filter(g -> categoryId == null || g.get("categoryId").getAsLong() == categoryId)
                .filter(g -> channelId == null || g.getAsJsonArray("channelIds").contains(new JsonPrimitive(channelId)))
                .filter(g -> !seckill || g.get("isSeckill").getAsBoolean())
                .collect(Collectors.toList());
        String sort = str(para, "sort");
        if (sort != null && sort.trim().contains(" ")) {
            String[] s = sort.trim().split("\\s+");
            found.sort(by(s[0], s[1].equals("+")));
        }
        int start = para.has("start") ? para.get("start").getAsInt() : 0;
        int limit = para.has("limit") ? para.get("limit").getAsInt() : 20;
        return listResult(found.stream().skip(start).limit(limit).map(g -> goodsOut(g, base)).collect(toArray()), found.size());
    }

    private JsonObject goodsOut(JsonObject g, String base) {
        JsonObject out = g.deepCopy();
        out.remove("detailPics");
        out.remove("channelIds");
        out.addProperty("pic", base + "banner/pic?fileName=" + str(g, "pic"));
        out.addProperty("detailPic", base + "banner/pic?fileName=" + str(g, "detailPic"));
        for (JsonElement c : seed.getAsJsonArray("categories")) {
            if (c.getAsJsonObject().get("id").equals(g.get("categoryId"))) out.add("categoryName", c.getAsJsonObject().get("name"));
        }
        JsonArray channels = new JsonArray();
        seed.getAsJsonArray("channels").forEach(c -> {
            if (g.getAsJsonArray("channelIds").contains(c.getAsJsonObject().get("id"))) channels.add(c);
        });
        out.add("channelList", channels);
        return absolute(out, base, "goodsUrl", "couponUrl", "quanUrl");
    }

    // ---- files and pages ----

    private Object file(String dir, String fileName) throws IOException {
        File f = new File(new File(dataDir, dir), new File(fileName == null ? "" : fileName).getName());
        return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    private JsonObject upload(HttpExchange ex, byte[] in) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) return fail("没有上传文件");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : new String(in, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("filename=")) continue;
            String fileName = part.substring(0, head).replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
            String id = "up" + (uploads.size() + 1) + "-" + UUID.randomUUID().toString().substring(0, 8) + fileName.replaceAll(".*?(\\.\\w+)?$", "$1");
            uploads.put(id, part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            return value(new JsonPrimitive(id));
        }
        return fail("没有上传文件");
    }

    private String h5(String path, Map<String, String> q) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>" + path + "</h3>");
        goods().filter(g -> str(g, "thirdId").equals(q.get("itemId"))).forEach(g -> html.append("<p>")
                .append(str(g, "name")).append(" ￥").append(str(g, "sellPrice")).append(" 券").append(str(g, "coupon")).append("元</p>"));
        JsonObject u = users.get(num(q.get("userId")));
        if (u != null) html.append("<p>").append(str(u, "nickName")).append(" 推荐码 ").append(str(u, "recommendCode")).append("</p>");
        return html.append("</body></html>").toString();
    }

    // ---- helpers ----

    private JsonArray list(String kind, JsonObject user) {
        return lists.computeIfAbsent(kind + user.get("id").getAsLong(), k -> new JsonArray());
    }

    private static JsonArray datesOf(JsonArray items) {
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("daysAgo")) o.addProperty("createTime", System.currentTimeMillis() - o.remove("daysAgo").getAsLong() * DAY);
        }
        return items;
    }

    private static JsonArray reversed(JsonArray items) {
        JsonArray out = new JsonArray();
        for (int i = items.size() - 1; i >= 0; i--) out.add(items.get(i));
        return out;
    }

    private static JsonObject absolute(JsonObject o, String base, String... keys) {
        for (String k : keys) {
            String v = str(o, k);
            if (v != null && !v.isEmpty() && !v.contains("://")) o.addProperty(k, base + v);
        }
        return o;
    }

    private static java.util.stream.Collector<JsonElement, JsonArray, JsonArray> toArray() {
        return java.util.stream.Collector.of(JsonArray::new, JsonArray::add, (a, b) -> { a.addAll(b); return a; });
    }

    private static Stream<JsonElement> stream(JsonArray items) {
        return StreamSupport.stream(items.spliterator(), false);
    }

    private static long num(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static JsonObject ok(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        if (message != null) r.addProperty("message", message);
        return r;
    }

    private static JsonObject fail(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("success", false);
        r.addProperty("message", message);
        return r;
    }

    private static JsonObject value(JsonElement value) {
        JsonObject r = ok(null);
        r.add("value", value);
        return r;
    }

    private static JsonObject listResult(JsonArray list, int total) {
        JsonObject r = ok(null);
        r.add("list", list);
        r.addProperty("total", total);
        return r;
    }

    private static JsonObject page(JsonArray all, Map<String, String> q) {
        int start = q.containsKey("start") ? (int) num(q.get("start")) : 0;
        int limit = q.containsKey("limit") ? (int) num(q.get("limit")) : 20;
        return listResult(stream(all).skip(Math.max(start, 0)).limit(Math.max(limit, 0)).collect(toArray()), all.size());
    }
}
