// Stand-in for com.billy.cc.core.component.IComponentCallback (CC component bus, which no
// registry here serves): receives the result of an asynchronous call.
package com.billy.cc.core.component;

public interface IComponentCallback {
    void onResult(CC cc, CCResult result);
}
