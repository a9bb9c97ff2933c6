// Stand-in for ObjectBox (io.objectbox:objectbox-java), used where its native library can't be had
// (Arm Linux): reads an entity's id; each generated X_ class supplies one.
package io.objectbox.internal;

public interface IdGetter<T> {
    long getId(T object);
}
