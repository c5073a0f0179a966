/*
 * Event carrying a String position that, unlike the int-status events, can be replaced after
 * construction through setPosition.
 */
package tide.juyun.com.bean.event;

import java.io.Serializable;

/**
 * 企业主页当前栏目刷新
 */
public class CompanyHomeEvent implements Serializable {
    private String position;

    public CompanyHomeEvent(String position) {
        this.position = position;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
