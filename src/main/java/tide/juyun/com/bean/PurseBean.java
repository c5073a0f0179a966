/*
 * Holds a score total and a list of entries as public fields. Each entry carries addscore, user
 * and message fields. Both inner classes are non-static, so each instance must be created through
 * an enclosing PurseBean.
 */
package tide.juyun.com.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PurseBean extends ResultBean {
    public PurseInformBean result;

    public class PurseInformItemBean implements Serializable{
        public String addscore;
        public String avatar;
        public String date;
        public int gender;
        public String level;
        public String msg;
        public String photo;
        public String title;
        public String userid;
        public String username;
    }

    public class PurseInformBean implements Serializable {
        public ArrayList<PurseInformItemBean> list;
        /**
         * An int total that reads 0 until set, while each entry's addscore is a String.
         */
        public int score;
    }
}
