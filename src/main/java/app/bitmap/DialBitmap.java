/*
 * Draws a round face with two eyes whose pupils show which of five values is current. The
 * constructor stores the geometry, the five comparison values and the colour, then renders once
 * into bitmap. render() draws radial spokes and three concentric filled circles, then two white
 * ovals. It adds a pair of black pupils only when value equals one of valueA to valueE.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class DialBitmap {
    public int width;
    public int height;
    private int angleStep;
    private int startAngle;
    private int unit;
    public int value;
    private int valueA;
    private int valueB;
    private int valueC;
    private int valueD;
    private int valueE;
    private String colorHex;
    public Bitmap bitmap;
    private Boolean enabled = false;

    /**
     * The parameters arrive in the order B, D, A, C, E but are stored by name, so callers must
     * pass them in that order.
     */
    public DialBitmap(int width, int height, int angleStep, int startAngle, int unit, int initialValue, int valueB, int valueD, int valueA, int valueC, int valueE, String colorHex) {
        this.width = width;
        this.height = height;
        this.angleStep = angleStep;
        this.startAngle = startAngle;
        this.unit = unit;
        this.value = initialValue;
        this.valueA = valueA;
        this.valueB = valueB;
        this.valueC = valueC;
        this.valueD = valueD;
        this.valueE = valueE;
        this.colorHex = colorHex;

        this.bitmap = this.render();
    }

    public Bitmap render() {
        Bitmap image = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor(this.colorHex));
        paint.setStyle(Paint.Style.STROKE);

        int originY = this.height / 2;
        int originX = this.width / 2;

        int offsetY = this.height / 4;
        int offsetX = this.width / 4;
        
        // Radial lines from the outer edge to the inner quarter ellipse
        for (int iterator = this.startAngle; iterator <= this.startAngle + 359; iterator += this.angleStep) {
            // p1 lies on an ellipse with radii of a quarter of width and height, and p2 on the
            // ellipse touching the image edges. The int cast truncates each offset toward zero.
            int p1x = originX + (int) (offsetX * Math.cos(Math.toRadians(iterator)));
            int p1y = originY + (int) (offsetY * Math.sin(Math.toRadians(iterator)));
            int p2x = originX + (int) (originX * Math.cos(Math.toRadians(iterator)));
            int p2y = originY + (int) (originY * Math.sin(Math.toRadians(iterator)));

            canvas.drawLine(p2x, p2y, p1x, p1y, paint);

        }

        // All three circles take their radius from width alone. The first is drawn in colorHex and
        // the next two in fixed colours. Together they hide the spokes except their outer 2 units
        // and leave rings 2 and 4 units wide.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(this.width / 2, this.height / 2, (this.width / 2) - (2 * this.unit), paint);
        paint.setColor(Color.parseColor("#808000"));
        canvas.drawCircle(this.width / 2, this.height / 2, (this.width / 2) - (4 * this.unit), paint);
        paint.setColor(Color.parseColor("#BDB76B"));
        canvas.drawCircle(this.width / 2, this.height / 2, (this.width / 2) - (8 * this.unit), paint);
        paint.setColor(Color.WHITE);
        // Both ovals span y 17u to 23u. The left one runs from 10u to width/2 - 2u, so its centre
        // is width/4 + 4u, where the C, D and E pupils sit. Example: width 80 and unit 1 give
        // 10..38 with centre 24.
        Rect holder1A = new Rect(10 * this.unit, 17 * this.unit, this.width / 2 - 2 * this.unit, 23 * this.unit);
        RectF holderRect1A = new RectF(holder1A);
        canvas.drawOval(holderRect1A, paint);
        Rect holder1B = new Rect(this.width / 2 + 2 * this.unit, 17 * this.unit, this.width - 10 * this.unit, 23 * this.unit);
        RectF holderRect1B = new RectF(holder1B);
        canvas.drawOval(holderRect1B, paint);
        paint.setColor(Color.BLACK);

        // The values are tested in the order A, B, C, D, E and the first match wins; a value
        // matching none leaves the ovals empty. A and B put the pupils 3 units inside the left or
        // right end of each oval. C and D raise or lower them one unit from y 20u.
        if (this.value == valueA) {
            canvas.drawCircle(13 * this.unit, 20 * this.unit, 2 * this.unit, paint);
            canvas.drawCircle(this.width / 2 + 5 * this.unit, 20 * this.unit, 2 * this.unit, paint);
        } else if (this.value ==  valueB) {
            canvas.drawCircle(this.width / 2 - 5 * this.unit, 20 * this.unit, 2 * this.unit, paint);
            canvas.drawCircle(this.width - 13 * this.unit, 20 * this.unit, 2 * this.unit, paint);
        } else if (this.value == valueC) {
            canvas.drawCircle(this.width / 4 + 4 * this.unit, 19 * this.unit, 2 * this.unit, paint);
            canvas.drawCircle(3 * this.width / 4 - 4 * this.unit, 19 * this.unit, 2 * this.unit, paint);
        } else if (this.value == valueD) {
            canvas.drawCircle(this.width / 4 + 4 * this.unit, 21 * this.unit, 2 * this.unit, paint);
            canvas.drawCircle(3 * this.width / 4 - 4 * this.unit, 21 * this.unit, 2 * this.unit, paint);
        } else if (this.value == valueE) {
            canvas.drawCircle(this.width / 4 + 4 * this.unit, 20 * this.unit, 2 * this.unit, paint);
            canvas.drawCircle(3 * this.width / 4 - 4 * this.unit, 20 * this.unit, 2 * this.unit, paint);
        }

        return image;
    }
}
