/*
 * Immutable event object with one int status, fixed when constructed and exposed by getStatus.
 */
package tide.juyun.com.bean.event;

import java.io.Serializable;

/**
 * 关注列表变化（右侧）
 */
public class FocusFriendRigEvent implements Serializable {
    private int status;

    public FocusFriendRigEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
