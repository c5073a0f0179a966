/*
 * Carries an int status given at construction. setStatus replaces it and getStatus returns it.
 * This status is its own field, not ResultBean's.
 */
package tide.juyun.com.bean.event;

import java.io.Serializable;

/**
 * 发布话题
 */
public class PublishTopicEvent implements Serializable {
    private int status;


    public PublishTopicEvent(int mStatus) {
        this.status = mStatus;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {

        return status;
    }
}
