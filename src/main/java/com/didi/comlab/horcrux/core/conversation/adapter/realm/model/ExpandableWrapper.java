/*
 * A parent wrapper wraps its children when the parent is set, so its child list holds the children
 * of that moment. Its expanded flag is kept here, apart from the parent; the parent's own
 * isExpanded only gives the starting value.
 */
package com.didi.comlab.horcrux.core.conversation.adapter.realm.model;

import io.realm.RealmList;

import java.util.List;

/**
 * One row of the adapter's flat list: a parent with its children and whether it is expanded, or
 * one child.
 */
public class ExpandableWrapper<P extends Parent, C extends Child> {
    private P parent;
    private C child;
    /**
     * Set by the constructor used, and it decides whether the parent or the child fields apply.
     */
    private final boolean wrappedParent;
    private boolean expanded;
    private RealmList<ExpandableWrapper<P, C>> wrappedChildList;

    public ExpandableWrapper(P parent, List<C> children) {
        this.wrappedParent = true;
        setParent(parent, children);
    }

    public ExpandableWrapper(C child) {
        this.wrappedParent = false;
        this.child = child;
    }

    public P getParent() {
        return parent;
    }

    /** Sets the parent and wraps its children anew. */
    public void setParent(P parent, List<C> children) {
        this.parent = parent;
        RealmList<ExpandableWrapper<P, C>> list = new RealmList<>();
        // Null children give an empty list rather than null.
        if (children != null) {
            for (C c : children) {
                list.add(new ExpandableWrapper<>(c));
            }
        }
        this.wrappedChildList = list;
    }

    public C getChild() {
        return child;
    }

    public boolean isParent() {
        return wrappedParent;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * False for a child wrapper or a null parent.
     */
    public boolean isParentInitiallyExpanded() {
        return wrappedParent && parent != null && parent.isExpanded();
    }

    public RealmList<ExpandableWrapper<P, C>> getWrappedChildList() {
        return wrappedParent ? wrappedChildList : null;
    }
}
