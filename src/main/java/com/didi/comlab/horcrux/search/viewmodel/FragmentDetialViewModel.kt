/*
 * A view model bound to a plain IContext that adds nothing to DIMBaseViewModel.
 */
package com.didi.comlab.horcrux.search.viewmodel

import com.didi.comlab.horcrux.framework.view.IContext
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel

class FragmentDetialViewModel(context: IContext) : DIMBaseViewModel<IContext>(context) {
}
