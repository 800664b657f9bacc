/*
 * Contract of the key-value store: contains and getString return at once, the puts return nothing,
 * and Callback2 carries the success flag of a commit.
 */
package didi.com.dicommon.storage;

public interface Storage {

    boolean contains(String key);

    void putBoolean3(String key, boolean value);

    String getString(String key, String defValue);

    void putString3(String key, String value);

    interface Callback2 {
        void onResult(boolean isSuccess);
    }
}
