/*
 * Adds nothing to SansationButton except its own type, so it handles clicks and touches exactly as
 * a SansationButton with the same buttonId.
 */
package Gomb;

import android.content.Context;
import android.util.AttributeSet;

// An in-game button of the layouts; it acts like a SansationButton of the same buttonId.
public class GameButton extends SansationButton {

		public GameButton(Context context, AttributeSet attrs) {

			super(context, attrs);
		}
	}
