package com.bridanix.library.network.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载器构造类
 */
public class NetBuilderDown extends NetBuildIml<String> {
  /**
   * Keyed by save path, so adding one path twice keeps only the last url.
   */
  final HashMap<String, String> downUrl = new HashMap<>();//String文件保存路径 String url完整地址
  final HashMap<String, String> onDownUrl = new HashMap<>();//当前正在下载的
  final ArrayList<String> onDownSuccessPath = new ArrayList<>();// 下载成功后的 保存本地的结果
  NetCallbackDown netCallbackDown;

  public NetBuilderDown addHeader(String k, String v) {
    headerData.put(k, v);
    return this;
  }

  /**
   * 添加
   */
  public NetBuilderDown addPath(String savePath, String downPath) {
    downUrl.put(savePath, downPath);
    return this;
  }

  @Override
  public void async() {
    // onStart fires once before any download begins; each entry then gets its own NetExeDown.
    if (netCallbackDown != null)
      netCallbackDown.onStart();
    // Entries stay in downUrl after starting, so a second call repeats every download.
    for (Map.Entry<String, String> info : downUrl.entrySet()) {
      onDownUrl.put(info.getKey(), info.getValue());
      new NetExeDown(info.getKey(), this).async();
    }
  }

  /**
   * 回调
   */
  public NetBuilderDown setCallback(NetCallbackDown netCallbackDown) {
    this.netCallbackDown = netCallbackDown;
    return this;
  }

  /**
   * 同步的方式
   */
  @Override
  public NetSyncRequest sync() {
    if (netCallbackDown != null)
      netCallbackDown.onStart();
    NetSyncRequest netSyncRequest = new NetSyncRequest();
    // Downloads run one after another in HashMap order, which is unspecified, and all share one
    // NetSyncRequest.
    for (Map.Entry<String, String> info : downUrl.entrySet()) {
      onDownUrl.put(info.getKey(), info.getValue());
      NetExeDown user = new NetExeDown(info.getKey(), this);
      user.sync(netSyncRequest);
    }
    return netSyncRequest;
  }

  public NetBuilderDown addHeader(HashMap<String, String> headers) {
    headerData.putAll(headers);
    return this;
  }

  /**
   * 批量添加 key文件的保存路径 value 完成的下载地址
   */
  public NetBuilderDown addPath(HashMap<String, String> urlList) {
    downUrl.putAll(urlList);
    return this;
  }
}
