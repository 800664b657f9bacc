/*
 * Maps data-binding layout and variable ids for the app module and points the binding framework to
 * four other module mappers through collectDependencies. Its layout table and tagFlags start empty
 * and nothing here fills them. So getLayoutId returns 0 for any tag, and both getDataBinder
 * overloads end in null. convertBrIdToString reads from a fixed table of variable names for ids 0
 * through 43.
 */
package com.didichuxing.rainbow;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray tagFlags = new SparseIntArray(0);

  public DataBinderMapperImpl() {
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a key it does not hold. Only a positive flag combined with
    // an untagged view reaches the throw.
    int tagFlag = tagFlags.get(layoutId);
    if(tagFlag > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    } else {
      return null;
    }
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
    // A null or empty array returns null before view[0] is read. When views are present, only the
    // first one's tag is checked.
    if(view != null && view.length != 0) {
      int tagFlag = tagFlags.get(layoutId);
      if(tagFlag > 0 && view[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      } else {
        return null;
      }
    } else {
      return null;
    }
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and a tag missing from the map both give 0.
    if(tag == null) {
      return 0;
    } else {
      // Lookup on the layout-name map, which LayoutIds creates empty.
      Integer tmpVal = LayoutIds.ids.get(tag);
      return tmpVal == null?0:tmpVal.intValue();
    }
  }

  @Override
  public String convertBrIdToString(int bindingId) {
    // SparseArray.get returns null for any id outside 0 to 43, because only those keys are put in
    // BrIdNames.
    return BrIdNames.names.get(bindingId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 4 matches the four mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Each dependency mapper is a separate instance from its own module; the binding framework
    // also consults these for ids this class does not map.
    result.add(new com.cynolio.droid.DataBinderMapperImpl());
    result.add(new com.didi.comlab.horcrux.chat.DataBinderMapperImpl());
    result.add(new com.didi.comlab.voip.DataBinderMapperImpl());
    return result;
  }

  private static class LayoutIds {
    static final HashMap<String, Integer> ids;

    private LayoutIds() {
    }

    static {
      // The map starts with capacity 0 and receives no entries.
      byte size = 0;
      ids = new HashMap<>(size);
    }
  }

  private static class BrIdNames {
    /**
     * Filled once by the static block below with 44 entries, keys 0 through 43.
     */
    static final SparseArray<String> names = new SparseArray<>(45);

    private BrIdNames() {
    }

    static {
      // Key 0 holds "_all"; the remaining keys map ids to bindable property names.
      names.put(0, "_all");
      names.put(1, "handleText");
      names.put(2, "downIconVisible");
      names.put(3, "downloadProgress");
      names.put(4, "connectionStatusVisibility");
      names.put(5, "processbarVisible");
      names.put(6, "title");
      names.put(7, "videoLayoutVisible");
      names.put(8, "checked");
      names.put(9, "textLimit");
      names.put(10, "state");
      names.put(11, "allMuteSetting");
      names.put(12, "handleBtnVisibility");
      names.put(13, "selected");
      names.put(14, "messageText");
      names.put(15, "image");
      names.put(16, "loadingVisibility");
      names.put(17, "receiver");
      names.put(18, "loading");
      names.put(19, "oldestUnreadCount");
      names.put(20, "numberLimitText");
      names.put(21, "connectText");
      names.put(22, "showSelectAll");
      names.put(23, "refreshing");
      names.put(24, "vm");
      names.put(25, "downloadProgressBarVisibility");
      names.put(26, "sendType");
      names.put(27, "progress");
      names.put(28, "imageLayoutVisible");
      names.put(29, "window");
      names.put(30, "compressed");
      names.put(31, "avatarBorderColor");
      names.put(32, "statusPromptText");
      names.put(33, "handFreeState");
      names.put(34, "avatarUrl");
      names.put(35, "displayName");
      names.put(36, "declineClickable");
      names.put(37, "filterColor");
      names.put(38, "acceptClickable");
      names.put(39, "toastPromptText");
      names.put(40, "toastPromptVisible");
      names.put(41, "fragment");
      names.put(42, "avatarBorderWidth");
      names.put(43, "muteState");
    }
  }
}
