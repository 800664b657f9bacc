/*
 * Parcelable navigation target for a menu item, holding a url, a launch type code and a title
 * display code. The type code maps to NaviType through getNaviType, and NATIVE is the fallback.
 * The parcel constructor reads the fields in the same order writeToParcel writes them, so the two
 * must change together.
 */
package com.didi.comlab.horcrux.openability.bean

import android.os.Parcel
import android.os.Parcelable

class AbilityMenuNavi() : Parcelable {

    var url: String? = null
    var type: Int? = null //0：原生启动；1：内置浏览器打开；2：手机浏览器打开
    var showTitleType: Int? = null

    enum class NaviType(val value: Int) {
        NATIVE(0), IN_APP_BROWSER(1), IN_PHONE_BROWSER(2)
    }

    /**
     * A null type or an unknown code, such as 5, matches no entry and falls back to NATIVE.
     */
    fun getNaviType(): NaviType {
        NaviType.values().forEach {
            if (it.value == this.type) {
                return it
            }
        }
        return NaviType.NATIVE
    }

    constructor(parcel: Parcel) : this() {
        url = parcel.readString()
        // readValue paired with writeValue keeps a null type as null, which writeInt could not do.
        type = parcel.readValue(Int::class.java.classLoader) as? Int
        showTitleType = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeValue(type)
        parcel.writeValue(showTitleType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AbilityMenuNavi> {
        override fun createFromParcel(parcel: Parcel): AbilityMenuNavi {
            return AbilityMenuNavi(parcel)
        }

        override fun newArray(size: Int): Array<AbilityMenuNavi?> {
            return arrayOfNulls(size)
        }
    }
}
