/*
 * Variant whose result is the list itself and whose status is an int rather than a String.
 */
package tide.juyun.com.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的爆料 / 爆料详情：result 为列表
 */
public class NewthingBeanxResult2 implements Serializable {
    private int status;
    private List<NewthingsBeanx> result;

    public int getStatus() {
        return status;
    }

    public List<NewthingsBeanx> getResult() {
        return result;
    }
}
