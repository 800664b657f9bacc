/*
 * Holds hot and history string lists; the instance initializer makes history an empty list instead
 * of null.
 */
package com.didichuxing.rainbow.dim.model;

import java.util.ArrayList;
import java.util.List;

public class SearchHot {
    public List<String> hot;
    public List<String> history;
    {
        history=new ArrayList<>();
    }
}
