// Stand-in for the app's API server (the backend behind model/Api.java, which cannot be had here):
// the state that the calls build up. Tests read it directly; ApiServer guards it with one lock
// (synchronize on the Store when reading it while the app runs).
package apistub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Store {

    /** Anything listed page by page: paging goes by this id. */
    public abstract static class Item {
        public final int id;
        /** Ids of the users who like it (unused for courses). */
        public final Set<Integer> likes = new LinkedHashSet<Integer>();

        Item(int id) {
            this.id = id;
        }
    }

    public static final class User {
        public final int id;
        /** null until a mobile is bound (WeChat accounts). */
        public String mobile;
        /** null until register/setPassword. */
        public String password;
        /** The WeChat identity (the code login/thirdParty was given), or null. */
        public String wx;
        /** The Userinfo fields user/save can set, all strings. */
        public final Map<String, String> profile = new LinkedHashMap<String, String>();
        /** One "yyyy-MM-dd HH:mm:ss" per clock-in, oldest first. */
        public final List<String> clockIns = new ArrayList<String>();
        /** Chapter ids listened to the end. */
        public final Set<Integer> learned = new LinkedHashSet<Integer>();
        /** When Certificate/gain was answered; "" while not received. */
        public String certificateTime = "";

        User(int id) {
            this.id = id;
            profile.put("nickname", "用户" + id);
            profile.put("avatar", "");
            profile.put("quit_smoke_day", "");
            profile.put("quit_smole_money", "");
            profile.put("quit_smole_target", "");
            profile.put("quit_smoke_reason", "");
            profile.put("smoke_price", "0");
            profile.put("smoke_time", "0");
            profile.put("smoke_quantity", "0");
            profile.put("sex", "0");
        }
    }

    public static final class Course extends Item {
        public final String title;
        public final List<Chapter> chapters = new ArrayList<Chapter>();
        /** Users who started any chapter of it. */
        public final Set<Integer> players = new LinkedHashSet<Integer>();

        Course(int id, String title) {
            super(id);
            this.title = title;
        }
    }

    public static final class Chapter extends Item {
        public final Course course;
        public final String title;
        public final String describe;
        /** Length in seconds; the served audio has this length. */
        public final int time;
        public int plays;

        Chapter(int id, Course course, String title, String describe, int time) {
            super(id);
            this.course = course;
            this.title = title;
            this.describe = describe;
            this.time = time;
        }
    }

    public static final class Diary extends Item {
        public final int userId;
        public final String content;
        public final boolean isPrivate;
        public final List<String> pics;
        public final String createTime;
        public int reads;
        public boolean deleted;

        Diary(int id, int userId, String content, boolean isPrivate, List<String> pics, String createTime) {
            super(id);
            this.userId = userId;
            this.content = content;
            this.isPrivate = isPrivate;
            this.pics = pics;
            this.createTime = createTime;
        }
    }

    /** A comment on a diary or chapter (pid 0), or a reply to comment pid about the same subject. */
    public static final class Comment extends Item {
        public final int userId;
        /** "diary" or "chapter": what the thread is about. */
        public final String subject;
        public final int subjectId;
        public final int pid;
        public final String content;
        public final String createTime;
        public boolean deleted;

        Comment(int id, int userId, String subject, int subjectId, int pid, String content, String createTime) {
            super(id);
            this.userId = userId;
            this.subject = subject;
            this.subjectId = subjectId;
            this.pid = pid;
            this.content = content;
            this.createTime = createTime;
        }
    }

    public static final class Report {
        public final int userId;
        /** "diary" or "discuss". */
        public final String type;
        public final int targetId;
        public final String time;

        Report(int userId, String type, int targetId, String time) {
            this.userId = userId;
            this.type = type;
            this.targetId = targetId;
            this.time = time;
        }
    }

    public static final class Feedback {
        public final int userId;
        public final String content;
        public final String time;

        Feedback(int userId, String content, String time) {
            this.userId = userId;
            this.content = content;
            this.time = time;
        }
    }

    public static final class Upload {
        /** The file name the client sent. */
        public final String name;
        public final String contentType;
        public final byte[] bytes;

        Upload(String name, String contentType, byte[] bytes) {
            this.name = name;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    /** Login token -> user id. The guest token is not in here. */
    public final Map<String, Integer> tokens = new HashMap<String, Integer>();
    /** The guest token config/index hands out. */
    public final String commonToken = newToken();
    /** Last code sent per mobile (kept after use, for tests). */
    public final Map<String, String> sentCodes = new HashMap<String, String>();
    /** Codes not used yet per mobile. */
    final Map<String, String> validCodes = new HashMap<String, String>();
    public final Map<Integer, Course> courses = new LinkedHashMap<Integer, Course>();
    public final Map<Integer, Chapter> chapters = new LinkedHashMap<Integer, Chapter>();
    public final Map<Integer, Diary> diaries = new LinkedHashMap<Integer, Diary>();
    public final Map<Integer, Comment> comments = new LinkedHashMap<Integer, Comment>();
    public final List<Report> reports = new ArrayList<Report>();
    public final List<Feedback> feedback = new ArrayList<Feedback>();
    /** Uploaded files by the name they are served under (files/NAME). */
    public final Map<String, Upload> uploads = new LinkedHashMap<String, Upload>();
    /** seed.json as read. */
    public final JSONObject seed;

    int lastUser, lastDiary, lastComment, lastUpload;

    Store() {
        seed = JSON.parseObject(readSeed());
        int courseId = 0, chapterId = 0;
        JSONArray list = seed.getJSONArray("courses");
        for (int i = 0; i < list.size(); i++) {
            JSONObject c = list.getJSONObject(i);
            Course course = new Course(++courseId, c.getString("title"));
            courses.put(course.id, course);
            JSONArray cs = c.getJSONArray("chapters");
            for (int j = 0; j < cs.size(); j++) {
                JSONObject ch = cs.getJSONObject(j);
                Chapter chapter = new Chapter(++chapterId, course, ch.getString("title"), ch.getString("describe"), ch.getIntValue("time"));
                course.chapters.add(chapter);
                chapters.put(chapter.id, chapter);
            }
        }
    }

    private static String readSeed() {
        InputStream in = Store.class.getResourceAsStream("/apistub/seed.json");
        if (in == null) throw new IllegalStateException("apistub/seed.json is not on the class path");
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            in.close();
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public User userByMobile(String mobile) {
        for (User u : users.values()) if (mobile != null && mobile.equals(u.mobile)) return u;
        return null;
    }

    public User userByToken(String token) {
        Integer id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    User newUser() {
        User u = new User(++lastUser);
        users.put(u.id, u);
        return u;
    }

    static String newToken() {
        return java.util.UUID.randomUUID().toString().replace("-", "");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Minutes since the user's quit day; -1 when none is set (or it cannot be read). */
    static long quitMinutes(User u) {
        String day = u.profile.get("quit_smoke_day");
        if (day == null || day.isEmpty() || "0".equals(day)) return -1;
        try {
            // new Date(), not System.currentTimeMillis(): Robolectric fakes the latter in classes it loads.
            return Math.max(0, (new Date().getTime() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(day).getTime()) / 60000);
        } catch (ParseException e) {
            return -1;
        }
    }
}
