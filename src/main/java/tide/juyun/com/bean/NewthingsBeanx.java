/*
 * One report with title, content, time, up to five photo strings and one video string, all with
 * getters only.
 */
package tide.juyun.com.bean;

import java.io.Serializable;

/**
 * 爆料
 */
public class NewthingsBeanx implements Serializable {
    private String contentID;
    private String title;
    private String content;
    private String time;
    /**
     * Photos are five fixed fields rather than a list, so one item carries at most five images.
     */
    private String photo;
    private String photo2;
    private String photo3;
    private String photo4;
    private String photo5;
    private String video;
    /**
     * status is a String while baoliaostatus is an int; they are separate fields, and nothing here
     * converts between them.
     */
    private String status;
    private int baoliaostatus;

    public String getContentID() {
        return contentID;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPhoto2() {
        return photo2;
    }

    public String getPhoto3() {
        return photo3;
    }

    public String getPhoto4() {
        return photo4;
    }

    public String getPhoto5() {
        return photo5;
    }

    public String getVideo() {
        return video;
    }

    public String getStatus() {
        return status;
    }

    public int getBaoliaostatus() {
        return baoliaostatus;
    }
}
