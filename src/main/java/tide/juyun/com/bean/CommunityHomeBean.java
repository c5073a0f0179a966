/*
 * Serializable response model whose Result groups a slide string, two lists of topic children, a
 * list of topic categories and a list of CommunityListItemBean posts, all as public fields with no
 * accessors.
 */
package tide.juyun.com.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommunityHomeBean extends ResultBean implements Serializable {

    public Result result;

    public class Result implements Serializable {
        public String slide;
        public ArrayList<TopicCategoryBean.TopicCategoryItemBean.Child> compere_recomment;//主持人推荐
        public ArrayList<TopicCategoryBean.TopicCategoryItemBean.Child> hottopic;//热门话题
        public ArrayList<TopicCategoryBean.TopicCategoryItemBean> plate;//板块
        public ArrayList<CommunityListItemBean> hotpost;//热门帖子

    }

}
