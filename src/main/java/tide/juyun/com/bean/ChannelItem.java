/*
 * Serializable wrapper around one channel string, with a getter and setter.
 */
package tide.juyun.com.bean;

import java.io.Serializable;

/**
 * 用户频道
 */
public class ChannelItem implements Serializable {
    private String channel;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
