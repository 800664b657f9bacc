package com.didi.thanos.weex.util;

import android.content.Context;

import com.didi.thanos.weex.manager.ThanosManager;
import com.didi.thanos.weex.model.ThanosConfig;

import java.io.File;

/**
 * Where bundles live: one folder per module code under the app's files ("thanos"), and a
 * download folder per module beside it ("thanos_temp").
 */
public final class PathUtils {

    private PathUtils() {
    }

    public static String getCachePath(Context context) {
        File dir = new File(context.getFilesDir(), "thanos");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static File getModuleCacheDir(ThanosConfig.DataBean dataBean) {
        return new File(getCachePath(ThanosManager.getInstance().getContext()), dataBean.getModuleCode());
    }

    public static File getModuleTempDir(ThanosConfig.DataBean dataBean) {
        return getModuleTempDir(dataBean.getModuleCode());
    }

    public static File getModuleTempDir(String module) {
        return new File(new File(ThanosManager.getInstance().getContext().getFilesDir(), "thanos_temp"), module);
    }
}
