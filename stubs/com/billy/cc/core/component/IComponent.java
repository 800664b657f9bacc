// Stand-in for com.billy.cc.core.component.IComponent (CC component bus, which no registry here
// serves): a component answers the calls addressed to its name.
package com.billy.cc.core.component;

public interface IComponent {
    String getName();

    /** Returns true when the result is sent later through CC.sendCCResult. */
    boolean onCall(CC cc);
}
