/*
 * Combines notifications, data edits, click wiring and load-more control with header and footer
 * counts.
 */
package com.didi.comlab.horcrux.framework.view.adapter

interface IAdapter<T> : DataChangeAware, DataOperator<T>, ItemClickAware, LoadMoreAware {
    fun getHeaderLayoutCount(): Int

    fun getFooterLayoutCount(): Int

    fun removeAllHeaderView()

    fun removeAllFooterView()

}
