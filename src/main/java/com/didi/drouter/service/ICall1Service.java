package com.didi.drouter.service;

/**
 * <p>1个参数的服务</p><p>One parameter service</p>
 * @param <Param1> 1st parameters
 * @param <Result> result type
 */
public interface ICall1Service<Param1, Result> {

    /**
     * 调用
     */
    Result call(Param1 param1);

}
