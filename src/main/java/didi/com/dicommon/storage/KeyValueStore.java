/*
 * Base of the key-value storage. open returns a SharedPreferencesRepository for the given name,
 * and two helpers return hidden directories under external storage, creating them when absent.
 */
package didi.com.dicommon.storage;

import android.os.Environment;

import java.io.File;

public abstract class KeyValueStore implements Storage {

    /**
     * The result of mkdirs is ignored, so the returned File may still not exist if creation fails;
     * the same holds for getTlogDir.
     */
    public static File getTlDir() {
        final File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), ".TL");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static KeyValueStore open(String name) {
        return new SharedPreferencesRepository(name);
    }

    public static File getTlogDir() {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), ".TLOG");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
