/*
 * Serializable holder for a single photo string, exposed only through a getter.
 */
package tide.juyun.com.bean;

import java.io.Serializable;

/**
 * 栏目信息（爆料入口图标）
 */
public class Channel implements Serializable {
    private String photo;

    public String getPhoto() {
        return photo;
    }
}
