/*
 * Plain holder for a person's name, phone, email and work strings.
 */
package com.didichuxing.rainbow.dim.model;

public class DutyMen {
    public String name;
    public String phone;
    public String email;
    public String work;
}
