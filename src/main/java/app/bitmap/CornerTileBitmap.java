/*
 * Builds a square tile bitmap whose look depends on which of four corners are flagged. The
 * constructor turns each corner's bit index into a flag by testing it against the mask. It then
 * calls render() once and keeps the result in bitmap. render() stacks layers on a fresh image: the
 * base bitmap, a black rectangle whose edges move in for unset corners, a cropped part of the
 * overlay, and small black-and-base patches where two set flags meet.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class CornerTileBitmap {
    private int size;
    private Boolean cornerTopLeft = false;
    private Boolean cornerTopRight = false;
    private Boolean cornerBottomLeft = false;
    private Boolean cornerBottomRight = false;
    private String colorHex;
    public Bitmap overlay;
    public Bitmap base;
    private int unit;
    public Bitmap bitmap;

    public CornerTileBitmap(int size, int mask, int cornerTopLeft, int cornerTopRight, int cornerBottomLeft, int cornerBottomRight, String colorHex, Bitmap overlay, Bitmap base, int unit) {
        this.size = size;
        this.colorHex = colorHex;
        this.overlay = overlay;
        this.base = base;
        this.unit = unit;

        // Math.pow gives 2^n; after intValue() and >> 1 this becomes the single bit 2^(n-1), so
        // index 1 tests mask bit 0 and index 3 tests the bit worth 4. An index of 0 or below
        // shifts to 0, and 0 & mask always equals 0, so that corner is never set.
        Double tLc = Math.pow(2, cornerTopLeft);
        Double tRc = Math.pow(2, cornerTopRight);
        Double bLc = Math.pow(2, cornerBottomLeft);
        Double bRc = Math.pow(2, cornerBottomRight);

        // A corner is set when its bit in the mask is clear
        if (((tLc.intValue() >> 1) & mask) != (tLc.intValue()) >> 1) {
            this.cornerTopLeft = true;
        }

        if (((tRc.intValue() >> 1) & mask) != (tRc.intValue()) >> 1) {
            this.cornerTopRight = true;
        }

        if (((bLc.intValue() >> 1) & mask) != (bLc.intValue()) >> 1) {
            this.cornerBottomLeft = true;
        }

        if (((bRc.intValue() >> 1) & mask) != (bRc.intValue()) >> 1) {
            this.cornerBottomRight = true;
        }

        this.bitmap = this.render();
    }

    public Bitmap render() {
        Bitmap image = Bitmap.createBitmap(this.size, this.size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        canvas.drawBitmap(this.base, 0, 0, null);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(0);
        // Each unset flag pulls one edge of the black rectangle in by 9 units: top-left moves the
        // right edge, bottom-left the left edge, top-right the bottom edge and bottom-right the
        // top edge. The extra rightInset for bottom-left cancels the shift from leftOffset.
        // Likewise the extra bottomInset for bottom-right cancels topInset, so the far edge stays
        // where it was.
        int inset = 9 * this.unit;
        int leftOffset = 0;
        int rightInset = 0;
        int topInset = inset;
        int bottomInset = 0;

        if (this.cornerTopLeft.equals(false)) {
            rightInset += inset;
        }

        if (this.cornerBottomLeft.equals(false)) {
            leftOffset += inset;
            rightInset += inset;
        }

        if (this.cornerTopRight.equals(false)) {
            bottomInset += inset;
        }

        if (this.cornerBottomRight.equals(false)) {
            bottomInset += inset;
        } else {
            topInset = 0;
        }

        // Example: size 100 and unit 1 with no flags set give (9, 9, 91, 91); with all flags set
        // the rectangle covers the full (0, 0, 100, 100).
        canvas.drawRect(leftOffset, topInset, leftOffset + (this.size - rightInset), topInset + (this.size - bottomInset), paint);

        // The overlay crop uses the same edge mapping with a 10-unit inset, one unit inside the
        // black rectangle, so a one-unit black outline shows along each pulled-in edge (no flags:
        // crop 10..90 inside black 9..91).
        inset = 10 * this.unit;
        int leftCrop = 0;
        int topCrop = 0;
        int rightCrop = this.size;
        int bottomCrop = this.size;

        if (this.cornerTopLeft.equals(false)) {
            rightCrop -= inset;
        }

        if (this.cornerBottomLeft.equals(false)) {
            leftCrop += inset;
        }

        if (this.cornerTopRight.equals(false)) {
            bottomCrop -= inset;
        }

        if (this.cornerBottomRight.equals(false)) {
            topCrop += inset;
        }

        // Source and destination rects are equal, so the overlay is copied unscaled, pixel for
        // pixel at the same coordinates.
        canvas.drawBitmap(this.overlay, new Rect(leftCrop, topCrop, rightCrop, bottomCrop), new Rect(leftCrop, topCrop, rightCrop, bottomCrop), null);

        paint.setColor(Color.BLACK);
        int inset2 = 10 * this.unit;

        // Each test is a pair of set flags whose two edges both stay at full extent; the corner
        // where they meet gets a 10-unit black square (top-right, top-left, bottom-right,
        // bottom-left in turn). Right and bottom coordinates reach 2 * size - inset2, past the
        // image, and the canvas clips them.
        if (this.cornerTopLeft.equals(true) && this.cornerBottomRight.equals(true)) {
            canvas.drawRect(this.size - inset2 + 0, 0 + 0, this.size - inset2 + this.size, inset2 + 0, paint);
        }

        if (this.cornerBottomLeft.equals(true) && this.cornerBottomRight.equals(true)) {
            canvas.drawRect(0 + 0, 0 + 0, inset2 + 0, inset2 + 0, paint);
        }

        if (this.cornerTopLeft.equals(true) && this.cornerTopRight.equals(true)) {
            canvas.drawRect(this.size - inset2 + 0, this.size - inset2 + 0, this.size - inset2 + this.size, this.size - inset2 + this.size, paint);
        }

        if (this.cornerBottomLeft.equals(true) && this.cornerTopRight.equals(true)) {
            canvas.drawRect(0 + 0, this.size - inset2 + 0, inset2 + 0, this.size - inset2 + this.size, paint);
        }

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad
        // colorHex makes render() fail here.
        paint.setColor(Color.parseColor(this.colorHex));
        int inset3 = 9 * this.unit;
        // A 9-unit patch of base is redrawn into the same corners as the black squares, leaving a
        // one-unit black L along the inner sides of each.
        if (this.cornerTopLeft.equals(true) && this.cornerBottomRight.equals(true)) {
            canvas.drawBitmap(this.base, new Rect(this.size - inset3, 0, this.size - inset3 + this.size, inset3), new Rect(this.size - inset3, 0, this.size - inset3 + this.size, inset3),null);
        }

        if (this.cornerBottomLeft.equals(true) && this.cornerBottomRight.equals(true)) {
            canvas.drawBitmap(this.base, new Rect(0, 0, inset3, inset3), new Rect(0, 0, inset3, inset3), null);
        }

        if (this.cornerTopLeft.equals(true) && this.cornerTopRight.equals(true)) {
            canvas.drawBitmap(this.base, new Rect(this.size - inset3, this.size - inset3, this.size - inset3 + this.size, this.size - inset3 + this.size), new Rect(this.size - inset3, this.size - inset3, this.size - inset3 + this.size, this.size - inset3 + this.size), null);
        }

        if (this.cornerBottomLeft.equals(true) && this.cornerTopRight.equals(true)) {
            canvas.drawBitmap(this.base, new Rect(0, this.size - inset3, inset3, this.size - inset3 + this.size), new Rect(0, this.size - inset3, inset3, this.size - inset3 + this.size), null);
        }

        return image;
    }
}
