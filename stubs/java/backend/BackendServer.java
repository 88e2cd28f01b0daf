/*
 * A small working replacement of the app's backend (the edutrain API behind ApiUrl.HOST; the exam
 * API behind ApiUrls.HOST is added by ExamApi), which cannot be had. It serves exactly the paths the
 * app calls (matched without regard to case), keeps everything in memory, starts from the seed
 * /backend/seed.json on the class path and binds 127.0.0.1 only, speaking HTTPS with the key store
 * that the build makes (target/backend.p12, or -Dbackend.keystore=...). SMS codes are logged, not sent.
 * Pictures ("/images/NAME") are the class path's /backend/images/NAME.
 * Run: java backend.BackendServer [port] (default 8080), or BackendServer.start(0) from a test.
 * Replies are {"code":10000 (success) or 10001 (refused),"msg":...,"data":...}.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {
    static final Gson GSON = new Gson();
    static final int OK = 10000, NO = 10001;
    static final Object LOCK = new Object();
    static final Map<String, HttpHandler> ROUTES = new HashMap<>();
    static final SecureRandom RANDOM = new SecureRandom();

    static JsonObject seed;
    static Map<String, JsonObject> users;          // user_id -> user (with password)
    static Map<String, String> smsCodes;           // mobile -> code
    static List<JsonObject> comments, feedback;
    static Set<String> collections;                // user_id + "|" + course_id
    static Map<String, JsonObject> profiles;       // user_id -> disability profile
    static Map<String, byte[]> uploads;            // file name -> bytes
    static int versionCode, nextId;

    interface Api { void handle(HttpExchange ex, Map<String, String> p) throws IOException; }

    static void route(String path, Api api) {
        ROUTES.put(path.toLowerCase(), ex -> api.handle(ex, params(ex)));
    }

    /** Loads the seed afresh, binds 127.0.0.1:port (0 = any free port) and returns the port. */
    public static int start(int port) {
        try {
            return serve(port);
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    static int serve(int port) throws IOException, InterruptedException {
        seed = GSON.fromJson(new InputStreamReader(
                BackendServer.class.getResourceAsStream("/backend/seed.json"), StandardCharsets.UTF_8), JsonObject.class);
        users = new HashMap<>();
        for (JsonElement u : list("users")) users.put(s(u, "user_id"), u.getAsJsonObject());
        smsCodes = new HashMap<>();
        comments = new ArrayList<>();
        for (JsonElement c : list("comments")) comments.add(c.getAsJsonObject());
        feedback = new ArrayList<>();
        collections = new HashSet<>();
        profiles = new HashMap<>();
        uploads = new HashMap<>();
        versionCode = seed.getAsJsonObject("version").get("versionCode").getAsInt();
        nextId = 1000;

        final HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", BackendServer::dispatch);
        ExamApi.install(server, seed.getAsJsonObject("exam"));
        // The dispatcher thread takes the daemon state of the thread that starts the server.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
        return server.getAddress().getPort();
    }

    /** TLS with the key pair of the PKCS12 key store named by backend.keystore (password changeit). */
    static SSLContext tls() throws IOException {
        char[] password = "changeit".toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "target/backend.p12"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend listening on https://127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    /** The update check answers this version code (the app's own is 1). */
    public static void setVersionCode(int code) {
        versionCode = code;
    }

    static void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            HttpHandler h = ROUTES.get(path.toLowerCase());
            synchronized (LOCK) {
                if (h != null) h.handle(ex);
                else if (path.startsWith("/upload/") && uploads.containsKey(name))
                    raw(ex, 200, "application/octet-stream", uploads.get(name));
                else if (path.startsWith("/images/") && BackendServer.class.getResource("/backend" + path) != null)
                    raw(ex, 200, "image/png", readAll(BackendServer.class.getResourceAsStream("/backend" + path)));
                else if (path.startsWith("/page/") && seed.getAsJsonObject("pages").has(name))
                    raw(ex, 200, "text/html; charset=utf-8", s(seed.getAsJsonObject("pages"), name).getBytes(StandardCharsets.UTF_8));
                else raw(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            raw(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Query parameters plus, for a form-urlencoded body, the body's parameters (reads the body). */
    public static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        decode(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded"))
            decode(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
        return p;
    }

    static void decode(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    public static void reply(HttpExchange ex, int code, String msg, Object data) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", GSON.toJsonTree(data));
        raw(ex, 200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    static void raw(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static String s(JsonElement o, String key) {
        JsonElement e = o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A copy of o whose named fields, when they are server paths ("/..."), become full URLs. */
    static JsonObject abs(HttpExchange ex, JsonElement o, String... keys) {
        JsonObject c = o.getAsJsonObject().deepCopy();
        for (String k : keys)
            if (s(c, k).startsWith("/")) c.addProperty(k, "https://" + ex.getRequestHeaders().getFirst("Host") + s(c, k));
        return c;
    }

    /** abs of each element of a. */
    static JsonArray absAll(HttpExchange ex, JsonArray a, String... keys) {
        JsonArray c = new JsonArray();
        for (JsonElement e : a) c.add(abs(ex, e, keys));
        return c;
    }

    static JsonArray list(String key) {
        return seed.getAsJsonArray(key);
    }

    static JsonObject find(String key, String field, String value) {
        for (JsonElement e : list(key)) if (s(e, field).equals(value)) return e.getAsJsonObject();
        return null;
    }

    static JsonArray videosOf(String cid) {
        JsonArray a = new JsonArray();
        for (JsonElement v : list("videos")) if (s(v, "course_id").equals(cid)) a.add(v);
        return a;
    }

    /** A course as the app reads it: lesson count from its videos, collects for the asking user. */
    static JsonObject course(HttpExchange ex, JsonElement c, String uid) {
        JsonObject o = abs(ex, c, "pic");
        o.addProperty("totaltime", String.valueOf(videosOf(s(c, "course_id")).size()));
        o.addProperty("collects", collections.contains(uid + "|" + s(c, "course_id")) ? "1" : "0");
        return o;
    }

    static JsonArray page(JsonArray all, Map<String, String> p) {
        int page = num(p.get("page"), 1), size = num(p.get("size"), 20);
        JsonArray a = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) a.add(all.get(i));
        return a;
    }

    static int num(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonObject byMobile(String mobile) {
        for (JsonObject u : users.values()) if (s(u, "mobile").equals(mobile)) return u;
        return null;
    }

    static JsonObject publicUser(JsonObject u) {
        return obj("user_id", s(u, "user_id"), "name", s(u, "name"), "face", s(u, "face"), "mobile", s(u, "mobile"));
    }

    static final String[] PROFILE = {"user_id", "realname", "disablecard", "wechat", "qq", "areaId", "area"};

    static {
        route("/api/User/GetLoginInfo", (ex, p) -> {
            JsonObject u = byMobile(p.get("mobile"));
            if (u != null && s(u, "password").equals(p.get("password"))) reply(ex, OK, "登录成功", abs(ex, publicUser(u), "face"));
            else reply(ex, NO, "用户名或密码错误", null);
        });
        route("/api/user/GetSMSCode", (ex, p) -> {
            String mobile = p.getOrDefault("mobile", "");
            if (!mobile.matches("1\\d{10}")) reply(ex, NO, "请输入正确的手机号", null);
            else {
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                smsCodes.put(mobile, code);
                System.out.println("SMS code for " + mobile + ": " + code);
                reply(ex, OK, "验证码已发送", null);
            }
        });
        route("/api/User/GetUserRegInfo", (ex, p) -> {
            String mobile = p.getOrDefault("mobile", ""), pwd = p.getOrDefault("password", "");
            String code = smsCodes.get(mobile);
            if (byMobile(mobile) != null) reply(ex, NO, "该手机号已注册", null);
            else if (code == null || !code.equals(p.get("code"))) reply(ex, NO, "验证码错误", null);
            else if (pwd.isEmpty()) reply(ex, NO, "请输入密码", null);
            else {
                String uid = String.valueOf(++nextId);
                JsonObject u = obj("user_id", uid, "name", "用户" + mobile.substring(7), "face", "", "mobile", mobile, "password", pwd);
                users.put(uid, u);
                smsCodes.remove(mobile);
                reply(ex, OK, "注册成功", publicUser(u));
            }
        });
        route("/api/user/GetUserDetail", (ex, p) -> {
            String uid = p.getOrDefault("user_id", "");
            if (!users.containsKey(uid)) reply(ex, NO, "用户不存在", null);
            else reply(ex, OK, "成功", obj("user_id", uid, "isuserinfo", profiles.containsKey(uid) ? "true" : "false"));
        });
        route("/api/cate/GetCateList", (ex, p) -> reply(ex, OK, "成功", obj("cate", absAll(ex, list("cates"), "pic"))));
        route("/api/home/GetHomeDetail", (ex, p) -> {
            JsonArray hot = new JsonArray(), rec = new JsonArray();
            for (JsonElement c : list("courses")) {
                JsonObject o = course(ex, c, p.get("user_id"));
                if (c.getAsJsonObject().get("hot").getAsBoolean()) hot.add(o);
                if (c.getAsJsonObject().get("recommend").getAsBoolean()) rec.add(o);
            }
            reply(ex, OK, "成功", obj("baner", absAll(ex, list("banners"), "pic", "link"), "cate", absAll(ex, list("cates"), "pic"),
                    "hot_course", hot, "r_course", rec, "s_video", absAll(ex, list("small_videos"), "pic")));
        });
        route("/api/Course/GetSmallVideo", (ex, p) -> reply(ex, OK, "成功", obj("s_video", absAll(ex, list("small_videos"), "pic"))));
        route("/api/Course/GetCourseList", (ex, p) -> {
            // cate empty: all courses; level "1" (a top category) also takes its sub-categories' courses.
            String cate = p.getOrDefault("cate", "");
            JsonArray a = new JsonArray();
            for (JsonElement c : list("courses")) {
                JsonObject cc = find("cates", "cate_id", s(c, "cate_id"));
                if (cate.isEmpty() || s(c, "cate_id").equals(cate)
                        || "1".equals(p.get("level")) && cc != null && s(cc, "parent_id").equals(cate))
                    a.add(course(ex, c, p.get("user_id")));
            }
            reply(ex, OK, "成功", obj("courses", page(a, p)));
        });
        route("/api/Course/GetCourseDetail", (ex, p) -> {
            JsonObject c = find("courses", "course_id", p.getOrDefault("cid", ""));
            if (c == null) {
                reply(ex, NO, "课程不存在", null);
                return;
            }
            JsonObject o = course(ex, c, p.get("user_id"));
            JsonArray v = videosOf(s(c, "course_id"));
            o.addProperty("vid", v.size() > 0 ? s(v.get(0), "vid") : "");
            o.addProperty("video_id", v.size() > 0 ? s(v.get(0), "video_id") : "");
            reply(ex, OK, "成功", o);
        });
        route("/api/video/GetVideoList", (ex, p) -> reply(ex, OK, "成功", obj("videos", page(videosOf(p.getOrDefault("cid", "")), p))));
        route("/api/videocomments/GetVideoCommentsList", (ex, p) -> {
            // vid is a video_id, or a course_id for all comments on the course's videos; newest first.
            String vid = p.getOrDefault("vid", "");
            JsonArray a = new JsonArray();
            for (int i = comments.size() - 1; i >= 0; i--) {
                JsonObject c = comments.get(i), v = find("videos", "video_id", s(c, "video_id"));
                if (s(c, "video_id").equals(vid) || v != null && s(v, "course_id").equals(vid)) a.add(c);
            }
            reply(ex, OK, "成功", obj("video_comments", page(a, p)));
        });
        route("/api/videocomments/GetCommentsSubResult", (ex, p) -> {
            JsonObject u = users.get(p.getOrDefault("user_id", ""));
            String content = p.getOrDefault("content", "").trim();
            if (u == null) reply(ex, NO, "请先登录", null);
            else if (find("videos", "video_id", p.getOrDefault("vid", "")) == null) reply(ex, NO, "视频不存在", null);
            else if (content.isEmpty()) reply(ex, NO, "评论不能为空", null);
            else {
                comments.add(obj("comment_id", String.valueOf(++nextId), "video_id", p.get("vid"), "user_name", s(u, "name"),
                        "face", s(u, "face"), "content", content, "addtime", now()));
                reply(ex, OK, "评论成功", null);
            }
        });
        route("/api/Course/GetCourseCollection", (ex, p) -> {
            String uid = p.getOrDefault("user_id", ""), cid = p.getOrDefault("cid", ""), action = p.get("action");
            if (!users.containsKey(uid)) reply(ex, NO, "请先登录", null);
            else if (find("courses", "course_id", cid) == null) reply(ex, NO, "课程不存在", null);
            else if ("add".equals(action)) {
                collections.add(uid + "|" + cid);
                reply(ex, OK, "收藏成功", null);
            } else if ("minus".equals(action)) {
                collections.remove(uid + "|" + cid);
                reply(ex, OK, "取消收藏成功", null);
            } else reply(ex, NO, "参数错误", null);
        });
        route("/api/video/GetVideoIsPlay", (ex, p) -> {
            String vid = p.getOrDefault("vid", "");
            if (!users.containsKey(p.getOrDefault("user_id", ""))) reply(ex, NO, "请先登录", null);
            else if (find("videos", "video_id", vid) == null && find("videos", "vid", vid) == null) reply(ex, NO, "视频不存在", null);
            else reply(ex, OK, "可以播放", null);
        });
        route("/api/Feedback/GetFeedbackSubResult", (ex, p) -> {
            String content = p.getOrDefault("content", "").trim();
            if (content.isEmpty()) reply(ex, NO, "反馈信息不能为空", null);
            else {
                feedback.add(obj("user_id", p.get("user_id"), "name", p.get("name"), "content", content, "addtime", now()));
                reply(ex, OK, "提交成功，感谢您的反馈", null);
            }
        });
        route("/api/selfhelp/GetselfhelpList", (ex, p) -> {
            reply(ex, OK, "成功", obj("rows", page(absAll(ex, list("selfhelp"), "pic", "url"), p)));
        });
        route("/api/AppLocation/GetAppLocationList", (ex, p) -> reply(ex, OK, "成功", list("areas")));
        route("/api/AppUpdate/GetAppUpdateList", (ex, p) -> {
            JsonObject v = abs(ex, seed.getAsJsonObject("version"), "downloadUrl");
            v.addProperty("versionCode", versionCode);
            reply(ex, OK, "成功", v);
        });
        route("/api/DisabilityUser/GetDisabilityUserInfo", (ex, p) -> {
            String uid = p.getOrDefault("user_id", "");
            JsonObject o = profiles.get(uid);
            if (o == null) {
                o = obj("idcardpic", "", "disablecardpic", "");
                for (String k : PROFILE) o.addProperty(k, "");
                o.addProperty("user_id", uid);
            }
            reply(ex, OK, "成功", abs(ex, o, "idcardpic", "disablecardpic"));
        });
        route("/api/Upload/PostData", (ex, p) -> {
            // param = "user_id,realname,disablecard,wechat,qq,areaId,area,mark"; the multipart
            // parts named "file" are, in order, the pictures that mark ("img1", "img2") names.
            String[] f = p.getOrDefault("param", "").split(",", -1);
            List<byte[]> files = new ArrayList<>();
            List<String> names = new ArrayList<>();
            multipart(ex, files, names);
            if (f.length != 8) reply(ex, NO, "参数错误", null);
            else if (!users.containsKey(f[0])) reply(ex, NO, "请先登录", null);
            else if (files.size() != f[7].split("img", -1).length - 1) reply(ex, NO, "上传文件与标记不符", null);
            else {
                JsonObject o = profiles.containsKey(f[0]) ? profiles.get(f[0]) : obj("idcardpic", "", "disablecardpic", "");
                for (int i = 0; i < PROFILE.length; i++) o.addProperty(PROFILE[i], f[i]);
                int n = 0;
                for (String img : new String[]{"img1", "img2"})
                    if (f[7].contains(img)) {
                        String name = "u" + f[0] + "_" + (++nextId) + "_" + names.get(n).replaceAll("[^\\w.]", "");
                        uploads.put(name, files.get(n++));
                        o.addProperty(img.equals("img1") ? "idcardpic" : "disablecardpic", "/upload/" + name);
                    }
                profiles.put(f[0], o);
                reply(ex, OK, "提交成功", null);
            }
        });
    }

    /** Minimal multipart/form-data reader: the parts named "file", with their file names. */
    static void multipart(HttpExchange ex, List<byte[]> files, List<String> names) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) return;
        byte[] body = readAll(ex.getRequestBody());
        byte[] b = ("--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", ""))
                .getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        for (int i = indexOf(body, b, 0), next; i >= 0; i = next) {
            int start = i + b.length + 2;
            next = indexOf(body, b, start);
            int h = indexOf(body, crlf2, start);
            if (next < 0 || h < 0 || h > next) break;
            String head = new String(body, start, h - start, StandardCharsets.UTF_8);
            if (head.contains("name=\"file\"")) {
                files.add(Arrays.copyOfRange(body, h + 4, next - 2));
                int fn = head.indexOf("filename=\"");
                names.add(fn < 0 ? "file" : head.substring(fn + 10, head.indexOf('"', fn + 10)));
            }
        }
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
