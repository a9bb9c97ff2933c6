/*
 * Shared constants: three request paths for the local server and port number 1996.
 */
package com.torlanor.yunyao.http.localserver.common;

public class Constants {
  public static final String POST_JSON = "/json";
  public static final String GET_FILE = "/file";
  public static final String GET_IMAGE = "/image";

    public static final int PORT_SERVER = 1996;






}
