/*
 * Stands in for the state behind the app's backend (see BackendServer): WeChat users, the video
 * catalogue, tutorials and goods of data/catalog.json, share pages of data/share, edit tasks, orders,
 * STS credentials and uploaded OSS objects. Data files load from the class path (data/ beside this
 * class).
 */
package com.melrodor.aivp.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

final class BackendStore {
    static final String STS_PATH = "v1/dubbing/token/sts/ali";
    /** The bucket the media host serves; the app builds media URLs from the object name alone. */
    private static final String MEDIA_BUCKET = "aivp";
    /** Page size of category listings (keyword searches name their own). */
    private static final int CATEGORY_PAGE_SIZE = 6;
    private static final int PROGRESS_STEP = 34;
    /** vipExpireDate of a forever plan: 2100-01-01, in seconds. */
    static final long FOREVER = 4102444800L;
    private static final String WX_APP_ID = "wx0000000000000000";
    private static final String MERCHANT_NO = "1000000001";
    /** The edit types the app's editor sends. */
    private static final Map<String, String> TASK_NAMES = Map.of("HSP", "横转竖", "QTB", "去台标", "QZM", "去字幕");
    private static final Gson DATA = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private final String base;
    private final Map<String, List<Map<String, Object>>> catalog;
    private final SecureRandom random = new SecureRandom();
    final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Task> tasks = new LinkedHashMap<>();
    final List<Order> orders = new ArrayList<>();
    private final Map<String, Long> stsTokens = new HashMap<>();
    private final Map<String, byte[]> objects = new HashMap<>();
    private boolean audit;

    /** The fields of UserInfoBean; vipGrade is worked out when sent. */
    static final class User {
        int userId; String nickName; int sex; String openId, unionId, headUrl; int appId = 1;
        String createTime, createTimeTimestamp, updateTime, token, status = "normal";
        int vipGrade; long vipExpireDate; int userType, rank;
    }

    /** The fields of NewInnerTaskBean (InnerRecodeBean takes a subset). */
    static final class Task {
        String _id, title, coverImg, videoUrl, status = "处理中"; int progress;
        String createAt, fileSize; long duration; List<String> editType; String videoOriginUrl;
        int errorCode; String errorMsg = ""; transient int userId;
    }

    /** The fields of PurchaseInfo. */
    static final class Order {
        int id, amount; String createTime, payCode = "NOTPAY", tradeNo, transactionId, payType, ip, prepayId,
                tradeType = "APP", good, merchantNo = MERCHANT_NO;
        transient int userId; transient long days;
    }

    /** An OSS answer. */
    static final class Reply {
        final int status; final String type, etag; final byte[] body;
        Reply(int status, String type, String etag, byte[] body) {
            this.status = status; this.type = type; this.etag = etag; this.body = body;
        }
    }

    BackendStore(String base) {
        this.base = base;
        this.catalog = DATA.fromJson(new String(Objects.requireNonNull(data("catalog.json"), "data/catalog.json missing"),
                StandardCharsets.UTF_8), new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType());
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", 200); r.put("sign", ""); r.put("content", "success"); r.put("data", data);
        return r;
    }

    static Map<String, Object> fail(int code, String message) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code); r.put("sign", ""); r.put("content", message);
        return r;
    }

    // ---- users

    synchronized Object login(String code) {
        if (code == null || code.isEmpty()) return fail(400, "缺少code");
        // The WeChat stand-in's code ends in ".<its user>": the same user gets the same openId.
        String openId = "o" + md5(code.substring(code.lastIndexOf('.') + 1)).substring(0, 27);
        User u = users.values().stream().filter(x -> x.openId.equals(openId)).findFirst().orElse(null);
        if (u == null) {
            u = new User();
            u.userId = 10001 + users.size();
            u.nickName = "微信用户" + u.userId;
            u.openId = openId;
            u.unionId = "u" + md5(openId).substring(0, 27);
            u.headUrl = base + "media/head.png";
            u.createTime = now();
            u.createTimeTimestamp = String.valueOf(System.currentTimeMillis() / 1000);
            users.put(u.userId, u);
        }
        u.token = hex(16);
        u.updateTime = now();
        return ok(withVip(u));
    }

    synchronized Object userInfo(String userId, String token) {
        User u = caller(userId, token);
        return u == null ? fail(401, "请先登录") : ok(withVip(u));
    }

    /** The user these headers name, or null when the id is unknown or the token is not theirs. */
    synchronized User caller(String userId, String token) {
        User u;
        try {
            u = users.get(Integer.parseInt(userId));
        } catch (NumberFormatException e) {
            return null;
        }
        return u != null && token != null && token.equals(u.token) ? u : null;
    }

    private User withVip(User u) {
        u.vipGrade = u.vipExpireDate > System.currentTimeMillis() / 1000 ? 1 : 0;
        return u;
    }

    synchronized void setAudit(boolean audit) {
        this.audit = audit;
    }

    synchronized Object productInfo(String packageName) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("audit", audit); d.put("product_id", packageName == null ? "" : packageName); d.put("url", base);
        return ok(d);
    }

    // ---- catalogue

    Object categories() {
        return ok(Map.of("categories", catalog.get("categories")));
    }

    Object videos(Map<String, String> p) {
        Stream<Map<String, Object>> hits = catalog.get("videos").stream();
        int pageIdx, pageSize;
        String keyword = p.get("keyword");
        if (p.containsKey("categoryId")) {
            long categoryId = number(p, "categoryId", 0);
            hits = hits.filter(v -> ((Number) v.get("categoryId")).longValue() == categoryId);
            pageIdx = (int) number(p, "pageIdx", 1);
            pageSize = CATEGORY_PAGE_SIZE;
        } else if (keyword != null && !keyword.isBlank()) {
            hits = hits.filter(v -> (v.get("title") + " " + v.get("intro")).contains(keyword.trim()));
            pageIdx = (int) number(p, "pageNum", 1);
            pageSize = (int) number(p, "pageSize", CATEGORY_PAGE_SIZE);
        } else {
            return fail(400, "缺少categoryId或keyword");
        }
        if (pageIdx < 1 || pageSize < 1) return fail(400, "页码和每页条数需大于0");
        List<Map<String, Object>> all = hits.sorted(Comparator.comparingLong(v -> -((Number) v.get("weight")).longValue()))
                .collect(Collectors.toList());
        List<Map<String, Object>> page = all.stream().skip((long) (pageIdx - 1) * pageSize).limit(pageSize)
                .map(this::video).collect(Collectors.toList());
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("pageIdx", pageIdx); d.put("pageCount", (all.size() + pageSize - 1) / pageSize); d.put("pageSize", pageSize);
        d.put("dataSum", all.size()); d.put("dataCount", page.size()); d.put("videos", page);
        return ok(d);
    }

    /** A catalogue entry as InnerKeyFragmengBean, its media paths made URLs. */
    private Map<String, Object> video(Map<String, Object> v) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (String k : List.of("id", "title", "intro", "tutorial", "mediaType", "weight")) r.put(k, v.get(k));
        r.put("posterOrigin", url(v.get("poster"))); r.put("videoOrigin", url(v.get("url")));
        r.put("poster", url(v.get("poster"))); r.put("url", url(v.get("url")));
        return r;
    }

    Object tutorials() {
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Map<String, Object> g : catalog.get("tutorials")) {
            @SuppressWarnings("unchecked") List<Map<String, Object>> items = (List<Map<String, Object>>) g.get("tutorials");
            groups.add(Map.of("category", g.get("category"), "tutorials", items.stream().map(t -> {
                Map<String, Object> r = new LinkedHashMap<>(t);
                r.put("poster", url(t.get("poster"))); r.put("link", url(t.get("link")));
                return r;
            }).collect(Collectors.toList())));
        }
        return ok(Map.of("tutorialData", groups));
    }

    Object goods() {
        List<Map<String, Object>> goods = new ArrayList<>();
        for (Map<String, Object> g : catalog.get("goods")) {
            Map<String, Object> r = new LinkedHashMap<>(g);
            long days = ((Number) g.get("duration")).longValue();
            // A forever plan's daily price is spread over ten years.
            r.put("amountPerDay", ((Number) g.get("actualPrice")).doubleValue() / (days > 0 ? days : 3650));
            goods.add(r);
        }
        return ok(Map.of("goods", goods));
    }

    // ---- share links

    /** MaterialBean for a share page in data/share: its canonical link must equal the shared URL. */
    Object parseShare(String shareUrl) {
        Map<String, Object> r = new LinkedHashMap<>();
        String page = null;
        String url = shareUrl == null ? "" : shareUrl.trim().replaceAll("[?#].*$", "").replaceAll("/+$", "");
        Matcher name = Pattern.compile("^https?://[^/]+/(?:.*/)?([A-Za-z0-9_-]+)$").matcher(url);
        if (name.find()) {
            byte[] html = data("share/" + name.group(1) + ".html");
            if (html != null) page = new String(html, StandardCharsets.UTF_8);
        }
        if (page == null || !url.equals(first(page, "<link rel=\"canonical\" href=\"([^\"]+)\""))) {
            r.put("code", 404);
            r.put("errMsg", "暂不支持解析该链接");
            return r;
        }
        List<String> images = new ArrayList<>();
        Matcher img = Pattern.compile("<img [^>]*src=\"([^\"]+)\"").matcher(page);
        while (img.find()) images.add(bare(url(img.group(1))));
        String videoTag = first(page, "(<video [^>]*>)");
        String video = videoTag == null ? "" : bare(url(first(videoTag, "src=\"([^\"]+)\"")));
        String poster = videoTag != null ? bare(url(first(videoTag, "poster=\"([^\"]+)\""))) : images.isEmpty() ? "" : images.get(0);
        r.put("code", 0);
        r.put("errMsg", "");
        r.put("video", material(videoTag != null ? "video" : "image", URI.create(url).getHost(),
                first(page, "<title>([^<]*)</title>"), poster, images, video));
        return r;
    }

    /** A media URL as share servers give it, without the file's extension (the app adds one to save it). */
    private static String bare(String url) {
        return url.replaceFirst("\\.[A-Za-z0-9]+$", "");
    }

    private static Map<String, Object> material(String type, String source, String title, String poster, List<String> posters, String videoUrl) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", type); m.put("source", source); m.put("title", title == null ? "" : title); m.put("poster", poster);
        m.put("posters", posters); m.put("dynamic", ""); m.put("videoUrl", videoUrl);
        m.put("extract", List.of()); m.put("sefgments", List.of());
        return m;
    }

    // ---- edit tasks

    synchronized Object editVideo(User u, Map<String, String> p) {
        if (u == null) return fail(401, "请先登录");
        String url = p.get("videoFile");
        byte[] file = url != null && url.startsWith(base) ? media(url.substring(base.length())) : null;
        String problem = editProblem(file, p);
        if (problem != null) return fail(-2001, problem);
        Task t = new Task();
        t._id = hex(12);
        t.userId = u.userId;
        t.title = TASK_NAMES.get(p.get("editType"));
        t.coverImg = base + "media/poster3.png";
        t.videoOriginUrl = t.videoUrl = p.get("videoFile");
        t.createAt = now();
        t.fileSize = String.valueOf(file.length);
        t.duration = mp4Millis(file);
        t.editType = List.of(p.get("editType"));
        tasks.put(t._id, t);
        return ok(Map.of("taskId", t._id));
    }

    /** What makes this uploaded file and these EditVideoBean fields no valid request, or null. */
    private static String editProblem(byte[] file, Map<String, String> p) {
        if (file == null) return "视频文件不存在,请重新上传";
        String type = p.get("editType");
        if (!TASK_NAMES.containsKey(type)) return "editType只能是HSP、QTB或QZM";
        if (!type.equals("HSP")) return null;
        if (p.get("width") == null || p.get("height") == null) return "请提供目标宽度和高度";
        for (String k : List.of("width", "height")) {
            if (!wholeInRange(p.get(k), 32, 4096)) return k + "需为32到4096的整数";
        }
        return null;
    }

    private static boolean wholeInRange(String v, double min, double max) {
        try {
            double d = Double.parseDouble(v);
            return d >= min && d <= max && d == Math.rint(d);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Each later query of a task moves it on one step until it is done. */
    private Task advance(Task t) {
        if (t.status.equals("处理中")) {
            t.progress = Math.min(100, t.progress + PROGRESS_STEP);
            if (t.progress == 100) t.status = "已完成";
        }
        return t;
    }

    synchronized Object taskInfo(User u, String taskId) {
        if (u == null) return fail(401, "请先登录");
        Task t = tasks.get(taskId);
        return t == null || t.userId != u.userId ? fail(404, "任务不存在") : ok(advance(t));
    }

    synchronized Object tasks(User u) {
        if (u == null) return fail(401, "请先登录");
        List<Task> mine = tasks.values().stream().filter(t -> t.userId == u.userId).map(this::advance).collect(Collectors.toList());
        Collections.reverse(mine);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("task", mine); d.put("total", mine.size()); d.put("done", mine.stream().filter(t -> t.status.equals("已完成")).count());
        return ok(d);
    }

    synchronized Object deleteTask(User u, String taskId) {
        if (u == null) return fail(401, "请先登录");
        Task t = tasks.get(taskId);
        if (t == null || t.userId != u.userId) return fail(404, "任务不存在");
        tasks.remove(taskId);
        return ok(null);
    }

    // ---- orders

    synchronized Object prepay(User u, String goodId, String payType, String ip) {
        if (u == null) return fail(401, "请先登录");
        Map<String, Object> good = catalog.get("goods").stream().filter(g -> String.valueOf(g.get("id")).equals(goodId))
                .findFirst().orElse(null);
        if (good == null) return fail(404, "商品不存在");
        Order o = new Order();
        o.id = orders.size() + 1;
        o.userId = u.userId;
        o.amount = ((Number) good.get("actualPrice")).intValue();
        o.days = ((Number) good.get("duration")).longValue();
        o.createTime = now();
        o.tradeNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", o.id);
        o.payType = payType;
        o.ip = ip;
        o.good = (String) good.get("desc");
        o.prepayId = payType.equals("wechat") ? "wx" + hex(14) : "";
        orders.add(o);
        // Nothing checks the pay signature: a random value stands in for it.
        if (payType.equals("alipay")) {
            String payUrl = "out_trade_no=" + o.tradeNo + "&total_amount=" + String.format("%d.%02d", o.amount / 100, o.amount % 100)
                    + "&sign=" + hex(16);
            return ok(Map.of("payUrl", payUrl, "tradeNo", o.tradeNo));
        }
        Map<String, Object> signature = new LinkedHashMap<>();
        signature.put("appid", WX_APP_ID); signature.put("partnerid", MERCHANT_NO); signature.put("packageValue", "Sign=WXPay");
        signature.put("noncestr", hex(16)); signature.put("prepayid", o.prepayId);
        signature.put("timestamp", System.currentTimeMillis() / 1000); signature.put("sign", hex(16));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("prepayId", o.prepayId); d.put("tradeNo", o.tradeNo); d.put("partnerId", MERCHANT_NO); d.put("signature", signature);
        return ok(d);
    }

    synchronized Object orders(User u) {
        if (u == null) return fail(401, "请先登录");
        List<Order> mine = orders.stream().filter(o -> o.userId == u.userId).collect(Collectors.toList());
        Collections.reverse(mine);
        return ok(mine);
    }

    // ---- STS, OSS and media

    synchronized Map<String, Object> sts() {
        String token = hex(24);
        long expires = System.currentTimeMillis() + 3600_000;
        stsTokens.put(token, expires);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("StatusCode", 200); r.put("AccessKeyId", "STS." + hex(8)); r.put("AccessKeySecret", hex(16));
        r.put("SecurityToken", token); r.put("Expiration", iso.format(new Date(expires)));
        return r;
    }

    /** PUT /bucket/object with a security token from sts(). */
    synchronized Reply putObject(String path, String securityToken, byte[] body) {
        Long expires = securityToken == null ? null : stsTokens.get(securityToken);
        // Only the x-oss-security-token header and its expiry are checked here; Aliyun OSS also
        // verifies the Authorization signature made with the STS access key pair and rejects a
        // mismatch, which this method never does, so the AccessKeyId and AccessKeySecret that
        // sts() hands out are never used.
        if (expires == null || expires < System.currentTimeMillis() || path.indexOf('/') < 1) {
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>InvalidAccessKeyId</Code>"
                    + "<Message>The security token you provided is invalid.</Message><RequestId>" + hex(12) + "</RequestId></Error>";
            return new Reply(403, "application/xml", null, xml.getBytes(StandardCharsets.UTF_8));
        }
        // Any bucket name before the first slash is accepted and simply starts holding objects,
        // whereas OSS answers NoSuchBucket for a bucket that does not exist.
        objects.put(path, body);
        return new Reply(200, "application/xml", "\"" + md5(body).toUpperCase() + "\"", new byte[0]);
    }

    /** A file of the media host: an uploaded object of the media bucket, else a shipped file under media/. */
    synchronized byte[] media(String path) {
        byte[] uploaded = objects.get(MEDIA_BUCKET + "/" + path);
        if (uploaded != null || !path.startsWith("media/") || path.contains("..")) return uploaded;
        // A shipped file is also found by its name with another extension or none (share media URLs).
        String stem = path.replaceFirst("\\.[A-Za-z0-9]+$", "");
        return Stream.of(path, stem + ".jpg", stem + ".png", stem + ".mp4").map(BackendStore::data)
                .filter(Objects::nonNull).findFirst().orElse(null);
    }

    static String contentType(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "mp4": return "video/mp4";
            case "html": return "text/html; charset=utf-8";
            default: return "application/octet-stream";
        }
    }

    /** The duration in the mvhd box of an MP4, in milliseconds, or 0. */
    private static long mp4Millis(byte[] file) {
        for (int i = 4; i + 28 <= file.length; i++) {
            if (file[i] == 'm' && file[i + 1] == 'v' && file[i + 2] == 'h' && file[i + 3] == 'd') {
                ByteBuffer b = ByteBuffer.wrap(file, i + 4, file.length - i - 4);
                boolean v1 = b.get() == 1;
                b.position(b.position() + 3 + (v1 ? 16 : 8));
                long scale = b.getInt() & 0xffffffffL;
                long units = v1 ? b.getLong() : b.getInt() & 0xffffffffL;
                return scale == 0 ? 0 : units * 1000 / scale;
            }
        }
        return 0;
    }

    // ---- helpers

    private String url(Object path) {
        String p = String.valueOf(path);
        return p.startsWith("http://") || p.startsWith("https://") ? p : base + p;
    }

    private static long number(Map<String, String> p, String name, long otherwise) {
        String v = p.get(name);
        if (v == null) return otherwise;
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(name + "需为整数");
        }
    }

    private static String first(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1) : null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return toHex(b);
    }

    private static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] b) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(b));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    /** A data file from the class path; null if absent. */
    private static byte[] data(String name) {
        try (InputStream in = BackendStore.class.getResourceAsStream("data/" + name)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
