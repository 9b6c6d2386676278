/* Stand-in for the app's backend (its hosts can't be had): one small HTTP server on loopback that
 * answers the endpoints of ApiServer (and the few other calls the app makes) by path only, from
 * plainly editable data files in its data folder, with sign-in (Accounts) and billing (Billing)
 * kept in memory. Data files are read on every request, so edits apply at once; "${base}" in them
 * becomes this server's own address. */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern LINK = Pattern.compile("https?://[^\\s\"'<>，。！？、]+");
    private static HttpServer server;
    private static ExecutorService pool;
    private static File dataDir;
    private static Accounts accounts;
    private static Billing billing;

    private BackendServer() {
    }

    /** Args: [port (default 8089; 0 = any free port)] [data dir (default stubs/server/data)]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("videoedit.server.port", 8089);
        File dir = new File(args.length > 1 ? args[1] : System.getProperty("videoedit.server.data", "stubs/server/data"));
        start(port, dir);
        System.out.println("backend stand-in on http://127.0.0.1:" + getPort() + " (data " + dir.getAbsolutePath() + ")");
    }

    /** Starts the server on 127.0.0.1 (port 0 = any free port) and returns the bound port. */
    public static synchronized int start(int port, File data) throws IOException {
        if (server != null) {
            throw new IllegalStateException("already running on port " + getPort());
        }
        if (!new File(data, "agreement.json").isFile()) {
            throw new IOException("not a backend data folder: " + data.getAbsolutePath());
        }
        dataDir = data.getAbsoluteFile();
        billing = new Billing();
        accounts = new Accounts(billing);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", BackendServer::handle);
        pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        server.start();
        return getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
            pool = null;
        }
    }

    public static synchronized int getPort() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    // ---------------------------------------------------------------- request plumbing

    /** One request: path, merged query/body parameters, and this server's base address. */
    static final class Req {
        final String method;
        final String path;
        final String base;
        final Map<String, Object> params = new LinkedHashMap<>();
        final HttpExchange ex;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null ? host : "127.0.0.1:" + getPort());
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] raw;
            try (InputStream in = ex.getRequestBody()) {
                raw = in.readAllBytes();
            }
            String body = new String(raw, StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                Map<String, Object> json = GSON.fromJson(body, new TypeToken<Map<String, Object>>() { }.getType());
                if (json != null) {
                    params.putAll(json);
                }
            } else if (!body.isEmpty()) {
                parseForm(body);
            }
        }

        private void parseForm(String s) throws IOException {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                if (!k.isEmpty()) {
                    params.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }

        /** The first of the given keys present (case-insensitive), as text; "" when none. */
        String str(String... keys) {
            for (String key : keys) {
                for (Map.Entry<String, Object> e : params.entrySet()) {
                    if (e.getKey().equalsIgnoreCase(key) && e.getValue() != null) {
                        Object v = e.getValue();
                        if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
                            return String.valueOf(((Double) v).longValue());
                        }
                        return String.valueOf(v).trim();
                    }
                }
            }
            return "";
        }

        int num(int def, String... keys) {
            try {
                return Integer.parseInt(str(keys));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** A reply: status, content type and body (bytes, or a file for downloads). */
    static final class Reply {
        final int status;
        final String type;
        final byte[] bytes;
        final File file;

        Reply(int status, String type, byte[] bytes, File file) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
            this.file = file;
        }

        static Reply json(Object o) {
            return json(200, o);
        }

        static Reply json(int status, Object o) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8), null);
        }

        static Reply text(int status, String type, String s) {
            return new Reply(status, type, s.getBytes(StandardCharsets.UTF_8), null);
        }
    }

    private static void handle(HttpExchange ex) {
        long t0 = System.currentTimeMillis();
        int status = 500;
        String line = ex.getRequestMethod() + " " + ex.getRequestURI();
        try {
            Reply r;
            try {
                r = route(new Req(ex));
            } catch (Exception e) {
                r = Reply.json(500, status(0, "server error: " + e));
            }
            status = send(ex, r);
        } catch (IOException e) {
            line += " (" + e.getMessage() + ")";
        } finally {
            ex.close();
            System.out.println("[backend] " + line + " -> " + status + " (" + (System.currentTimeMillis() - t0) + " ms)");
        }
    }

    private static int send(HttpExchange ex, Reply r) throws IOException {
        ex.getResponseHeaders().set("Content-Type", r.type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (r.file == null) {
            if (head) {
                ex.getResponseHeaders().set("Content-Length", String.valueOf(r.bytes.length));
            }
            ex.sendResponseHeaders(r.status, head ? -1 : (r.bytes.length == 0 ? -1 : r.bytes.length));
            if (!head && r.bytes.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(r.bytes);
                }
            }
            return r.status;
        }
        // a file, whole or one "bytes=a-b" range (the update download fetches it in parts)
        long size = r.file.length();
        long from = 0;
        long to = size - 1;
        int status = 200;
        Matcher m = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
        if (m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            if (m.group(1).isEmpty()) {
                from = Math.max(0, size - Long.parseLong(m.group(2)));
            } else {
                from = Long.parseLong(m.group(1));
                to = m.group(2).isEmpty() ? size - 1 : Math.min(size - 1, Long.parseLong(m.group(2)));
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + size);
                ex.sendResponseHeaders(416, -1);
                return 416;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        long len = to - from + 1;
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(len));
        }
        ex.sendResponseHeaders(status, head ? -1 : (len == 0 ? -1 : len));
        if (!head && len > 0) {
            try (RandomAccessFile f = new RandomAccessFile(r.file, "r"); OutputStream out = ex.getResponseBody()) {
                f.seek(from);
                byte[] buf = new byte[8192];
                while (len > 0) {
                    int n = f.read(buf, 0, (int) Math.min(buf.length, len));
                    if (n < 0) {
                        break;
                    }
                    out.write(buf, 0, n);
                    len -= n;
                }
            }
        }
        return status;
    }

    // ---------------------------------------------------------------- data files

    /** Reads a data file as text with "${base}" replaced by this server's address; null if absent. */
    static String readData(String name, String base) throws IOException {
        File f = inData(name);
        if (f == null || !f.isFile()) {
            return null;
        }
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace("${base}", base);
    }

    static JsonElement data(String name, Req r) throws IOException {
        String s = readData(name, r.base);
        if (s == null) {
            throw new IOException("missing data file " + name);
        }
        return JsonParser.parseString(s);
    }

    /** A file inside the data folder (inside data/files for "files/..." names), or null if the name would leave it. */
    private static File inData(String name) throws IOException {
        File f = new File(dataDir, name).getCanonicalFile();
        File root = name.startsWith("files/") ? new File(dataDir, "files") : dataDir;
        return f.getPath().startsWith(root.getCanonicalPath() + File.separator) ? f : null;
    }

    static Map<String, Object> status(int status, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Status", status);
        m.put("Message", message);
        return m;
    }

    private static String mime(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        String[][] types = {{".png", "image/png"}, {".jpg", "image/jpeg"}, {".gif", "image/gif"}, {".mp4", "video/mp4"},
                {".wav", "audio/wav"}, {".mp3", "audio/mpeg"}, {".apk", "application/vnd.android.package-archive"},
                {".zip", "application/zip"}, {".json", "application/json; charset=utf-8"}, {".html", "text/html; charset=utf-8"},
                {".txt", "text/plain; charset=utf-8"}};
        for (String[] t : types) {
            if (n.endsWith(t[0])) {
                return t[1];
            }
        }
        return "application/octet-stream";
    }

    // ---------------------------------------------------------------- routes

    private static Reply route(Req r) throws IOException {
        String p = r.path.toLowerCase(Locale.ROOT);
        switch (p) {
            // start-up: agreement, ad switches, update check, banner
            case "/api/agreementbychannel/productagreement": {
                JsonObject a = data("agreement.json", r).getAsJsonObject();
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("agreement", a.get("agreement").getAsString());
                m.put("protocolurl", a.get("protocolurl").getAsString());
                return Reply.json(m);
            }
            case "/api/advcontrol/listadvs":
                return Reply.json(data("ads.json", r));
            case "/api/headerbanner/listheaderbannerv3": {
                JsonObject b = data("banners.json", r).getAsJsonObject();
                String lang = r.str("language").toLowerCase(Locale.ROOT);
                return Reply.json(b.has(lang) ? b.get(lang) : b.get(b.get("default").getAsString()));
            }
            case "/api/orders/getmessageinfo2":
            case "/api/orders/getmessageinfoen2":
                return Reply.json(update(r, p.endsWith("en2")));
            // content lists
            case "/api/iosdata/listfilecontent": {
                String name = r.str("FileName", "Name", "Type");
                String s = name.matches("[A-Za-z0-9_-]+") ? readData("filecontent/" + name + ".json", r.base) : null;
                return s != null ? Reply.text(200, "text/plain; charset=utf-8", s)
                        : Reply.json(404, status(0, "no file content named '" + name + "'"));
            }
            case "/index.php":
                return Reply.json(materials(r));
            // VIP and orders (billing stand-in: unpaid unless a test marks it paid)
            case "/api/aimontage/aiisvipdata": {
                String uid = r.str("uid");
                return Reply.json(billing.vipData(uid, accounts.isDisabled(uid), data("vip.json", r).getAsJsonObject()));
            }
            case "/api/price/ajj": {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("prices", data("vip.json", r).getAsJsonObject().get("enPrices"));
                return Reply.json(m);
            }
            case "/api/continueperorderv2":
                return order(r);
            case "/api/removeorder":
                return Reply.json(billing.removeOrder(r.str("UnionId", "uid")));
            // accounts (sign-in stand-in)
            case "/api/commonaccount/verificationcode":
                return Reply.json(accounts.sendCode(r.str("Mobile", "Phone"), r.num(-1, "Type", "Kind")));
            case "/api/commonaccount/register":
                return Reply.json(accounts.register(r.str("Mobile", "Phone"), r.str("Password", "Pwd"),
                        r.str("RePassword", "ConfirmPassword", "Password2"), r.str("Code", "VerificationCode", "VerifyCode")));
            case "/api/commonaccount/mobilelogin":
                return Reply.json(accounts.login(r.str("Mobile", "Phone"), r.str("Password", "Pwd")));
            case "/api/commonaccount/updateuserpassword":
                return Reply.json(accounts.resetPassword(r.str("Mobile", "Phone"), r.str("Password", "Pwd"),
                        r.str("RePassword", "ConfirmPassword", "Password2"), r.str("Code", "VerificationCode", "VerifyCode")));
            case "/api/commonaccount/wxbindmobile":
                return Reply.json(accounts.bindMobile(r.str("UnionId", "UserUnionId", "uid"), r.str("Mobile", "Phone"),
                        r.str("Password", "Pwd"), r.str("RePassword", "ConfirmPassword", "Password2"),
                        r.str("Code", "VerificationCode", "VerifyCode")));
            case "/api/commonaccount/updateuserinfo":
                return Reply.json(accounts.updateInfo(r.str("UnionId", "UserUnionId", "uid"), r.str("Token"),
                        r.str("NickName", "Name"), r.str("HeadImg", "HeadUrl", "Image", "UserHead"), r.base));
            case "/api/commonaccount/commonwxlogin":
                return Reply.json(accounts.wxLogin(r.str("UnionId", "uid", "openid", "unionid"),
                        r.str("NickName", "name", "nickname"), r.str("HeadUrl", "iconurl", "headimgurl")));
            case "/api/commonaccount/disableaccount":
                return Reply.json(accounts.disable(r.str("UnionId", "uid"), r.str("Token")));
            // the short-video share-link parser (RemoveWaterUtils.getVideoUrl)
            case "/api/removewater/getvideourl":
                return Reply.json(parseLink(r));
            // test-only admin calls
            case "/test/markpaid": {
                int type = r.num(0, "type", "viptype");
                return Reply.json(billing.markPaid(r.str("uid"), type, r.str("orderId"), data("vip.json", r).getAsJsonObject()));
            }
            case "/test/reset":
                accounts.reset();
                billing.reset();
                return Reply.json(status(1, "reset"));
            default:
                break;
        }
        if (p.startsWith("/files/")) {
            File f = inData(r.path.substring(1));
            if (f != null && f.isFile()) {
                String type = mime(f.getName());
                return type.startsWith("application/json") || type.startsWith("text/html")
                        ? Reply.text(200, type, readData(r.path.substring(1), r.base)) : new Reply(200, type, null, f);
            }
        }
        if (p.startsWith("/avatar/")) {
            byte[] img = accounts.avatar(r.path.substring("/avatar/".length()));
            if (img != null) {
                return new Reply(200, "image/png", img, null);
            }
        }
        JsonObject pages = data("agreement.json", r).getAsJsonObject().getAsJsonObject("pages");
        if (pages.has(r.path)) {
            return Reply.text(200, "text/html; charset=utf-8", readData(pages.get(r.path).getAsString(), r.base));
        }
        if (r.str("Body").split("\\|").length == 9) {
            // the pay client's own order requests (Alipay, WeChat) carry the same order body
            return order(r);
        }
        return Reply.json(404, status(0, "no such endpoint: " + r.path));
    }

    private static Reply order(Req r) throws IOException {
        String uid = r.str("Uniqueid", "UnionId", "uid");
        String[] body = r.str("Body").split("\\|");
        if (uid.isEmpty() && body.length == 9 && !"null".equals(body[4])) {
            uid = body[4];
        }
        int type = r.num(body.length == 9 ? parse(body[8], 4) : 4, "PriceType");
        return Reply.json(billing.createOrder(uid, type, data("vip.json", r).getAsJsonObject()));
    }

    private static int parse(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * Update check (automatic GetMessageInfo2/En2, and the manual check through postToUrl on the
     * same path): answers both the ActiveUpdateModel and the UpdateModel fields. A newer version is
     * offered only when update.json switches it on and its vercode is above the caller's version.
     */
    private static Map<String, Object> update(Req r, boolean english) throws IOException {
        JsonObject u = data("update.json", r).getAsJsonObject();
        JsonObject latest = u.getAsJsonObject("latest");
        int clientVer = r.num(0, "appver", "vercode", "VersionCode", "Version");
        Map<String, Object> m = new LinkedHashMap<>();
        boolean newer = u.get("newerVersion").getAsBoolean() && latest.get("vercode").getAsInt() > clientVer;
        m.put("state", newer ? latest.get("state").getAsInt() : 0);
        m.put("title", newer ? latest.get(english ? "titleEn" : "title").getAsString() : "");
        m.put("messageinfo", newer ? latest.get(english ? "messageinfoEn" : "messageinfo").getAsString() : "");
        m.put("url", newer ? latest.get("url").getAsString() : "");
        m.put("vercode", newer ? latest.get("vercode").getAsInt() : clientVer);
        m.put("ver", newer ? latest.get("ver").getAsString() : "");
        m.put("updatecontent", newer ? latest.get(english ? "messageinfoEn" : "messageinfo").getAsString().replace("|", "\n") : "");
        m.put("updatetime", newer ? latest.get("updatetime").getAsString() : "");
        return m;
    }

    /** index.php?command=listMaterial: the material list filtered by type/category, one page. */
    private static Map<String, Object> materials(Req r) throws IOException {
        Map<String, Object> m = new LinkedHashMap<>();
        if (!"listMaterial".equals(r.str("command"))) {
            m.put("errNo", 1);
            m.put("errString", "unknown command '" + r.str("command") + "'");
            return m;
        }
        int type = r.num(-1, "type");
        int category = r.num(0, "category");
        int page = Math.max(1, r.num(1, "page"));
        int size = Math.max(1, r.num(20, "pageSize"));
        JsonArray all = data("materials.json", r).getAsJsonObject().getAsJsonArray("list");
        JsonArray hits = new JsonArray();
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject();
            if ((type < 0 || o.get("type").getAsInt() == type) && (category == 0 || o.get("category").getAsInt() == category)) {
                hits.add(o);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) {
            list.add(hits.get(i));
        }
        m.put("errNo", 0);
        m.put("errString", "");
        m.put("total", hits.size());
        m.put("hasNext", page * size < hits.size());
        m.put("list", list);
        return m;
    }

    /**
     * Takes the share text (or a bare link) in "url"/"text", finds the first link in it and looks
     * it up in links.json; a known link answers the address of its video on this server.
     */
    private static Map<String, Object> parseLink(Req r) throws IOException {
        String text = r.str("url", "text", "link");
        Matcher m = LINK.matcher(text);
        if (!m.find()) {
            return status(0, "no link in the text");
        }
        String key = normalize(m.group());
        JsonObject links = data("links.json", r).getAsJsonObject();
        for (JsonElement e : links.getAsJsonArray("links")) {
            JsonObject o = e.getAsJsonObject();
            if (normalize(o.get("link").getAsString()).equals(key)) {
                Map<String, Object> ok = status(1, "ok");
                ok.put("Platform", o.get("platform").getAsString());
                ok.put("Title", o.get("title").getAsString());
                ok.put("Url", o.get("video").getAsString());
                ok.put("Cover", o.get("cover").getAsString());
                return ok;
            }
        }
        String host = key.replaceAll("/.*", "");
        for (Map.Entry<String, JsonElement> platform : links.getAsJsonObject("platforms").entrySet()) {
            for (JsonElement h : platform.getValue().getAsJsonArray()) {
                if (h.getAsString().equalsIgnoreCase(host)) {
                    return status(0, "video not found: " + m.group());
                }
            }
        }
        return status(0, "unsupported link: " + m.group());
    }

    /** Link key: no scheme, no "www.", no fragment, no trailing slash, lower-case host. */
    private static String normalize(String link) {
        String s = link.replaceFirst("^https?://", "").replaceFirst("#.*$", "").replaceFirst("^www\\.", "");
        int slash = s.indexOf('/');
        s = slash < 0 ? s.toLowerCase(Locale.ROOT) : s.substring(0, slash).toLowerCase(Locale.ROOT) + s.substring(slash);
        while (s.endsWith("/")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }
}
