// Stand-in for the app's backend server: the in-memory store, seeded from backend-seed.json.
package stub.backend;

import com.google.gson.Gson;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Everything the server holds. Lists are live: tests read them to see what the server now holds. */
public class Store {

    public static class User {
        public long uid;
        public String phone = "", password = "", nikeName = "", headimgurl = "", sex = "0";
        public String birthday = "", addr = "", msg = "", bgurl = "", ucode = "";
        public String identify = "1", memberStart = "", memberEnd = "";
        public int level = 1, experience = 0;
        public String unionid = "", type = "0", deviceToken = "";
        public int exchanged, newFans, newZans, newComments, newListens;
        public String courierName = "", courierPhone = "", courierAddress = "";
        public long createTime;
    }

    public static class Singer {
        public long id;
        public String name = "", avatar = "", remark = "";
        public ArrayList<String> photos = new ArrayList<>();
        public ArrayList<Long> zans = new ArrayList<>();
    }

    public static class Category {
        public long typeId;
        public String typeName = "", typeCover = "";
    }

    /** An accompaniment; its audio, original song and lyric are served under /files/. */
    public static class Acc {
        public long id, singerId, typeId;
        public String title = "", cover = "", lrc = "";
        public boolean original = true;
        public int plays;

        public String accUrl() { return "/files/audio/acc-" + id + ".mp3"; }
        public String originalUrl() { return original ? "/files/audio/orig-" + id + ".wav" : ""; }
        public String lyricUrl() { return "/files/lrc/" + id + ".lrc"; }
    }

    /** A user's recording: type 1 published, 2 draft; ispure 1 sung alone, 0 over accompaniment fid. */
    public static class Work {
        public long musicId, uid, fid;
        public int ispure, type = 1, plays;
        public String musicTypeId = "0", musicTitle = "", musicCover = "", voice = "", mobileType = "Android";
        public String score = "0", scoreTips = "C", adcode = "", citycode = "", lon = "", lat = "", locations = "";
        public long createTime, musiclength;
    }

    /** A comment on a work (kind 1) or a singer's song (kind 2); writercontent is the author's reply. */
    public static class Comment {
        public long talkId, target, uid, createTime;
        public int kind = 1;
        public String content = "", writercontent = "";
        public ArrayList<Long> hits = new ArrayList<>();
    }

    /** A like (statue 2) or a collection (statue 1) of a work (kind 1), song (kind 2) or video (kind 3). */
    public static class Mark {
        public long id, target, uid, time;
        public int kind = 1, statue = 2;
    }

    public static class Follow {
        public long uid, lookid, time;
    }

    public static class Listen {
        public long uid, musicId, time;
    }

    public static class Photo {
        public long imgid, uid;
        public String url = "";
    }

    public static class Video {
        public long id;
        public String title = "", video_url = "", video_banner = "", sort = "0";
        public int plays;
    }

    public static class VideoComment {
        public long id, videoId, uid, time;
        public String comments = "";
        public ArrayList<Long> zans = new ArrayList<>();
    }

    /** uid 0 goes to every user; readBy lists who opened it. */
    public static class SysMessage {
        public long id, uid, time;
        public String title = "", content = "";
        public ArrayList<Long> readBy = new ArrayList<>();
    }

    public static class Plan {
        public String id = "", name = "", money = "", original_money = "", member_content = "";
        public int days;
    }

    public static class Banner {
        public String imgurl = "", content = "", headurl = "";
    }

    /** A membership order; payment is a billing service, so status stays "unpaid". */
    public static class Order {
        public long id, uid, time;
        public String planId = "", money = "", paytype = "", prepayid = "", status = "unpaid";
    }

    /** type "1" membership received by invitation, "2" membership bought. */
    public static class MemberLog {
        public long id, uid, time;
        public String type = "", memberEnd = "", paymoney = "";
    }

    public static class Invite {
        public long id, uid, inviteId, time;
    }

    public static class Report {
        public long id, uid, musicId, time;
        public String img = "", content = "";
    }

    public static class Feedback {
        public long id, uid, time;
        public String content = "";
    }

    public static class Upload {
        public String path = "", name = "", types = "", contentType = "";
        public long uid;
        public transient byte[] bytes;
    }

    // ---- seeded state (names as in backend-seed.json) ----
    public ArrayList<User> users = new ArrayList<>();
    public ArrayList<Singer> singers = new ArrayList<>();
    public ArrayList<Category> categories = new ArrayList<>();
    public ArrayList<Acc> accompaniments = new ArrayList<>();
    public ArrayList<Work> works = new ArrayList<>();
    public ArrayList<Comment> comments = new ArrayList<>();
    public ArrayList<Mark> marks = new ArrayList<>();
    public ArrayList<Follow> follows = new ArrayList<>();
    public ArrayList<Listen> listens = new ArrayList<>();
    public ArrayList<Photo> photos = new ArrayList<>();
    public ArrayList<Video> videos = new ArrayList<>();
    public ArrayList<VideoComment> videoComments = new ArrayList<>();
    public ArrayList<SysMessage> systemMessages = new ArrayList<>();
    public ArrayList<Plan> plans = new ArrayList<>();
    public ArrayList<Banner> banners = new ArrayList<>();
    public ArrayList<Order> orders = new ArrayList<>();
    public ArrayList<MemberLog> memberLogs = new ArrayList<>();
    public ArrayList<Invite> invites = new ArrayList<>();
    public ArrayList<Report> reports = new ArrayList<>();
    public ArrayList<Feedback> feedbacks = new ArrayList<>();
    public long weeklyPick;
    /** Invitations needed for one free membership, and the days it gives. */
    public int invitesPerExchange = 3, exchangeDays = 30;
    public String wechatAppId = "", wechatPartnerId = "", splash = "";

    // ---- runtime state ----
    public final transient Map<String, Long> tokens = new HashMap<>();
    public final transient Map<String, String> smsCodes = new HashMap<>();
    public final transient Map<String, Long> smsTimes = new HashMap<>();
    public final transient Map<String, Upload> uploads = new HashMap<>();
    private transient long seq = 100000;

    public static Store load(String resource) {
        try (Reader r = new InputStreamReader(Store.class.getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, Store.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read seed " + resource, e);
        }
    }

    public synchronized long nextId() { return ++seq; }

    // ---- plain getters ----
    public List<User> getUsers() { return users; }
    public User getUser(long uid) { for (User u : users) if (u.uid == uid) return u; return null; }
    public User getUserByPhone(String phone) { for (User u : users) if (u.phone.equals(phone)) return u; return null; }
    public User getUserByToken(String token) { Long id = token == null ? null : tokens.get(token); return id == null ? null : getUser(id); }
    public User getUserByUcode(String c) { for (User u : users) if (u.ucode.equalsIgnoreCase(c)) return u; return null; }
    public Singer getSinger(long id) { for (Singer s : singers) if (s.id == id) return s; return null; }
    public Acc getAcc(long id) { for (Acc a : accompaniments) if (a.id == id) return a; return null; }
    public Work getWork(long id) { for (Work w : works) if (w.musicId == id) return w; return null; }
    public Comment getComment(long id) { for (Comment c : comments) if (c.talkId == id) return c; return null; }
    public Video getVideo(long id) { for (Video v : videos) if (v.id == id) return v; return null; }
    public VideoComment getVideoComment(long id) { for (VideoComment c : videoComments) if (c.id == id) return c; return null; }
    public SysMessage getSystemMessage(long id) { for (SysMessage m : systemMessages) if (m.id == id) return m; return null; }
    public Plan getPlan(String id) { for (Plan p : plans) if (p.id.equals(id)) return p; return null; }
    public List<Work> getWorks() { return works; }
    public List<Comment> getComments() { return comments; }
    public List<Mark> getMarks() { return marks; }
    public List<Follow> getFollows() { return follows; }
    public List<Photo> getPhotos() { return photos; }
    public List<Order> getOrders() { return orders; }
    public List<MemberLog> getMemberLogs() { return memberLogs; }
    public List<Invite> getInvites() { return invites; }
    public List<Report> getReports() { return reports; }
    public List<Feedback> getFeedbacks() { return feedbacks; }
    public List<SysMessage> getSystemMessages() { return systemMessages; }
    public List<Video> getVideos() { return videos; }
    public List<VideoComment> getVideoComments() { return videoComments; }
    public Map<String, Upload> getUploads() { return uploads; }
    /** The last SMS code made for a phone, or null. */
    public String getSmsCode(String phone) { return smsCodes.get(phone); }

    // ---- derived facts ----
    public boolean follows(long uid, long lookid) {
        for (Follow f : follows) if (f.uid == uid && f.lookid == lookid) return true;
        return false;
    }

    public Mark mark(int kind, long target, long uid, int statue) {
        for (Mark m : marks) if (m.kind == kind && m.target == target && m.uid == uid && m.statue == statue) return m;
        return null;
    }

    public int countMarks(int kind, long target, int statue) {
        int n = 0;
        for (Mark m : marks) if (m.kind == kind && m.target == target && m.statue == statue) n++;
        return n;
    }

    public int fans(long uid) { int n = 0; for (Follow f : follows) if (f.lookid == uid) n++; return n; }
    public int looks(long uid) { int n = 0; for (Follow f : follows) if (f.uid == uid) n++; return n; }
    public int collections(long uid) { int n = 0; for (Mark m : marks) if (m.uid == uid && m.statue == 1) n++; return n; }
    public int invitesOf(long uid) { int n = 0; for (Invite i : invites) if (i.uid == uid) n++; return n; }

    public int commentCount(int kind, long target) {
        int n = 0;
        for (Comment c : comments) if (c.kind == kind && c.target == target) n++;
        return n;
    }

    /** A member is a user with identify "2" whose membership has not ended. */
    public boolean isMember(User u) {
        return "2".equals(u.identify) && u.memberEnd.compareTo(day(System.currentTimeMillis())) >= 0;
    }

    public int exchangesLeft(User u) {
        return invitesOf(u.uid) / invitesPerExchange - u.exchanged;
    }

    public static String day(long ms) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms)); }
    public static String dateTime(long sec) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(sec * 1000)); }
    public static long now() { return System.currentTimeMillis() / 1000; }
}
