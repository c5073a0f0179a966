/*
 * Wraps a list of message entries on top of ResultBean; each entry has a date, text, photo, title
 * and int type.
 */
package tide.juyun.com.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageBean extends ResultBean {
    public ArrayList<MessageItemBean> result;

    /**
     * As a non-static inner class, each entry can only be created through an enclosing MessageBean
     * instance.
     */
    public class MessageItemBean implements Serializable{
        public String date;
        public String msg;
        public String photo;
        public String title;
        public int type;
    }
}
