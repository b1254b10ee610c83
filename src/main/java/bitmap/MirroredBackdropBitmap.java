package bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Renders a trap set to pick up: the mirror image of the placed trap's triangle, its right angle
 * at the bottom left, in turquoise, outlined in black one unit wide.
 */
public class MirroredBackdropBitmap {
    private int width;
    private int height;
    private int unit;
    public Bitmap bitmap;

    public MirroredBackdropBitmap(int width, int height, int unit) {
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
        path.moveTo(this.width / 4, this.height / 4);
        path.lineTo(this.width / 4, 3 * this.height / 4);
        path.lineTo(3 * this.width / 4, 3 * this.height / 4);
        path.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#00CED1"));
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(this.unit);
        paint.setColor(Color.BLACK);
        canvas.drawPath(path, paint);

        return image;
    }
}
