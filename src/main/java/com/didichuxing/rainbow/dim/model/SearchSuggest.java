/*
 * Holds a single list of strings, sugs.
 */
package com.didichuxing.rainbow.dim.model;

import java.util.List;

public class SearchSuggest {
    public List<String> sugs;
}
