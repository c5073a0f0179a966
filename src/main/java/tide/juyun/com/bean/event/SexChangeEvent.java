/*
 * Immutable event holding one int status passed in at construction.
 */
package tide.juyun.com.bean.event;

import java.io.Serializable;

/**
 * 性别修改
 */
public class SexChangeEvent implements Serializable {
    private int status;

    public SexChangeEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
