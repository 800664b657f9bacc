/*
 * Maps data-binding layout resource ids and root-view tags to the binding classes for this
 * module's six layouts, and turns property ids into names. getDataBinder translates an R.layout id
 * through INTERNAL_LAYOUT_ID_LOOKUP into a local id from 1 to 6. It then checks the root view's
 * tag against the expected "layout/<name>_0" string and constructs the matching binding.
 * getLayoutId goes the other way, from a tag to an R.layout id through InnerLayoutIdLookup, and
 * convertBrIdToString reads InnerBrLookup. The three lookup tables are static, filled once in
 * static initializers and only read afterwards.
 */
package com.didi.comlab.voip;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.voip.databinding.HorcruxVoipFragmentAcceptBindingImpl;
import com.didi.comlab.voip.databinding.HorcruxVoipFragmentAcceptConferenceBindingImpl;
import com.didi.comlab.voip.databinding.HorcruxVoipFragmentConferenceIncallBindingImpl;
import com.didi.comlab.voip.databinding.HorcruxVoipFragmentIncallBindingImpl;
import com.didi.comlab.voip.databinding.HorcruxVoipFragmentInviteBindingImpl;
import com.didi.comlab.voip.databinding.HorcruxVoipViewItemConferenceSettingBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 can mean the
   * layout is not one of this module's.
   */
  private static final int LAYOUT_HORCRUXVOIPFRAGMENTACCEPT = 1;

  private static final int LAYOUT_HORCRUXVOIPFRAGMENTACCEPTCONFERENCE = 2;

  private static final int LAYOUT_HORCRUXVOIPFRAGMENTCONFERENCEINCALL = 3;

  private static final int LAYOUT_HORCRUXVOIPFRAGMENTINCALL = 4;

  private static final int LAYOUT_HORCRUXVOIPFRAGMENTINVITE = 5;

  private static final int LAYOUT_HORCRUXVOIPVIEWITEMCONFERENCESETTING = 6;

  /**
   * Keys are R.layout resource ids and values are the local ids above, sized for six layouts.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    // These literal values must match the LAYOUT_ constants used in the switch below, since each
    // value selects which binding class is built.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_voip_fragment_accept, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_voip_fragment_accept_conference, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_voip_fragment_conference_incall, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_voip_fragment_incall, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_voip_fragment_invite, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.horcrux_voip_view_item_conference_setting, 6);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For example, a layout id that is absent here makes get return 0, so the if is skipped and
    // the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag records which layout variant it came from, and it must be present
      // before any binding is built.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_HORCRUXVOIPFRAGMENTACCEPT: {
          // Only the _0 variant of each layout is accepted. A view of a known layout carrying any
          // other tag gets an IllegalArgumentException that names the received tag.
          if("layout/horcrux_voip_fragment_accept_0".equals(tag)) {
            return new HorcruxVoipFragmentAcceptBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for horcrux_voip_fragment_accept is invalid. Received: " + tag);
        }
        case  LAYOUT_HORCRUXVOIPFRAGMENTACCEPTCONFERENCE: {
          if("layout/horcrux_voip_fragment_accept_conference_0".equals(tag)) {
            return new HorcruxVoipFragmentAcceptConferenceBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for horcrux_voip_fragment_accept_conference is invalid. Received: " + tag);
        }
        case  LAYOUT_HORCRUXVOIPFRAGMENTCONFERENCEINCALL: {
          if("layout/horcrux_voip_fragment_conference_incall_0".equals(tag)) {
            return new HorcruxVoipFragmentConferenceIncallBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for horcrux_voip_fragment_conference_incall is invalid. Received: " + tag);
        }
        case  LAYOUT_HORCRUXVOIPFRAGMENTINCALL: {
          if("layout/horcrux_voip_fragment_incall_0".equals(tag)) {
            return new HorcruxVoipFragmentIncallBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for horcrux_voip_fragment_incall is invalid. Received: " + tag);
        }
        case  LAYOUT_HORCRUXVOIPFRAGMENTINVITE: {
          if("layout/horcrux_voip_fragment_invite_0".equals(tag)) {
            return new HorcruxVoipFragmentInviteBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for horcrux_voip_fragment_invite is invalid. Received: " + tag);
        }
        case  LAYOUT_HORCRUXVOIPVIEWITEMCONFERENCESETTING: {
          if("layout/horcrux_voip_view_item_conference_setting_0".equals(tag)) {
            return new HorcruxVoipViewItemConferenceSettingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for horcrux_voip_view_item_conference_setting is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from the lookup table, because every case above either
    // returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Null or empty input returns null before any lookup is made.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and only for presence. Even for a known layout no
      // binding is built and null is returned.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Reverses getDataBinder: "layout/horcrux_voip_fragment_invite_0" gives
    // R.layout.horcrux_voip_fragment_invite, while a null or unknown tag gives 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check guards the unboxing, because HashMap.get returns null for a missing key.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so callers may receive null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Holds one entry, the androidx base-adapters mapper, listed as a dependency for the framework
    // to consult as well.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * 26 is only an initial capacity, and 25 entries, ids 0 to 24, are put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(26);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "hostName");
      sKeys.put(2, "avatarBorderColor");
      sKeys.put(3, "reInviteVisible");
      sKeys.put(4, "memberCounts");
      sKeys.put(5, "handFreeState");
      sKeys.put(6, "statusPromptText");
      sKeys.put(7, "avatarUrl");
      sKeys.put(8, "speakerName");
      sKeys.put(9, "displayName");
      sKeys.put(10, "declineClickable");
      sKeys.put(11, "createdVisible");
      sKeys.put(12, "conferenceCountTime");
      sKeys.put(13, "conferenceTopic");
      sKeys.put(14, "filterColor");
      sKeys.put(15, "avatarVisible");
      sKeys.put(16, "acceptClickable");
      sKeys.put(17, "toastPromptText");
      sKeys.put(18, "toastPromptVisible");
      sKeys.put(19, "fragment");
      sKeys.put(20, "avatarBorderWidth");
      sKeys.put(21, "speakerState");
      sKeys.put(22, "cancelVisible");
      sKeys.put(23, "muteState");
      sKeys.put(24, "enTextSize");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are full root-view tags and values are R.layout ids. The map is filled when this nested
     * class is first used, which is the first getLayoutId call with a non-null tag.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/horcrux_voip_fragment_accept_0", com.didi.comlab.voip.R.layout.horcrux_voip_fragment_accept);
      sKeys.put("layout/horcrux_voip_fragment_accept_conference_0", com.didi.comlab.voip.R.layout.horcrux_voip_fragment_accept_conference);
      sKeys.put("layout/horcrux_voip_fragment_conference_incall_0", com.didi.comlab.voip.R.layout.horcrux_voip_fragment_conference_incall);
      sKeys.put("layout/horcrux_voip_fragment_incall_0", com.didi.comlab.voip.R.layout.horcrux_voip_fragment_incall);
      sKeys.put("layout/horcrux_voip_fragment_invite_0", com.didi.comlab.voip.R.layout.horcrux_voip_fragment_invite);
      sKeys.put("layout/horcrux_voip_view_item_conference_setting_0", com.didi.comlab.voip.R.layout.horcrux_voip_view_item_conference_setting);
    }
  }
}
