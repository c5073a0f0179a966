/*
 * Answers two connectivity questions from ConnectivityManager. detect reports whether any network
 * is connected. NetType maps the active network to a string code from "0" to "4". Neither keeps
 * state between calls.
 */
package tide.juyun.com.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkDetector {
	public static boolean detect(Context context){
		boolean result = false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null){
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null){
				// Returns true at the first CONNECTED entry; a missing service, a null array or an
				// empty array leaves false.
				for (int i=0 ;i < info.length ; i++){
					if (info[i].getState() == NetworkInfo.State.CONNECTED){
						result = true;
						return result;
					}
				}
			}
		}
		return result;
	}

	public static String NetType(Context context){
		ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (connectionManager != null){
			NetworkInfo info = connectionManager.getActiveNetworkInfo(); 

			// No active network yields "0".
			if(info == null){
				return "0"; 
			}
			int typeInfo = info.getSubtype();
			// Wi-Fi yields "1" whatever its subtype.
			if(info.getType()==ConnectivityManager.TYPE_WIFI){
				return "1";
			}else if(info.getType()==ConnectivityManager.TYPE_MOBILE&&(typeInfo == TelephonyManager.NETWORK_TYPE_UMTS||typeInfo == TelephonyManager.NETWORK_TYPE_HSDPA||typeInfo == TelephonyManager.NETWORK_TYPE_HSPA||typeInfo == TelephonyManager.NETWORK_TYPE_HSUPA||typeInfo == TelephonyManager.NETWORK_TYPE_HSPAP||typeInfo== TelephonyManager.NETWORK_TYPE_EVDO_0 ||typeInfo== TelephonyManager.NETWORK_TYPE_EVDO_A||typeInfo==TelephonyManager.NETWORK_TYPE_EVDO_B)&&!mTelephony.isNetworkRoaming()){    
				return "3";
			}else if(info.getType()==ConnectivityManager.TYPE_MOBILE&&(typeInfo == TelephonyManager.NETWORK_TYPE_GPRS||typeInfo==TelephonyManager.NETWORK_TYPE_EDGE||typeInfo== TelephonyManager.NETWORK_TYPE_CDMA ||typeInfo==TelephonyManager.NETWORK_TYPE_1xRTT)&&!mTelephony.isNetworkRoaming()){
				return "2";
			}else if(info.getType()==ConnectivityManager.TYPE_MOBILE&&typeInfo == TelephonyManager.NETWORK_TYPE_LTE ){
				return "4";
			}else if(info.getType()==ConnectivityManager.TYPE_MOBILE&&typeInfo==TelephonyManager.NETWORK_TYPE_UNKNOWN){
				return "0";
			}
		}
		// Any other type, or a mobile subtype not listed above, also returns "0".
		return "0";
	}
}
