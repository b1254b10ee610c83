package IO;

import static org.junit.Assert.assertEquals;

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
