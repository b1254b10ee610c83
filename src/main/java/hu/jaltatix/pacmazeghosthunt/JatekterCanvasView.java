/*
 * Keeps an offscreen bitmap that the game draws into through the public canvas, and copies it to
 * the screen whenever the view is redrawn.
 */
package hu.jaltatix.pacmazeghosthunt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

// The game view: the game draws each frame on canvas, the view shows the bitmap under it.
public class JatekterCanvasView extends View {

		public Canvas canvas;
		Bitmap bitmap;

		public JatekterCanvasView(Context context, AttributeSet attrs) {

			super(context, attrs);
		}

		/**
		 * Must be called before the first onDraw and before the game draws, since canvas and
		 * bitmap stay null until then; a second call replaces the bitmap and drops what was drawn.
		 */
		public void setScreenSize(int width, int height) {

			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
		}

		@Override
		protected void onDraw(Canvas viewCanvas) {

			viewCanvas.drawBitmap(bitmap, 0, 0, null);
		}
	}
