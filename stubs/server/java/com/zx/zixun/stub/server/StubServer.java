/*
 * Stand-in for the app's backend: serves the im/*.action calls under /zix/ from in-memory data
 * loaded from zix-seed.json, plus the placeholder images in zix-img/. For tests and the start command.
 */
package com.zx.zixun.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    /** A refusal: the reply's respCode and msg. */
    static class Reply extends RuntimeException {
        final String code;

        Reply(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final HttpServer server;
    private final List<JSONObject> users, types, labels, experts, ratings, artTypes, arts, prods;
    private final List<JSONObject> recharges = new ArrayList<>(), trades = new ArrayList<>(), advice = new ArrayList<>();
    private final Map<String, String> tokens = new HashMap<>(); // token -> uid, "" while anonymous
    private final Map<String, String> codes = new HashMap<>(); // phone -> last SMS code
    private final Map<String, String> newPhones = new HashMap<>(); // uid -> phone waiting for its code
    private final Set<String> pwdReset = new HashSet<>(); // phones whose findPwd passed
    private final Map<String, Set<String>> favs = new HashMap<>();
    private final Map<String, JSONObject> sessions = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Random random = new Random();
    private int seq = 100;

    private StubServer(int port) throws IOException {
        JSONObject seed;
        try (InputStream in = StubServer.class.getResourceAsStream("/zix-seed.json")) {
            seed = JSON.parseObject(new String(in.readAllBytes(), UTF_8));
        }
        users = list(seed, "users");
        types = list(seed, "types");
        labels = list(seed, "labels");
        experts = list(seed, "experts");
        ratings = list(seed, "ratings");
        artTypes = list(seed, "artTypes");
        arts = list(seed, "arts");
        prods = list(seed, "prods");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/zix/", ex -> {
            synchronized (this) {
                handle(ex);
            }
        });
        server.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/zix/";
    }

    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.getBaseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/zix/".length());
        byte[] body = ex.getRequestBody().readAllBytes();
        if (path.startsWith("zix-img/")) {
            byte[] img = uploads.get(path);
            if (img == null) {
                try (InputStream in = StubServer.class.getResourceAsStream("/" + path)) {
                    img = in == null ? null : in.readAllBytes();
                }
            }
            send(ex, img == null ? 404 : 200, "image/png", img == null ? new byte[0] : img);
            return;
        }
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] file = null;
        if (ct != null && ct.startsWith("multipart/")) {
            file = multipart(body, ct, p);
        } else {
            form(new String(body, UTF_8), p);
        }
        if (!path.startsWith("im/") || !path.endsWith(".action")) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String m = path.substring(3, path.length() - ".action".length());
        if ("art!content".equals(m)) {
            JSONObject a = find(arts, "id", p.get("id"));
            String html = a == null ? "<p>文章不存在</p>" : "<h3>" + a.getString("title") + "</h3>" + a.getString("content");
            send(ex, a == null ? 404 : 200, "text/html;charset=utf-8",
                    ("<html><head><meta charset=\"utf-8\"></head><body>" + html + "</body></html>").getBytes(UTF_8));
            return;
        }
        JSONObject r = new JSONObject();
        try {
            r.put("data", call(m, p, file));
            r.put("respCode", "1");
            r.put("msg", "成功");
        } catch (RuntimeException e) {
            r.put("respCode", e instanceof Reply ? ((Reply) e).code : "0");
            r.put("msg", e.getMessage());
            r.put("data", new JSONObject());
        }
        send(ex, 200, "application/json;charset=utf-8", JSON.toJSONString(r).getBytes(UTF_8));
    }

    private JSONObject call(String m, Map<String, String> p, byte[] file) {
        JSONObject d = new JSONObject(), u, e;
        String phone = p.get("phone");
        switch (m) {
            case "login!useToken":
                d.put("token", newToken(""));
                return d;
            case "login!login":
                check(tokens.containsKey(p.get("token")), "无效的token");
                u = find(users, "phone", p.get("username"));
                if (u == null) {
                    u = find(users, "email", p.get("username"));
                }
                check(u != null && u.getString("password").equals(p.get("password")), "用户名或密码错误");
                tokens.put(p.get("token"), u.getString("uid"));
                return view(u);
            case "login!reloadId":
                u = find(users, "uid", p.get("id"));
                check(u != null && cdkey(u).equals(p.get("keys")), "登录信息已失效，请重新登录");
                d.put("token", newToken(u.getString("uid")));
                d.put("tUser", view(u));
                return d;
            case "login!logout":
                if (tokens.containsKey(p.get("token"))) {
                    tokens.put(p.get("token"), "");
                }
                throw new Reply("102", "退出成功");
            case "reg!sendCode":
                check(phone != null && phone.matches("1\\d{10}"), "请输入正确的手机号");
                check(find(users, "phone", phone) == null, "该手机号已注册");
                sendCode(phone);
                return d;
            case "reg!veriCode":
                checkCode(phone, p);
                return d;
            case "reg!save":
                checkCode(phone, p);
                check(find(users, "phone", phone) == null, "该手机号已注册");
                checkPwd(p.get("password"));
                u = new JSONObject();
                u.put("uid", "u" + (++seq));
                u.put("username", phone);
                u.put("phone", phone);
                u.put("password", p.get("password"));
                u.put("nickname", "用户" + phone.substring(7));
                u.put("headUrl", "zix-img/head.png");
                u.put("curTimes", 0);
                users.add(u);
                return d;
            case "cust!sendSms":
                check(find(users, "phone", phone) != null, "该手机号未注册");
                sendCode(phone);
                return d;
            case "cust!findPwd":
                checkCode(phone, p);
                pwdReset.add(phone);
                return d;
            case "cust!resetPwd":
                checkPwd(p.get("password"));
                check(pwdReset.remove(phone), "请先验证手机号");
                find(users, "phone", phone).put("password", p.get("password"));
                return d;
            case "cust!nickNameSet":
                u = user(p);
                check(!empty(p.get("nickname")), "请输入昵称");
                u.put("nickname", p.get("nickname"));
                return d;
            case "cust!pwdSet":
                u = user(p);
                check(u.getString("password").equals(p.get("password")), "原密码错误");
                checkPwd(p.get("newPassword"));
                u.put("password", p.get("newPassword"));
                return d;
            case "cust!phoneSet":
                u = user(p);
                check(phone != null && phone.matches("1\\d{10}"), "请输入正确的手机号");
                check(find(users, "phone", phone) == null, "该手机号已被使用");
                newPhones.put(u.getString("uid"), phone);
                sendCode(phone);
                return d;
            case "cust!phoneSetVeri":
                u = user(p);
                check(phone != null && phone.equals(newPhones.get(u.getString("uid"))), "请先获取验证码");
                checkCode(phone, p);
                check(find(users, "phone", phone) == null, "该手机号已被使用");
                u.put("phone", phone);
                newPhones.remove(u.getString("uid"));
                return d;
            case "cust!upload":
                u = user(p);
                check(file != null && file.length > 0, "请选择图片");
                String url = "zix-img/up/" + u.getString("uid") + "-" + (++seq) + ".png";
                uploads.put(url, file);
                u.put("headUrl", url);
                d.put("headUrl", url);
                return d;
            case "cust!rechargeList":
                return page(filter(recharges, "uid", user(p).getString("uid")), p);
            case "cust!trade":
                return page(filter(trades, "uid", user(p).getString("uid")), p);
            case "range!fone":
                return page(types, p);
            case "range!ftwo":
                return page(filter(labels, "typeId", p.get("id")), p);
            case "expert!find":
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject x : experts) {
                    if (match(x, "firstType", p) && match(x, "secondType", p)) {
                        found.add(expert(x));
                    }
                }
                return page(found, p);
            case "expert!info":
                e = find(experts, "uid", p.get("uid"));
                check(e != null, "专家不存在");
                String uid = tokens.get(p.get("token"));
                d = expert(e);
                d.put("saved", uid != null && favs(uid).contains(e.getString("uid")) ? "1" : "0");
                return d;
            case "expert!saveExp":
                u = user(p);
                check(find(experts, "uid", p.get("id")) != null, "专家不存在");
                favs(u.getString("uid")).add(p.get("id"));
                return d;
            case "expert!remove":
                favs(user(p).getString("uid")).remove(p.get("id"));
                return d;
            case "expert!favorite":
                List<JSONObject> saved = new ArrayList<>();
                for (String id : favs(user(p).getString("uid"))) {
                    saved.add(expert(find(experts, "uid", id)));
                }
                return page(saved, p);
            case "expert!scoreList":
                List<JSONObject> rs = filter(ratings, "expert", p.get("uid"));
                d = page(rs, p);
                d.put("totalCount", String.valueOf(rs.size()));
                return d;
            case "expert!score":
                u = user(p);
                JSONObject s = sessions.get(p.get("sessionId"));
                check(s != null && s.getString("uid").equals(u.getString("uid")), "咨询不存在");
                check(!s.containsKey("rated"), "该咨询已评价");
                int score = num(p.get("score"));
                check(score >= 1 && score <= 5, "请选择评价");
                JSONObject r = new JSONObject();
                r.put("expert", s.getString("expert"));
                r.put("nickname", u.getString("nickname"));
                r.put("headUrl", u.getString("headUrl"));
                r.put("startTime", s.getString("startTime"));
                r.put("note", p.get("note"));
                r.put("score", score);
                ratings.add(0, r);
                s.put("rated", true);
                return d;
            case "talk!begin":
                u = user(p);
                e = find(experts, "uid", p.get("servId"));
                check(e != null, "专家不存在");
                int price = e.getIntValue("price"), coins = u.getIntValue("curTimes");
                check(coins >= price, "咨询币不足，请先充值");
                u.put("curTimes", coins - price);
                e.put("answerNumber", e.getIntValue("answerNumber") + 1);
                trade(u, "ZIXUN", price);
                String sid = "s" + (++seq);
                s = new JSONObject();
                s.put("uid", u.getString("uid"));
                s.put("expert", e.getString("uid"));
                s.put("startTime", now());
                sessions.put(sid, s);
                d.put("sessionId", sid);
                return d;
            case "talk!advice":
                u = user(p);
                check(!empty(p.get("msg")), "请输入您的宝贵意见");
                r = new JSONObject();
                r.put("uid", u.getString("uid"));
                r.put("msg", p.get("msg"));
                r.put("time", now());
                advice.add(r);
                return d;
            case "art!types":
                return page(artTypes, p);
            case "art!list":
                return page(filter(arts, "typeId", p.get("typeId")), p);
            case "recharge!prods":
                return page(prods, p);
            case "recharge!build":
                u = user(p);
                JSONObject prod = find(prods, "id", p.get("prodId"));
                check(prod != null, "请选择充值产品");
                check(empty(p.get("charge")) || p.get("charge").equals(prod.getString("price")), "金额不符");
                r = new JSONObject();
                r.put("nbr", "R" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++seq));
                r.put("uid", u.getString("uid"));
                r.put("prodId", prod.getString("id"));
                r.put("theDay", now());
                r.put("charge", prod.getString("price"));
                r.put("state", "A");
                recharges.add(0, r);
                d.put("nbr", r.getString("nbr"));
                return d;
            case "recharge!callback":
                u = user(p);
                r = find(recharges, "nbr", p.get("nbr"));
                check(r != null && r.getString("uid").equals(u.getString("uid")), "订单不存在");
                check("A".equals(r.getString("state")), "订单已处理");
                boolean paid = "SUCCESS".equals(p.get("trade_status"));
                r.put("state", paid ? "C" : "D");
                if (paid) {
                    int add = find(prods, "id", r.getString("prodId")).getIntValue("timeInt");
                    u.put("curTimes", u.getIntValue("curTimes") + add);
                    trade(u, "RECHARGE", add);
                }
                return d;
            default:
                throw new Reply("0", "未知请求: " + m);
        }
    }

    // ---- helpers ----

    private static List<JSONObject> list(JSONObject seed, String key) {
        List<JSONObject> l = new ArrayList<>();
        JSONArray a = seed.getJSONArray(key);
        for (int i = 0; i < a.size(); i++) {
            l.add(a.getJSONObject(i));
        }
        return l;
    }

    private static JSONObject find(List<JSONObject> l, String key, String value) {
        List<JSONObject> found = filter(l, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<JSONObject> filter(List<JSONObject> l, String key, String value) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject o : l) {
            if (value != null && value.equals(o.getString(key))) {
                r.add(o);
            }
        }
        return r;
    }

    private static boolean match(JSONObject o, String key, Map<String, String> p) {
        return empty(p.get(key)) || p.get(key).equals(o.getString(key));
    }

    /** A page cut by start (row offset) and limit (0 or absent: all rows). */
    private static JSONObject page(List<JSONObject> l, Map<String, String> p) {
        int start = Math.min(Math.max(num(p.get("start")), 0), l.size()), limit = num(p.get("limit"));
        int end = limit > 0 ? Math.min(start + limit, l.size()) : l.size();
        JSONObject d = new JSONObject();
        d.put("result", new JSONArray(new ArrayList<Object>(l.subList(start, end))));
        return d;
    }

    /** The expert as replied: its fields and score, the percentage of good (4 or 5) ratings. */
    private JSONObject expert(JSONObject e) {
        JSONObject o = new JSONObject(new HashMap<>(e));
        int total = 0, good = 0;
        for (JSONObject r : filter(ratings, "expert", e.getString("uid"))) {
            total++;
            good += r.getIntValue("score") >= 4 ? 1 : 0;
        }
        o.put("score", total == 0 ? 100.0 : good * 100.0 / total);
        return o;
    }

    private static JSONObject view(JSONObject u) {
        JSONObject o = new JSONObject();
        for (String k : new String[]{"uid", "username", "phone", "nickname", "headUrl", "curTimes"}) {
            o.put(k, u.get(k));
        }
        o.put("cdkey", cdkey(u));
        return o;
    }

    private static String cdkey(JSONObject u) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(("++" + u.getString("phone") + "=cdkey").getBytes(UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    private JSONObject user(Map<String, String> p) {
        JSONObject u = find(users, "uid", tokens.get(p.get("token")));
        if (u == null) {
            throw new Reply("-1", "请先登录");
        }
        return u;
    }

    private Set<String> favs(String uid) {
        return favs.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    private void trade(JSONObject u, String type, int charge) {
        JSONObject t = new JSONObject();
        t.put("uid", u.getString("uid"));
        t.put("acctDay", now());
        t.put("charge", String.valueOf(charge));
        t.put("curTimes", u.getString("curTimes"));
        t.put("itemType", type);
        trades.add(0, t);
    }

    private String newToken(String uid) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, uid);
        return t;
    }

    private void sendCode(String phone) {
        String c = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, c);
        System.out.println("SMS to " + phone + ": " + c);
    }

    private void checkCode(String phone, Map<String, String> p) {
        check(phone != null && p.get("code") != null && p.get("code").equals(codes.get(phone)), "验证码错误");
    }

    private static void checkPwd(String pwd) {
        check(pwd != null && pwd.matches("[A-Za-z0-9]{6,16}"), "请输入由数字或字母组成的6~16位密码");
    }

    private static void check(boolean ok, String msg) {
        if (!ok) {
            throw new Reply("0", msg);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int num(String s) {
        return empty(s) ? 0 : Integer.parseInt(s.trim());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
        }
    }

    /** Puts the text parts into p and returns the bytes of the part with a file name. */
    private static byte[] multipart(byte[] body, String ct, Map<String, String> p) {
        String boundary = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
        byte[] file = null;
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) {
                continue;
            }
            String head = part.substring(0, h), value = part.substring(h + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (head.contains("filename=")) {
                file = value.getBytes(ISO_8859_1);
            } else if (name.find()) {
                p.put(name.group(1).trim(), new String(value.getBytes(ISO_8859_1), UTF_8));
            }
        }
        return file;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
