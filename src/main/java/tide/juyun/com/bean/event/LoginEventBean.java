/*
 * Carries a message string and a session id; three constructors set neither, the message only, or
 * both. getmMsg and getMsg, like setmMsg and setMsg, are two name pairs over the same mMsg field.
 */
package tide.juyun.com.bean.event;

public class LoginEventBean {
    private String mMsg;
    private String sessionid;

    public void setmMsg(String mMsg) {
        this.mMsg = mMsg;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getmMsg() {

        return mMsg;
    }

    public String getSessionid() {
        return sessionid;
    }

    /**
     * Sets only the message; sessionid stays null.
     */
    public LoginEventBean(String msg) {
        this.mMsg=msg;
    }
    public LoginEventBean() {
    }

    @Override
    public String toString() {
        return "LoginEventBean{" +
                "mMsg='" + mMsg + '\'' +
                ", sessionid='" + sessionid + '\'' +
                '}';
    }

    /**
     * The first argument goes to mMsg and the second to sessionid, so new LoginEventBean("a", "b")
     * gives mMsg "a" and sessionid "b".
     */
    public LoginEventBean(String login_success, String sec_id) {
        this.sessionid=sec_id;
        this.mMsg=login_success;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setMsg(String mMsg) {
        this.mMsg = mMsg;
    }


}
