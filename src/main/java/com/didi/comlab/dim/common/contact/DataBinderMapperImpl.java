/*
 * Chooses the binding class for an inflated contact layout in two steps: the platform layout id is
 * mapped to a small local number, then the view's tag must match the one expected for that layout,
 * or the call throws. The other lookups run the other way, from a tag to its layout id and from a
 * property id to its name, and collectDependencies names the mappers for other modules' layouts
 * and properties. All tables are filled in static initializers and only read afterwards.
 */
package com.didi.comlab.dim.common.contact;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.dim.common.contact.databinding.ContactActivityContactPickerBindingImpl;
import com.didi.comlab.dim.common.contact.databinding.ContactFragmentChannelMemberBindingImpl;
import com.didi.comlab.dim.common.contact.databinding.ContactFragmentDchatContactBindingImpl;
import com.didi.comlab.dim.common.contact.databinding.ContactFragmentDepartmentBindingImpl;
import com.didi.comlab.dim.common.contact.databinding.ContactFragmentFollowBindingImpl;
import com.didi.comlab.dim.common.contact.databinding.ContactFragmentMyChannelBindingImpl;
import com.didi.comlab.dim.common.contact.databinding.ContactFragmentRecentBindingImpl;
import com.didi.comlab.dim.common.contact.databinding.ContactFragmentSearchBindingImpl;
import com.didi.comlab.dim.common.contact.databinding.ContactFragmentSearchResultBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the contact module's layout ids and tags to its binding classes, as the data-binding
 * compiler writes it for a module (chat's and the app's mappers name it among their dependencies).
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get gives 0 for a layout not in the table, and
   * 0 has to mean that the layout is not one of this module's.
   */
  private static final int LAYOUT_CONTACTACTIVITYCONTACTPICKER = 1;
  private static final int LAYOUT_CONTACTFRAGMENTCHANNELMEMBER = 2;
  private static final int LAYOUT_CONTACTFRAGMENTDCHATCONTACT = 3;
  private static final int LAYOUT_CONTACTFRAGMENTDEPARTMENT = 4;
  private static final int LAYOUT_CONTACTFRAGMENTFOLLOW = 5;
  private static final int LAYOUT_CONTACTFRAGMENTMYCHANNEL = 6;
  private static final int LAYOUT_CONTACTFRAGMENTRECENT = 7;
  private static final int LAYOUT_CONTACTFRAGMENTSEARCH = 8;
  private static final int LAYOUT_CONTACTFRAGMENTSEARCHRESULT = 9;

  /**
   * Maps each R.layout id of this module to its local number; it is sized for its nine entries.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contact_activity_contact_picker, LAYOUT_CONTACTACTIVITYCONTACTPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contact_fragment_channel_member, LAYOUT_CONTACTFRAGMENTCHANNELMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contact_fragment_dchat_contact, LAYOUT_CONTACTFRAGMENTDCHATCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contact_fragment_department, LAYOUT_CONTACTFRAGMENTDEPARTMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contact_fragment_follow, LAYOUT_CONTACTFRAGMENTFOLLOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contact_fragment_my_channel, LAYOUT_CONTACTFRAGMENTMYCHANNEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contact_fragment_recent, LAYOUT_CONTACTFRAGMENTRECENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contact_fragment_search, LAYOUT_CONTACTFRAGMENTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contact_fragment_search_result, LAYOUT_CONTACTFRAGMENTSEARCHRESULT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For a layout of another module this is 0, so the switch is skipped and the method returns
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Data binding tags the root of each binding layout; an untagged view cannot be matched to a
      // layout, so it is an error rather than a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag and builds a new binding object from the view on every
      // call.
      switch(localizedLayoutId) {
        case  LAYOUT_CONTACTACTIVITYCONTACTPICKER: {
          // The tag is the layout's name with index 0; any other tag falls through to the throw
          // below.
          if ("layout/contact_activity_contact_picker_0".equals(tag)) {
            return new ContactActivityContactPickerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for contact_activity_contact_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTACTFRAGMENTCHANNELMEMBER: {
          if ("layout/contact_fragment_channel_member_0".equals(tag)) {
            return new ContactFragmentChannelMemberBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for contact_fragment_channel_member is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTACTFRAGMENTDCHATCONTACT: {
          if ("layout/contact_fragment_dchat_contact_0".equals(tag)) {
            return new ContactFragmentDchatContactBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for contact_fragment_dchat_contact is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTACTFRAGMENTDEPARTMENT: {
          if ("layout/contact_fragment_department_0".equals(tag)) {
            return new ContactFragmentDepartmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for contact_fragment_department is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTACTFRAGMENTFOLLOW: {
          if ("layout/contact_fragment_follow_0".equals(tag)) {
            return new ContactFragmentFollowBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for contact_fragment_follow is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTACTFRAGMENTMYCHANNEL: {
          if ("layout/contact_fragment_my_channel_0".equals(tag)) {
            return new ContactFragmentMyChannelBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for contact_fragment_my_channel is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTACTFRAGMENTRECENT: {
          if ("layout/contact_fragment_recent_0".equals(tag)) {
            return new ContactFragmentRecentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for contact_fragment_recent is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTACTFRAGMENTSEARCH: {
          if ("layout/contact_fragment_search_0".equals(tag)) {
            return new ContactFragmentSearchBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for contact_fragment_search is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTACTFRAGMENTSEARCHRESULT: {
          if ("layout/contact_fragment_search_result_0".equals(tag)) {
            return new ContactFragmentSearchResultBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for contact_fragment_search_result is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller that this mapper has no binding for the layout, so another mapper can
    // be asked.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // This mapper never builds a binding from several root views; the result is always null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0; for example "layout/contact_fragment_follow_0" gives
    // R.layout.contact_fragment_follow.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // An id with no entry gives null, SparseArray's default.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The base adapters mapper and the framework module's mapper; bindings and properties of those
    // modules are found through them, not through this class.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.didi.comlab.horcrux.framework.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Property names by BR id: four entries, one for each field of the BR class.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.emptyVisibility, "emptyVisibility");
      sKeys.put(BR.loadingVisibility, "loadingVisibility");
      sKeys.put(BR.vm, "vm");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The reverse of the layout table, from root tag to R.layout id, read by getLayoutId.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(9);

    static {
      sKeys.put("layout/contact_activity_contact_picker_0", R.layout.contact_activity_contact_picker);
      sKeys.put("layout/contact_fragment_channel_member_0", R.layout.contact_fragment_channel_member);
      sKeys.put("layout/contact_fragment_dchat_contact_0", R.layout.contact_fragment_dchat_contact);
      sKeys.put("layout/contact_fragment_department_0", R.layout.contact_fragment_department);
      sKeys.put("layout/contact_fragment_follow_0", R.layout.contact_fragment_follow);
      sKeys.put("layout/contact_fragment_my_channel_0", R.layout.contact_fragment_my_channel);
      sKeys.put("layout/contact_fragment_recent_0", R.layout.contact_fragment_recent);
      sKeys.put("layout/contact_fragment_search_0", R.layout.contact_fragment_search);
      sKeys.put("layout/contact_fragment_search_result_0", R.layout.contact_fragment_search_result);
    }
  }
}
