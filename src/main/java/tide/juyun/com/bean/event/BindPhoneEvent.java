/*
 * Carries a single message string, given at construction and replaceable later with setMsg; getMsg
 * returns the current value.
 */
package tide.juyun.com.bean.event;

import java.io.Serializable;

public class BindPhoneEvent implements Serializable {
    private String msg;
    public BindPhoneEvent(String msg){
        this.msg=msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
