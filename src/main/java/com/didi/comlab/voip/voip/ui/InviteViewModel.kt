/*
 * ViewModel for the invite screen, adding nothing to its base class.
 */
package com.didi.comlab.voip.voip.ui

class InviteViewModel : HorcruxBaseViewModel()
