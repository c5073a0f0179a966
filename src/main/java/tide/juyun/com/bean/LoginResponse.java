/*
 * Typed login response exposing its user entity plus the status and message fields inherited from
 * its superclass.
 */
package tide.juyun.com.bean;

/**
 * 登录/用户信息：result 为用户
 */
public class LoginResponse extends ResultBean {
    private LoginEntity result;

    public LoginEntity getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
