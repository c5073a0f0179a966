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

        return new Gson().fromJson(str, DynamicBean.class);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public static class ListBean {
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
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
            private ArrayList<PhotosBean> photos;
            private VideoBean video;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getUser_logo() {
                return user_logo;
            }

            public void setUser_logo(String user_logo) {
                this.user_logo = user_logo;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getHost_name() {
                return host_name;
            }

            public void setHost_name(String host_name) {
                this.host_name = host_name;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getMsg_content() {
                return msg_content;
            }

            public void setMsg_content(String msg_content) {
                this.msg_content = msg_content;
            }

            public boolean isTop() {
                return top;
            }

            public void setTop(boolean top) {
                this.top = top;
            }

            public ArrayList<PhotosBean> getPhotos() {
                return photos;
            }

            public void setPhotos(ArrayList<PhotosBean> photos) {
                this.photos = photos;
            }

            public VideoBean getVideo() {
                return video;
            }

            public void setVideo(VideoBean video) {
                this.video = video;
            }

            public static class PhotosBean implements Parcelable {
                private String big;

                protected PhotosBean(Parcel in) {
                    big = in.readString();
                }

                public String getBig() {
                    return big;
                }

                public void setBig(String big) {
                    this.big = big;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(big);
                }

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

            public static class VideoBean {
                private String pic;
                private String url;

                public String getPic() {
                    return pic;
                }

                public void setPic(String pic) {
                    this.pic = pic;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }
    }
}
