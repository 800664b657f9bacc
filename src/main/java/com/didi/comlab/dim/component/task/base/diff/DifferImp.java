/*
 * Lets callers register a ListChangeListener for lists of T.
 */
package com.didi.comlab.dim.component.task.base.diff;

public interface DifferImp<T> {

    void addListListener(ListChangeListener<T> listener);

}
