/*
 * Immutable event with a single int status, set once by the constructor and only read afterwards.
 */
package tide.juyun.com.bean.event;

import java.io.Serializable;

/**
 * 社区评论成功
 */
public class ComunityCommentSucEvent implements Serializable {
    private int status;

    public ComunityCommentSucEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
