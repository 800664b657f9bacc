/*
 * Decides where downloads live: storage and space checks, a temp file that ranges are written
 * into, and finding or creating finished files by tag.
 */
package com.didichuxing.download.task;

import java.io.File;
import java.io.IOException;

public interface FileProvider2 {
    boolean isStorageAvailable();

    boolean hasEnoughSpace(long size);

    File getExistingFile(String tag);

    File getCompletedFile(String tag);

    File createTempFile(String tag) throws IOException;

    File createFinalFile(String tag) throws IOException;
}
