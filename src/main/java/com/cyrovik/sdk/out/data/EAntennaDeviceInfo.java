package com.cyrovik.sdk.out.data;

/**
 * Information about the connected antenna, as CyroVik.getDeviceInfo returns it; null while no
 * antenna is connected. Nothing reads any of its details yet, so it holds none.
 */
public class EAntennaDeviceInfo {
}
