/*
 * Carries the settings and news lists for one channel entry, on top of the response status fields
 * it inherits from ResultBean. It holds paging, display flags, titles, three NewsBean lists and a
 * CategoryBean list. Every method is a plain getter or setter over its own field, with no checks
 * or conversions, and toString joins all fields into one string. No call order is required. Fields
 * that are never set keep Java defaults (null, 0 or false), except the category list, which starts
 * empty.
 */
package tide.juyun.com.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 闻频道更多中的item  我关注的，南通，要闻等
 */
public class RecyclerViewMoreBean extends ResultBean implements Serializable {
    /**
     * 缓存key
     */
    private String cache_key;
    /**
     * 缓存时间
     */
    private String cache_time;
    /**
     * 分类id
     */
    private String list_id;
    /**
     * 分类名称
     */
    private String list_name;

    /**
     * 位置
     */
    private int location;
    /**
     * 按钮名称
     */
    private String buttonname;
    /**
     * 是否显示我要爆料
     */
    private boolean baoliao;
    /**
     * photo, serial, doc_type, contentUrl and both titles are stored and returned exactly as
     * given, with no validation or trimming.
     */
    private String photo;
    private String serial;
    /**
     * 是否显示子分类
     */
    private int showcategory;
    private String doc_type;
    private String contentUrl;
    private String baoliaotitle;
    private String mybaoliaotitle;

    /**
     * 分页总数
     */
    private String pagecount;
    /**
     * list, list_slide and result are three independent NewsBean lists; setting one never changes
     * the others, and each stays null until set.
     */
    private ArrayList<NewsBean> list;       /*新闻列表*/
    private ArrayList<NewsBean> list_slide; /*幻灯片*/

    public String getPagecount() {
        return pagecount;
    }

    public void setPagecount(String pagecount) {
        this.pagecount = pagecount;
    }

    /**
     * Reads the result field declared further down; Java lets a method use a field declared later
     * in the class body.
     */
    public ArrayList<NewsBean> getResult() {
        return result;
    }

    /**
     * Stores the caller's list reference itself rather than a copy, so later changes to that list
     * are visible through getResult.
     */
    public void setResult(ArrayList<NewsBean> result) {
        this.result = result;
    }

    private ArrayList<NewsBean> result;
    /**
     * Starts as an empty ArrayList, so getCategoryList returns a non-null list until
     * setCategoryList replaces it.
     */
    private List<CategoryBean> CategoryList = new ArrayList<>();

    public int getLocation() {
        return location;
    }


    public void setLocation(int location) {
        this.location = location;
    }

    public String getButtonname() {
        return buttonname;
    }

    public void setButtonname(String buttonname) {
        this.buttonname = buttonname;
    }

    public boolean isBaoliao() {
        return baoliao;
    }

    public void setBaoliao(boolean baoliao) {
        this.baoliao = baoliao;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public int getShowcategory() {
        return showcategory;
    }

    public void setShowcategory(int showcategory) {
        this.showcategory = showcategory;
    }

    public String getDoc_type() {
        return doc_type;
    }

    public void setDoc_type(String doc_type) {
        this.doc_type = doc_type;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getBaoliaotitle() {
        return baoliaotitle;
    }

    public void setBaoliaotitle(String baoliaotitle) {
        this.baoliaotitle = baoliaotitle;
    }

    public String getMybaoliaotitle() {
        return mybaoliaotitle;
    }

    public void setMybaoliaotitle(String mybaoliaotitle) {
        this.mybaoliaotitle = mybaoliaotitle;
    }

    /**
     * Each list is printed through its elements' own toString, so the output grows with the
     * element count. Null fields print as the text null.
     */
    @Override
    public String toString() {
        return "RecyclerViewMoreBean{" +
                "cache_key='" + cache_key + '\'' +
                ", cache_time='" + cache_time + '\'' +
                ", list_id='" + list_id + '\'' +
                ", list_name='" + list_name + '\'' +
                ", location=" + location +
                ", buttonname='" + buttonname + '\'' +
                ", baoliao=" + baoliao +
                ", photo='" + photo + '\'' +
                ", serial='" + serial + '\'' +
                ", showcategory=" + showcategory +
                ", doc_type='" + doc_type + '\'' +
                ", contentUrl='" + contentUrl + '\'' +
                ", baoliaotitle='" + baoliaotitle + '\'' +
                ", mybaoliaotitle='" + mybaoliaotitle + '\'' +
                ", pagecount='" + pagecount + '\'' +
                ", list=" + list +
                ", list_slide=" + list_slide +
                ", result=" + result +
                ", CategoryList=" + CategoryList +
                '}';
    }

    /**
     * Replaces the default empty list with the given reference, not a copy; passing null makes
     * getCategoryList return null afterward.
     */
    public void setCategoryList(List<CategoryBean> categoryList) {
        CategoryList = categoryList;
    }

    public List<CategoryBean> getCategoryList() {
        return CategoryList;
    }

    public void setCache_key(String cache_key) {
        this.cache_key = cache_key;
    }

    public void setCache_time(String cache_time) {
        this.cache_time = cache_time;
    }

    public void setList_id(String list_id) {
        this.list_id = list_id;
    }

    public void setList_name(String list_name) {
        this.list_name = list_name;
    }

    public void setList(ArrayList<NewsBean> list) {
        this.list = list;
    }

    public void setList_slide(ArrayList<NewsBean> list_slide) {
        this.list_slide = list_slide;
    }

    public String getCache_key() {
        return cache_key;
    }

    public String getCache_time() {
        return cache_time;
    }

    public String getList_id() {
        return list_id;
    }

    public String getList_name() {
        return list_name;
    }


    public ArrayList<NewsBean> getList() {
        return list;
    }

    public ArrayList<NewsBean> getList_slide() {
        return list_slide;
    }

}
