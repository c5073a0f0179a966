/*
 * Public profile fields read directly, with levelnum and gender held as ints, on top of
 * ResultBean.
 */
package tide.juyun.com.bean;

public class PersonInfoBean extends ResultBean {

    public String name;
    public String level;
    public String avatar;
    public String score;
    public String watch;
    public String friends;
    public int levelnum;
    public int gender;
}
