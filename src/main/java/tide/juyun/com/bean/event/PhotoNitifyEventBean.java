/*
 * Immutable notification event holding one int status supplied to its constructor.
 */
package tide.juyun.com.bean.event;

import java.io.Serializable;

/**
 * 头像/照片更新通知
 */
public class PhotoNitifyEventBean implements Serializable {
    private int status;

    public PhotoNitifyEventBean(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
