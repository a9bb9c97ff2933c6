// Stand-in for ObjectBox (io.objectbox:objectbox-java), used where its native library can't be had
// (Arm Linux): the transaction a generated cursor is made in. The stand-in runs every box call
// whole under the store's lock, so a transaction holds nothing.
package io.objectbox;

public class Transaction {
    Transaction() {
    }
}
