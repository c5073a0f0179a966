/*
 * Response whose result is a list of date groups, each pairing one date string with its list of
 * PhotoBean items in list order.
 */
package tide.juyun.com.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的相册：按日期分组的图片
 */
public class PhotoListBean extends ResultBean {
    private List<PhotoListItem> result;

    public List<PhotoListItem> getResult() {
        return result;
    }

    public static class PhotoListItem implements Serializable {
        private String date;
        private ArrayList<PhotoBean> photos;

        public String getDate() {
            return date;
        }

        public ArrayList<PhotoBean> getPhotos() {
            return photos;
        }
    }
}
