/*
 * Upload reply that adds an UploadEntity result to the message and status fields inherited from
 * ResultBean, each exposed by a getter.
 */
package tide.juyun.com.bean;

/**
 * 上传文件的返回：result 为上传后的文件
 */
public class Response extends ResultBean {
    private UploadEntity result;

    public UploadEntity getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
