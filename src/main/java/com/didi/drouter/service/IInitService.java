package com.didi.drouter.service;

import android.content.Context;

/**
 * <p>分组初始化接口</p><p>The group initialization interface</p>
 */
public interface IInitService {

    /**
     * 调用
     * @param application
     */
    void init(Context application);

}
