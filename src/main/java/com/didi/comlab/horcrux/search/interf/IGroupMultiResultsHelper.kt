/*
 * Reports two list sizes as Int: the my-group count and the public-group count.
 */
package com.didi.comlab.horcrux.search.interf

interface IGroupMultiResultsHelper{
    fun getMyGroupListSize(): Int
    fun getPublicGroupListSize(): Int
}
