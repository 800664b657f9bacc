/*
 * Decides from configuration whether trace output is allowed at all (checkSwitch) and for one
 * field name (checkField). With enable false both answer true; otherwise output is denied unless
 * the lists allow it.
 */
package com.didichuxing.ep.im.tracelog.profile

import com.didichuxing.ep.im.tracelog.TraceLogProfile

class SecurityProfile(
  val enable: Boolean,
  val versionName: String?,
  val disabledBefore: String?,
  val disabledVersionsList: ArrayList<String>?,
  val whiteList: ArrayList<String>?,
  val blackList: ArrayList<String>?
) {

  fun checkSwitch(): Boolean {
    // 是否打开安全模式?
    if(enable==false) return true
    // 如果白名单为null,那么全部对象均关闭
    if(whiteList==null) return false
    // 如果versionName不合法,那么关闭在这个version上的输出
    if(versionName==null) return false
    if(versionName.isBlank()) return false
    // 只有版本列表存在且该版本未被设置为关闭输出时才继续检查
    if(disabledVersionsList!=null&&!disabledVersionsList.contains(versionName)) {
      // 时间线控制关闭某几个版本的输出
      if(disabledBefore!=null
          &&disabledBefore.isNotEmpty()
          &&TraceLogProfile.compareVersion(disabledBefore, versionName)<=0) return true
    }
    // 其余情况均关闭
    return false
  }

  fun checkField(field:String):Boolean{
    if(enable==false) return true
    // 如果在黑名单里, 那就别想输出了
    if(blackList!=null && blackList.contains(field)) return false
    // 如果在白名单里, 在考虑？
    return whiteList?.contains(field)?:false
  }
}
