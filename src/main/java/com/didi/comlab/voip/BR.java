/*
 * Holds the integer ids of this module's data-binding properties and layout variables. Bindings
 * and observable models pass these ids to calls such as notifyPropertyChanged or setVariable to
 * name which value changed or is being set. The fields are compile-time constants, so Java copies
 * their values into each class that reads them, and changing a value means recompiling those
 * classes too.
 */
package com.didi.comlab.voip;

public class BR {
  /**
   * Zero is the data-binding id that stands for every property, used to refresh all bound
   * expressions at once.
   */
  public static final int _all = 0;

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

  /**
   * Ids are plain ints whose size carries no meaning, and the fields are listed by name rather
   * than by value.
   */
  public static final int state = 2;

  public static final int statusPromptText = 43;

  public static final int textColor = 20;

  public static final int textLimit = 10;

  public static final int title = 7;

  public static final int titleText = 36;

  public static final int toastPromptText = 8;

  public static final int toastPromptVisible = 54;

  public static final int viewState = 26;

  /**
   * A binding's setVariable matches the id it receives against the ids it declares. If an id is
   * not used by that binding, it is ignored and setVariable returns false.
   */
  public static final int vm = 1;

  public static final int window = 29;
}
