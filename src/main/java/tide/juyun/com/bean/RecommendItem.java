/*
 * Plain public-field holder for one goods entry's id, name, thumbnail and price strings.
 */
package tide.juyun.com.bean;

public class RecommendItem {

    public String goods_id;
    public String goods_name;
    public String goods_thumb;
    public String shop_price;
    public String shop_price_format;

}
