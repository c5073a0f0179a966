/*
 * Response bean with two locations for the same Collection item type: getResult().getList() for
 * the nested shape and getList() for the top-level shape. Nothing in this class links or merges
 * the two lists, so a caller must use the accessor that matches the response it received.
 */
package tide.juyun.com.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 收藏列表（result.list）与阅读历史列表（list）
 */
public class CollectionBean extends ResultBean {
    private Result result;
    private ArrayList<Result.Collection> list;

    public Result getResult() {
        return result;
    }

    public ArrayList<Result.Collection> getList() {
        return list;
    }

    /**
     * Wrapper whose only content is the nested list.
     */
    public static class Result implements Serializable {
        private ArrayList<Collection> list;

        public ArrayList<Collection> getList() {
            return list;
        }

        /**
         * One saved item, with every field, dates and types included, held as a String.
         */
        public static class Collection implements Serializable {
            private String id;
            private String parent;
            private String title;
            private String url;
            private String photo;
            /**
             * photo, photo2 and photo3 are separate fields rather than a list, so one item carries
             * at most three images.
             */
            private String photo2;
            private String photo3;
            private String sharepicurl;
            private String date;
            /**
             * doctype and doc_type are distinct fields with separate getters; neither is derived
             * from the other here.
             */
            private String doctype;
            private String doc_type;
            private String item_type;
            private String juxian_companyid;

            public String getId() {
                return id;
            }

            public String getParent() {
                return parent;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public String getPhoto() {
                return photo;
            }

            public String getPhoto2() {
                return photo2;
            }

            public String getPhoto3() {
                return photo3;
            }

            public String getSharepicurl() {
                return sharepicurl;
            }

            public String getDate() {
                return date;
            }

            public String getDoctype() {
                return doctype;
            }

            public String getDoc_type() {
                return doc_type;
            }

            public String getItem_type() {
                return item_type;
            }

            public String getJuxian_companyid() {
                return juxian_companyid;
            }
        }
    }
}
