package com.didi.drouter.service;

/**
 * <p>2个参数的服务</p><p>Two parameter service</p>
 * @param <Param1> 1st parameters
 * @param <Param2> 2nd parameters
 * @param <Result> result type
 */
public interface ICall2Service<Param1, Param2, Result> {

    /**
     * 调用
     */
    Result call(Param1 param1, Param2 param2);

}
