/*
 * Response model that carries a list of article entries in result, on top of what it inherits from
 * ResultBean. Each entry holds one item's id, title, photo, date and several counts, with plain
 * accessors and a toString for logging.
 */
package tide.juyun.com.bean;

import java.util.ArrayList;

public class ArticalInfoResponse extends ResultBean {

    /**
     * Null until set; getResult returns this same list, so changes made through it affect the
     * response.
     */
    private ArrayList<ArticalInfoBean> result;

    public void setResult(ArrayList<ArticalInfoBean> result) {
        this.result = result;
    }

    public ArrayList<ArticalInfoBean> getResult() {
        return result;
    }

    /**
     * Non-static inner class, so each entry keeps a reference to an enclosing ArticalInfoResponse
     * and must be created as outer.new ArticalInfoBean().
     */
    public class ArticalInfoBean {
        private int globalid;
        /**
         * commentnum and readcount are strings while watchcount and views are ints, so the string
         * counts must be parsed before any arithmetic.
         */
        private String commentnum;
        private String date;
        private String readcount;
        private String photo;
        private int watchcount;
        private String title;
        private int livestatus;
        private int views;

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public int getWatchcount() {
            return watchcount;
        }

        public void setWatchcount(int watchcount) {
            this.watchcount = watchcount;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getLivestatus() {
            return livestatus;
        }

        public void setLivestatus(int livestatus) {
            this.livestatus = livestatus;
        }

        public int getViews() {
            return views;
        }

        public void setViews(int views) {
            this.views = views;
        }

        public String getReadcount() {
            return readcount;
        }

        public void setReadcount(String readcount) {
            this.readcount = readcount;
        }

        @Override
        public String toString() {
            // Prints commentnum and readcount without quotes even though they are strings, while
            // date, photo and title are quoted; null strings print as null.
            return "ArticalInfoBean{" +
                    "globalid=" + globalid +
                    ", commentnum=" + commentnum +
                    ", date='" + date + '\'' +
                    ", readcount=" + readcount +
                    ", photo='" + photo + '\'' +
                    ", watchcount=" + watchcount +
                    ", title='" + title + '\'' +
                    ", livestatus=" + livestatus +
                    ", views=" + views +
                    '}';
        }

        public void setGlobalid(int globalid) {
            this.globalid = globalid;
        }

        public void setCommentnum(String commentnum) {
            this.commentnum = commentnum;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getGlobalid() {
            return globalid;
        }

        public String getCommentnum() {
            return commentnum;
        }

        public String getDate() {
            return date;
        }
    }
}
