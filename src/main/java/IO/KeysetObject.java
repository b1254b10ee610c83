/*
 * Holds the key codes and shown labels for the four moves and the trap, together with the hand and
 * control type, as one serializable record that KeysetStore writes and reads whole. Each value has
 * a plain getter and setter with no checks, so any code or label is stored as given. The field
 * initialisers supply the defaults used when no file can be read.
 */
package IO;

import android.view.KeyEvent;

import java.io.Serializable;

/**
 * The saved key bindings (key codes and the labels shown for them), the hand
 * (jobbkezes = right-handed) and the control type (vezerlestipus).
 * A new object holds the activity's defaults.
 */
public class KeysetObject implements Serializable {
    /**
     * Java serialization compares this number when loading, so a changed value makes stored files
     * fail to load, and KeysetStore then returns a fresh default object.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Android KeyEvent codes; the default is the D-pad arrows for moving and space for the trap.
     */
    private int upCode = KeyEvent.KEYCODE_DPAD_UP, downCode = KeyEvent.KEYCODE_DPAD_DOWN, leftCode = KeyEvent.KEYCODE_DPAD_LEFT, rightCode = KeyEvent.KEYCODE_DPAD_RIGHT, trapCode = KeyEvent.KEYCODE_SPACE;
    /**
     * Labels are kept apart from the codes, so setting a code does not change its label; callers
     * must set both.
     */
    private String upLabel = "KEY UP", downLabel = "KEY DOWN", leftLabel = "KEY LEFT", rightLabel = "KEY RIGHT", trapLabel = "KEY SPACE";
    /**
     * Boxed, so unlike the int fields it can hold null if set that way.
     */
    private Boolean jobbkezes = true;
    private int vezerlestipus = 0;

    public int get_KEY_MOVE_UP_BUTTON_CODE() {
        return upCode;
    }
    public void set_KEY_MOVE_UP_BUTTON_CODE(int code) {
        upCode = code;
    }
    public int get_KEY_MOVE_DOWN_BUTTON_CODE() {
        return downCode;
    }
    public void set_KEY_MOVE_DOWN_BUTTON_CODE(int code) {
        downCode = code;
    }
    public int get_KEY_MOVE_LEFT_BUTTON_CODE() {
        return leftCode;
    }
    public void set_KEY_MOVE_LEFT_BUTTON_CODE(int code) {
        leftCode = code;
    }
    public int get_KEY_MOVE_RIGHT_BUTTON_CODE() {
        return rightCode;
    }
    public void set_KEY_MOVE_RIGHT_BUTTON_CODE(int code) {
        rightCode = code;
    }
    public int get_KEY_SET_TRAP_BUTTON_CODE() {
        return trapCode;
    }
    public void set_KEY_SET_TRAP_BUTTON_CODE(int code) {
        trapCode = code;
    }

    public String get_KEY_MOVE_UP_BUTTON_CODE_MS() {
        return upLabel;
    }
    public void set_KEY_MOVE_UP_BUTTON_CODE_MS(String label) {
        upLabel = label;
    }
    public String get_KEY_MOVE_DOWN_BUTTON_CODE_MS() {
        return downLabel;
    }
    public void set_KEY_MOVE_DOWN_BUTTON_CODE_MS(String label) {
        downLabel = label;
    }
    public String get_KEY_MOVE_LEFT_BUTTON_CODE_MS() {
        return leftLabel;
    }
    public void set_KEY_MOVE_LEFT_BUTTON_CODE_MS(String label) {
        leftLabel = label;
    }
    public String get_KEY_MOVE_RIGHT_BUTTON_CODE_MS() {
        return rightLabel;
    }
    public void set_KEY_MOVE_RIGHT_BUTTON_CODE_MS(String label) {
        rightLabel = label;
    }
    public String get_KEY_SET_TRAP_BUTTON_CODE_MS() {
        return trapLabel;
    }
    public void set_KEY_SET_TRAP_BUTTON_CODE_MS(String label) {
        trapLabel = label;
    }

    public Boolean get_jobbkezes() {
        return jobbkezes;
    }
    public void set_jobbkezes(Boolean jobbkezes) {
        this.jobbkezes = jobbkezes;
    }
    public int get_vezerlestipus() {
        return vezerlestipus;
    }
    public void set_vezerlestipus(int vezerlestipus) {
        this.vezerlestipus = vezerlestipus;
    }
}
