/*
 * Wraps a list of ObjectSnapShot entries and reads values by position or by key; the list is held
 * by reference, not copied.
 */
package com.quavilia.www.kbbidaring.Object;

import java.util.ArrayList;

public class ArraySnapshot {
    private ArrayList<ObjectSnapShot> objectSnapShots;

    public ArraySnapshot(ArrayList<ObjectSnapShot> array){
        setArraySnapShots(array);
    }

    public Object get (int index){
        return objectSnapShots.get(index).getValue();
    }

    public Object get (String key) {
        // A key with no match returns the empty string, never null. With duplicate keys, the first
        // in list order wins.
        Object value = "";
        for(ObjectSnapShot ob : objectSnapShots){
            if (ob.getKey().equals(key)){
                value = ob.getValue();
                break;
            }
        }
        return value;
    }

    public ArrayList<ObjectSnapShot> getArraySnapShots() {
        return objectSnapShots;
    }

    public void setArraySnapShots(ArrayList<ObjectSnapShot> objectSnapShots) {
        this.objectSnapShots = objectSnapShots;
    }

    public int size (){
        return objectSnapShots.size();
    }
}
