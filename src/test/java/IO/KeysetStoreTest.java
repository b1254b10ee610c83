package IO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeysetStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedBindingsLoadInANewStore() {
        KeysetStore store = new KeysetStore(context, "keyset_1.set");
        assertFalse(store.exists());

        KeysetObject profile = new KeysetObject();
        profile.set_KEY_MOVE_UP_BUTTON_CODE(KeyEvent.KEYCODE_W);
        profile.set_KEY_MOVE_UP_BUTTON_CODE_MS("KEY W");
        profile.set_KEY_SET_TRAP_BUTTON_CODE(KeyEvent.KEYCODE_ENTER);
        profile.set_jobbkezes(false);
        profile.set_vezerlestipus(2);
        store.save(profile);

        KeysetStore again = new KeysetStore(context, "keyset_1.set");
        assertTrue(again.exists());
        KeysetObject loaded = again.load();
        assertEquals(KeyEvent.KEYCODE_W, loaded.get_KEY_MOVE_UP_BUTTON_CODE());
        assertEquals("KEY W", loaded.get_KEY_MOVE_UP_BUTTON_CODE_MS());
        assertEquals(KeyEvent.KEYCODE_ENTER, loaded.get_KEY_SET_TRAP_BUTTON_CODE());
        assertEquals(KeyEvent.KEYCODE_DPAD_DOWN, loaded.get_KEY_MOVE_DOWN_BUTTON_CODE());
        assertEquals(false, loaded.get_jobbkezes());
        assertEquals(2, loaded.get_vezerlestipus());
    }

    @Test
    public void unreadableFileLoadsTheDefaults() throws Exception {
        try (FileOutputStream out = context.openFileOutput("keyset_1.set", Context.MODE_PRIVATE)) {
            out.write("not a keyset".getBytes());
        }
        KeysetObject loaded = new KeysetStore(context, "keyset_1.set").load();
        assertEquals(KeyEvent.KEYCODE_DPAD_UP, loaded.get_KEY_MOVE_UP_BUTTON_CODE());
        assertEquals("KEY UP", loaded.get_KEY_MOVE_UP_BUTTON_CODE_MS());
        assertEquals(true, loaded.get_jobbkezes());
    }
}
