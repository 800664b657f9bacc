/*
 * Immutable value object for one no-parking prompt: an action state, an induce state, two text
 * lines and a start and end position, all fixed in the constructor and exposed through getters.
 */
package com.didi.hawiinav.navevent;

import com.didi.map.outer.model.LatLng;

public class NoParkEvent {

    /**
     * State codes for the prompt: show, update, hide and hide-start, with NO_ACTION as a separate
     * code outside that sequence.
     */
    public static final int SHOW = 0;
    public static final int UPDATE = 1;
    public static final int HIDE = 2;
    public static final int HIDE_START = 3;

    public static final int NO_ACTION = 99;
    private int state;
    private int induceState;
    private String topContent;
    private String bottomContent;

    private LatLng startPos;

    private LatLng endPos;

    public String getTopContent() {
        return topContent;
    }

    public String getBottomContent() {
        return bottomContent;
    }

    public int getInduceState() {
        return induceState;
    }

    public LatLng getStartPos() {
        return startPos;
    }

    public LatLng getEndPos() {
        return endPos;
    }

    /**
     * The argument order differs from the field order: both positions come before the two text
     * lines, so callers must pass startPos and endPos third and fourth.
     */
    public NoParkEvent(int state, int induceState, LatLng startPos, LatLng endPos, String topContent,
            String bottomContent) {
        this.state = state;
        this.induceState = induceState;
        this.topContent = topContent;
        this.bottomContent = bottomContent;
        this.startPos = startPos;
        this.endPos = endPos;
    }

    public int getState() {
        return state;
    }

    @Override
    public String toString() {
        return "state:" + state + ",induceState:" + induceState + ",topContent:" + topContent
                + ",bottomContent:" + bottomContent + ",startPos:" + startPos + ",endPos:" + endPos;
    }
}
