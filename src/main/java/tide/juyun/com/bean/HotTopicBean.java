/*
 * Wraps a response whose result is a list of TopicCategoryBean.TopicCategoryItemBean.Child items,
 * with a getter, a setter and a toString that prints the list.
 */
package tide.juyun.com.bean;

import java.util.ArrayList;

public class HotTopicBean extends ResultBean {

    private ArrayList<TopicCategoryBean.TopicCategoryItemBean.Child> result;

    @Override
    public String toString() {
        return "HotTopicBean{" +
                "result=" + result +
                '}';
    }

    public ArrayList<TopicCategoryBean.TopicCategoryItemBean.Child> getResult() {
        return result;
    }

    public void setResult(ArrayList<TopicCategoryBean.TopicCategoryItemBean.Child> result) {
        this.result = result;
    }
}
