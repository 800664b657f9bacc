/*
 * Checks that removing keys through MultiMap's keySet iterator drops each removed key with all its
 * values, while the walk goes on to the remaining keys.
 */
package com.didichuxing.swarm.runtime;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

public class MultiMapTest {

    @Test
    public void removingKeysThroughTheKeySetIteratorKeepsTheWalkGoing() {
        MultiMap<String, String> map = new MultiMap<String, String>();
        map.add("a", "1");
        map.add("b", "2");
        map.add("c", "3");
        // Key c holds two values, so the test shows that a surviving key keeps all of them, in
        // insertion order.
        map.add("c", "4");

        for (Iterator<String> keys = map.keySet().iterator(); keys.hasNext(); ) {
            if (!keys.next().equals("c")) {
                keys.remove();
            }
        }

        assertEquals(Collections.singleton("c"), map.keySet());
        assertEquals(Arrays.asList("3", "4"), map.allValues());
    }
}
