/*
 * Response model whose result groups three ChannelItem lists, defaults, recommend and personal, on
 * top of what it inherits from ResultBean. toString nests Result's own toString, so logging a
 * ChannelBean prints all three lists.
 */
package tide.juyun.com.bean;

import java.util.ArrayList;

public class ChannelBean extends ResultBean {

    private Result result;

    public Result getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "ChannelBean{" +
                "result=" + result +
                '}';
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Non-static inner class, so each Result keeps a reference to an enclosing ChannelBean and is
     * built as outer.new Result().
     */
    public class Result {

        @Override
        public String toString() {
            return "Result{" +
                    "defaults=" + defaults +
                    ", recommend=" + recommend +
                    ", personal=" + personal +
                    '}';
        }

        /**
         * All three lists are null until set, and getters hand back the stored list itself.
         */
        private ArrayList<ChannelItem> defaults;
        private ArrayList<ChannelItem> recommend;
        private ArrayList<ChannelItem> personal;

        public ArrayList<ChannelItem> getDefaults() {
            return defaults;
        }

        public void setDefaults(ArrayList<ChannelItem> defaults) {
            this.defaults = defaults;
        }

        public ArrayList<ChannelItem> getRecommend() {
            return recommend;
        }

        public void setRecommend(ArrayList<ChannelItem> recommend) {
            this.recommend = recommend;
        }

        public ArrayList<ChannelItem> getPersonal() {
            return personal;
        }

        public void setPersonal(ArrayList<ChannelItem> personal) {
            this.personal = personal;
        }


    }


}
