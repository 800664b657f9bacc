package com.didi.onehybrid.container;

/** Takes the UI changes that a page's calls ask of its screen (a named action with its arguments). */
public interface UpdateUIHandler {
    void updateUI(String action, Object... args);
}
