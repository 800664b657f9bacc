/*
 * Builds a starred document's detail from JSON with Gson, hands it to
 * CollectionDetailActivity.showDetail, and checks that the list's first row is laid out as a file
 * row showing the file's name. The JSON carries one message whose sub_type is "file". Its name,
 * "plan.docx", appears both in the favourite's content and in the message's file block, so the
 * check holds whichever of the two the row reads.
 */
package com.didichuxing.rainbow.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didichuxing.rainbow.App;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.model.CollectionDetailModel;
import com.didichuxing.rainbow.ui.activity.CollectionDetailActivity;
import com.google.gson.Gson;
import com.ralrevo.halo.ShadowHaloClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A favourite's detail screen lists its messages, one row each. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, shadows = ShadowHaloClient.class)
public class CollectionDetailAdapterTest {

    @Test
    public void aStarredDocumentShowsAsAFileRow() {
        // A starred document as the company server details it.
        CollectionDetailModel model = new Gson().fromJson("{\"favorite_id\": \"1\", \"favorite_type\": 3,"
                + " \"from_user_name\": \"Alice\", \"create_time\": \"2026-12-18 09:00\", \"from_channel_name\": \"general\","
                + " \"favorite_content\": {\"file_type\": \"docx\", \"file_name\": \"plan.docx\", \"file_size\": \"16B\","
                + " \"url\": \"http://files.example/plan\", \"msgs\": [{\"sub_type\": \"file\", \"from_user_name\": \"Alice\","
                + " \"file\": {\"file_id\": \"7\", \"url\": \"http://files.example/plan\", \"file_type\": \"document\","
                + " \"file_name\": \"plan.docx\", \"file_size\": \"16B\"}}]}}", CollectionDetailModel.class);
        // Built without an intent; setup runs create, start and resume before the detail is shown.
        CollectionDetailActivity activity = Robolectric.buildActivity(CollectionDetailActivity.class).setup().get();

        // The second argument is read from the same model rather than given separately.
        activity.showDetail(model, model.groupName);
        // Runs the work queued on the main looper so the RecyclerView has bound its rows; without
        // it, findViewHolderForAdapterPosition could find no holder for position 0.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.collection_detail_list);
        // Position 0 is the one entry in "msgs".
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("plan.docx", ((TextView) row.itemView.findViewById(R.id.multi_collection_file_detail_name)).getText().toString());
    }
}
