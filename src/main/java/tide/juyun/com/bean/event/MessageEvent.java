/*
 * Carries one message string passed to its constructor; getMsg returns it and setMsg replaces it.
 */
package tide.juyun.com.bean.event;

import java.io.Serializable;

public class MessageEvent implements Serializable {
    private String msg;
    public MessageEvent(String msg){
        this.msg=msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
