/*
 * Holds the five string values of one picture entry as a Serializable bean with plain getters and
 * setters. The fixed serialVersionUID keeps older serialized instances readable after compatible
 * changes.
 */
package tide.juyun.com.bean;

import java.io.Serializable;

public class ImageBean implements Serializable {

    private static final long serialVersionUID = 2762430604555247446L;
    /**
     * The fields have no access modifier, so other classes in tide.juyun.com.bean can read and
     * write them without the accessors.
     */
    String picssurl;
    String picbsurl;
    String picmsurl;
    String picstitle;
    String picssummary;

    public String getPicstitle() {
        return picstitle;
    }

    public void setPicstitle(String picstitle) {
        this.picstitle = picstitle;
    }

    public String getPicssummary() {
        return picssummary;
    }

    public void setPicssummary(String picssummary) {
        this.picssummary = picssummary;
    }

    public String getPicssurl() {
        return picssurl;
    }

    public void setPicssurl(String picssurl) {
        this.picssurl = picssurl;
    }

    public String getPicmsurl() {
        return picmsurl;
    }

    public void setPicmsurl(String picmsurl) {
        this.picmsurl = picmsurl;
    }

    public String getPicbsurl() {
        return picbsurl;
    }

    public void setPicbsurl(String picbsurl) {
        this.picbsurl = picbsurl;
    }
}
