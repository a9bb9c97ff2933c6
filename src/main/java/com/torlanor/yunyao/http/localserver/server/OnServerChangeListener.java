package com.torlanor.yunyao.http.localserver.server;

/**
 * 描述：服务器状态监听器
 */

public interface OnServerChangeListener {
  /**
   * 当服务器启动成功
   * @param address
   */
  void onServerStarted(String address);

  /**
   * 当服务器停止
   */
  void onServerStopped();

  /**
   * 当服务器启动出错
   * @param errMsg
   */
  void onServerError(String errMsg);
}
