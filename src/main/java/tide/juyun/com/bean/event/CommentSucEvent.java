/*
 * Immutable event holding one int status, given at construction and readable through getStatus.
 */
package tide.juyun.com.bean.event;

import java.io.Serializable;

/**
 * 评论成功
 */
public class CommentSucEvent implements Serializable {
    private int status;

    public CommentSucEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
