/*
 * Persists one KeysetObject under a file name in the app's private storage through Java
 * serialization, writing the whole object on each save. load never passes on an I/O or class
 * error: it prints the trace and returns a new default object. exists() is therefore the way to
 * tell a stored profile from defaults.
 */
package IO;

import android.content.Context;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps one KeysetObject in a file of the app's private files.
 */
public class KeysetStore {
    private Context context;
    private String fileName;

    public KeysetStore(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    public boolean exists() {
        return context.getFileStreamPath(fileName).exists();
    }

    // An unreadable file gives the defaults.
    public KeysetObject load() {
        // A missing file raises FileNotFoundException, which is an IOException, so it also yields
        // the defaults.
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(fileName))) {
            return (KeysetObject) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return new KeysetObject();
        }
    }

    public void save(KeysetObject profile) {
        // MODE_PRIVATE replaces any earlier content; a failed write is only printed, and the
        // caller gets no sign of it.
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE))) {
            out.writeObject(profile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
