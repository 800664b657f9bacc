package com.didi.drouter.service;

/**
 * <p>4个参数的服务</p><p>Four parameter service</p>
 * @param <Param1> 1st parameter
 * @param <Param2> 2nd parameter
 * @param <Param3> 3rd parameter
 * @param <Param4> 4th parameter
 * @param <Result> result type
 */
public interface ICall4Service<Param1, Param2, Param3, Param4, Result> {

    /**
     * 调用
     */
    Result call(Param1 param1, Param2 param2, Param3 param3, Param4 param4);

}
