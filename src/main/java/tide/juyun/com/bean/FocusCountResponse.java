/*
 * Models a response whose result holds a count and a list of per-user entries, all as public
 * fields with no accessors. Both inner classes need an enclosing FocusCountResponse to be created.
 */
package tide.juyun.com.bean;

import java.util.ArrayList;

public class FocusCountResponse extends ResultBean {
    public FocusCountBean result;

    public class FocusCountBean {
        public int count;
        public ArrayList<FocusCountItemBean> list;
    }

    public class FocusCountItemBean {
        public int watchcount;
        public String date;
        public String userid;
        public String username;
        public String avatar;
        public String companyid;
        public String level;
        public int gender;
        public int watchflag;
    }

}
