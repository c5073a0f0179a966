/*
 * Immutable event that carries a single int status fixed in the constructor; no setter exists to
 * change it.
 */
package tide.juyun.com.bean.event;

import java.io.Serializable;

/**
 * 收藏/历史删除（0 进入编辑，1 删除完成）
 */
public class CollectHistoryDeleEvent implements Serializable {
    private int status;

    public CollectHistoryDeleEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
