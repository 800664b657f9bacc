/*
 * Gives each bindable property name used by this module's bindings an int id, so binding code
 * compares ids instead of strings. The 59 constants are listed by name, not by value, and together
 * they take every value from 0 to 58 exactly once.
 */
package com.didi.comlab.horcrux.search;

public class BR {
  /**
   * 0 is the id carried by a change notice that covers every property of an object, as opposed to
   * one named property.
   */
  public static final int _all = 0;

  /**
   * No two ids may share a value, because setVariable and change handlers choose a branch by
   * equality alone.
   */
  public static final int acceptClickable = 53;

  public static final int allMuteSetting = 12;

  public static final int avatarBorderColor = 39;

  public static final int avatarBorderWidth = 56;

  public static final int avatarUrl = 44;

  public static final int avatarVisible = 52;

  public static final int cameraState = 31;

  public static final int cancelVisible = 57;

  public static final int checkboxEnable = 33;

  public static final int checkboxTextColor = 34;

  public static final int checked = 11;

  public static final int compressed = 30;

  public static final int conferenceCountTime = 49;

  public static final int conferenceTopic = 50;

  public static final int createdVisible = 48;

  public static final int declineClickable = 47;

  public static final int diResendvisible = 21;

  public static final int displayName = 46;

  public static final int downloadProgress = 6;

  public static final int downloadProgressBarVisibility = 28;

  public static final int emptyVisibility = 32;

  public static final int enTextSize = 58;

  public static final int filterColor = 51;

  public static final int fragment = 55;

  public static final int handFreeState = 42;

  public static final int handleBtnVisibility = 13;

  public static final int handleText = 3;

  public static final int hintTopic = 22;

  public static final int hostName = 38;

  public static final int image = 16;

  public static final int loading = 19;

  public static final int loadingVisibility = 17;

  public static final int memberCounts = 41;

  public static final int messageText = 15;

  public static final int muteState = 27;

  public static final int numberLimitText = 23;

  public static final int reInviteVisible = 40;

  public static final int receiver = 18;

  public static final int refreshing = 24;

  public static final int selected = 14;

  public static final int selectedSendType = 4;

  public static final int sendButtonEnable = 35;

  public static final int sendButtonText = 37;

  public static final int showSelectAll = 25;

  public static final int speakerName = 45;

  public static final int speakerState = 9;

  public static final int state = 2;

  public static final int statusPromptText = 43;

  public static final int textColor = 20;

  public static final int textLimit = 10;

  public static final int title = 7;

  public static final int titleText = 36;

  public static final int toastPromptText = 8;

  public static final int toastPromptVisible = 54;

  public static final int toastVisible = 5;

  public static final int viewState = 26;

  /**
   * Value 1 here, as InnerBrLookup in this package's mapper maps 1 to "vm" and 2 to "state";
   * both tables are indexed by id number.
   */
  public static final int vm = 1;

  /**
   * Ids above 2, such as this 29, have no entry in the mapper's name table, so converting them to
   * a name gives null.
   */
  public static final int window = 29;
}
