/*
 * Service contract that takes no arguments and returns one typed result.
 */
package com.didi.drouter.service;

public interface ICall0Service<Result> {

    /**
     * 调用
     */
    Result call();

}
