/*
 * Holds the HTTP endpoint that driver status uploads are posted to.
 */
package com.didi.map.sdk.sharetrack.soso.inner.driver.update_Loc;

class UploadLocConst {
    static String UPLOAD_URL = "https://upload.example/driver/reportstatus/";
}
