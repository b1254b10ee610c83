/*
 * Draws the door bitmap once, in the constructor; nothing fills the background, so outside the
 * door the bitmap stays transparent.
 */
package bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Renders the exit: a white door in the middle half of a width by height bitmap, outlined in
 * black one unit wide.
 */
public class MazeBitmap {
    private int width;
    private int height;
    private int unit;
    public Bitmap bitmap;

    public MazeBitmap(int width, int height, int unit) {
        this.width = width;
        this.height = height;
        this.unit = unit;

        this.bitmap = this.render();
    }

    public Bitmap render() {
        Bitmap image = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        // Integer division places the door; example width 32 and height 40 give x 8 to 24 and y 5
        // to 35, half the width and three quarters of the height.
        canvas.drawRect(this.width / 4, this.height / 8, 3 * this.width / 4, 7 * this.height / 8, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(this.unit);
        paint.setColor(Color.BLACK);
        // The same rectangle is stroked after the fill, and the outline, centred on its edges,
        // overlaps the door by half the unit.
        canvas.drawRect(this.width / 4, this.height / 8, 3 * this.width / 4, 7 * this.height / 8, paint);

        return image;
    }
}
