/*
 * Draws the bar bitmap once, in the constructor, and keeps it in the public bitmap field; a later
 * render call returns a new bitmap without storing it. value is used directly as a pixel width,
 * with no scaling against width.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Renders the ammo bar: a dark bar filled from the left by value pixels in colorHex, inside a
 * white frame frameWidth pixels wide.
 */
public class BarFrame {
    public int width;
    private int height;
    private int value;
    private int frameWidth;
    private String colorHex;
    public Bitmap bitmap;

    public BarFrame(int height, int width, int value, int frameWidth, String colorHex) {
        this.height = height;
        this.width = width;
        this.value = value;
        this.frameWidth = frameWidth;
        this.colorHex = colorHex;

        this.bitmap = this.render();
    }

    public Bitmap render() {
        Bitmap image = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        Paint paint = new Paint();
        canvas.drawColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(this.colorHex));
        // Fills x from 0 to value; a value wider than the bitmap is clipped at its edge, and a
        // value of 0 or less shows no fill.
        canvas.drawRect(0, 0, this.value, this.height, paint);
        // The frame is drawn last, so it covers the outer frameWidth pixels of the fill.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(this.frameWidth);
        paint.setColor(Color.WHITE);
        // A stroke is centred on its rectangle, so the inset of half the frame width keeps it
        // inside the bitmap. Example: frameWidth 4 on a bar 100 wide strokes at x 2 and 98,
        // covering pixels 0 to 4 and 96 to 100.
        canvas.drawRect(this.frameWidth / 2f, this.frameWidth / 2f, this.width - this.frameWidth / 2f, this.height - this.frameWidth / 2f, paint);

        return image;
    }
}
