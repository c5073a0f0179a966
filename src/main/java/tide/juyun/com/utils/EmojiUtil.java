/*
 * Replaces HTML numeric character references in a string with the characters they encode and sets
 * the result on a TextView.
 */
package tide.juyun.com.utils;

import android.content.Context;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 显示服务端以 &#x1F600; / &#128512; 形式保存的表情
 */
public class EmojiUtil {
	/**
	 * Group 1 is the optional x that marks hex, and group 2 holds the digits.
	 */
	private static final Pattern EMOJI = Pattern.compile("&#(x?)([0-9a-fA-F]+);");

	public static void setTextWithEmoji(Context context, TextView textView, String text) {
		if (text == null) {
			textView.setText("");
			return;
		}
		Matcher matcher = EMOJI.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			int codePoint;
			try {
				codePoint = Integer.parseInt(matcher.group(2), matcher.group(1).length() > 0 ? 16 : 10);
			} catch (NumberFormatException e) {
				// A skipped match is not appended here, so the next appendReplacement or
				// appendTail copies it through unchanged; overflowing or invalid values are kept
				// as written.
				continue;
			}
			if (!Character.isValidCodePoint(codePoint)) {
				continue;
			}
			// quoteReplacement stops a $ or backslash in the result from being read as a group
			// reference.
			matcher.appendReplacement(sb, Matcher.quoteReplacement(new String(Character.toChars(codePoint))));
		}
		matcher.appendTail(sb);
		textView.setText(sb.toString());
	}
}
