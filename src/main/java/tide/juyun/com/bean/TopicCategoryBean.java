/*
 * Models a three-level tree: the bean's result list holds TopicCategoryItemBean entries, and each
 * entry holds its own list of Child entries. Status fields come from ResultBean, which also makes
 * the outer class Serializable. Both nested types are inner, non-static classes, so every instance
 * is bound to an enclosing instance and cannot be created without one. Each level's toString
 * prints its nested list through the elements' toString, so printing the outer bean prints the
 * whole tree.
 */
package tide.juyun.com.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 分类
 */

public class TopicCategoryBean extends ResultBean {
    /**
     * Has no default value, so getResult returns null until setResult is called.
     */
    private ArrayList<TopicCategoryItemBean> result;

    /**
     * Prints only result; the inherited message, status and msg fields are left out.
     */
    @Override
    public String toString() {
        return "TopicCategoryBean{" +
                "result=" + result +
                '}';
    }

    public ArrayList<TopicCategoryItemBean> getResult() {
        return result;
    }

    /**
     * Keeps the given list reference, not a copy.
     */
    public void setResult(ArrayList<TopicCategoryItemBean> result) {
        this.result = result;
    }


    /**
     * Being a non-static inner class, it is created as outer.new TopicCategoryItemBean(). Java
     * serialization of an instance also writes that enclosing TopicCategoryBean.
     */
    public class TopicCategoryItemBean implements Serializable {
        private String photo;
        private String plateid;
        private String title;
        private String companycategory;
        /**
         * Null until setChild is called; toString then prints child=null.
         */
        private ArrayList<Child> child;

        public String getCompanycategory() {
            return companycategory;
        }

        public void setCompanycategory(String companycategory) {
            this.companycategory = companycategory;
        }

        /**
         * Printing child calls each Child's toString, so one item's string contains all of its
         * children.
         */
        @Override
        public String toString() {
            return "TopicCategoryItemBean{" +
                    "photo='" + photo + '\'' +
                    ", plateid='" + plateid + '\'' +
                    ", title='" + title + '\'' +
                    ", companycategory='" + companycategory + '\'' +
                    ", child=" + child +
                    '}';
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getPlateid() {
            return plateid;
        }

        public void setPlateid(String plateid) {
            this.plateid = plateid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ArrayList<Child> getChild() {
            return child;
        }

        /**
         * Stores the reference itself, so later edits to the caller's list show up here.
         */
        public void setChild(ArrayList<Child> child) {
            this.child = child;
        }


        /**
         * Inner to TopicCategoryItemBean, so creating a Child needs an item instance, which in
         * turn needs a TopicCategoryBean.
         */
        public class Child implements Serializable {
            private String photo;
            /**
             * watchstatus, participate and watchcount are ints, so unset values read as 0, not
             * null.
             */
            private int watchstatus;
            private String title;
            private String topiccategory;
            private int participate;
            private String topictitle;
            /**
             * companyid is kept as a String even though other counters here are ints; it is
             * returned exactly as stored.
             */
            private String companyid;
            private int watchcount;
            private String name;

            /**
             * Prints all nine fields in declaration order.
             */
            @Override
            public String toString() {
                return "Child{" +
                        "photo='" + photo + '\'' +
                        ", watchstatus=" + watchstatus +
                        ", title='" + title + '\'' +
                        ", topiccategory='" + topiccategory + '\'' +
                        ", participate=" + participate +
                        ", topictitle='" + topictitle + '\'' +
                        ", companyid='" + companyid + '\'' +
                        ", watchcount=" + watchcount +
                        ", name='" + name + '\'' +
                        '}';
            }

            public int getWatchcount() {
                return watchcount;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setWatchcount(int watchcount) {
                this.watchcount = watchcount;
            }

            public String getCompanyid() {
                return companyid;
            }

            public void setCompanyid(String companyid) {
                this.companyid = companyid;
            }

            public String getTopictitle() {
                return topictitle;
            }

            public void setTopictitle(String topictitle) {
                this.topictitle = topictitle;
            }

            public int getParticipate() {
                return participate;
            }

            public void setParticipate(int participate) {
                this.participate = participate;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTopiccategory() {
                return topiccategory;
            }

            public void setTopiccategory(String topiccategory) {
                this.topiccategory = topiccategory;
            }

            public int getWatchstatus() {
                return watchstatus;
            }

            public void setWatchstatus(int watchstatus) {
                this.watchstatus = watchstatus;
            }
        }
    }
}
