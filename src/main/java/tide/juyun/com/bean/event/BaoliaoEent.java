/*
 * Carries one message string, set by the only constructor and replaceable through setMsg; no
 * no-argument constructor exists.
 */
package tide.juyun.com.bean.event;

import java.io.Serializable;

public class BaoliaoEent implements Serializable {
    private String msg;
    public BaoliaoEent(String msg){
        this.msg=msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
