/*
 * Serializable model for one post in a list, extending ResultBean, with 28 instance fields: text
 * and link strings, int flags and counters, string counts, a photo list, two FavorBean2 lists and
 * a list of topic children. Every field has a plain getter and setter that store and return
 * references without copying or checking. toString prints all 28 fields in an order that differs
 * from the declarations, starting with contentid.
 */
package tide.juyun.com.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 圈子帖子列表Item实体类
 */
public class CommunityListItemBean extends ResultBean implements Serializable {

    private String title;// 标题
    private String avatar;
    private String date;
    private String name;
    /**
     * photos is a list of PhotoBean entries, independent of the single photo string below; both
     * are null until set.
     */
    private ArrayList<PhotoBean> photos;
    /**
     * canzan, doctop and doc_type are ints that default to 0; no allowed values are checked here.
     */
    private int canzan;
    private int doctop;
    private int doc_type;
    /**
     * commentcount and zancount are strings, so they must be parsed before any arithmetic;
     * zancount_desc is a third string kept separately rather than derived from zancount.
     */
    private String commentcount;
    private String zancount;
    private String zancount_desc;
    /**
     * zanlist and commentlist share the element type FavorBean2 but are separate lists; setting
     * one leaves the other unchanged.
     */
    private ArrayList<FavorBean2> zanlist;
    private String videourl;
    private String content;

    /**
     * Serializing this bean also writes every element of photos, zanlist, commentlist and
     * topiclist, so those element types must be Serializable or writeObject throws
     * NotSerializableException.
     */
    private ArrayList<FavorBean2> commentlist;

    /**
     * Same value as CommunityListBean's ID; serialVersionUID is checked per class, so the two do
     * not conflict, and it lets stored objects read back after compatible edits.
     */
    private static final long serialVersionUID = -8703765274885803265L;


    private String contentid;
    private String contenturl;


    /**
     * sharepicurl and shareurl are independent strings alongside contenturl and videourl; nothing
     * derives one from another.
     */
    private String sharepicurl;
    private String shareurl;

    private String photo;

    private String topiccategory;
    /**
     * participate, gender and haswatch are ints defaulting to 0, while level and userid are
     * strings.
     */
    private int participate;
    private String level;
    private String userid;
    private int gender;
    private int haswatch;
    /**
     * A plain string with no format check; null until setLocaltion is called.
     */
    private String localtion;

    /**
     * Element type is TopicCategoryBean.TopicCategoryItemBean.Child, the same one
     * CommunityHomeBean uses for its compere_recomment and hottopic lists.
     */
    private ArrayList<TopicCategoryBean.TopicCategoryItemBean.Child> topiclist;


    public String getLocaltion() {
        return localtion;
    }

    public void setLocaltion(String localtion) {
        this.localtion = localtion;
    }

    /**
     * Returns the stored list itself, so adding to it changes this bean.
     */
    public ArrayList<TopicCategoryBean.TopicCategoryItemBean.Child> getTopiclist() {
        return topiclist;
    }

    public void setTopiclist(ArrayList<TopicCategoryBean.TopicCategoryItemBean.Child> topiclist) {
        this.topiclist = topiclist;
    }

    @Override
    public String toString() {
        // Lists print through their elements' toString; strings are single-quoted, so an unset one
        // shows as 'null'.
        return "CommunityListItemBean{" +
                "contentid='" + contentid + '\'' +
                ", contenturl='" + contenturl + '\'' +
                ", title='" + title + '\'' +
                ", date='" + date + '\'' +
                ", name='" + name + '\'' +
                ", sharepicurl='" + sharepicurl + '\'' +
                ", avatar='" + avatar + '\'' +
                ", shareurl='" + shareurl + '\'' +
                ", photos=" + photos +
                ", photo='" + photo + '\'' +
                ", doctop=" + doctop +
                ", doc_type=" + doc_type +
                ", commentcount='" + commentcount + '\'' +
                ", zancount='" + zancount + '\'' +
                ", zancount_desc='" + zancount_desc + '\'' +
                ", zanlist=" + zanlist +
                ", commentlist=" + commentlist +
                ", videourl='" + videourl + '\'' +
                ", content='" + content + '\'' +
                ", canzan=" + canzan +
                ", topiccategory='" + topiccategory + '\'' +
                ", participate=" + participate +
                ", level='" + level + '\'' +
                ", userid='" + userid + '\'' +
                ", gender=" + gender +
                ", haswatch=" + haswatch +
                ", localtion='" + localtion + '\'' +
                ", topiclist=" + topiclist +
                '}';
    }

    public String getZancount_desc() {
        return zancount_desc;
    }

    public void setZancount_desc(String zancount_desc) {
        this.zancount_desc = zancount_desc;
    }

    /**
     * haswatch is an int, not a boolean; any value is stored and returned as given.
     */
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

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getParticipate() {
        return participate;
    }

    public void setParticipate(int participate) {
        this.participate = participate;
    }

    public String getTopiccategory() {
        return topiccategory;
    }

    public void setTopiccategory(String topiccategory) {
        this.topiccategory = topiccategory;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getContenturl() {
        return contenturl;
    }

    public void setContenturl(String contenturl) {
        this.contenturl = contenturl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSharepicurl() {
        return sharepicurl;
    }

    public void setSharepicurl(String sharepicurl) {
        this.sharepicurl = sharepicurl;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public ArrayList<PhotoBean> getPhotos() {
        return photos;
    }

    /**
     * Stores the caller's list, not a copy; later changes by the caller show up here.
     */
    public void setPhotos(ArrayList<PhotoBean> photos) {
        this.photos = photos;
    }

    public int getCanzan() {
        return canzan;
    }

    public void setCanzan(int canzan) {
        this.canzan = canzan;
    }

    public int getDoctop() {
        return doctop;
    }

    public void setDoctop(int doctop) {
        this.doctop = doctop;
    }

    public int getDoc_type() {
        return doc_type;
    }

    public void setDoc_type(int doc_type) {
        this.doc_type = doc_type;
    }

    public String getCommentcount() {
        return commentcount;
    }

    public void setCommentcount(String commentcount) {
        this.commentcount = commentcount;
    }

    public String getZancount() {
        return zancount;
    }

    /**
     * Changing zancount leaves zancount_desc as it was; the two are set separately.
     */
    public void setZancount(String zancount) {
        this.zancount = zancount;
    }

    public ArrayList<FavorBean2> getZanlist() {
        return zanlist;
    }

    public void setZanlist(ArrayList<FavorBean2> zanlist) {
        this.zanlist = zanlist;
    }

    public ArrayList<FavorBean2> getCommentlist() {
        return commentlist;
    }

    public void setCommentlist(ArrayList<FavorBean2> commentlist) {
        this.commentlist = commentlist;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


}
