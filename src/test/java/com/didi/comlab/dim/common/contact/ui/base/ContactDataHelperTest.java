/*
 * Feeds five members with chosen, excluded, blocked and forced ids through the contact helper's
 * conversion into checkable rows. It checks which rows come out and whether each is checked and
 * can be toggled.
 */
package com.didi.comlab.dim.common.contact.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.didi.comlab.dim.common.contact.data.model.Channel;
import com.didi.comlab.dim.common.contact.data.model.Department;
import com.didi.comlab.dim.common.contact.data.model.Member;
import com.didi.comlab.dim.common.contact.data.other.ContactModelWrapper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactDataHelperTest {

  /**
   * Test members differ only in the id, the name built from it and the isMember flag; the other
   * fields stay empty or false.
   */
  private static Member member(String id, boolean isMember) {
    return new Member(id, "", "name " + id, "", "", "", "", "", false, isMember, null, false, false, false);
  }

  @Test
  public void listedContactsFollowChosenExcludedBlockedAndForcedIds() {
    List<Member> data = Arrays.asList(member("chosen", false), member("excluded", false),
        member("blocked", false), member("forced", true), member("already", true));
    // The first list holds the chosen member, then come empty channel and department lists,
    // followed by the excluded, blocked and forced id lists.
    List<ContactModelWrapper<Member>> rows = ContactDataHelper.INSTANCE.convertBaseDataToCheckableData(
        Collections.singletonList(member("chosen", false)), Collections.<Channel>emptyList(),
        Collections.<Department>emptyList(), Arrays.asList("excluded", "forced"),
        Collections.singletonList("blocked"), Collections.singletonList("forced"), data);

    // Five members give four rows, so one is left out. Row 0 is checked and selectable, and row 1
    // is neither. Row 2 is 'forced' and stays selectable even though it is also listed among the
    // excluded ids.
    assertEquals(4, rows.size());
    assertTrue(rows.get(0).isCheck() && rows.get(0).getEnableCheck());
    assertFalse(rows.get(1).isCheck() || rows.get(1).getEnableCheck());
    assertEquals("forced", rows.get(2).getData().getId());
    assertTrue(rows.get(2).getEnableCheck());
    assertFalse(rows.get(3).getEnableCheck());
  }
}
