package com.didi.drouter.service;

/**
 * <p>3个参数的服务</p><p>Three parameter service</p>
 * @param <Param1> 1st parameters
 * @param <Param2> 2nd parameters
 * @param <Param3> 3rd parameters
 * @param <Result> result type
 */
public interface ICall3Service<Param1, Param2, Param3, Result> {

    /**
     * 调用
     */
    Result call(Param1 param1, Param2 param2, Param3 param3);

}
