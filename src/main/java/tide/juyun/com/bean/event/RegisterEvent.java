/*
 * Carries an int status fixed by its constructor; the class declares no accessor methods for it.
 */
package tide.juyun.com.bean.event;

public class RegisterEvent {

    private int status;
    public RegisterEvent(int i) {
        status=i;
    }
}
