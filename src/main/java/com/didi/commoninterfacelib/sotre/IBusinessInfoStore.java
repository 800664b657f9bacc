/*
 * Returns business information as a map from string keys to arbitrary values.
 */
package com.didi.commoninterfacelib.sotre;

import java.util.HashMap;

public interface IBusinessInfoStore {

    HashMap<String, Object> getInfos();
}
