/*
 * Empty view model that AcceptFragment obtains through ViewModelProviders.
 */
package com.didi.comlab.voip.voip.ui

class AcceptViewModel : HorcruxBaseViewModel() {
}
