/*
 * Inflates the repost-title binding in a bare Robolectric activity, binds a newly built combined
 * view model to it, and checks which drawable resource ends up in the line's icon.
 */
package com.didi.comlab.horcrux.chat.databinding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemCombinedViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The "forwarded from" line above a forwarded message: its icon tells whether a tap opens the original. */
@RunWith(RobolectricTestRunner.class)
public class HorcruxChatItemViewRepostTitleBindingTest {

    @Test
    public void aLineThatDoesNotOpenTheOriginalShowsTheGreyForwardIcon() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        HorcruxChatItemViewRepostTitleBinding line = HorcruxChatItemViewRepostTitleBinding.inflate(chat.getLayoutInflater());
        line.setVm(new MessageItemCombinedViewModel(chat, line));
        // Data binding defers its expressions, so without this flush the icon would not yet show
        // what the view model sets.
        line.executePendingBindings();
        // The icon is reached by position (the root's first child, then that child's first child),
        // so reordering the layout breaks this cast.
        ImageView icon = (ImageView) ((ViewGroup) ((ViewGroup) line.getRoot()).getChildAt(0)).getChildAt(0);
        // The shadow compares the resource id the drawable was loaded from, not its pixels.
        assertEquals(R.drawable.ic_image_forward_gray, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
