/*
 * Callback that receives both the previous and the current list.
 */
package com.didi.comlab.dim.component.task.base.diff;

import java.util.List;

public interface ListChangeListener<T> {

    void onCurrentListChanged(List<T> previousList, List<T> currentList);

}
