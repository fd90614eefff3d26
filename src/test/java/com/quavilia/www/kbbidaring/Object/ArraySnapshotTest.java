/*
 * Checks ArraySnapshot lookups over a list in which one key appears twice.
 */
package com.quavilia.www.kbbidaring.Object;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

public class ArraySnapshotTest {

    @Test
    public void looksUpByIndexAndFirstMatchingKey() {
        ArrayList<ObjectSnapShot> list = new ArrayList<>();
        list.add(new ObjectSnapShot("a", 1));
        list.add(new ObjectSnapShot("b", "dua"));
        list.add(new ObjectSnapShot("a", 3));
        ArraySnapshot snapshot = new ArraySnapshot(list);

        assertEquals("dua", snapshot.get(1));
        // With "a" at positions 0 and 2, get("a") gives 1 from the first match. An absent key
        // gives the empty string, not null. size() counts the duplicate.
        assertEquals(1, snapshot.get("a"));
        assertEquals("", snapshot.get("z"));
        assertEquals(3, snapshot.size());
    }
}
