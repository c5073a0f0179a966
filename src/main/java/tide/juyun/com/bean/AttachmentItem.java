/*
 * Serializable holder for one attachment, exposing its url as a public string field.
 */
package tide.juyun.com.bean;

import java.io.Serializable;

public class AttachmentItem implements Serializable {
    public String url;
}
