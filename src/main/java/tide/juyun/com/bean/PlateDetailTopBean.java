/*
 * Carries, under result, a list of related topic children of type
 * TopicCategoryBean.TopicCategoryItemBean.Child plus one topic photo.
 */
package tide.juyun.com.bean;

import java.util.ArrayList;

public class PlateDetailTopBean extends ResultBean {
    public PlateDetailTopItem result;

    public class PlateDetailTopItem{
        public ArrayList<TopicCategoryBean.TopicCategoryItemBean.Child> relatetopic;
        public String topicphoto;
    }
}
