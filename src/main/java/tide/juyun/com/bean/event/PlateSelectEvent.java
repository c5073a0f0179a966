/*
 * Immutable event pairing an int position with a String title, both fixed by the constructor and
 * read through getters.
 */
package tide.juyun.com.bean.event;

import java.io.Serializable;

/**
 * 版块选择
 */
public class PlateSelectEvent implements Serializable {
    private int position;
    private String title;

    public PlateSelectEvent(int position, String title) {
        this.position = position;
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
