package bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Renders a placed trap: a pink right triangle, its right angle at the bottom right, outlined in
 * black one unit wide, in the middle half of a width by height bitmap.
 */
public class BackdropBitmap {
    private int width;
    private int height;
    private int unit;
    public Bitmap bitmap;

    public BackdropBitmap(int width, int height, int unit) {
        this.width = width;
        this.height = height;
        this.unit = unit;

        this.bitmap = this.render();
    }

    public Bitmap render() {
        Bitmap image = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        Path path = new Path();
        path.moveTo(3 * this.width / 4, this.height / 4);
        path.lineTo(3 * this.width / 4, 3 * this.height / 4);
        path.lineTo(this.width / 4, 3 * this.height / 4);
        path.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#FF1493"));
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(this.unit);
        paint.setColor(Color.BLACK);
        canvas.drawPath(path, paint);

        return image;
    }
}
