package com.didi.drouter.service;

/** The function of a router service that offers no interface of its own: it is found by its alias. */
public interface AnyAbility {
}
