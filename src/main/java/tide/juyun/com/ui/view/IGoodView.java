/*
 * Default constants for a text animation that rises and fades out.
 */
package tide.juyun.com.ui.view;

import android.graphics.Color;

public interface IGoodView {
	int TEXT_SIZE =16;
	int TEXT_COLOR = Color.BLACK;
	int FROM_Y_DELTA = 0;
	int DISTANCE = 60;
	int TO_Y_DELTA = 60;
	String TEXT = "";
	int DURATION = 800;
	float FROM_ALPHA = 1.0f;
	float TO_ALPHA = 0.0f;
}
