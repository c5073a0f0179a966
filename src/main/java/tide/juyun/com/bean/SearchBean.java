/*
 * Search reply that nests its NewsBean list inside a serializable Result object, so callers reach
 * the items through getResult().getList().
 */
package tide.juyun.com.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索结果：result.list
 */
public class SearchBean extends ResultBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result implements Serializable {
        private List<NewsBean> list;

        public List<NewsBean> getList() {
            return list;
        }
    }
}
