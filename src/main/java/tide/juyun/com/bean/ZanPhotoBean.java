/*
 * Like-list reply that adds a list of ZanPhotoItemBean users to ResultBean; each item carries an
 * id, a name, an avatar, an int gender and a date.
 */
package tide.juyun.com.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 点赞的用户列表
 */
public class ZanPhotoBean extends ResultBean {
    private List<ZanPhotoItemBean> result;

    public List<ZanPhotoItemBean> getResult() {
        return result;
    }

    public static class ZanPhotoItemBean implements Serializable {
        private String userid;
        private String name;
        private String avatar;
        private int gender;
        /**
         * Kept as a raw string; no parsing or format check happens in this class.
         */
        private String date;

        public String getUserid() {
            return userid;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getGender() {
            return gender;
        }

        public String getDate() {
            return date;
        }
    }
}
