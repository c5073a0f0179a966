/*
 * Immutable event with one int status; nothing in the class limits it to particular values.
 */
package tide.juyun.com.bean.event;

import java.io.Serializable;

/**
 * 嵌套滑动（1 可滑动，0 不可滑动）
 */
public class NestedEvent implements Serializable {
    private int status;

    public NestedEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
