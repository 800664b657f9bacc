package com.didi.thanos.weex;

/** What tracking tells of a page: its module, module version, URL and the container version. */
public interface IOmegaThanosPage {

    String getModuleVersion();

    String getThanosVersion();

    String getModuleId();

    String getModuleUrl();
}
