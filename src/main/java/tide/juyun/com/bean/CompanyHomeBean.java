/*
 * Holds a parsed response whose result is one CompanyHome record, a flat set of String and int
 * values with getters and setters. CompanyHomeBean extends ResultBean and adds only the result
 * field. CompanyHome is a non-static inner class, so every instance is tied to an enclosing
 * CompanyHomeBean. Neither class checks or converts anything: each setter stores its argument as
 * given, and each getter returns the stored value, which is null or 0 until set.
 */
package tide.juyun.com.bean;

public class CompanyHomeBean extends ResultBean {

    /**
     * Null until setResult is called, and toString then prints "result=null".
     */
    private CompanyHome result;

    @Override
    public String toString() {
        return "CompanyHomeBean{" +
                "result=" + result +
                '}';
    }

    public CompanyHome getResult() {
        return result;
    }

    public void setResult(CompanyHome result) {
        this.result = result;
    }

    /**
     * Because the class is non-static, creating one with new needs an enclosing instance, as in
     * outer.new CompanyHome(). Doing so does not assign the outer result field.
     */
    public class CompanyHome {
        private String title;
        private String photo;
        /**
         * textimage_list, live_list and video_list are single Strings, not collections, so any
         * list inside them stays as text here.
         */
        private String textimage_list;
        private String shareurl;
        private String summary;
        /**
         * watchcount is kept as a String, while personwatch, userid, topiccategory and topicplate
         * are ints that read 0 when never set.
         */
        private String watchcount;
        private String watchstatus;
        private String dynamic;
        private String live_list;

        private String video_list;
        private int personwatch;
        private String option;
        private int userid;
        private int topiccategory;
        private int topicplate;

        public int getTopicplate() {
            return topicplate;
        }

        public void setTopicplate(int topicplate) {
            this.topicplate = topicplate;
        }

        public int getPersonwatch() {
            return personwatch;
        }

        public void setPersonwatch(int personwatch) {
            this.personwatch = personwatch;
        }

        public String getOption() {
            return option;
        }

        public void setOption(String option) {
            this.option = option;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public int getTopiccategory() {
            return topiccategory;
        }

        public void setTopiccategory(int topiccategory) {
            this.topiccategory = topiccategory;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Lists all fifteen fields in declaration order. Strings are quoted and show as 'null'
         * when unset, while ints print bare.
         */
        @Override
        public String toString() {
            return "CompanyHome{" +
                    "title='" + title + '\'' +
                    ", photo='" + photo + '\'' +
                    ", textimage_list='" + textimage_list + '\'' +
                    ", shareurl='" + shareurl + '\'' +
                    ", summary='" + summary + '\'' +
                    ", watchcount='" + watchcount + '\'' +
                    ", watchstatus='" + watchstatus + '\'' +
                    ", dynamic='" + dynamic + '\'' +
                    ", live_list='" + live_list + '\'' +
                    ", video_list='" + video_list + '\'' +
                    ", personwatch=" + personwatch +
                    ", option='" + option + '\'' +
                    ", userid=" + userid +
                    ", topiccategory=" + topiccategory +
                    ", topicplate=" + topicplate +
                    '}';
        }

        public String getWatchcount() {
            return watchcount;
        }

        public void setWatchcount(String watchcount) {
            this.watchcount = watchcount;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getShareurl() {
            return shareurl;
        }

        public void setShareurl(String shareurl) {
            this.shareurl = shareurl;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        /**
         * Reads the same watchcount field as getWatchcount, so both getters always return the same
         * value.
         */
        public String getWatchount() {
            return watchcount;
        }

        /**
         * Writes the same field as setWatchcount, so the later call wins. For example,
         * setWatchcount("5") followed by setWatchount("7") leaves both getters returning "7".
         */
        public void setWatchount(String watchount) {
            this.watchcount = watchount;
        }

        public String getWatchstatus() {
            return watchstatus;
        }

        public void setWatchstatus(String watchstatus) {
            this.watchstatus = watchstatus;
        }

        public String getDynamic() {
            return dynamic;
        }

        public void setDynamic(String dynamic) {
            this.dynamic = dynamic;
        }

        public String getLive_list() {
            return live_list;
        }

        public void setLive_list(String live_list) {
            this.live_list = live_list;
        }

        public String getVideo_list() {
            return video_list;
        }

        public void setVideo_list(String video_list) {
            this.video_list = video_list;
        }

        public String getTextimage_list() {
            return textimage_list;
        }

        public void setTextimage_list(String textimage_list) {
            this.textimage_list = textimage_list;
        }
    }
}
