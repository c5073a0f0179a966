/*
 * Base response type whose three public fields, message, status and msg, are inherited by every
 * subclass here; status defaults to 0.
 */
package tide.juyun.com.bean;

import java.io.Serializable;

/**
 * 默认字段实体类
 */
public class ResultBean implements Serializable {
    public String message;
    public int status;
    public String msg;

}
