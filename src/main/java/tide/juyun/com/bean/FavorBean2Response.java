/*
 * Response whose result holds a FavorBean2 list plus an int total, which is kept separately from
 * the list's size.
 */
package tide.juyun.com.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 评论列表：result{list, total}
 */
public class FavorBean2Response extends ResultBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result implements Serializable {
        private ArrayList<FavorBean2> list;
        private int total;

        public ArrayList<FavorBean2> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }
    }
}
