/*
 * Serializable response model wrapping an ArrayList of CommunityListItemBean in result; toString
 * prints the list through each item's own toString.
 */
package tide.juyun.com.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 圈子帖子列表实体类
 */
public class CommunityListBean extends ResultBean implements Serializable {

    /**
     * Keeps the serialized form readable across compatible edits to the class.
     */
    private static final long serialVersionUID = -8703765274885803265L;

    private ArrayList<CommunityListItemBean> result;

    public ArrayList<CommunityListItemBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<CommunityListItemBean> result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "CommunityListBean{" + "result=" + result + '}';
    }

}
