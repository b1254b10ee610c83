/*
 * Passes true and the turquoise colour to BackdropBitmap's package constructor, so the drawing
 * code is shared and only the right angle's side and the colour change.
 */
package bitmap;

/**
 * Renders a trap set to pick up: the mirror image of the placed trap's triangle, its right angle
 * at the bottom left, in turquoise, outlined in black one unit wide.
 */
public class MirroredBackdropBitmap extends BackdropBitmap {

    public MirroredBackdropBitmap(int width, int height, int unit) {
        super(width, height, unit, true, "#00CED1");
    }
}
