/*
 * Turns Android data binding requests for four layouts of this module into their binding classes,
 * and answers tag and property-id lookups. A layout resource id first becomes a local number from
 * 1 to 4 through layoutToIdMap. getDataBinder then checks the root view's tag against the one
 * accepted tag string for that layout before it builds the binding. getLayoutId goes the other
 * way, from tag string to resource id, through a holder map that loads on first use, and
 * convertBrIdToString names bindable property ids from a second holder. collectDependencies
 * returns the mappers of nine other modules.
 */
package com.didichuxing.rainbow.dim.adapter;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RainbowDataBinderMapper extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so in
   * getDataBinder 0 has to mean a layout this mapper does not handle.
   */
  private static final int LAYOUT_RAINBOWHORCRUXCHATACTIVITYCHANNELMANAGER = 1;

  private static final int LAYOUT_RAINBOWHORCRUXCHATACTIVITYCHANNELMANAGERPERMISSION = 2;

  private static final int LAYOUT_VIEWRAINBOWCONVERSATIONTOOLBAR = 3;

  private static final int LAYOUT_VIEWRAINBOWCONVERSATIONTOOLBAR2 = 4;

  /**
   * Keyed by R.layout resource id; the capacity of 4 matches the four entries put in the static
   * block below.
   */
  private static final SparseIntArray layoutToIdMap = new SparseIntArray(4);

  static {
    layoutToIdMap.put(R.layout.rainbow_horcrux_chat_activity_channel_manager, LAYOUT_RAINBOWHORCRUXCHATACTIVITYCHANNELMANAGER);
    layoutToIdMap.put(R.layout.rainbow_horcrux_chat_activity_channel_manager_permission, LAYOUT_RAINBOWHORCRUXCHATACTIVITYCHANNELMANAGERPERMISSION);
    layoutToIdMap.put(R.layout.view_rainbow_conversation_toolbar, LAYOUT_VIEWRAINBOWCONVERSATIONTOOLBAR);
    layoutToIdMap.put(R.layout.view_rainbow_conversation_toolbar2, LAYOUT_VIEWRAINBOWCONVERSATIONTOOLBAR2);
  }

  /**
   * Checks run in this order: registered layout, then non-null tag, then exact tag match; a
   * binding is created only when all three pass.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unregistered layout id yields 0 here, which skips the whole block and returns null.
    int localizedLayoutId = layoutToIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A missing tag on a registered layout throws instead of returning null, because the tag is
      // what the switch below relies on to confirm the view came from the expected layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_RAINBOWHORCRUXCHATACTIVITYCHANNELMANAGER: {
          // equals is called on the literal, so a tag that is not a String, or a different string,
          // fails the match and falls through to the throw.
          if ("layout/rainbow_horcrux_chat_activity_channel_manager_0".equals(tag)) {
            return new com.didichuxing.rainbow.dim.adapter.binding.ChannelManagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rainbow_horcrux_chat_activity_channel_manager is invalid. Received: " + tag);
        }
        case  LAYOUT_RAINBOWHORCRUXCHATACTIVITYCHANNELMANAGERPERMISSION: {
          if ("layout/rainbow_horcrux_chat_activity_channel_manager_permission_0".equals(tag)) {
            return new com.didichuxing.rainbow.dim.adapter.binding.PermissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rainbow_horcrux_chat_activity_channel_manager_permission is invalid. Received: " + tag);
        }
        // Example: R.layout.view_rainbow_conversation_toolbar maps to 3, the tag must equal
        // "layout/view_rainbow_conversation_toolbar_0", and a ConnectStatusBindingImpl is built;
        // any other tag throws an IllegalArgumentException naming this layout and the received
        // tag.
        case  LAYOUT_VIEWRAINBOWCONVERSATIONTOOLBAR: {
          if ("layout/view_rainbow_conversation_toolbar_0".equals(tag)) {
            return new com.didichuxing.rainbow.dim.adapter.binding.ConnectStatusBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_rainbow_conversation_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWRAINBOWCONVERSATIONTOOLBAR2: {
          if ("layout/view_rainbow_conversation_toolbar2_0".equals(tag)) {
            return new com.didichuxing.rainbow.dim.adapter.binding.ProfileMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_rainbow_conversation_toolbar2 is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from layoutToIdMap; every registered id either returns a
    // binding or throws above.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before any lookup, so views[0] below is always in range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutToIdMap.get(layoutId);
    // Only the first view's tag is checked, and only for a registered layout; no case here builds
    // a binding, so every path that does not throw returns null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same value as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Reading LayoutIdHolder here builds its map on first use. The map inverts the tag strings
    // checked in getDataBinder: "layout/view_rainbow_conversation_toolbar2_0" gives
    // R.layout.view_rainbow_conversation_toolbar2.
    Integer tmpVal = LayoutIdHolder.layoutTagIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id with no entry, such as 59 or a negative id; 0 maps to "_all".
    String tmpVal = BrIdHolder.brIdStrings.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list is built on every call, sized for the nine mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(9);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.didi.comlab.dim.common.contact.DataBinderMapperImpl());
    result.add(new com.didi.comlab.dim.common.imagepicker.DataBinderMapperImpl());
    result.add(new com.didi.comlab.dim.common.widget.DataBinderMapperImpl());
    result.add(new com.didi.comlab.dim.component.task.DataBinderMapperImpl());
    result.add(new com.didi.comlab.horcrux.chat.DataBinderMapperImpl());
    result.add(new com.didi.comlab.horcrux.framework.DataBinderMapperImpl());
    result.add(new com.didi.comlab.horcrux.openability.DataBinderMapperImpl());
    result.add(new com.didi.comlab.voip.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested holder class, so the tag map is filled when getLayoutId first reads it rather than
   * when the mapper class loads; the JVM runs the static block once.
   */
  private static class LayoutIdHolder {
    static final HashMap<String, Integer> layoutTagIds = new HashMap<String, Integer>(4);

    static {
      layoutTagIds.put("layout/rainbow_horcrux_chat_activity_channel_manager_0", R.layout.rainbow_horcrux_chat_activity_channel_manager);
      layoutTagIds.put("layout/rainbow_horcrux_chat_activity_channel_manager_permission_0", R.layout.rainbow_horcrux_chat_activity_channel_manager_permission);
      layoutTagIds.put("layout/view_rainbow_conversation_toolbar_0", R.layout.view_rainbow_conversation_toolbar);
      layoutTagIds.put("layout/view_rainbow_conversation_toolbar2_0", R.layout.view_rainbow_conversation_toolbar2);
    }
  }
  private static class BrIdHolder {
    /**
     * Indexed by bindable property id; the ids below run from 0 to 58 with no gaps, and 0 is
     * "_all", the data binding id that stands for every property at once.
     */
    static final SparseArray<String> brIdStrings = new SparseArray<String>(60);

    static {
      brIdStrings.put(0, "_all");
      brIdStrings.put(1, "handleText");
      brIdStrings.put(2, "selectedSendType");
      brIdStrings.put(3, "toastVisible");
      brIdStrings.put(4, "downloadProgress");
      brIdStrings.put(5, "title");
      brIdStrings.put(6, "toastPromptText");
      brIdStrings.put(7, "speakerState");
      brIdStrings.put(8, "textLimit");
      brIdStrings.put(9, "checked");
      brIdStrings.put(10, "state");
      brIdStrings.put(11, "allMuteSetting");
      brIdStrings.put(12, "handleBtnVisibility");
      brIdStrings.put(13, "selected");
      brIdStrings.put(14, "messageText");
      brIdStrings.put(15, "image");
      brIdStrings.put(16, "loadingVisibility");
      brIdStrings.put(17, "receiver");
      brIdStrings.put(18, "loading");
      brIdStrings.put(19, "textColor");
      brIdStrings.put(20, "diResendvisible");
      brIdStrings.put(21, "hintTopic");
      brIdStrings.put(22, "numberLimitText");
      brIdStrings.put(23, "refreshing");
      brIdStrings.put(24, "showSelectAll");
      brIdStrings.put(25, "vm");
      brIdStrings.put(26, "viewState");
      brIdStrings.put(27, "muteState");
      brIdStrings.put(28, "downloadProgressBarVisibility");
      brIdStrings.put(29, "window");
      brIdStrings.put(30, "compressed");
      brIdStrings.put(31, "cameraState");
      brIdStrings.put(32, "checkboxEnable");
      brIdStrings.put(33, "checkboxTextColor");
      brIdStrings.put(34, "sendButtonEnable");
      brIdStrings.put(35, "titleText");
      brIdStrings.put(36, "sendButtonText");
      brIdStrings.put(37, "emptyVisibility");
      brIdStrings.put(38, "hostName");
      brIdStrings.put(39, "avatarBorderColor");
      brIdStrings.put(40, "reInviteVisible");
      brIdStrings.put(41, "memberCounts");
      brIdStrings.put(42, "handFreeState");
      brIdStrings.put(43, "statusPromptText");
      brIdStrings.put(44, "avatarUrl");
      brIdStrings.put(45, "speakerName");
      brIdStrings.put(46, "displayName");
      brIdStrings.put(47, "declineClickable");
      brIdStrings.put(48, "createdVisible");
      brIdStrings.put(49, "conferenceCountTime");
      brIdStrings.put(50, "conferenceTopic");
      brIdStrings.put(51, "filterColor");
      brIdStrings.put(52, "avatarVisible");
      brIdStrings.put(53, "acceptClickable");
      brIdStrings.put(54, "toastPromptVisible");
      brIdStrings.put(55, "fragment");
      brIdStrings.put(56, "avatarBorderWidth");
      brIdStrings.put(57, "cancelVisible");
      brIdStrings.put(58, "enTextSize");
    }
  }
}
