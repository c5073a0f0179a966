/*
 * Wraps a list under result.list, with status kept as a String, unlike the result-as-list variant
 * whose status is an int.
 */
package tide.juyun.com.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 爆料列表：result.list
 */
public class NewthingBeanxResult implements Serializable {
    private String status;
    private Result result;

    public String getStatus() {
        return status;
    }

    public Result getResult() {
        return result;
    }

    public static class Result implements Serializable {
        private List<NewthingsBeanx> list;

        public List<NewthingsBeanx> getList() {
            return list;
        }
    }
}
