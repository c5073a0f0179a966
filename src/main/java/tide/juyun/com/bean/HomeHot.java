/*
 * Holds one content entry (title, summary, photos, URL, flags) with optional nested channel and
 * column items. It is parsed from JSON with Gson and passed between Android components as a
 * Parcelable. objectFromData and arrayHomeHotFromData build instances from JSON text.
 * writeToParcel and the protected Parcel constructor flatten and rebuild them, writing scalar
 * fields directly and the two nested lists as Gson JSON strings. Those two methods share one fixed
 * field order. ListChannel and Column are non-static inner classes, and ListChannel takes pictype
 * from its enclosing HomeHot.
 */
package tide.juyun.com.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HomeHot implements Parcelable {

    private String type;
    private int number;
    private int contentID;
    private String title;
    private String summary;
    private String photo;
    private String contentUrl;
    private String pictype;
    /**
     * Item_type keeps its capital I, and Gson matches JSON keys to field names exactly, so the key
     * must be "Item_type" in the same case.
     */
    private int Item_type;
    private boolean video;
    private String more;

    private String photo2;
    private String photo3;
    private String channel;
    private String recommenttext;
    private String recommenttype;
    /**
     * Both nested lists are null after Gson parsing when the JSON lacks them. After a Parcel round
     * trip, each is a non-null ArrayList, possibly empty.
     */
    private List<ListChannel> list_channel;
    private List<Column> column;

    @Override
    public String toString() {
        return "HomeHot{" +
                "type='" + type + '\'' +
                ", list_channel=" + list_channel +
                ", number=" + number +
                ", contentID=" + contentID +
                ", title='" + title + '\'' +
                ", summary='" + summary + '\'' +
                ", photo='" + photo + '\'' +
                ", contentUrl='" + contentUrl + '\'' +
                ", pictype='" + pictype + '\'' +
                ", Item_type=" + Item_type +
                ", video=" + video +
                ", photo2='" + photo2 + '\'' +
                ", photo3='" + photo3 + '\'' +
                ", more='" + more + '\'' +
                ", recommenttext='" + recommenttext + '\'' +
                ", recommenttype='" + recommenttype + '\'' +
                ", channel='" + channel + '\'' +
                ", column=" + column +
                '}';
    }

    public void setRecommenttext(String recommenttext) {
        this.recommenttext = recommenttext;
    }

    public void setRecommenttype(String recommenttype) {
        this.recommenttype = recommenttype;
    }

    public String getRecommenttext() {
        return recommenttext;
    }

    public String getRecommenttype() {
        return recommenttype;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public String getMore() {
        return more;
    }

    /**
     * Parses one JSON object into a new HomeHot using a fresh Gson, and Gson throws
     * JsonSyntaxException on malformed text.
     */
    public static HomeHot objectFromData(String str) {

        return new Gson().fromJson(str, HomeHot.class);
    }

    /**
     * The anonymous TypeToken subclass keeps the element type ArrayList<HomeHot> at runtime.
     * Passing a plain List class instead would give elements as Gson's generic maps rather than
     * HomeHot objects.
     */
    public static List<HomeHot> arrayHomeHotFromData(String str) {

        Type listType = new TypeToken<ArrayList<HomeHot>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<ListChannel> getList_channel() {
        return list_channel;
    }

    public void setList_channel(List<ListChannel> list_channel) {
        this.list_channel = list_channel;
    }

    public String getPhoto3() {
        return photo3;
    }

    public void setPhoto3(String photo3) {
        this.photo3 = photo3;
    }

    public String getPhoto2() {
        return photo2;
    }

    public void setPhoto2(String photo2) {
        this.photo2 = photo2;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getContentID() {
        return contentID;
    }

    public void setContentID(int contentID) {
        this.contentID = contentID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getPictype() {
        return pictype;
    }

    public void setPictype(String pictype) {
        this.pictype = pictype;
    }

    public int getItem_type() {
        return Item_type;
    }

    public void setItem_type(int Item_type) {
        this.Item_type = Item_type;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }


    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public List<Column> getColumn() {
        return column;
    }

    public void setColumn(List<Column> column) {
        this.column = column;
    }


    /**
     * A non-static inner class, so each instance holds a reference to an enclosing HomeHot, which
     * getPictype reads.
     */
    public class ListChannel {

        private int number;
        private int contentID;
        private String summary;
        private String title;
        private String photo;
        private boolean video;
        private String contentUrl;
        private int Item_type;
        private String recommenttext;
        private String recommenttype;
        private String pagetype;

        /**
         * pictype is not printed here, since it belongs to the enclosing object.
         */
        @Override
        public String toString() {
            return "ListChannel{" +
                    "number=" + number +
                    ", contentID=" + contentID +
                    ", summary='" + summary + '\'' +
                    ", title='" + title + '\'' +
                    ", photo='" + photo + '\'' +
                    ", video=" + video +
                    ", contentUrl='" + contentUrl + '\'' +
                    ", Item_type=" + Item_type +
                    ", recommenttext='" + recommenttext + '\'' +
                    ", recommenttype='" + recommenttype + '\'' +
                    ", pagetype='" + pagetype + '\'' +
                    '}';
        }

        public void setPagetype(String pagetype) {
            this.pagetype = pagetype;
        }

        public String getPagetype() {
            return pagetype;
        }

        /**
         * ListChannel has no pictype of its own and returns the enclosing HomeHot's value, so
         * items that share an enclosing instance report the same pictype. The null check returns
         * null when the enclosing reference is unset, which normal construction with new never
         * leaves.
         */
        public String getPictype() {
            return HomeHot.this != null ? HomeHot.this.pictype : null;
        }

        public void setRecommenttext(String recommenttext) {
            this.recommenttext = recommenttext;
        }

        public void setRecommenttype(String recommenttype) {
            this.recommenttype = recommenttype;
        }

        public String getRecommenttext() {
            return recommenttext;
        }

        public String getRecommenttype() {
            return recommenttype;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getContentID() {
            return contentID;
        }

        public void setContentID(int contentID) {
            this.contentID = contentID;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public boolean isVideo() {
            return video;
        }

        public void setVideo(boolean video) {
            this.video = video;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        public void setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
        }

        public int getItem_type() {
            return Item_type;
        }

        public void setItem_type(int Item_type) {
            this.Item_type = Item_type;
        }
    }

    /**
     * Also non-static, but unlike ListChannel it reads nothing from its enclosing HomeHot.
     */
    public class Column {

        private int number;
        private int contentID;
        private String title;
        private String photo;
        private String listUrl;
        private int Item_type;
        private boolean video;

        @Override
        public String toString() {
            return "Column{" +
                    "number=" + number +
                    ", contentID=" + contentID +
                    ", title='" + title + '\'' +
                    ", photo='" + photo + '\'' +
                    ", listUrl='" + listUrl + '\'' +
                    ", Item_type=" + Item_type +
                    ", video=" + video +
                    '}';
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getContentID() {
            return contentID;
        }

        public void setContentID(int contentID) {
            this.contentID = contentID;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getListUrl() {
            return listUrl;
        }

        public void setListUrl(String listUrl) {
            this.listUrl = listUrl;
        }

        public int getItem_type() {
            return Item_type;
        }

        public void setItem_type(int Item_type) {
            this.Item_type = Item_type;
        }

        public boolean isVideo() {
            return video;
        }

        public void setVideo(boolean video) {
            this.video = video;
        }
    }


    /**
     * Returning 0 tells Android that the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back one for one. This
     * order is not the declaration order, and reordering only one side shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        // The list goes in as one JSON string rather than as parcelled items, and Gson writes a
        // null list as the text "null".
        dest.writeString(new Gson().toJson(this.list_channel));
        dest.writeInt(this.number);
        dest.writeInt(this.contentID);
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeString(this.photo);
        dest.writeString(this.contentUrl);
        dest.writeString(this.pictype);
        dest.writeInt(this.Item_type);
        // The flag is stored as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        dest.writeByte(this.video ? (byte) 1 : (byte) 0);
        dest.writeString(this.channel);
        dest.writeString(new Gson().toJson(this.column));
        dest.writeString(this.photo2);
        dest.writeString(this.photo3);
        dest.writeString(this.more);
        dest.writeString(this.recommenttext);
        dest.writeString(this.recommenttype);
    }

    /**
     * Lets Gson and callers create an empty instance alongside the Parcel constructor. All fields
     * start as null, 0 or false.
     */
    public HomeHot() {
    }

    /**
     * Protected, so code outside this package reaches it only through CREATOR or a subclass.
     */
    protected HomeHot(Parcel in) {
        this.type = in.readString();
        // Starts from an empty list so the field is never null afterwards. When the JSON read back
        // is "null", as written for a null list, fromJson returns null and the list stays empty.
        // For example, a HomeHot with list_channel null comes back with an empty ArrayList.
        this.list_channel = new ArrayList<ListChannel>();
        // The elements are rebuilt by Gson rather than through this.new ListChannel(), so their
        // enclosing reference is not this object.
        List<ListChannel> channels = new Gson().fromJson(in.readString(), new TypeToken<ArrayList<ListChannel>>() {
        }.getType());
        if (channels != null) this.list_channel.addAll(channels);
        this.number = in.readInt();
        this.contentID = in.readInt();
        this.title = in.readString();
        this.summary = in.readString();
        this.photo = in.readString();
        this.contentUrl = in.readString();
        this.pictype = in.readString();
        this.Item_type = in.readInt();
        this.video = in.readByte() != 0;
        this.channel = in.readString();
        // Follows the same pattern as list_channel, so a column list written as null comes back as
        // an empty ArrayList.
        this.column = new ArrayList<Column>();
        List<Column> columns = new Gson().fromJson(in.readString(), new TypeToken<ArrayList<Column>>() {
        }.getType());
        if (columns != null) this.column.addAll(columns);
        this.photo2 = in.readString();
        this.photo3 = in.readString();
        this.more = in.readString();
        this.recommenttext = in.readString();
        this.recommenttype = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field by name to unmarshal HomeHot values, and
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<HomeHot> CREATOR = new Parcelable.Creator<HomeHot>() {
        @Override
        public HomeHot createFromParcel(Parcel source) {
            return new HomeHot(source);
        }

        // Used when Android rebuilds a HomeHot array. Its slots start null and are filled
        // afterwards.
        @Override
        public HomeHot[] newArray(int size) {
            return new HomeHot[size];
        }
    };
}
