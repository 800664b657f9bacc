/*
 * Plain holder of two public strings, both null until assigned.
 */
package com.didi.map.poiconfirm.model;

public class ResultReason {

    // 吸附理由
    public String absorb;
    // 操作指引
    public String op;

}
