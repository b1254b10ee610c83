/*
 * Draws a face panel with a rounded body, three rounded tabs along its bottom, two white ovals,
 * and a pair of black pupils placed by value. render() first paints the body into a shorter
 * bitmap. It then copies that body 4 units down into a full-size panel and draws the rest on top.
 * The constructor keeps the panel in bitmap.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class DiceFaceBitmap {
    public int width;
    public int height;
    public int unit;
    public int value;
    private int topPairValue;
    private int bottomPairValue;
    private int sidePairValue;
    private int lowPairValue;
    private String colorHex;
    public Bitmap bitmap;

    /**
     * The parameters come in the order bottom, low, top, side, which differs from the field order,
     * so callers must match it.
     */
    public DiceFaceBitmap(int width, int height, int unit, int value, int bottomPairValue, int lowPairValue, int topPairValue, int sidePairValue, String colorHex) {
        this.width = width;
        this.height = height;
        this.unit = unit;
        this.value = value;
        this.topPairValue = topPairValue;
        this.bottomPairValue = bottomPairValue;
        this.sidePairValue = sidePairValue;
        this.lowPairValue = lowPairValue;
        this.colorHex = colorHex;

        this.bitmap = this.render();
    }

    public Bitmap render() {
        // The image is 15 units shorter than height. Bitmap.createBitmap throws
        // IllegalArgumentException unless width is positive and height exceeds 15 * unit.
        Bitmap image = Bitmap.createBitmap(this.width, this.height - (15 * this.unit), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor(this.colorHex));
        paint.setStyle(Paint.Style.FILL);
        // The rounded rect is drawn at full height into the shorter image, so its lower corners
        // fall outside and are cut off; only the top corners come out rounded.
        Rect rect = new Rect(0, 0, this.width, this.height);
        RectF rectF = new RectF(rect);
        canvas.drawRoundRect(rectF, 15 * this.unit, 15 * this.unit, paint);
        Bitmap panel = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
        Canvas canvasPanel = new Canvas(panel);
        // Shifted 4 units down, the body spans y 4u to height - 11u, leaving a transparent strip
        // at the top of the panel.
        canvasPanel.drawBitmap(image, 0, 4 * this.unit, null);
        Paint paint2 = new Paint();
        paint2.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint2.setColor(Color.parseColor(this.colorHex));
        paint2.setStyle(Paint.Style.FILL);
        // Each tab runs from height - 19u to height - 4u, overlapping the body's bottom by 8 units
        // and ending 4 units above the panel edge. The thirds use integer division: width 100
        // gives 0..33, 33..66 and 66..100.
        Rect holder1 = new Rect(0, this.height - (23 * this.unit) + (4 * this.unit), this.width / 3, this.height - (23 * this.unit) + (4 * this.unit) + (15 * this.unit));
        RectF holderRect1 = new RectF(holder1);
        canvasPanel.drawRoundRect(holderRect1, 8 * this.unit, 8 * this.unit, paint2);
        Rect holder2 = new Rect(this.width / 3, this.height - (23 * this.unit) + (4 * this.unit), 2 * this.width / 3, this.height - (23 * this.unit) + (4 * this.unit) + (15 * this.unit));
        RectF holderRect2 = new RectF(holder2);
        canvasPanel.drawRoundRect(holderRect2, 8 * this.unit, 8 * this.unit, paint2);
        Rect holder3 = new Rect(2 * this.width / 3, this.height - (23 * this.unit) + (4 * this.unit), this.width, this.height - (23 * this.unit) + (4 * this.unit) + (15 * this.unit));
        RectF holderRect3 = new RectF(holder3);
        canvasPanel.drawRoundRect(holderRect3, 8 * this.unit, 8 * this.unit, paint2);
        paint2.setColor(Color.WHITE);
        // The left oval spans 2u to width/2 - 2u, so its centre is exactly width/4, which is where
        // the side and low pupils sit.
        Rect holder1A = new Rect(2 * this.unit, 17 * this.unit, this.width / 2 - 2 * this.unit, 23 * this.unit);
        RectF holderRect1A = new RectF(holder1A);
        canvasPanel.drawOval(holderRect1A, paint2);
        Rect holder1B = new Rect(this.width / 2 + 2 * this.unit, 17 * this.unit, this.width - 2 * this.unit, 23 * this.unit);
        RectF holderRect1B = new RectF(holder1B);
        canvasPanel.drawOval(holderRect1B, paint2);
        paint2.setColor(Color.BLACK);

        // The first match wins in the order top, bottom, side, low, and with no match no pupils
        // are drawn. Top and bottom put the pupils 3 units inside the left or right end of each
        // oval. Side and low raise or lower them one unit from the ovals' centre line at 20u.
        if (this.value == this.topPairValue) {
            canvasPanel.drawCircle(5 * this.unit, 20 * this.unit, 2 * this.unit, paint2);
            canvasPanel.drawCircle(this.width / 2 + 5 * this.unit, 20 * this.unit, 2 * this.unit, paint2);
        } else if (this.value ==  this.bottomPairValue) {
            canvasPanel.drawCircle(this.width / 2 - 5 * this.unit, 20 * this.unit, 2 * this.unit, paint2);
            canvasPanel.drawCircle(this.width - 5 * this.unit, 20 * this.unit, 2 * this.unit, paint2);
        } else if (this.value == sidePairValue) {
            canvasPanel.drawCircle(this.width / 4, 19 * this.unit, 2 * this.unit, paint2);
            canvasPanel.drawCircle(3 * this.width / 4, 19 * this.unit, 2 * this.unit, paint2);
        } else if (this.value == lowPairValue) {
            canvasPanel.drawCircle(this.width / 4, 21 * this.unit, 2 * this.unit, paint2);
            canvasPanel.drawCircle(3 * this.width / 4, 21 * this.unit, 2 * this.unit, paint2);
        }

        return panel;
    }
}
