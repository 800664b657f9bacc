/*
 * Holds one process-wide ConstantListener in a singleton that callers reach through getInstance().
 * getConstantListener returns null until setConstantListener has been called.
 */
package com.didi.sdk.dependency;

public class ConstantHolder {

    /**
     * 实现单例的内部类
     * 这种写法话，用户类加载的时候，不会初始化该对象，
     * 只有在使用instance的时候，才会去调用SingletonHolder的实例化
     */
    private static class SingletonHolder {
        private static final ConstantHolder INSTANCE = new ConstantHolder();
    }

    public static final ConstantHolder getInstance () {
        return SingletonHolder.INSTANCE;
    }

    private ConstantHolder () {
    }

    private ConstantListener constantListener;

    public ConstantListener getConstantListener() {
        return constantListener;
    }

    public void setConstantListener(ConstantListener constantListener) {
        this.constantListener = constantListener;
    }
}
