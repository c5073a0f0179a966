/*
 * Model whose public result list holds CommentInformItemBean entries; each entry is a
 * Serializable, non-static inner class with public string fields and gender as its one int.
 */
package tide.juyun.com.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 评论回复
 */
public class CommentInformBean extends ResultBean {

    public ArrayList<CommentInformItemBean> result;

    public class CommentInformItemBean implements Serializable {
        public String username;
        public String avatar;
        public String contentid;
        public String commentid;
        public String date;
        public String msg;
        public String level;
        public String userid;
        public int gender;
        public String replaymsg;
    }

}
