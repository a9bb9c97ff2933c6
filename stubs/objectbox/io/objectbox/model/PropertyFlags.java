// Stand-in for ObjectBox (io.objectbox:objectbox-java), used where its native library can't be had
// (Arm Linux): the property flags MyObjectBox names in its model (it writes 129, ID plus
// ID_SELF_ASSIGNABLE, as a number).
package io.objectbox.model;

public final class PropertyFlags {
    public static final int ID = 1;
    public static final int NON_PRIMITIVE_TYPE = 2;
    public static final int NOT_NULL = 4;
    public static final int ID_SELF_ASSIGNABLE = 128;

    private PropertyFlags() {
    }
}
