/*
 * An empty ViewModel that AcceptConferenceFragment obtains and binds as its model.
 */
package com.didi.comlab.voip.voip.ui

internal class AcceptConferenceViewModel : HorcruxBaseViewModel()
