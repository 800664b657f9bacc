/*
 * Registers a throwaway work item of type jsbridge that only records each action it receives. It
 * then dispatches a page payload through JsBridgeDispatcher and checks that the raw JSON reaches
 * the item unchanged, under the original_data parameter.
 */
package com.didi.comlab.dim.ability.handy.dispatch;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.didi.comlab.dim.ability.handy.DIMHandyAction;
import com.didi.comlab.dim.ability.handy.core.Action;
import com.didi.comlab.dim.ability.handy.core.HandyActionCallback;
import com.didi.comlab.dim.ability.handy.core.WorkItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A web page's bridge call reaches the work item with what the page sent. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeDispatcherTest {

    @Test
    public void theWorkItemGetsThePagesPayload() {
        List<Action> heard = new ArrayList<>();
        WorkItem item = new WorkItem() {
            @Override
            public String getType() {
                return "jsbridge";
            }

            @Override
            public void execute(Context context, Action action, HandyActionCallback callback) {
                heard.add(action);
            }
        };
        DIMHandyAction.registerWorkItem(item);
        // The finally block unregisters the item even if dispatch throws, so the shared registry
        // does not carry it into other tests.
        try {
            new JsBridgeDispatcher().dispatch(RuntimeEnvironment.getApplication(), "{\"type\":\"open_link\"}", null);
        } finally {
            DIMHandyAction.unRegisterWorkItem(item);
        }
        // The list is read without waiting, so this relies on dispatch reaching the item before it
        // returns; an empty list throws instead of failing the assertion.
        assertEquals("{\"type\":\"open_link\"}", heard.get(0).getParams().get("original_data"));
    }
}
