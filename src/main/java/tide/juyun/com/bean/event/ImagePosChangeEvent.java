/*
 * Reports an image position, a total count and a summary string. All three are set by the
 * constructor and can be changed afterward through setters. Unlike several other events here, it
 * does not implement Serializable.
 */
package tide.juyun.com.bean.event;

public class ImagePosChangeEvent {
    private int position;
    private int total;
    private String picsSummary;

    public void setPicsSummary(String picsSummary) {
        this.picsSummary = picsSummary;
    }

    public String getPicsSummary() {
        return picsSummary;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Prints the summary in quotes, so a null summary shows as picsSummary='null'.
     */
    @Override
    public String toString() {
        return "ImagePosChangeEvent{" +
                "position=" + position +
                ", total=" + total +
                ", picsSummary='" + picsSummary + '\'' +
                '}';
    }

    /**
     * Stores the arguments exactly as given without relating them, so for example (5, 3, "x")
     * keeps position 5 and total 3.
     */
    public ImagePosChangeEvent(int position, int total, String picsSummary) {
        this.position = position;
        this.total = total;
        this.picsSummary=picsSummary;
    }
}
