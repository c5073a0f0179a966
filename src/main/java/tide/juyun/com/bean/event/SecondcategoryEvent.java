/*
 * Carries a single secondcategory string, given to the only constructor and changeable by the
 * setter; toString prints it for logging.
 */
package tide.juyun.com.bean.event;

public class SecondcategoryEvent {
    private String secondcategory;
    public String getSecondcategory() {
        return secondcategory;
    }

    public void setSecondcategory(String secondcategory) {
        this.secondcategory = secondcategory;
    }

    /**
     * A null argument is stored as null, and toString then prints secondcategory='null'.
     */
    public SecondcategoryEvent(String msecondcategory) {
        secondcategory=msecondcategory;
    }

    @Override
    public String toString() {
        return "SecondcategoryEvent{" +
                "secondcategory='" + secondcategory + '\'' +
                '}';
    }
}
