/*
 * Category plus one list_slide_url string; the inherited toString does not print that extra field.
 */
package tide.juyun.com.bean;

import java.io.Serializable;

public class CategoryMore extends Category implements Serializable {

	private String list_slide_url;

	public String getList_slide_url() {
		return list_slide_url;
	}

	public void setList_slide_url(String list_slide_url) {
		this.list_slide_url = list_slide_url;
	}
}
