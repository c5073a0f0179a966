/*
 * Models a response whose data groups a category with children, picture, flash-sale and topic
 * lists, and RecommendItem goods. All of these use public fields in non-static inner classes
 * without methods.
 */
package tide.juyun.com.bean;

import java.util.ArrayList;

public class HomeCommonBean extends ResultBean {

    public Data data;

    public class Data {
        public Category category;
        public ArrayList<PicListItem> pic_list;
        public ArrayList<FlashSaleListItem> flash_sale_list;
        public ArrayList<TopicListItem> topic_list;
        public ArrayList<RecommendItem> goods_list;
    }

    public class Category {
        public String cid;
        public String name;
        public ArrayList<ChildCategoryListItem> category_list;
    }

    public class ChildCategoryListItem {
        /**
         * Here cid is an int, while Category.cid above is a String.
         */
        public int cid;
        public String ico;
        public String name;
    }

    public class FlashSaleListItem {
        public String goods_id;
        public String goods_thumb;
        public int is_flashList;
    }

    public class PicListItem {
        public String pid;
        public String type;
        public String url;
    }

    public class TopicListItem {
        public String name;
        public String tid;
        public String url;
    }
}
