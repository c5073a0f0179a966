/*
 * Serializable record of one image or video: path and the video flag can be set, while url has no
 * setter in this class and is only read.
 */
package tide.juyun.com.bean;

import java.io.Serializable;

/**
 * 待上传/已上传的图片或视频：本地路径 path，上传后的地址 url
 */
public class UploadEntity implements Serializable {
    private String path;
    private String url;
    private boolean video;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
