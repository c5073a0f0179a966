/*
 * Holds one user's account and profile data as mutable fields, each with a getter and setter, plus
 * a toString that prints them all. Nothing here validates or derives a value: each setter stores
 * its argument as given, null included, and each getter returns what was stored. Several fields
 * look alike but have separate storage, such as id and userid, photo and avatar, sex and gender,
 * and name, username and nick, so writing one never changes another. Only the moblie field has two
 * accessor pairs, and both reach the same storage.
 */
package tide.juyun.com.bean;

import java.io.Serializable;

/**
 * Adds the fields below to whatever ResultBean carries. Serializable lets instances go through
 * Java object serialization, and every field declared here is a String or an int.
 */
public class LoginEntity extends ResultBean implements Serializable {

    /**
     * Java compares this value when it reads a serialized instance and rejects a stream whose
     * value differs. Keeping it fixed at 1 lets older serialized copies load after a recompile;
     * changing it makes them fail.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String username;
    /**
     * Stored as a plain String, like token below. Neither is checked or cleared anywhere in this
     * class, and both appear word for word in toString output.
     */
    private String sessionid;
    private String photo;
    private String title;
    /**
     * Backing store for both getMoblie/setMoblie and getMobile/setMobile, so a value set through
     * either pair is returned by both getters.
     */
    private String moblie;
    private String avatar;
    /**
     * Kept apart from gender: setSex never touches gender and setGender never touches sex, so code
     * that reads one must be fed through the matching setter.
     */
    private int sex;
    private String qq;
    private String weibo;
    private String weixin;
    private String level;
    private String token;
    private String nick;
    /**
     * levelnum and score are Strings here, so callers must parse them before doing arithmetic. An
     * unset value is null, not 0.
     */
    private String levelnum;
    private String score;
    private String watch;
    private String friends;
    /**
     * extraday, currentday and hassign are ints that read 0 until set. The class imposes no range
     * on them and no relation between them.
     */
    private int extraday;
    private int currentday;
    private int hassign;
    /**
     * Separate from id: setId and setUserid each write only their own field.
     */
    private String userid;
    private int gender;
    private int haswatch;
    private String weibosign;
    private String qqsign;
    private String weixinsign;
    /**
     * Read by two getters, is_baoliao() and getIs_baoliao(), which return the same value.
     */
    private int is_baoliao;
    /**
     * The total_ counters are ints that start at 0. They are stored exactly as given, negatives
     * included.
     */
    private int total_collect;
    private int total_history;
    private int total_push;
    private int total_message;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int is_baoliao() {
        return is_baoliao;
    }

    public void setIs_baoliao(int is_baoliao) {
        this.is_baoliao = is_baoliao;
    }

    @Override
    public String toString() {
        // Builds one line listing every instance field in declaration order. String fields are
        // wrapped in single quotes and show as 'null' when unset, so a fresh object prints
        // id='null', ..., sex=0, and so on. token and sessionid are included as stored.
        return "LoginEntity{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", username='" + username + '\'' +
                ", sessionid='" + sessionid + '\'' +
                ", photo='" + photo + '\'' +
                ", title='" + title + '\'' +
                ", moblie='" + moblie + '\'' +
                ", avatar='" + avatar + '\'' +
                ", sex=" + sex +
                ", qq='" + qq + '\'' +
                ", weibo='" + weibo + '\'' +
                ", weixin='" + weixin + '\'' +
                ", level='" + level + '\'' +
                ", token='" + token + '\'' +
                ", nick='" + nick + '\'' +
                ", levelnum='" + levelnum + '\'' +
                ", score='" + score + '\'' +
                ", watch='" + watch + '\'' +
                ", friends='" + friends + '\'' +
                ", extraday=" + extraday +
                ", currentday=" + currentday +
                ", hassign=" + hassign +
                ", userid='" + userid + '\'' +
                ", gender=" + gender +
                ", haswatch=" + haswatch +
                ", weibosign='" + weibosign + '\'' +
                ", qqsign='" + qqsign + '\'' +
                ", weixinsign='" + weixinsign + '\'' +
                ", is_baoliao=" + is_baoliao +
                ", total_collect=" + total_collect +
                ", total_history=" + total_history +
                ", total_push=" + total_push +
                ", total_message=" + total_message +
                '}';
    }

    public String getWeibosign() {
        return weibosign;
    }

    public void setWeibosign(String weibosign) {
        this.weibosign = weibosign;
    }

    public String getQqsign() {
        return qqsign;
    }

    public void setQqsign(String qqsign) {
        this.qqsign = qqsign;
    }

    public String getWeixinsign() {
        return weixinsign;
    }

    public int getIs_baoliao() {
        return is_baoliao;
    }

    public int getTotal_collect() {
        return total_collect;
    }

    public void setTotal_collect(int total_collect) {
        this.total_collect = total_collect;
    }

    public int getTotal_history() {
        return total_history;
    }

    public void setTotal_history(int total_history) {
        this.total_history = total_history;
    }

    public int getTotal_push() {
        return total_push;
    }

    public void setTotal_push(int total_push) {
        this.total_push = total_push;
    }

    public int getTotal_message() {
        return total_message;
    }

    public void setTotal_message(int total_message) {
        this.total_message = total_message;
    }

    public void setWeixinsign(String weixinsign) {
        this.weixinsign = weixinsign;
    }

    public int getHaswatch() {
        return haswatch;
    }

    public void setHaswatch(int haswatch) {
        this.haswatch = haswatch;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getMoblie() {
        return moblie;
    }

    public void setMoblie(String moblie) {
        this.moblie = moblie;
    }

    public String getLevelnum() {
        return levelnum;
    }

    public void setLevelnum(String levelnum) {
        this.levelnum = levelnum;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getWatch() {
        return watch;
    }

    public void setWatch(String watch) {
        this.watch = watch;
    }

    public String getFriends() {
        return friends;
    }

    public void setFriends(String friends) {
        this.friends = friends;
    }

    public int getExtraday() {
        return extraday;
    }

    public void setExtraday(int extraday) {
        this.extraday = extraday;
    }

    public int getCurrentday() {
        return currentday;
    }

    public void setCurrentday(int currentday) {
        this.currentday = currentday;
    }

    public int getHassign() {
        return hassign;
    }

    public void setHassign(int hassign) {
        this.hassign = hassign;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserid() {
        return userid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getQq() {
        return qq;
    }

    public String getNick() {
        return nick;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel() {
        return level;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    public String getTitle() {
        return title;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getWeibo() {
        return weibo;
    }

    /**
     * Returns the same moblie field that getMoblie returns.
     */
    public String getMobile() {
        return moblie;
    }

    /**
     * Writes moblie, the field setMoblie also writes, so whichever of the two runs last decides
     * the value.
     */
    public void setMobile(String mobile) {
        this.moblie = mobile;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getSex() {
        return sex;
    }
}
