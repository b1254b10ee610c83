/*
 * Draws the health box once, in the constructor, with the fill rising from the bottom edge. Its
 * constructor takes height, value, width and unit in that order, which is not BarFrame's order.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Renders the health icon: a dark box filled green from the bottom by value pixels, inside a
 * white frame one unit wide.
 */
public class StatusFrame {
    public int width;
    private int height;
    private int value;
    private int unit;
    public Bitmap bitmap;

    public StatusFrame(int height, int value, int width, int unit) {
        this.height = height;
        this.value = value;
        this.width = width;
        this.unit = unit;

        this.bitmap = this.render();
    }

    public Bitmap render() {
        Bitmap image = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        Paint paint = new Paint();
        canvas.drawColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#32CD32"));
        // The top of the fill is height minus value. Example: height 40 and value 10 fill rows 30
        // to 40; a value of height or more fills the whole box, and 0 fills nothing.
        canvas.drawRect(0, this.height - this.value, this.width, this.height, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(this.unit);
        paint.setColor(Color.WHITE);
        // Inset by half the unit because strokes are centred; unit 2 strokes at 1 and covers the
        // outer 2 pixels on each side, over the fill.
        canvas.drawRect(this.unit / 2f, this.unit / 2f, this.width - this.unit / 2f, this.height - this.unit / 2f, paint);

        return image;
    }
}
