/*
 * Immutable event object wrapping one int status that cannot change after construction.
 */
package tide.juyun.com.bean.event;

import java.io.Serializable;

/**
 * 关注列表变化（左侧）
 */
public class FocusFriendLeftEvent implements Serializable {
    private int status;

    public FocusFriendLeftEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
