// Stand-in for the app's backend server: one handler per path, each computing its answer from the store.
package stub.backend;

import static stub.backend.Backend.m;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import stub.backend.Backend.Fail;
import stub.backend.Backend.Part;
import stub.backend.Backend.Req;
import stub.backend.Store.Acc;
import stub.backend.Store.Category;
import stub.backend.Store.Comment;
import stub.backend.Store.Follow;
import stub.backend.Store.Listen;
import stub.backend.Store.Mark;
import stub.backend.Store.Photo;
import stub.backend.Store.Singer;
import stub.backend.Store.SysMessage;
import stub.backend.Store.User;
import stub.backend.Store.Video;
import stub.backend.Store.VideoComment;
import stub.backend.Store.Work;

final class Api {
    private static final int WORK = 1, SONG = 2, VIDEO = 3, COLLECT = 1, LIKE = 2;
    private static final long SMS_VALID_SECONDS = 600;

    private final Store st;
    private final Random random = new Random();

    private Api(Store st) { this.st = st; }

    static void register(Backend b, Store st, Map<String, Function<Req, Object>> r) {
        Api a = new Api(st);
        // account
        r.put("/u/getmobilemsg", a::smsCode);
        r.put("/u/joinin", a::register);
        r.put("/u/login", a::login);
        r.put("/u/wxlogin", a::wxLogin);
        r.put("/u/retrievepassword", a::resetPassword);
        r.put("/u/startpage", q -> st.splash);
        r.put("/v2/get_user_info", q -> a.userEntity(a.me(q)));
        r.put("/app/upuinfo", a::changeUser);
        r.put("/app/bindwx", a::bindWx);
        r.put("/app/updatedevicetoken", a::deviceToken);
        r.put("/app/upload", a::upload);
        r.put("/app/imgwall", q -> a.photos(a.me(q).uid, q));
        r.put("/app/friendwall", q -> a.photos(q.l("uid"), q));
        r.put("/app/delimgwall", a::deletePhotos);
        r.put("/app/proposal", a::feedback);
        // social
        r.put("/app/friend", a::otherUser);
        r.put("/app/friendmusic", a::otherUserWorks);
        r.put("/app/searchuser", a::searchUser);
        r.put("/app/follow", a::follow);
        r.put("/app/unfollow", a::unfollow);
        r.put("/app/getfans", q -> a.fansOrLooks(a.me(q), q));
        r.put("/app/getfriendfans", a::otherFansOrLooks);
        // accompaniments and singers
        r.put("/app/pagetwo", a::homePage);
        r.put("/app/recommend", a::weeklyPick);
        r.put("/v2/get_accompaniment", a::accompaniments);
        r.put("/v2/get_accompaniment_info", a::accInfo);
        r.put("/app/get_acc_info", a::accInfo);
        r.put("/app/music_by_acc", a::worksByAcc);
        r.put("/app/weeksort", a::weekSort);
        r.put("/v2/singer_list", a::singers);
        r.put("/v2/singer_info", a::singerInfo);
        r.put("/v2/singer_music", a::singerMusic);
        r.put("/v2/singer_acc", a::singerAcc);
        r.put("/v2/singer_imgs", a::singerImgs);
        r.put("/app/zansinger", a::likeSinger);
        r.put("/app/otheracc", a::singerOnDemand);
        // works, comments, likes, collections
        r.put("/v2/index", a::feed);
        r.put("/v2/music_info", a::musicInfo);
        r.put("/app/gettalk", a::comments);
        r.put("/app/utalk", a::comment);
        r.put("/app/writertalk", a::reply);
        r.put("/app/hit", q -> a.hitComment(q, true));
        r.put("/app/unhit", q -> a.hitComment(q, false));
        r.put("/v2/delete_comment", a::deleteComment);
        r.put("/v2/collect_or_like", q -> a.mark(q, q.i("type", WORK), q.i("statue", LIKE), true));
        r.put("/v2/del_collect_or_like", q -> a.mark(q, q.i("type", WORK), q.i("statue", LIKE), false));
        r.put("/app/musiclike", q -> a.markNull(q, LIKE, true));
        r.put("/app/unmusiclike", q -> a.markNull(q, LIKE, false));
        r.put("/app/musiccollection", q -> a.markNull(q, COLLECT, true));
        r.put("/app/unmusiccollection", a::cancelCollection);
        r.put("/app/police", a::report);
        r.put("/app/createmusic", a::createWork);
        r.put("/app/createmusicbox", a::publishDraft);
        r.put("/app/pushmusic", a::myWorks);
        r.put("/app/delmymusic", a::deleteWork);
        r.put("/v2/collect_user_music_list", q -> a.collections(q, WORK));
        r.put("/v2/collect_singer_music_list", q -> a.collections(q, SONG));
        r.put("/v2/collect_video_list", q -> a.collections(q, VIDEO));
        // videos
        r.put("/v2/video_list", a::videos);
        r.put("/v2/play_video", a::playVideo);
        r.put("/v2/video_comments_list", a::videoComments);
        r.put("/v2/comment_video", a::commentVideo);
        r.put("/v2/zan_comment", a::likeVideoComment);
        // messages
        r.put("/app/newhit", a::newLikes);
        r.put("/app/newlisten", a::newListens);
        r.put("/app/newtalk", a::newComments);
        r.put("/v2/message_nums", q -> a.messageNums(a.me(q)));
        r.put("/v2/clear_message_nums", a::clearMessageNums);
        r.put("/v2/system_message_list", a::systemMessages);
        r.put("/v2/system_message_detail", a::systemMessage);
        // membership
        r.put("/v2/member_list", a::plans);
        r.put("/v2/buy_member", a::buyMember);
        r.put("/v2/member_log", a::memberLog);
        r.put("/v2/invite_list", a::inviteList);
        r.put("/v2/invite_nums", q -> { User u = a.me(q); return m("nums", st.invitesOf(u.uid), "exchange_nums", st.exchangesLeft(u)); });
        r.put("/v2/exchange_member", a::exchangeMember);
        r.put("/v2/fill_address", a::fillAddress);
    }

    // ---- shared helpers ------------------------------------------------------------------------

    private static Fail fail(String msg) { return new Fail(0, msg, null); }

    /** The logged-in user, or the session-expired answer the app's callbacks look for. */
    private User me(Req r) {
        User u = st.getUserByToken(r.token);
        if (u == null) throw new Fail(400, "登录已过期，请重新登录", "10100");
        return u;
    }

    private User viewer(Req r) { return st.getUserByToken(r.token); }

    private static <T> List<T> page(List<T> all, Req r) {
        int size = r.i("pagesize", 10);
        if (size <= 0) size = 10;
        int from = Math.min(all.size(), (Math.max(1, r.i("page", 1)) - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static <T, R> List<R> map(List<T> l, Function<T, R> f) { return l.stream().map(f).collect(Collectors.toList()); }

    private static <T> List<T> where(List<T> l, Predicate<T> p) { return l.stream().filter(p).collect(Collectors.toList()); }

    private static String str(Object o) { return String.valueOf(o); }

    private static boolean has(String text, String word) { return word.isEmpty() || text.toLowerCase().contains(word.toLowerCase()); }

    private String token(User u) {
        st.tokens.values().removeIf(id -> id == u.uid);
        String t = UUID.randomUUID().toString().replace("-", "");
        st.tokens.put(t, u.uid);
        return t;
    }

    private static boolean phoneOk(String p) { return p.matches("1\\d{10}"); }

    private void checkSms(String phone, String code) {
        String want = st.smsCodes.get(phone);
        Long at = st.smsTimes.get(phone);
        if (want == null || at == null || Store.now() - at > SMS_VALID_SECONDS) throw fail("请先获取验证码");
        if (!want.equals(code.replaceFirst("^0+", ""))) throw fail("验证码错误");
    }

    private static int age(User u) {
        try {
            return Period.between(LocalDate.parse(u.birthday), LocalDate.now()).getYears();
        } catch (Exception e) {
            return 0;
        }
    }

    /** How the viewer stands to a user: "0" self, "1" follows, "2" mutual, "3" not following. */
    private String relation(User viewer, long uid) {
        if (viewer == null) return "3";
        if (viewer.uid == uid) return "0";
        if (!st.follows(viewer.uid, uid)) return "3";
        return st.follows(uid, viewer.uid) ? "2" : "1";
    }

    private int identify(User u) { return st.isMember(u) ? 2 : 1; }

    private Map<String, Object> brief(User u) {
        return m("uid", u.uid, "nikeName", u.nikeName, "headimgurl", u.headimgurl, "identify", identify(u),
                "fans", st.fans(u.uid), "look", st.looks(u.uid), "collectionnumber", st.collections(u.uid),
                "userlevel", u.level);
    }

    private Map<String, Object> singerBrief(Singer s) {
        return m("id", s.id, "name", s.name, "avatar", s.avatar, "arr_numbers", str(accsOf(s.id).size()));
    }

    private List<Acc> accsOf(long singerId) { return where(st.accompaniments, a -> a.singerId == singerId); }

    private List<Work> published() {
        List<Work> l = where(st.works, w -> w.type == 1);
        l.sort(Comparator.comparingLong((Work w) -> w.createTime).thenComparingLong(w -> w.musicId).reversed());
        return l;
    }

    private int likes(int kind, long id) { return st.countMarks(kind, id, LIKE); }

    private int collects(int kind, long id) { return st.countMarks(kind, id, COLLECT); }

    private int marked(User v, int kind, long id, int statue) { return v != null && st.mark(kind, id, v.uid, statue) != null ? 1 : 0; }

    private String singerName(Acc a) { Singer s = st.getSinger(a.singerId); return s == null ? "" : s.name; }

    private int rank(Acc a) {
        int n = 1;
        for (Acc x : st.accompaniments) if (x.plays > a.plays) n++;
        return n;
    }

    private int rank(Singer s) {
        int n = 1;
        for (Singer x : st.singers) if (x.zans.size() > s.zans.size()) n++;
        return n;
    }

    private String categoryName(String typeId) {
        for (Category c : st.categories) if (str(c.typeId).equals(typeId)) return c.typeName;
        return "";
    }

    // ---- beans ---------------------------------------------------------------------------------

    private Map<String, Object> userEntity(User u) {
        int left = Math.max(0, st.exchangesLeft(u));
        return m("identify", str(identify(u)), "uid", u.uid, "nikeName", u.nikeName, "headimgurl", u.headimgurl,
                "mobile", u.phone, "sex", u.sex, "ucode", u.ucode, "bgurl", u.bgurl, "age", age(u), "level", u.level,
                "experience", str(u.experience), "msg", u.msg, "birthday", u.birthday, "addr", u.addr,
                "collectionnumber", str(st.collections(u.uid)), "fans", str(st.fans(u.uid)), "new_fans", u.newFans,
                "look", str(st.looks(u.uid)), "user_img", u.headimgurl,
                "wall", map(photosOf(u.uid), p -> m("uid", str(p.uid), "img_url", p.url)),
                "iswx", u.unionid.isEmpty() ? 2 : 1, "ismoile", u.phone.isEmpty() ? 2 : 1,
                "member", m("uid", str(u.uid), "start_time", u.memberStart, "end_time", u.memberEnd),
                "is_exchange", left > 0 ? "1" : "0", "exchange_nums", left);
    }

    /** MusicBean */
    private Map<String, Object> work(Work w) {
        User o = st.getUser(w.uid);
        return m("musicId", w.musicId, "ispure", w.ispure, "type", w.type, "uid", w.uid, "user", brief(o),
                "voice", w.voice, "headimgurl", o.headimgurl, "mkname", o.nikeName, "musicCover", w.musicCover,
                "musicTitle", w.musicTitle, "playNum", str(w.plays), "helpNum", str(collects(WORK, w.musicId)),
                "likeNum", str(likes(WORK, w.musicId)), "sorce", w.score, "scoreTips", w.scoreTips,
                "createTime", str(w.createTime), "musicTypeId", w.musicTypeId);
    }

    /** MusicBean2 */
    private Map<String, Object> work2(Work w) {
        return m("musicId", w.musicId, "ispure", w.ispure, "musicCover", w.musicCover, "musicTitle", w.musicTitle,
                "likeNum", str(likes(WORK, w.musicId)), "playNum", str(w.plays), "scoreTips", w.scoreTips,
                "level", str(st.getUser(w.uid).level), "createTime", w.createTime,
                "collectionNum", collects(WORK, w.musicId), "singNum", w.plays);
    }

    private Map<String, Object> accBrief(Acc a) {
        return m("id", a.id, "title", a.title, "cover", a.cover, "acc", a.accUrl(), "original_song", a.originalUrl(), "lyric", a.lyricUrl());
    }

    private Map<String, Object> commentBean(Comment c, User v) {
        User u = st.getUser(c.uid);
        String title = c.kind == WORK ? (st.getWork(c.target) == null ? "" : st.getWork(c.target).musicTitle)
                : (st.getAcc(c.target) == null ? "" : st.getAcc(c.target).title);
        return m("isin", v != null && c.hits.contains(v.uid) ? 1 : 0, "writercontent", c.writercontent,
                "uname", u.nikeName, "uid", u.uid, "identify", identify(u), "talkId", c.talkId, "hit", c.hits.size(),
                "musicId", c.target, "musicTitle", title, "content", c.content, "createTime", c.createTime,
                "headimgurl", u.headimgurl, "nikeName", u.nikeName);
    }

    private Map<String, Object> follower(User u, int mutual, long time) {
        return m("age", age(u), "identify", identify(u), "mutual", mutual, "sex", u.sex.matches("\\d") ? Integer.parseInt(u.sex) : 0,
                "uid", u.uid, "headimgurl", u.headimgurl, "nikeName", u.nikeName, "date", time == 0 ? "" : Store.dateTime(time));
    }

    private Map<String, Object> videoBean(Video v, User viewer) {
        Function<Integer, List<Object>> mine = statue -> {
            List<Object> l = new ArrayList<>();
            Mark k = viewer == null ? null : st.mark(VIDEO, v.id, viewer.uid, statue);
            if (k != null) l.add(m("id", str(k.id), "musicId", str(v.id), "uid", str(k.uid)));
            return l;
        };
        int comments = 0;
        for (VideoComment c : st.videoComments) if (c.videoId == v.id) comments++;
        return m("id", str(v.id), "video_url", v.video_url, "video_banner", v.video_banner, "zans", likes(VIDEO, v.id),
                "comments", str(comments), "collects", collects(VIDEO, v.id), "sort", v.sort,
                "is_like", mine.apply(LIKE), "is_collects", mine.apply(COLLECT));
    }

    // ---- account -------------------------------------------------------------------------------

    private Object smsCode(Req r) {
        String phone = r.s("mobile");
        if (!phoneOk(phone)) throw fail("手机号格式不正确");
        int digits = 4 + random.nextInt(3);
        int low = (int) Math.pow(10, digits - 1);
        int code = low + random.nextInt(9 * low);
        st.smsCodes.put(phone, str(code));
        st.smsTimes.put(phone, Store.now());
        r.msg = "验证码已发送";
        return m("code", code);
    }

    private Object register(Req r) {
        String phone = r.s("mobile"), password = r.s("password"), invite = r.s("invite_code");
        if (!phoneOk(phone)) throw fail("手机号格式不正确");
        if (st.getUserByPhone(phone) != null) throw fail("该手机号已注册");
        checkSms(phone, r.s("code"));
        if (password.length() < 6) throw fail("密码不能少于6位");
        User inviter = invite.isEmpty() ? null : st.getUserByUcode(invite);
        if (!invite.isEmpty() && inviter == null) throw fail("邀请码不存在");
        User u = newUser();
        u.phone = phone;
        u.password = password;
        u.nikeName = r.s("nikeName").isEmpty() ? phone.substring(7) : r.s("nikeName");
        u.sex = r.s("sex").isEmpty() ? "0" : r.s("sex");
        st.smsCodes.remove(phone);
        if (inviter != null) {
            Store.Invite i = new Store.Invite();
            i.id = st.nextId();
            i.uid = inviter.uid;
            i.inviteId = u.uid;
            i.time = Store.now();
            st.invites.add(i);
        }
        r.msg = "注册成功";
        return m("token", token(u), "is_new", "1", "uid", str(u.uid));
    }

    private User newUser() {
        User u = new User();
        u.uid = st.nextId();
        String code;
        do {
            code = Long.toString(Math.abs(random.nextLong()) % 2176782336L, 36).toUpperCase();
        } while (code.length() < 6 || st.getUserByUcode(code) != null);
        u.ucode = code;
        u.headimgurl = "/files/img/avatar-" + u.uid + ".png";
        u.createTime = Store.now();
        st.users.add(u);
        return u;
    }

    private Object login(Req r) {
        User u = st.getUserByPhone(r.s("mobile"));
        if (u == null) throw fail("该手机号未注册");
        if (!u.password.equals(r.s("password"))) throw fail("密码错误");
        r.msg = "登录成功";
        return m("token", token(u), "is_new", "0", "uid", str(u.uid));
    }

    private Object wxLogin(Req r) {
        String unionid = r.s("unionid");
        if (unionid.isEmpty()) throw fail("微信授权失败");
        User u = null;
        for (User x : st.users) if (x.unionid.equals(unionid)) u = x;
        boolean isNew = u == null;
        if (isNew) {
            u = newUser();
            u.unionid = unionid;
            u.type = "1";
            u.nikeName = r.s("nickname").isEmpty() ? "微信用户" : r.s("nickname");
            u.sex = r.s("sex").isEmpty() ? "0" : r.s("sex");
            if (!r.s("headimgurl").isEmpty()) u.headimgurl = r.s("headimgurl");
        }
        r.msg = "登录成功";
        return m("token", token(u), "is_new", isNew ? "1" : "0", "uid", str(u.uid));
    }

    private Object resetPassword(Req r) {
        String phone = r.s("mobile");
        User u = st.getUserByPhone(phone);
        if (u == null) throw fail("该手机号未注册");
        checkSms(phone, r.s("code"));
        if (r.s("newPassword").length() < 6) throw fail("密码不能少于6位");
        u.password = r.s("newPassword");
        st.smsCodes.remove(phone);
        r.msg = "密码已重置";
        return new ArrayList<>();
    }

    private Object changeUser(Req r) {
        User u = me(r);
        if (r.p.containsKey("nikeName")) {
            if (r.s("nikeName").isEmpty()) throw fail("昵称不能为空");
            u.nikeName = r.s("nikeName");
        }
        if (!r.s("headimgurl").isEmpty()) u.headimgurl = r.s("headimgurl");
        if (!r.s("sex").isEmpty()) u.sex = r.s("sex");
        String bg = !r.s("bgUrl").isEmpty() ? r.s("bgUrl") : r.s("bgurl");
        if (!bg.isEmpty()) u.bgurl = bg;
        String birthday = r.s("birthday");
        if (birthday.matches("-?\\d+")) {
            u.birthday = Instant.ofEpochSecond(Long.parseLong(birthday)).atZone(ZoneId.systemDefault()).toLocalDate().toString();
        } else if (!birthday.isEmpty()) {
            u.birthday = birthday;
        }
        if (r.p.containsKey("msg")) u.msg = r.s("msg");
        if (r.p.containsKey("addr")) u.addr = r.s("addr");
        r.msg = "修改成功";
        // the background alone (the me page) is read as an object, the whole profile as a list
        return r.p.containsKey("bgurl") ? m() : null;
    }

    private Object bindWx(Req r) {
        User u = me(r);
        String unionid = r.s("unionid");
        if (unionid.isEmpty()) throw fail("微信授权失败");
        for (User x : st.users) if (x != u && x.unionid.equals(unionid)) throw fail("该微信已绑定其他账号");
        u.unionid = unionid;
        r.msg = "绑定成功";
        return unionid;
    }

    private Object deviceToken(Req r) {
        User u = me(r);
        u.deviceToken = !r.s("device_token").isEmpty() ? r.s("device_token") : r.s("devicetoken");
        return null;
    }

    private Object upload(Req r) {
        User u = me(r);
        Part f = r.files.get("file");
        if (f == null || f.bytes.length == 0) throw fail("没有收到上传的文件");
        Store.Upload up = new Store.Upload();
        String name = f.filename == null ? "file" : f.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        up.path = "/files/up/" + st.nextId() + "-" + name;
        up.name = f.filename;
        up.types = r.s("types");
        up.uid = u.uid;
        up.contentType = f.contentType == null || f.contentType.contains(";") || f.contentType.contains("*")
                ? guessType(name) : f.contentType;
        up.bytes = f.bytes;
        st.uploads.put(up.path, up);
        if ("wall".equals(up.types)) {
            Photo p = new Photo();
            p.imgid = st.nextId();
            p.uid = u.uid;
            p.url = up.path;
            st.photos.add(p);
        }
        r.msg = "上传成功";
        return Collections.singletonList(up.path);
    }

    private static String guessType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".wav")) return "audio/wav";
        if (n.endsWith(".aac") || n.endsWith(".m4a")) return "audio/aac";
        return "application/octet-stream";
    }

    private List<Photo> photosOf(long uid) {
        List<Photo> l = where(st.photos, p -> p.uid == uid);
        l.sort(Comparator.comparingLong((Photo p) -> p.imgid).reversed());
        return l;
    }

    private Object photos(long uid, Req r) {
        return map(page(photosOf(uid), r), p -> m("imgid", str(p.imgid), "imgUrl", p.url));
    }

    private Object deletePhotos(Req r) {
        User u = me(r);
        List<String> ids = new ArrayList<>();
        for (String s : r.s("imgid").split(",")) if (!s.trim().isEmpty()) ids.add(s.trim());
        if (!st.photos.removeIf(p -> p.uid == u.uid && ids.contains(str(p.imgid)))) throw fail("图片不存在");
        r.msg = "删除成功";
        return new ArrayList<>();
    }

    private Object feedback(Req r) {
        User u = me(r);
        if (r.s("content").isEmpty()) throw fail("请输入反馈内容");
        Store.Feedback f = new Store.Feedback();
        f.id = st.nextId();
        f.uid = u.uid;
        f.content = r.s("content");
        f.time = Store.now();
        st.feedbacks.add(f);
        r.msg = "感谢您的反馈";
        return new ArrayList<>();
    }

    // ---- social --------------------------------------------------------------------------------

    private User userOf(Req r, String key) {
        User u = st.getUser(r.l(key));
        if (u == null) throw fail("用户不存在");
        return u;
    }

    private Object otherUser(Req r) {
        User u = userOf(r, "uid");
        List<Work> works = where(published(), w -> w.uid == u.uid);
        return m("uid", u.uid, "nikeName", u.nikeName, "headimgurl", u.headimgurl, "mobile", u.phone, "sex", u.sex,
                "bgurl", u.bgurl, "age", age(u), "level", u.level, "ucode", u.ucode, "experience", str(u.experience),
                "msg", u.msg, "birthday", u.birthday, "addr", u.addr, "type", relation(viewer(r), u.uid),
                "collectionnumber", str(st.collections(u.uid)), "fans", str(st.fans(u.uid)), "look", str(st.looks(u.uid)),
                "imgList", map(photosOf(u.uid), p -> p.url), "music", map(works, this::work2), "identify", identify(u));
    }

    private Object otherUserWorks(Req r) {
        User u = userOf(r, "uid");
        List<Work> works = where(published(), w -> w.uid == u.uid);
        return m("number", str(works.size()), "list", map(page(works, r), this::work2));
    }

    /** Relation code in lists seen by someone else: 0 not followed, 1 followed, 2 mutual. */
    private int mutual(User viewer, long uid) {
        String rel = relation(viewer, uid);
        return "1".equals(rel) ? 1 : "2".equals(rel) ? 2 : 0;
    }

    private Object searchUser(Req r) {
        User v = viewer(r);
        String word = r.s("uname");
        List<User> found = where(st.users, u -> (v == null || u.uid != v.uid)
                && (has(u.nikeName, word) || u.ucode.equalsIgnoreCase(word) || u.phone.equals(word)));
        return map(page(found, r), u -> follower(u, mutual(v, u.uid), 0));
    }

    private Object follow(Req r) {
        User u = me(r);
        User other = userOf(r, "lookid");
        if (other.uid == u.uid) throw fail("不能关注自己");
        if (!st.follows(u.uid, other.uid)) {
            Follow f = new Follow();
            f.uid = u.uid;
            f.lookid = other.uid;
            f.time = Store.now();
            st.follows.add(f);
            other.newFans++;
        }
        r.msg = "关注成功";
        return m("type", Integer.parseInt(relation(u, other.uid)));
    }

    private Object unfollow(Req r) {
        User u = me(r);
        User other = userOf(r, "lookid");
        st.follows.removeIf(f -> f.uid == u.uid && f.lookid == other.uid);
        r.msg = "已取消关注";
        return m("type", 3);
    }

    private List<Follow> followList(long uid, boolean fans) {
        List<Follow> l = where(st.follows, f -> fans ? f.lookid == uid : f.uid == uid);
        l.sort(Comparator.comparingLong((Follow f) -> f.time).reversed());
        return l;
    }

    /** My fans ("fans") or the users I follow ("look"); mutual is 1 when the follow goes both ways. */
    private Object fansOrLooks(User u, Req r) {
        boolean fans = !"look".equals(r.s("types"));
        if (fans && r.i("page", 1) <= 1) u.newFans = 0;
        return map(page(followList(u.uid, fans), r), f -> {
            User other = st.getUser(fans ? f.uid : f.lookid);
            boolean back = fans ? st.follows(u.uid, other.uid) : st.follows(other.uid, u.uid);
            return follower(other, back ? 1 : 0, f.time);
        });
    }

    private Object otherFansOrLooks(Req r) {
        User u = userOf(r, "uid");
        User v = viewer(r);
        boolean fans = !"look".equals(r.s("types"));
        return map(page(followList(u.uid, fans), r), f -> {
            User other = st.getUser(fans ? f.uid : f.lookid);
            return follower(other, mutual(v, other.uid), f.time);
        });
    }

    // ---- accompaniments and singers ------------------------------------------------------------

    private List<Acc> byPlays() {
        List<Acc> l = new ArrayList<>(st.accompaniments);
        l.sort(Comparator.comparingInt((Acc a) -> a.plays).reversed());
        return l;
    }

    private Object homePage(Req r) {
        List<Acc> top = byPlays().subList(0, Math.min(st.accompaniments.size(), Math.max(0, r.i("singerlimit", 10))));
        List<Category> types = st.categories.subList(0, Math.min(st.categories.size(), Math.max(0, r.i("typelimit", 10))));
        return m("singer", map(top, a -> m("musicId", a.id, "musicTitle", a.title, "uid", str(a.singerId),
                        "nikeName", singerName(a), "headimgurl", a.cover, "mkname", singerName(a), "musicCover", a.cover)),
                "musicTypeList", map(types, c -> m("typeId", c.typeId, "typeName", c.typeName, "typeCover", c.typeCover,
                        "hit", where(st.accompaniments, a -> a.typeId == c.typeId).size())),
                "banner", st.banners);
    }

    private Object weeklyPick(Req r) {
        Work w = st.getWork(st.weeklyPick);
        if (w == null || w.type != 1) {
            List<Work> l = published();
            l.sort(Comparator.comparingInt((Work x) -> likes(WORK, x.musicId)).reversed());
            w = l.isEmpty() ? null : l.get(0);
        }
        if (w == null) throw fail("暂无每周精选");
        return m("musicCover", w.musicCover, "musicId", w.musicId);
    }

    private Object accompaniments(Req r) {
        String type = !r.s("music_type").isEmpty() ? r.s("music_type") : r.s("musicTypeId");
        String word = r.s("name");
        List<Acc> l = where(st.accompaniments, a -> (type.isEmpty() || "0".equals(type) || str(a.typeId).equals(type))
                && (has(a.title, word) || has(singerName(a), word)));
        return map(page(l, r), a -> {
            Singer s = st.getSinger(a.singerId);
            return m("id", a.id, "title", a.title, "cover", a.cover, "acc", a.accUrl(),
                    "singer", m("id", a.singerId, "name", s == null ? "" : s.name, "avatar", s == null ? "" : s.avatar));
        });
    }

    private Acc accOf(Req r, String key) {
        Acc a = st.getAcc(r.l(key));
        if (a == null) throw fail("伴奏不存在");
        return a;
    }

    private Object accInfo(Req r) {
        Acc a = accOf(r, "fid");
        Singer s = st.getSinger(a.singerId);
        return m("id", str(a.id), "title", a.title, "singer_id", str(a.singerId), "cover", a.cover,
                "play_number", str(a.plays), "acc", a.accUrl(), "original_song", a.originalUrl(), "lyric", a.lyricUrl(),
                "music_type", str(a.typeId), "singer", m("id", str(a.singerId), "name", s == null ? "" : s.name,
                        "avatar", s == null ? "" : s.avatar),
                "rank", str(rank(a)), "sing_number", str(where(published(), w -> w.fid == a.id).size()));
    }

    private Object worksByAcc(Req r) {
        Acc a = accOf(r, "fid");
        return map(page(where(published(), w -> w.fid == a.id), r), w -> {
            User o = st.getUser(w.uid);
            return m("musicId", w.musicId, "uid", w.uid, "ispure ", w.ispure,
                    "user_info", m("uid", str(o.uid), "nikeName", o.nikeName, "headimgurl", o.headimgurl, "identify", identify(o)),
                    "headimgurl", o.headimgurl, "mkname", o.nikeName, "musicCover", w.musicCover, "musicTitle", w.musicTitle,
                    "playNum", str(w.plays), "helpNum", str(collects(WORK, w.musicId)), "likeNum", str(likes(WORK, w.musicId)),
                    "sorce", w.score, "scoreTips", w.scoreTips, "createTime", Store.dateTime(w.createTime),
                    "musicTypeId", w.musicTypeId);
        });
    }

    private Object weekSort(Req r) {
        User v = viewer(r);
        List<Work> l = published();
        if ("friend".equals(r.s("typess"))) l = where(l, w -> v != null && st.follows(v.uid, w.uid));
        l.sort(Comparator.comparingInt((Work w) -> likes(WORK, w.musicId)).thenComparingInt(w -> w.plays).reversed());
        return map(page(l, r), w -> {
            User o = st.getUser(w.uid);
            return m("nikeName", o.nikeName, "headimgurl", o.headimgurl, "musicId", str(w.musicId),
                    "musicCover", w.musicCover, "musicTitle", w.musicTitle, "createTime", Store.dateTime(w.createTime),
                    "playNum", str(w.plays), "likeNum", str(likes(WORK, w.musicId)),
                    "collectionNum", str(collects(WORK, w.musicId)), "uid", str(o.uid), "identify", identify(o));
        });
    }

    private Singer singerOf(Req r, String key) {
        Singer s = st.getSinger(r.l(key));
        if (s == null) throw fail("歌手不存在");
        return s;
    }

    private Object singers(Req r) {
        String word = r.s("name");
        List<Singer> l = where(st.singers, s -> has(s.name, word));
        return map(page(l, r), s -> m("name", s.name, "avatar", s.avatar, "id", str(s.id),
                "total_nums", accsOf(s.id).size(), "people_zan", str(s.zans.size()), "rank", str(rank(s))));
    }

    private Object singerInfo(Req r) {
        Singer s = singerOf(r, "singer_id");
        User v = viewer(r);
        return m("id", str(s.id), "name", s.name, "avatar", s.avatar, "people_zan", s.zans.size(),
                "arr_numbers", str(accsOf(s.id).size()), "is_zans", v != null && s.zans.contains(v.uid) ? "1" : "0",
                "singer_imgs", str(s.photos.size()), "musics", str(where(accsOf(s.id), a -> a.original).size()),
                "remark", s.remark, "rank", str(rank(s)));
    }

    private Object singerMusic(Req r) {
        Singer s = singerOf(r, "singer_id");
        return map(page(where(accsOf(s.id), a -> a.original), r), a -> m("musicId", str(a.id), "musicCover", a.cover,
                "voice", a.originalUrl(), "musicTitle", a.title, "singerName", s.name, "playNum", str(a.plays),
                "id", str(a.id), "title", a.title, "cover", a.cover, "acc", a.accUrl(), "original_song", a.originalUrl(),
                "play_number", str(a.plays)));
    }

    private Object singerAcc(Req r) {
        Singer s = singerOf(r, "singer_id");
        return map(page(accsOf(s.id), r), a -> m("id", str(a.id), "title", a.title, "singerName", s.name,
                "cover", a.cover, "acc", a.accUrl(), "rank", str(rank(a))));
    }

    private Object singerImgs(Req r) {
        Singer s = singerOf(r, "singer_id");
        List<Object> l = new ArrayList<>();
        for (int i = 0; i < s.photos.size(); i++) l.add(m("id", s.id + "-" + i, "img_url", s.photos.get(i)));
        return page(l, r);
    }

    /** Likes the singer, or takes the like back when it is already there. */
    private Object likeSinger(Req r) {
        User u = me(r);
        Singer s = singerOf(r, "singer_id");
        boolean liked = s.zans.remove(u.uid);
        if (!liked) s.zans.add(u.uid);
        r.msg = liked ? "已取消点赞" : "点赞成功";
        return new ArrayList<>();
    }

    private Object singerOnDemand(Req r) {
        Singer s = singerOf(r, "singerid");
        User v = viewer(r);
        return m("zans", (long) s.zans.size(), "iszan", v != null && s.zans.contains(v.uid) ? "1" : "0",
                "singer_info", m("id", str(s.id), "name", s.name, "avatar", s.avatar, "arr_numbers", str(accsOf(s.id).size())),
                "info", map(page(accsOf(s.id), r), a -> m("musicId", str(a.id), "musicTitle", a.title, "musicCover", a.cover, "name", s.name)));
    }

    // ---- works ---------------------------------------------------------------------------------

    /** The home feed: "member" (members' works first), "friend", "new", "local" (same adcode, or within 50 km of lon/lat), "wx". */
    private Object feed(Req r) {
        User v = viewer(r);
        String type = r.s("typess");
        List<Work> l = published();
        if ("friend".equals(type)) {
            l = where(l, w -> v != null && st.follows(v.uid, w.uid));
        } else if ("local".equals(type)) {
            String adcode = r.s("adcode");
            l = where(l, w -> adcode.isEmpty() ? km(w, r.s("lon"), r.s("lat")) <= 50 : w.adcode.equals(adcode));
        } else if ("wx".equals(type)) {
            l = where(l, w -> v != null && w.uid != v.uid && !st.getUser(w.uid).unionid.isEmpty());
        } else if (!"new".equals(type)) {
            l.sort(Comparator.comparingInt((Work w) -> identify(st.getUser(w.uid))).thenComparingInt(w -> likes(WORK, w.musicId)).reversed());
        }
        return map(page(l, r), this::work);
    }

    /** How far a work was published from lon/lat, in km (unknown places are out of reach). */
    private static double km(Work w, String lon, String lat) {
        try {
            double la1 = Math.toRadians(Double.parseDouble(w.lat)), la2 = Math.toRadians(Double.parseDouble(lat));
            double dLon = Math.toRadians(Double.parseDouble(lon) - Double.parseDouble(w.lon));
            double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLon / 2), 2);
            return 6371 * 2 * Math.asin(Math.sqrt(a));
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }

    private Object musicInfo(Req r) {
        User v = viewer(r);
        long id = !r.s("music_id").isEmpty() ? r.l("music_id") : r.l("musicId");
        if (r.i("type", WORK) == SONG) return songInfo(id, v);
        Work w = st.getWork(id);
        if (w == null || (w.type != 1 && (v == null || v.uid != w.uid))) throw fail("作品不存在或已删除");
        User o = st.getUser(w.uid);
        w.plays++;
        if (v != null && v.uid != o.uid) {
            Listen l = new Listen();
            l.uid = v.uid;
            l.musicId = w.musicId;
            l.time = Store.now();
            st.listens.add(l);
            o.newListens++;
        }
        Acc a = st.getAcc(w.fid);
        List<String> banner = map(photosOf(o.uid), p -> p.url);
        if (banner.isEmpty()) banner.add(w.musicCover);
        int likes = likes(WORK, w.musicId), collected = marked(v, WORK, w.musicId, COLLECT);
        return m("music_url", w.voice, "voice", w.voice, "user", brief(o), "accompaniment", a == null ? null : accBrief(a),
                "id", w.musicId, "uid", w.uid, "musicId", w.musicId, "original_song", a == null ? "" : a.originalUrl(),
                "musicCover", w.musicCover, "cover", w.musicCover, "musicTitle", w.musicTitle, "title", w.musicTitle,
                "lyric", a == null ? "" : a.lyricUrl(), "playNum", str(w.plays), "likeNum", str(likes),
                "islike", marked(v, WORK, w.musicId, LIKE), "iscollection", collected, "is_collect", collected,
                "ispure", w.ispure, "collectionNum", str(collects(WORK, w.musicId)),
                "singer", null, "singNum", str(a == null ? 0 : where(published(), x -> x.fid == a.id).size()),
                "mkname", o.nikeName, "userlevel", str(o.level), "headimgurl", o.headimgurl, "createTime", w.createTime,
                "musiclength", w.musiclength, "play_number", w.plays, "fid", w.fid, "mobileType", w.mobileType,
                "all_music", new ArrayList<>(), "banner", banner, "talk_nums", st.commentCount(WORK, w.musicId),
                "type", relation(v, o.uid), "identify", identify(o), "like_number", str(likes),
                "musicType", Collections.singletonList(categoryName(w.musicTypeId)));
    }

    /** A singer's original song (type 2): the accompaniment with its original, and the singer's other songs. */
    private Object songInfo(long id, User v) {
        Acc a = st.getAcc(id);
        if (a == null || !a.original) throw fail("歌曲不存在");
        Singer s = st.getSinger(a.singerId);
        a.plays++;
        int likes = likes(SONG, a.id), collected = marked(v, SONG, a.id, COLLECT);
        List<String> banner = s == null ? new ArrayList<>() : new ArrayList<>(s.photos);
        if (banner.isEmpty()) banner.add(a.cover);
        return m("music_url", a.originalUrl(), "voice", a.originalUrl(), "accompaniment", accBrief(a), "id", a.id,
                "uid", 0, "musicId", a.id, "original_song", a.originalUrl(), "musicCover", a.cover, "cover", a.cover,
                "musicTitle", a.title, "title", a.title, "lyric", a.lyricUrl(), "playNum", str(a.plays),
                "likeNum", str(likes), "islike", marked(v, SONG, a.id, LIKE), "iscollection", collected,
                "is_collect", collected, "ispure", 0, "collectionNum", str(collects(SONG, a.id)),
                "singer", s == null ? null : singerBrief(s), "singNum", str(where(published(), x -> x.fid == a.id).size()),
                "mkname", s == null ? "" : s.name, "userlevel", "0", "headimgurl", s == null ? "" : s.avatar,
                "createTime", 0, "play_number", a.plays, "fid", a.id,
                "all_music", map(where(accsOf(a.singerId), x -> x.original), x -> m("id", x.id, "original_song", x.originalUrl(), "cover", x.cover)),
                "banner", banner, "talk_nums", st.commentCount(SONG, a.id), "type", "0", "identify", 0,
                "like_number", str(likes), "musicType", Collections.singletonList(categoryName(str(a.typeId))));
    }

    private void checkTarget(int kind, long id) {
        boolean found = kind == WORK ? st.getWork(id) != null : kind == SONG ? st.getAcc(id) != null
                : kind == VIDEO && st.getVideo(id) != null;
        if (!found) throw fail(kind == VIDEO ? "视频不存在" : "作品不存在或已删除");
    }

    private Object comments(Req r) {
        int kind = r.i("type", WORK);
        long id = r.l("musicId");
        checkTarget(kind, id);
        User v = viewer(r);
        List<Comment> l = where(st.comments, c -> c.kind == kind && c.target == id);
        l.sort(Comparator.comparingLong((Comment c) -> c.createTime).thenComparingLong(c -> c.talkId).reversed());
        return map(page(l, r), c -> commentBean(c, v));
    }

    private Object comment(Req r) {
        User u = me(r);
        int kind = r.i("type", WORK);
        long id = r.l("musicId");
        checkTarget(kind, id);
        if (kind == VIDEO) throw fail("作品不存在或已删除");
        if (r.s("content").isEmpty()) throw fail("评论内容不能为空");
        Comment c = new Comment();
        c.talkId = st.nextId();
        c.kind = kind;
        c.target = id;
        c.uid = u.uid;
        c.content = r.s("content");
        c.createTime = Store.now();
        st.comments.add(c);
        if (kind == WORK && st.getWork(id).uid != u.uid) st.getUser(st.getWork(id).uid).newComments++;
        r.msg = "评论成功";
        return m("talkId", c.talkId, "talk_nums", st.commentCount(kind, id));
    }

    private Comment commentOf(Req r, String key) {
        Comment c = st.getComment(r.l(key));
        if (c == null) throw fail("评论不存在或已删除");
        return c;
    }

    /** The work's author answers a comment; the answer shows under it as writercontent. */
    private Object reply(Req r) {
        User u = me(r);
        Comment c = commentOf(r, "talkId");
        Work w = c.kind == WORK ? st.getWork(c.target) : null;
        if (w == null || w.uid != u.uid) throw fail("只有作品的作者可以回复");
        if (r.s("content").isEmpty()) throw fail("回复内容不能为空");
        c.writercontent = r.s("content");
        r.msg = "回复成功";
        return m("talkId", c.talkId);
    }

    private Object hitComment(Req r, boolean hit) {
        User u = me(r);
        Comment c = commentOf(r, "talkId");
        c.hits.remove(u.uid);
        if (hit) c.hits.add(u.uid);
        r.msg = hit ? "点赞成功" : "已取消点赞";
        return str(c.hits.size());
    }

    private Object deleteComment(Req r) {
        User u = me(r);
        Comment c = commentOf(r, "comment_id");
        Work w = c.kind == WORK ? st.getWork(c.target) : null;
        if (c.uid != u.uid && (w == null || w.uid != u.uid)) throw fail("只能删除自己的评论");
        st.comments.remove(c);
        r.msg = "删除成功";
        return new ArrayList<>();
    }

    /** Adds or removes a like (statue 2) or collection (statue 1) of a work, song or video. */
    private Object mark(Req r, int kind, int statue, boolean add) {
        User u = me(r);
        long id = r.l("musicId");
        checkTarget(kind, id);
        Mark k = st.mark(kind, id, u.uid, statue);
        if (add && k == null) {
            k = new Mark();
            k.id = st.nextId();
            k.kind = kind;
            k.target = id;
            k.uid = u.uid;
            k.statue = statue;
            k.time = Store.now();
            st.marks.add(k);
            if (kind == WORK && statue == LIKE && st.getWork(id).uid != u.uid) st.getUser(st.getWork(id).uid).newZans++;
        } else if (!add && k != null) {
            st.marks.remove(k);
        }
        r.msg = statue == LIKE ? (add ? "点赞成功" : "已取消点赞") : (add ? "收藏成功" : "已取消收藏");
        return new ArrayList<>();
    }

    private Object markNull(Req r, int statue, boolean add) {
        mark(r, WORK, statue, add);
        long id = r.l("musicId");
        return str(statue == LIKE ? likes(WORK, id) : collects(WORK, id));
    }

    /** musicId is the collection's own id, as the collection lists hand it out (or a work's id). */
    private Object cancelCollection(Req r) {
        User u = me(r);
        long id = r.l("musicId");
        if (!st.marks.removeIf(k -> k.uid == u.uid && k.statue == COLLECT && k.id == id)
                && !st.marks.removeIf(k -> k.uid == u.uid && k.statue == COLLECT && k.kind == WORK && k.target == id)) {
            throw fail("收藏不存在");
        }
        r.msg = "已取消收藏";
        return "";
    }

    private Object report(Req r) {
        User u = me(r);
        checkTarget(WORK, r.l("musicId"));
        if (r.s("content").isEmpty()) throw fail("请填写举报内容");
        Store.Report p = new Store.Report();
        p.id = st.nextId();
        p.uid = u.uid;
        p.musicId = r.l("musicId");
        p.img = r.s("img");
        p.content = r.s("content");
        p.time = Store.now();
        st.reports.add(p);
        r.msg = "举报成功";
        return str(p.id);
    }

    /** type 1 publishes, 2 saves a draft; musicId (or musciId) names the accompaniment sung over. */
    private Object createWork(Req r) {
        User u = me(r);
        if (r.s("music").isEmpty()) throw fail("请先上传作品");
        Work w = new Work();
        w.musicId = st.nextId();
        w.uid = u.uid;
        w.type = "2".equals(r.s("type")) ? 2 : 1;
        w.ispure = r.i("ispure", 0);
        Acc a = st.getAcc(!r.s("musicId").isEmpty() ? r.l("musicId") : r.l("musciId"));
        if (w.ispure == 0 && a != null) {
            w.fid = a.id;
            a.plays++;
        }
        String type = r.s("musicTypeId");
        w.musicTypeId = type.matches("\\d+") ? type : a != null ? str(a.typeId) : "0";
        w.musicTitle = !r.s("musicTitle").isEmpty() ? r.s("musicTitle") : a != null ? a.title : "清唱";
        w.musicCover = !r.s("musicCover").isEmpty() ? r.s("musicCover") : a != null ? a.cover : "/files/img/cover-" + w.musicId + ".png";
        w.voice = r.s("music");
        w.mobileType = r.s("mobileType").isEmpty() ? "Android" : r.s("mobileType");
        w.lon = r.s("lon");
        w.lat = r.s("lat");
        w.adcode = r.s("adcode");
        w.citycode = r.s("citycode");
        w.locations = r.s("locations");
        w.createTime = Store.now();
        st.works.add(w);
        u.experience += w.type == 1 ? 10 : 0;
        r.msg = w.type == 1 ? "发布成功" : "已保存到草稿箱";
        return m("musicId", w.musicId);
    }

    private Work myWork(User u, Req r) {
        Work w = st.getWork(r.l("musicId"));
        if (w == null || w.uid != u.uid) throw fail("作品不存在或已删除");
        return w;
    }

    private Object publishDraft(Req r) {
        User u = me(r);
        Work w = myWork(u, r);
        if (w.type == 1) throw fail("作品已发布");
        w.type = 1;
        if (!r.s("musicTitle").isEmpty()) w.musicTitle = r.s("musicTitle");
        if (!r.s("musicCover").isEmpty()) w.musicCover = r.s("musicCover");
        if (!r.s("mobileType").isEmpty()) w.mobileType = r.s("mobileType");
        w.createTime = Store.now();
        u.experience += 10;
        r.msg = "发布成功";
        return new ArrayList<>();
    }

    /** type 1 my published works; 2 or 4 my drafts. */
    private Object myWorks(Req r) {
        User u = me(r);
        int type = "1".equals(r.s("type")) ? 1 : 2;
        String word = r.s("keyword");
        List<Work> l = where(st.works, w -> w.uid == u.uid && w.type == type && has(w.musicTitle, word));
        l.sort(Comparator.comparingLong((Work w) -> w.createTime).thenComparingLong(w -> w.musicId).reversed());
        return map(page(l, r), this::work);
    }

    private Object deleteWork(Req r) {
        User u = me(r);
        Work w = myWork(u, r);
        st.works.remove(w);
        st.comments.removeIf(c -> c.kind == WORK && c.target == w.musicId);
        st.marks.removeIf(k -> k.kind == WORK && k.target == w.musicId);
        r.msg = "删除成功";
        return str(w.musicId); // the app reads a String
    }

    /** My collections of works (CollectionBean.music), songs (CollectionBean.acc) or videos. */
    private Object collections(Req r, int kind) {
        User u = me(r);
        List<Mark> l = where(st.marks, k -> k.uid == u.uid && k.statue == COLLECT && k.kind == kind
                && (kind == WORK ? st.getWork(k.target) != null : kind == SONG ? st.getAcc(k.target) != null : st.getVideo(k.target) != null));
        l.sort(Comparator.comparingLong((Mark k) -> k.time).thenComparingLong(k -> k.id).reversed());
        return map(page(l, r), k -> {
            Map<String, Object> c = m("id", k.id, "musicId", k.target, "createTime", Store.dateTime(k.time));
            if (kind == WORK) {
                Work w = st.getWork(k.target);
                User o = st.getUser(w.uid);
                Map<String, Object> user = brief(o);
                c.put("music", m("musicId", w.musicId, "musicTitle", w.musicTitle, "playNum", str(w.plays),
                        "likeNum", str(likes(WORK, w.musicId)), "createTime", Store.dateTime(w.createTime), "voice", w.voice,
                        "musicCover", w.musicCover, "uid", str(w.uid), "user", user));
            } else if (kind == SONG) {
                Acc a = st.getAcc(k.target);
                Singer s = st.getSinger(a.singerId);
                c.put("acc", m("id", a.id, "title", a.title, "cover", a.cover, "singer_id", str(a.singerId),
                        "like_number", str(likes(SONG, a.id)), "acc", a.accUrl(), "original_song", a.originalUrl(),
                        "play_number", str(a.plays), "singer", s == null ? null : singerBrief(s)));
            } else {
                c.put("video", videoBean(st.getVideo(k.target), u));
            }
            return c;
        });
    }

    // ---- videos --------------------------------------------------------------------------------

    private Object videos(Req r) {
        User v = viewer(r);
        List<Video> l = new ArrayList<>(st.videos);
        l.sort(Comparator.comparing((Video x) -> x.sort).thenComparingLong(x -> x.id));
        return map(page(l, r), x -> videoBean(x, v));
    }

    private Video videoOf(Req r, String key) {
        Video v = st.getVideo(r.l(key));
        if (v == null) throw fail("视频不存在");
        return v;
    }

    private Object playVideo(Req r) {
        videoOf(r, "id").plays++;
        return new ArrayList<>();
    }

    private Object videoComments(Req r) {
        Video video = videoOf(r, "video_id");
        User v = viewer(r);
        List<VideoComment> l = where(st.videoComments, c -> c.videoId == video.id);
        l.sort(Comparator.comparingLong((VideoComment c) -> c.time).thenComparingLong(c -> c.id).reversed());
        return map(page(l, r), c -> {
            User u = st.getUser(c.uid);
            List<Object> mine = new ArrayList<>();
            if (v != null && c.zans.contains(v.uid)) {
                mine.add(m("id", str(c.id), "comment_id", str(c.id), "uid", str(v.uid), "created_at", "", "updated_at", ""));
            }
            return m("id", str(c.id), "video_id", str(c.videoId), "uid", str(c.uid), "comments", c.comments,
                    "created_at", Store.dateTime(c.time),
                    "user", m("uid", str(u.uid), "nikeName", u.nikeName, "headimgurl", u.headimgurl, "fans", str(st.fans(u.uid)),
                            "look", str(st.looks(u.uid)), "collectionnumber", str(st.collections(u.uid)),
                            "userlevel", str(u.level), "identify", identify(u)),
                    "zans", c.zans.size(), "is_zan", mine);
        });
    }

    private Object commentVideo(Req r) {
        User u = me(r);
        Video video = videoOf(r, "video_id");
        if (r.s("comments").isEmpty()) throw fail("评论内容不能为空");
        VideoComment c = new VideoComment();
        c.id = st.nextId();
        c.videoId = video.id;
        c.uid = u.uid;
        c.comments = r.s("comments");
        c.time = Store.now();
        st.videoComments.add(c);
        r.msg = "评论成功";
        // the app reads "comments" as the video's comment count
        return m("id", str(c.id), "comments", str(where(st.videoComments, x -> x.videoId == video.id).size()));
    }

    /** Likes a video comment, or takes the like back when it is already there. */
    private Object likeVideoComment(Req r) {
        User u = me(r);
        VideoComment c = st.getVideoComment(r.l("id"));
        if (c == null) throw fail("评论不存在或已删除");
        boolean liked = c.zans.remove(u.uid);
        if (!liked) c.zans.add(u.uid);
        r.msg = liked ? "已取消点赞" : "点赞成功";
        return new ArrayList<>();
    }

    // ---- messages ------------------------------------------------------------------------------

    private Map<String, Object> newsBean(long uid, long musicId, long time) {
        User u = st.getUser(uid);
        Work w = st.getWork(musicId);
        return m("uid", uid, "identify", identify(u), "nikeName", u.nikeName, "headimgurl", u.headimgurl,
                "createTime", time, "musicTitle", w.musicTitle, "musicId", musicId);
    }

    private boolean mine(User u, long musicId) {
        Work w = st.getWork(musicId);
        return w != null && w.uid == u.uid;
    }

    private Object newLikes(Req r) {
        User u = me(r);
        if (r.i("page", 1) <= 1) u.newZans = 0;
        List<Mark> l = where(st.marks, k -> k.kind == WORK && k.statue == LIKE && k.uid != u.uid && mine(u, k.target));
        l.sort(Comparator.comparingLong((Mark k) -> k.time).reversed());
        return map(page(l, r), k -> newsBean(k.uid, k.target, k.time));
    }

    private Object newListens(Req r) {
        User u = me(r);
        if (r.i("page", 1) <= 1) u.newListens = 0;
        List<Listen> l = where(st.listens, x -> x.uid != u.uid && mine(u, x.musicId));
        l.sort(Comparator.comparingLong((Listen x) -> x.time).reversed());
        return map(page(l, r), x -> newsBean(x.uid, x.musicId, x.time));
    }

    /** Comments others left on my works, newest first; nobody logged in sees none. */
    private Object newComments(Req r) {
        User u = viewer(r);
        if (u == null) return new ArrayList<>();
        if (r.i("page", 1) <= 1) u.newComments = 0;
        List<Comment> l = where(st.comments, c -> c.kind == WORK && c.uid != u.uid && mine(u, c.target));
        l.sort(Comparator.comparingLong((Comment c) -> c.createTime).thenComparingLong(c -> c.talkId).reversed());
        return map(page(l, r), c -> commentBean(c, u));
    }

    private List<SysMessage> messagesOf(User u) {
        List<SysMessage> l = where(st.systemMessages, x -> x.uid == 0 || x.uid == u.uid);
        l.sort(Comparator.comparingLong((SysMessage x) -> x.time).thenComparingLong(x -> x.id).reversed());
        return l;
    }

    private Object messageNums(User u) {
        int systems = where(messagesOf(u), x -> !x.readBy.contains(u.uid)).size();
        return m("uid", str(u.uid), "zans", u.newZans, "comments", u.newComments, "listens", u.newListens,
                "systems", systems, "total", u.newZans + u.newComments + u.newListens + systems);
    }

    /** Clears one count (type zans, comments, listens or systems) or, without a type, all of them. */
    private Object clearMessageNums(Req r) {
        User u = me(r);
        String type = r.s("type");
        if (type.isEmpty() || type.equals("zans")) u.newZans = 0;
        if (type.isEmpty() || type.equals("comments")) u.newComments = 0;
        if (type.isEmpty() || type.equals("listens")) u.newListens = 0;
        if (type.isEmpty() || type.equals("systems")) {
            for (SysMessage x : messagesOf(u)) if (!x.readBy.contains(u.uid)) x.readBy.add(u.uid);
        }
        return null;
    }

    private Object systemMessages(Req r) {
        User u = me(r);
        String word = r.s("name");
        return map(page(where(messagesOf(u), x -> has(x.title, word)), r), x -> m("id", str(x.id), "title", x.title,
                "created_at", Store.dateTime(x.time), "message_user", x.readBy.contains(u.uid)
                        ? Collections.singletonList(m("message_id", str(x.id), "created_at", Store.dateTime(x.time), "uid", str(u.uid)))
                        : new ArrayList<>()));
    }

    /** Opens a system message and marks it read. */
    private Object systemMessage(Req r) {
        User u = me(r);
        SysMessage x = st.getSystemMessage(r.l("message_id"));
        if (x == null || (x.uid != 0 && x.uid != u.uid)) throw fail("消息不存在");
        if (!x.readBy.contains(u.uid)) x.readBy.add(u.uid);
        return m("message_content", x.content);
    }

    // ---- membership ----------------------------------------------------------------------------

    private Object plans(Req r) {
        return map(st.plans, p -> m("id", p.id, "name", p.name, "money", p.money, "original_money", p.original_money,
                "member_content", p.member_content, "isChecked", false));
    }

    /** Makes an order and answers the prepay fields for WeChat Pay; the order stays unpaid here. */
    private Object buyMember(Req r) {
        User u = me(r);
        Store.Plan p = st.getPlan(r.s("member_id"));
        if (p == null) throw fail("会员类型不存在");
        if (!"1".equals(r.s("paytype"))) throw fail("暂不支持该支付方式");
        try {
            if (new BigDecimal(r.s("money")).compareTo(new BigDecimal(p.money)) != 0) throw fail("支付金额不正确");
        } catch (NumberFormatException e) {
            throw fail("支付金额不正确");
        }
        Store.Order o = new Store.Order();
        o.id = st.nextId();
        o.uid = u.uid;
        o.planId = p.id;
        o.money = p.money;
        o.paytype = r.s("paytype");
        o.prepayid = "wx" + o.id + Long.toHexString(random.nextLong() & 0xffffffL);
        o.time = Store.now();
        st.orders.add(o);
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String stamp = str(o.time);
        String sign = md5("appid=" + st.wechatAppId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                + st.wechatPartnerId + "&prepayid=" + o.prepayid + "&timestamp=" + stamp).toUpperCase();
        r.msg = "下单成功";
        return m("appid", st.wechatAppId, "partnerid", st.wechatPartnerId, "prepayid", o.prepayid,
                "noncestr", nonce, "timestamp", stamp, "sign", sign);
    }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Object memberLog(Req r) {
        User u = me(r);
        List<Store.MemberLog> l = where(st.memberLogs, x -> x.uid == u.uid);
        l.sort(Comparator.comparingLong((Store.MemberLog x) -> x.time).reversed());
        return map(page(l, r), x -> m("type", x.type, "member_end", x.memberEnd, "paymoney", x.paymoney));
    }

    private Object inviteList(Req r) {
        User u = me(r);
        List<Store.Invite> l = where(st.invites, i -> i.uid == u.uid);
        l.sort(Comparator.comparingLong((Store.Invite i) -> i.time).reversed());
        return m("list", map(page(l, r), i -> {
            User x = st.getUser(i.inviteId);
            return m("id", str(i.id), "created_at", Store.dateTime(i.time), "invite_id", str(i.inviteId),
                    "invite_user", m("uid", str(x.uid), "nikeName", x.nikeName, "headimgurl", x.headimgurl, "identify", str(identify(x))));
        }), "is_exchange", st.exchangesLeft(u) > 0 ? "1" : "0");
    }

    /** Every invitesPerExchange invited users give one free membership of exchangeDays days. */
    private Object exchangeMember(Req r) {
        User u = me(r);
        if (st.exchangesLeft(u) <= 0) throw fail("邀请满" + st.invitesPerExchange + "位好友才能领取会员");
        LocalDate today = LocalDate.now();
        LocalDate from = st.isMember(u) ? LocalDate.parse(u.memberEnd) : today;
        if (!st.isMember(u)) u.memberStart = today.toString();
        u.memberEnd = from.plusDays(st.exchangeDays).toString();
        u.identify = "2";
        u.exchanged++;
        Store.MemberLog log = new Store.MemberLog();
        log.id = st.nextId();
        log.uid = u.uid;
        log.type = "1";
        log.memberEnd = u.memberEnd;
        log.paymoney = "0";
        log.time = Store.now();
        st.memberLogs.add(log);
        r.msg = "领取成功";
        return new ArrayList<>();
    }

    private Object fillAddress(Req r) {
        User u = me(r);
        if (r.s("name").isEmpty() || r.s("phone").isEmpty() || r.s("address").isEmpty()) throw fail("请填写完整的收货信息");
        if (!st.isMember(u)) throw fail("开通会员后才能领取礼品");
        u.courierName = r.s("name");
        u.courierPhone = r.s("phone");
        u.courierAddress = r.s("address");
        r.msg = "提交成功";
        return new ArrayList<>();
    }
}
