/*
 * Carries a position and a refresh flag, both supplied to the only constructor and changeable
 * afterward through setters.
 */
package tide.juyun.com.bean.event;

import java.io.Serializable;

public class CommunityRefreshEvent implements Serializable {
    private int position;
    private boolean isRefrsh;

    @Override
    public String toString() {
        return "CommunityRefreshEvent{" +
                "position=" + position +
                ", isRefrsh=" + isRefrsh +
                '}';
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Reads the isRefrsh field; the setter's parameter is named refrsh but writes that same field.
     */
    public boolean isRefrsh() {
        return isRefrsh;
    }

    public void setRefrsh(boolean refrsh) {
        isRefrsh = refrsh;
    }

    /**
     * The first argument becomes position and the second isRefrsh; new CommunityRefreshEvent(2,
     * true) yields position 2 and isRefrsh true.
     */
    public CommunityRefreshEvent(int currentItem, boolean refresh) {
        this.position=currentItem;
        this.isRefrsh=refresh;
    }
}
