/*
 * Requests or releases transient audio focus on the music stream and reports whether the system
 * granted the call.
 */
package tide.juyun.com.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

public class MediaUtils {

	/**
	 * Throwing here blocks instances even through reflection, leaving only the static method.
	 */
	private MediaUtils(){
		throw new UnsupportedOperationException("cannot be instantiated");
	}
	
	@TargetApi(Build.VERSION_CODES.FROYO) 
	public static boolean muteAudioFocus(Context context, boolean bMute) {
        boolean bool;

        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // True asks for transient focus and false abandons it. Both calls pass a null listener, so
        // no focus-change callbacks arrive. The result is true only when the call returns
        // AUDIOFOCUS_REQUEST_GRANTED.
        if (bMute) {
            int result = am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            bool = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        } else {
            int result = am.abandonAudioFocus(null);
            bool = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
        return bool;
    }
}
