/*
 * Draws a triangle once, in the constructor, and keeps it in the public bitmap field. The public
 * constructor fixes the unmirrored pink form, while the package constructor lets
 * MirroredBackdropBitmap pass the mirrored flag and its own colour. The same path is filled and
 * then stroked, so the black outline lies on top of the fill and the bitmap stays transparent
 * around it.
 */
package bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Renders a placed trap: a pink right triangle, its right angle at the bottom right, outlined in
 * black one unit wide, in the middle half of a width by height bitmap. MirroredBackdropBitmap
 * draws its mirror image.
 */
public class BackdropBitmap {
    private int width;
    private int height;
    private int unit;
    private boolean mirrored;
    private String colorHex;
    public Bitmap bitmap;

    public BackdropBitmap(int width, int height, int unit) {
        this(width, height, unit, false, "#FF1493");
    }

    /**
     * Package-private, so only classes in this package choose the flag and colour; render reads
     * both, so they are set before it runs.
     */
    BackdropBitmap(int width, int height, int unit, boolean mirrored, String colorHex) {
        this.width = width;
        this.height = height;
        this.unit = unit;
        this.mirrored = mirrored;
        this.colorHex = colorHex;

        this.bitmap = this.render();
    }

    public Bitmap render() {
        Bitmap image = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // The right angle's side: right for the trap, left for its mirror image.
        int near = this.mirrored ? this.width / 4 : 3 * this.width / 4;
        int far = this.width - near;
        Path path = new Path();
        // The vertical side runs from a quarter to three quarters of the height at x near, the
        // base goes across to far, and close adds the slanted side back to the top.
        path.moveTo(near, this.height / 4);
        path.lineTo(near, 3 * this.height / 4);
        path.lineTo(far, 3 * this.height / 4);
        path.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(this.colorHex));
        canvas.drawPath(path, paint);
        // The stroke is centred on the path, so half of the unit lies outside the filled triangle.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(this.unit);
        paint.setColor(Color.BLACK);
        canvas.drawPath(path, paint);

        return image;
    }
}
