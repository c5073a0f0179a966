/*
 * Success callback for WeChat payment, carrying an order id and a type string.
 */
package tide.juyun.com.interfaces;

/**
 * 微信支付结果回调
 */
public interface WXPayListener {
	void onWXPaySuccess(String orderId, String type);
}
