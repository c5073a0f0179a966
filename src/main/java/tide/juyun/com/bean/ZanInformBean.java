/*
 * Wraps a public list of ZanInformItemBean records, which have public fields and no accessors,
 * beside the inherited status fields. Items are inner instances that need an outer bean.
 */
package tide.juyun.com.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ZanInformBean extends ResultBean {
    public ArrayList<ZanInformItemBean> result;

    public class ZanInformItemBean implements Serializable {
        public String avatar;
        public String date;
        public int gender;
        public String level;
        /**
         * This msg belongs to each item and is separate from the msg the outer bean inherits.
         */
        public String msg;
        public String userid;
        public String username;
    }
}
