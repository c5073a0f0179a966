/*
 * Gson model of a posts response. It holds a status, a message and a list object with result
 * entries. Each entry has author and host names, a date, text, a top flag, photos and a video.
 * objectFromData parses a JSON string into the whole tree, and field names match JSON keys
 * directly because no annotations rename them.
 */
package com.live.calberia.juxian.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播动态（图文、视频、文字）列表
 */
public class DynamicBean {
    /**
     * status : 200
     * message :
     * list : {"result":[]}
     */

    private int status;
    private String message;
    private ListBean list;

    public static DynamicBean objectFromData(String str) {

        // A new Gson is made per call. Malformed JSON throws JsonSyntaxException, and keys absent
        // from the input leave fields at their defaults (0, false or null).
        return new Gson().fromJson(str, DynamicBean.class);
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ListBean getList() {
        return list;
    }

    public static class ListBean {
        /**
         * This is null when the response has no result array, so callers must check it before
         * iterating.
         */
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean {
            /**
             * id : 0
             * user_logo :
             * user_name :
             * host_name :
             * date :
             * msg_content :
             * top : false
             * photos : [{"big":""}]
             * video : {"pic":"","url":""}
             */

            private int id;
            private String user_logo;
            private String user_name;
            private String host_name;
            private String date;
            private String msg_content;
            private boolean top;
            /**
             * Declared as ArrayList so the adapter can pass it straight to
             * putParcelableArrayListExtra.
             */
            private ArrayList<PhotosBean> photos;
            private VideoBean video;

            public int getId() {
                return id;
            }

            public String getUser_logo() {
                return user_logo;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getHost_name() {
                return host_name;
            }

            public String getDate() {
                return date;
            }

            public String getMsg_content() {
                return msg_content;
            }

            public boolean isTop() {
                return top;
            }

            public ArrayList<PhotosBean> getPhotos() {
                return photos;
            }

            public VideoBean getVideo() {
                return video;
            }

            /**
             * Parcelable so a photo list can travel in an Intent. writeToParcel and the Parcel
             * constructor must write and read the same single string in the same order.
             */
            public static class PhotosBean implements Parcelable {
                private String big;

                protected PhotosBean(Parcel in) {
                    big = in.readString();
                }

                public String getBig() {
                    return big;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(big);
                }

                /**
                 * Android rebuilds parceled photos through this CREATOR field when the list is
                 * read back from the Intent.
                 */
                public static final Creator<PhotosBean> CREATOR = new Creator<PhotosBean>() {
                    @Override
                    public PhotosBean createFromParcel(Parcel in) {
                        return new PhotosBean(in);
                    }

                    @Override
                    public PhotosBean[] newArray(int size) {
                        return new PhotosBean[size];
                    }
                };
            }

            /**
             * Cover picture and playback URL of a video post; unlike PhotosBean, it is not
             * Parcelable.
             */
            public static class VideoBean {
                private String pic;
                private String url;

                public String getPic() {
                    return pic;
                }

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
