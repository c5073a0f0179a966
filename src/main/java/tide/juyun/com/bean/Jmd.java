/*
 * Programme schedule as a list of day groups, each holding a title and a list of Epg entries with
 * string start and end times.
 */
package tide.juyun.com.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 节目单：按天（title 为“今天”“昨天”等）分组的节目
 */
public class Jmd implements Serializable {
    private ArrayList<JmdBean> list;

    public ArrayList<JmdBean> getList() {
        return list;
    }

    public static class JmdBean implements Serializable {
        private String title;
        private ArrayList<Epg> epg;

        public String getTitle() {
            return title;
        }

        public ArrayList<Epg> getEpg() {
            return epg;
        }
    }

    /**
     * 一个节目，时间格式 yyyy-MM-dd HH:mm:ss
     */
    public static class Epg implements Serializable {
        private String title;
        /**
         * Kept as text in the documented pattern, which orders correctly as plain strings because
         * its fixed-width fields run from year down to second.
         */
        private String starttime;
        private String endtime;
        // 是否正在播放（本地状态）
        private boolean playing;

        public String getTitle() {
            return title;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public boolean isPlaying() {
            return playing;
        }

        /**
         * playing is the only field with a setter here, and it is false until set.
         */
        public void setPlaying(boolean playing) {
            this.playing = playing;
        }
    }
}
