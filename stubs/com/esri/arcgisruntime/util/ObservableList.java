// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.util;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** The stand-in's ListenableList: an array list that calls hooks on add and remove so owners can react (load, redraw). */
public class ObservableList<E> extends AbstractList<E> implements ListenableList<E> {
    private final List<E> items = new ArrayList<>();

    protected void onAdded(E item) {
    }

    protected void onRemoved(E item) {
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int index, E element) {
        items.add(index, element);
        modCount++;
        onAdded(element);
    }

    @Override
    public E set(int index, E element) {
        E old = items.set(index, element);
        onRemoved(old);
        onAdded(element);
        return old;
    }

    @Override
    public E remove(int index) {
        E old = items.remove(index);
        modCount++;
        onRemoved(old);
        return old;
    }
}
