// Stand-in for the app's API server (the backend behind model/Api.java, which cannot be had here):
// the endpoints the app calls, each answering from the Store that the calls build up.
package apistub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Answers app API calls by path: call() switches on the path string, reads parameters from the
 * string map, resolves the caller from the token, and either returns a Reply of message and JSON
 * data or throws Fail with a status and message. All state lives in the shared Store, which the
 * calls read and change. So register/sendCode must run before any call that checks a code, since
 * checkCode accepts each code once and then removes it. Login calls also add the tokens that later
 * calls resolve. The common token passes reader() as a guest with a null viewer, but user()
 * refuses it. List endpoints go through page(), which starts after lastId and answers the last id
 * it shows.
 */
final class Endpoints {

    /** A refused call: any status but 10000, with the message the app toasts. */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static final class Reply {
        final String message;
        final Object data;

        Reply(String message, Object data) {
            this.message = message;
            this.data = data;
        }
    }

    private static final String[] PROFILE = {"avatar", "nickname", "sex", "smoke_time", "smoke_quantity", "smoke_price",
            "quit_smole_target", "quit_smole_money", "quit_smoke_day", "quit_smoke_reason"};

    private final Store s;
    private final String base;
    private final SecureRandom random = new SecureRandom();

    Endpoints(Store store, String baseUrl) {
        s = store;
        base = baseUrl;
    }

    Reply call(String path, Map<String, String> p, String token, Store.Upload file) {
        Store.User u;
        switch (path) {
            // ---- accounts
            case "register/sendCode": {
                String mobile = str(p, "mobile");
                if (!mobile.matches("1\\d{10}")) throw new Fail(20010, "手机号格式不正确");
                String code = String.format("%04d", random.nextInt(10000));
                s.sentCodes.put(mobile, code);
                s.validCodes.put(mobile, code);
                System.out.println("SMS " + mobile + ": " + code);
                return ok("验证码已发送", "");
            }
            case "login/index": {
                String mobile = str(p, "mobile");
                if (mobile.isEmpty()) throw new Fail(40000, "请输入手机号");
                if (p.containsKey("password")) {
                    u = s.userByMobile(mobile);
                    if (u == null || u.password == null || !u.password.equals(p.get("password"))) throw new Fail(40002, "手机号或密码错误");
                } else {
                    checkCode(mobile, p);
                    u = s.userByMobile(mobile);
                    if (u == null) {
                        u = s.newUser();
                        u.mobile = mobile;
                    }
                }
                return ok("登录成功", login(u, login(u)));
            }
            case "register/setPassword": {
                String mobile = str(p, "mobile");
                if (str(p, "password").isEmpty()) throw new Fail(40000, "请输入密码");
                checkCode(mobile, p);
                u = s.userByMobile(mobile);
                if (u == null) {
                    u = s.newUser();
                    u.mobile = mobile;
                }
                u.password = p.get("password");
                return ok("密码设置成功", login(u, login(u)));
            }
            case "register/setMobile": {
                u = user(token);
                String mobile = str(p, "mobile");
                checkCode(mobile, p);
                Store.User other = s.userByMobile(mobile);
                if (other != null && other != u) throw new Fail(40900, "该手机号已被其他账号使用");
                u.mobile = mobile;
                return ok("手机号修改成功", "");
            }
            case "login/thirdParty": {
                String wx = str(p, "code");
                if (wx.isEmpty()) throw new Fail(40000, "微信授权失败");
                u = null;
                for (Store.User x : s.users.values()) if (wx.equals(x.wx)) u = x;
                if (u == null) {
                    u = s.newUser();
                    u.wx = wx;
                    u.profile.put("nickname", "微信用户" + u.id);
                }
                return ok("登录成功", login(u, login(u)));
            }
            case "register/thirdRegister": {
                u = user(token);
                String mobile = str(p, "mobile");
                checkCode(mobile, p);
                Store.User other = s.userByMobile(mobile);
                if (other != null && other != u) {
                    // The mobile has an account already: it takes over the WeChat identity and the token.
                    other.wx = u.wx;
                    if (u.mobile == null) s.users.remove(u.id);
                    for (Map.Entry<String, Integer> e : s.tokens.entrySet()) if (e.getValue() == u.id) e.setValue(other.id);
                    u = other;
                } else {
                    u.mobile = mobile;
                }
                return ok("绑定成功", login(u, token));
            }
            case "config/index": {
                JSONObject o = new JSONObject(true);
                o.put("common_token", s.commonToken);
                return ok("", o);
            }
            // ---- profile
            case "user/info": {
                u = user(token);
                JSONObject o = new JSONObject(true);
                o.putAll(u.profile);
                o.put("alreadyClockIn", clockedToday(u) ? "1" : "0");
                return ok("", o);
            }
            case "user/save": {
                u = user(token);
                for (String key : PROFILE) if (p.containsKey(key)) u.profile.put(key, p.get(key).trim());
                return ok("保存成功", "");
            }
            // ---- clock-in
            case "clockIn/index": {
                u = user(token);
                if (clockedToday(u)) throw new Fail(40900, "今日已打卡");
                u.clockIns.add(Store.now());
                return ok("打卡成功", "");
            }
            case "clockIn/text": {
                u = user(token);
                // limit = the caller's place among today's clock-ins (0 if none yet), count = clock-ins today.
                String mine = todayClockIn(u);
                int count = 0, before = 0;
                for (Store.User x : s.users.values()) {
                    String t = todayClockIn(x);
                    if (t == null) continue;
                    count++;
                    if (mine != null && (t.compareTo(mine) < 0 || t.equals(mine) && x.id < u.id)) before++;
                }
                JSONArray texts = s.seed.getJSONArray("clockInTexts");
                int n = u.clockIns.size();
                JSONObject o = new JSONObject(true);
                o.put("accumulative_number", String.valueOf(n));
                o.put("limit", String.valueOf(mine == null ? 0 : before + 1));
                o.put("count", String.valueOf(count));
                o.put("content", texts.getString(Math.max(0, n - 1) % texts.size()));
                return ok("", o);
            }
            // ---- courses
            case "course/list": {
                final Store.User viewer = reader(token);
                return ok("", page(p, new ArrayList<Store.Item>(s.courses.values()), true, new Function<Store.Item, Object>() {
                    public Object apply(Store.Item i) {
                        return course((Store.Course) i, viewer);
                    }
                }));
            }
            case "chapter/list": {
                final Store.User viewer = reader(token);
                Store.Course c = s.courses.get(id(p, "courseId"));
                if (c == null) throw new Fail(40400, "课程不存在");
                return ok("", page(p, new ArrayList<Store.Item>(c.chapters), true, new Function<Store.Item, Object>() {
                    public Object apply(Store.Item i) {
                        return chapter((Store.Chapter) i, viewer);
                    }
                }));
            }
            case "chapter/info":
                return ok("", chapter(chapter(p), reader(token)));
            case "chapter/listening": {
                u = user(token);
                Store.Chapter c = chapter(p);
                c.plays++;
                c.course.players.add(u.id);
                return ok("", "");
            }
            case "chapter/listenEnd": {
                u = user(token);
                u.learned.add(chapter(p).id);
                return ok("", "");
            }
            case "like/chapter/index":
                return like(user(token), chapter(p));
            case "like/diary/index":
                return like(user(token), diary(p));
            case "like/discuss/index":
                return like(user(token), comment(p));
            // ---- comments
            case "discuss/chapter/add":
            case "discuss/diary/add": {
                u = user(token);
                String content = str(p, "content").trim();
                if (content.isEmpty()) throw new Fail(40000, "请输入评论内容");
                int pid = num(p, "pid", 0);
                Store.Comment c;
                if (pid != 0) {
                    // A reply belongs to its parent's thread, whatever id came with it.
                    Store.Comment parent = comment(p, "pid");
                    c = new Store.Comment(++s.lastComment, u.id, parent.subject, parent.subjectId, pid, content, Store.now());
                } else if (path.equals("discuss/chapter/add")) {
                    c = new Store.Comment(++s.lastComment, u.id, "chapter", chapter(p).id, 0, content, Store.now());
                } else {
                    c = new Store.Comment(++s.lastComment, u.id, "diary", diary(p).id, 0, content, Store.now());
                }
                s.comments.put(c.id, c);
                return ok("评论成功", "");
            }
            case "discuss/chapter/list": {
                Store.User viewer = reader(token);
                String mode = str(p, "mode");
                if (!mode.equals("newest") && !mode.equals("recommend")) throw new Fail(40000, "参数错误");
                return ok("", comments(p, thread("chapter", chapter(p).id, 0), mode.equals("recommend"), false, viewer));
            }
            case "discuss/diary/list":
                return ok("", comments(p, thread("diary", diary(p).id, 0), false, false, reader(token)));
            case "discuss/list": {
                Store.Comment c = comment(p);
                return ok("", comments(p, thread(c.subject, c.subjectId, c.id), false, true, reader(token)));
            }
            case "discuss/info":
                return ok("", comment(comment(p), reader(token)));
            case "discuss/self/delete": {
                u = user(token);
                Store.Comment c = comment(p);
                if (c.userId != u.id) throw new Fail(40300, "只能删除自己的评论");
                c.deleted = true;
                return ok("删除成功", "");
            }
            case "discuss/my/list": {
                u = user(token);
                List<Store.Item> mine = new ArrayList<Store.Item>();
                for (Store.Comment c : s.comments.values()) if (c.userId == u.id && !c.deleted) mine.add(c);
                Collections.reverse(mine);
                return ok("", page(p, mine, false, new Function<Store.Item, Object>() {
                    public Object apply(Store.Item i) {
                        return mydiscuss((Store.Comment) i);
                    }
                }));
            }
            // ---- diary
            case "upload/index": {
                u = user(token);
                if (file == null) throw new Fail(40000, "请选择要上传的图片");
                String name = (++s.lastUpload) + "_" + file.name.replaceAll("[^A-Za-z0-9._-]", "_");
                s.uploads.put(name, file);
                return ok("上传成功", base + "files/" + name);
            }
            case "diary/add": {
                u = user(token);
                List<String> pics = new ArrayList<String>();
                for (String pic : str(p, "pic_list").split(",")) if (!pic.trim().isEmpty()) pics.add(pic.trim());
                String content = str(p, "content");
                if (content.trim().isEmpty() && pics.isEmpty()) throw new Fail(40000, "请输入日记内容");
                Store.Diary d = new Store.Diary(++s.lastDiary, u.id, content, "1".equals(p.get("is_private")), pics, Store.now());
                s.diaries.put(d.id, d);
                return ok("发布成功", "");
            }
            case "diary/list": {
                String mode = str(p, "mode");
                final Store.User viewer = mode.equals("self") ? user(token) : reader(token);
                if (!mode.equals("self") && !mode.equals("newest") && !mode.equals("recommend")) throw new Fail(40000, "参数错误");
                List<Store.Item> list = new ArrayList<Store.Item>();
                for (Store.Diary d : s.diaries.values()) {
                    if (d.deleted) continue;
                    if (mode.equals("self") ? d.userId == viewer.id : !d.isPrivate) list.add(d);
                }
                Collections.reverse(list);
                if (mode.equals("recommend")) Collections.sort(list, MOST_LIKED);
                return ok("", page(p, list, false, new Function<Store.Item, Object>() {
                    public Object apply(Store.Item i) {
                        return diary((Store.Diary) i, viewer);
                    }
                }));
            }
            case "diary/info": {
                Store.User viewer = reader(token);
                Store.Diary d = diary(p);
                if (d.isPrivate && (viewer == null || viewer.id != d.userId)) throw new Fail(40300, "这是一篇私密日记");
                d.reads++;
                return ok("", diary(d, viewer));
            }
            case "diary/delete": {
                u = user(token);
                Store.Diary d = diary(p);
                if (d.userId != u.id) throw new Fail(40300, "只能删除自己的日记");
                d.deleted = true;
                return ok("删除成功", "");
            }
            case "complaint/diary/add":
                s.reports.add(new Store.Report(user(token).id, "diary", diary(p).id, Store.now()));
                return ok("举报成功，我们会尽快处理", "");
            case "complaint/discuss/add":
                s.reports.add(new Store.Report(user(token).id, "discuss", comment(p).id, Store.now()));
                return ok("举报成功，我们会尽快处理", "");
            // ---- shares, certificate and the rest
            case "share/chapter": {
                reader(token);
                Store.Chapter c = chapter(p);
                JSONObject o = new JSONObject(true);
                o.put("image", base + "media/course_" + c.course.id + ".png");
                o.put("title", c.title);
                o.put("describe", c.describe);
                o.put("url", base + "page/chapter/" + c.id);
                return ok("", o);
            }
            case "share/statistics": {
                u = user(token);
                long m = Math.max(0, Store.quitMinutes(u));
                String day = String.valueOf(m / 1440), hour = String.valueOf(m % 1440 / 60), mini = String.valueOf(m % 60);
                JSONObject o = new JSONObject(true);
                o.put("day", day);
                o.put("hour", hour);
                o.put("mini", mini);
                o.put("content", String.format(s.seed.getString("statistics"), day, hour, mini));
                o.put("url", base + "page/user/" + u.id);
                return ok("", o);
            }
            case "share/certificate": {
                u = user(token);
                JSONObject o = certificate(u);
                o.put("subtitle", s.seed.getJSONObject("certificate").getString("subtitle"));
                o.put("url", base + "page/user/" + u.id);
                return ok("", o);
            }
            case "certificate/index": {
                u = user(token);
                JSONObject o = certificate(u);
                o.put("canReceived", canReceive(u));
                o.put("isReceived", !u.certificateTime.isEmpty());
                return ok("", o);
            }
            case "Certificate/gain": {
                u = user(token);
                if (!canReceive(u)) throw new Fail(40300, "真实戒烟满30天领取");
                if (u.certificateTime.isEmpty()) u.certificateTime = Store.now();
                return ok("领取成功", "");
            }
            case "version/index":
                return ok("", s.seed.getJSONObject("version"));
            case "prompt/info":
                return ok("", s.seed.getJSONObject("prompt"));
            case "feedback/add": {
                u = user(token);
                String content = str(p, "content").trim();
                if (content.isEmpty()) throw new Fail(40000, "请输入反馈内容");
                s.feedback.add(new Store.Feedback(u.id, content, Store.now()));
                return ok("感谢您的反馈", "");
            }
            default:
                throw new Fail(40400, "接口不存在");
        }
    }

    // ---- tokens and codes

    /** The logged-in user; the guest and unknown tokens are refused. */
    private Store.User user(String token) {
        if (token == null || token.isEmpty()) throw new Fail(40100, "请先登录");
        if (token.equals(s.commonToken)) throw new Fail(40100, "游客无法进行此操作，请先登录");
        Store.User u = s.userByToken(token);
        if (u == null) throw new Fail(40101, "登录已失效，请重新登录");
        return u;
    }

    /** Like user(), but the guest may read too: null for the guest. */
    private Store.User reader(String token) {
        return s.commonToken.equals(token) ? null : user(token);
    }

    private String login(Store.User u) {
        String token = Store.newToken();
        s.tokens.put(token, u.id);
        return token;
    }

    private static JSONObject login(Store.User u, String token) {
        JSONObject o = new JSONObject(true);
        o.put("token", token);
        o.put("hasMobile", u.mobile != null);
        return o;
    }

    private void checkCode(String mobile, Map<String, String> p) {
        String code = str(p, "code").trim();
        if (code.isEmpty()) throw new Fail(40000, "请输入验证码");
        String sent = s.validCodes.get(mobile);
        if (!code.equals(sent)) throw new Fail(40002, "验证码错误");
        s.validCodes.remove(mobile);
    }

    // ---- lookups

    private static String str(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static int num(Map<String, String> p, String key, int dflt) {
        try {
            return Integer.parseInt(str(p, key).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static int id(Map<String, String> p, String key) {
        int id = num(p, key, -1);
        if (id < 0) throw new Fail(40000, "参数错误");
        return id;
    }

    private Store.Chapter chapter(Map<String, String> p) {
        Store.Chapter c = s.chapters.get(id(p, "id"));
        if (c == null) throw new Fail(40400, "章节不存在");
        return c;
    }

    private Store.Diary diary(Map<String, String> p) {
        Store.Diary d = s.diaries.get(id(p, "id"));
        if (d == null || d.deleted) throw new Fail(40400, "该日记已删除");
        return d;
    }

    private Store.Comment comment(Map<String, String> p) {
        return comment(p, "id");
    }

    private Store.Comment comment(Map<String, String> p, String key) {
        Store.Comment c = s.comments.get(id(p, key));
        if (c == null || c.deleted) throw new Fail(40400, "该评论已删除");
        return c;
    }

    private String todayClockIn(Store.User u) {
        String today = Store.now().substring(0, 10);
        for (String t : u.clockIns) if (t.startsWith(today)) return t;
        return null;
    }

    private boolean clockedToday(Store.User u) {
        return todayClockIn(u) != null;
    }

    private static boolean canReceive(Store.User u) {
        return Store.quitMinutes(u) >= 30 * 1440;
    }

    private Reply like(Store.User u, Store.Item item) {
        if (item.likes.remove(u.id)) return ok("取消点赞", "");
        item.likes.add(u.id);
        return ok("点赞成功", "");
    }

    private static Reply ok(String message, Object data) {
        return new Reply(message, data);
    }

    // ---- lists and paging

    private static final Comparator<Store.Item> MOST_LIKED = new Comparator<Store.Item>() {
        public int compare(Store.Item a, Store.Item b) {
            return a.likes.size() != b.likes.size() ? b.likes.size() - a.likes.size() : b.id - a.id;
        }
    };

    /**
     * One page of the sorted list: after the item with id lastId (0 = from the start; if that
     * item is gone, after where its id would sort), at most size items (10 when 0). A missing
     * size is refused, as a misspelt parameter name would be.
     * A non-empty page answers its last id; an empty page answers 0 and ends paging.
     */
    private static JSONObject page(Map<String, String> p, List<Store.Item> sorted, boolean asc, Function<Store.Item, Object> json) {
        int size = id(p, "size"), lastId = num(p, "lastId", 0), start = 0;
        if (size <= 0) size = 10;
        if (lastId != 0) {
            start = -1;
            for (int i = 0; i < sorted.size() && start < 0; i++) if (sorted.get(i).id == lastId) start = i + 1;
            for (int i = 0; i < sorted.size() && start < 0; i++) if (asc ? sorted.get(i).id > lastId : sorted.get(i).id < lastId) start = i;
            if (start < 0) start = sorted.size();
        }
        JSONArray data = new JSONArray();
        int last = 0;
        for (int i = start; i < Math.min(sorted.size(), start + size); i++) {
            data.add(json.apply(sorted.get(i)));
            last = sorted.get(i).id;
        }
        JSONObject o = new JSONObject(true);
        o.put("pageData", data);
        o.put("lastId", last);
        o.put("count", String.valueOf(sorted.size()));
        return o;
    }

    /** The live comments of a thread with parent pid (0 = top level), oldest first. */
    private List<Store.Item> thread(String subject, int subjectId, int pid) {
        List<Store.Item> list = new ArrayList<Store.Item>();
        for (Store.Comment c : s.comments.values()) {
            if (!c.deleted && c.pid == pid && c.subject.equals(subject) && c.subjectId == subjectId) list.add(c);
        }
        return list;
    }

    private JSONObject comments(Map<String, String> p, List<Store.Item> list, boolean mostLiked, boolean oldestFirst, final Store.User viewer) {
        if (!oldestFirst) Collections.reverse(list);
        if (mostLiked) Collections.sort(list, MOST_LIKED);
        return page(p, list, oldestFirst, new Function<Store.Item, Object>() {
            public Object apply(Store.Item i) {
                return comment((Store.Comment) i, viewer);
            }
        });
    }

    // ---- the JSON of each bean (keys = the field names of model/domain)

    private JSONObject author(int userId) {
        Store.User a = s.users.get(userId);
        JSONObject o = new JSONObject(true);
        o.put("nickname", a == null ? "已注销用户" : a.profile.get("nickname"));
        o.put("avatar", a == null ? "" : a.profile.get("avatar"));
        return o;
    }

    private static String liked(Store.Item i, Store.User viewer) {
        return viewer != null && i.likes.contains(viewer.id) ? "1" : "0";
    }

    private JSONObject course(Store.Course c, Store.User viewer) {
        int learned = 0, plays = 0, likes = 0, comments = 0;
        for (Store.Chapter ch : c.chapters) {
            if (viewer != null && viewer.learned.contains(ch.id)) learned++;
            plays += ch.plays;
            likes += ch.likes.size();
            comments += thread("chapter", ch.id, 0).size();
        }
        JSONObject o = new JSONObject(true);
        o.put("id", String.valueOf(c.id));
        o.put("title", c.title);
        o.put("course_number", String.valueOf(c.chapters.size()));
        o.put("learned", String.valueOf(learned));
        o.put("player_number", String.valueOf(c.players.size()));
        o.put("play_number", String.valueOf(plays));
        o.put("like_number", String.valueOf(likes));
        o.put("comment_number", String.valueOf(comments));
        return o;
    }

    private JSONObject chapter(Store.Chapter c, Store.User viewer) {
        List<Store.Chapter> list = c.course.chapters;
        int at = list.indexOf(c);
        JSONObject o = new JSONObject(true);
        o.put("id", String.valueOf(c.id));
        o.put("title", c.title);
        o.put("describe", c.describe);
        o.put("url", base + "media/chapter_" + c.id + ".wav");
        o.put("time", String.valueOf(c.time));
        o.put("play_number", String.valueOf(c.plays));
        o.put("comment_number", String.valueOf(thread("chapter", c.id, 0).size()));
        o.put("like_number", String.valueOf(c.likes.size()));
        o.put("already_like", liked(c, viewer));
        o.put("preId", at > 0 ? String.valueOf(list.get(at - 1).id) : "");
        o.put("nextId", at < list.size() - 1 ? String.valueOf(list.get(at + 1).id) : "");
        o.put("is_end", viewer != null && viewer.learned.contains(c.id) ? "1" : "0");
        return o;
    }

    /** Diary and Discussinfo beans. */
    private JSONObject comment(Store.Comment c, Store.User viewer) {
        JSONObject o = new JSONObject(true);
        o.put("id", String.valueOf(c.id));
        o.putAll(author(c.userId));
        o.put("content", c.content);
        o.put("create_time", c.createTime);
        o.put("comment_number", String.valueOf(thread(c.subject, c.subjectId, c.id).size()));
        o.put("like_number", String.valueOf(c.likes.size()));
        o.put("already_like", liked(c, viewer));
        return o;
    }

    /** RijiData bean. */
    private JSONObject diary(Store.Diary d, Store.User viewer) {
        JSONObject o = new JSONObject(true);
        o.put("id", String.valueOf(d.id));
        o.putAll(author(d.userId));
        o.put("content", d.content);
        o.put("create_time", d.createTime);
        o.put("comment_number", String.valueOf(thread("diary", d.id, 0).size()));
        o.put("like_number", String.valueOf(d.likes.size()));
        o.put("read_number", String.valueOf(d.reads));
        o.put("already_like", liked(d, viewer));
        o.put("pic_list", new ArrayList<String>(d.pics));
        o.put("is_self", viewer != null && viewer.id == d.userId);
        return o;
    }

    /** Mydiscuss bean: a reply points at its parent comment, a top-level comment at its diary or chapter. */
    private JSONObject mydiscuss(Store.Comment c) {
        JSONObject o = new JSONObject(true);
        o.put("id", String.valueOf(c.id));
        o.putAll(author(c.userId));
        o.put("content", c.content);
        o.put("create_time", c.createTime);
        if (c.pid != 0) {
            Store.Comment parent = s.comments.get(c.pid);
            o.put("origin", "discuss");
            o.put("origin_id", String.valueOf(c.pid));
            o.put("origin_is_deleted", parent.deleted);
            o.put("subject_content", parent.content);
        } else if (c.subject.equals("diary")) {
            Store.Diary d = s.diaries.get(c.subjectId);
            o.put("origin", "diary");
            o.put("origin_id", String.valueOf(d.id));
            o.put("origin_is_deleted", d.deleted);
            o.put("subject_content", d.content);
        } else {
            o.put("origin", "chapter");
            o.put("origin_id", String.valueOf(c.subjectId));
            o.put("origin_is_deleted", false);
            o.put("subject_content", s.chapters.get(c.subjectId).title);
        }
        return o;
    }

    /** The certificate fields certificate/index and share/certificate share. */
    private JSONObject certificate(Store.User u) {
        JSONObject o = new JSONObject(true);
        o.put("number", String.format("JY%08d", u.id));
        o.put("signing_time", u.certificateTime);
        o.put("content", String.format(s.seed.getJSONObject("certificate").getString("content"), Math.max(0, Store.quitMinutes(u)) / 1440));
        return o;
    }
}
