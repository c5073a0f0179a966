/*
 * Immutable event carrying an int status; the constructor is the only place it is set.
 */
package tide.juyun.com.bean.event;

import java.io.Serializable;

/**
 * 关注话题变化
 */
public class FocusTopicEvent implements Serializable {
    private int status;

    public FocusTopicEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
