/*
 * Carries one message string given at construction; setMsg can replace it later and getMsg returns
 * it.
 */
package tide.juyun.com.bean.event;

import java.io.Serializable;

/**
 * 点赞
 */
public class DianZanEvent implements Serializable {
    private String msg;
    public DianZanEvent(String msg){
        this.msg=msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
