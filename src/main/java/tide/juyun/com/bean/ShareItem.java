/*
 * Serializable share payload with id, text, image, link and live-flag fields; all are read-only
 * except the summary, which callers may replace after the object exists.
 */
package tide.juyun.com.bean;

import java.io.Serializable;

/**
 * 网页分享数据（js 传入的 json）
 */
public class ShareItem implements Serializable {
    private String gid;
    private String globalid;
    private String title;
    private String summary;
    private String image;
    private String url;
    private boolean liveflag;

    public String getGid() {
        return gid;
    }

    public String getGlobalid() {
        return globalid;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * The only setter in the class, so summary is the single field that can change once the object
     * exists.
     */
    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public boolean isLiveflag() {
        return liveflag;
    }
}
