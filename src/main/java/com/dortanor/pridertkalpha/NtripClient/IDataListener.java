/*
 * A callback interface whose single method receives raw bytes as a byte array.
 */
package com.dortanor.pridertkalpha.NtripClient;

public interface IDataListener {
    void onReceived(byte[] data);
}
