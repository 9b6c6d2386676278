package com.bridanix.library.network.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridanix.library.base.log.YyLog;
import com.bridanix.library.base.singleton.Singleton;
import com.bridanix.library.network.YyInter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 接口统一管理类
 */
public class NetApiData {

  public static Singleton<NetApiData> ISingleton = new Singleton<NetApiData>() {
    @Override
    protected NetApiData create() {
      return new NetApiData();
    }
  };


  /**
   * Filled by initApi's background thread; lookups made before it finishes return null.
   */
  private final List<NetData> netDatas = new ArrayList<>();

  /**
   * 读取asset中的文本
   */
  private String getStringToAssets(String path) {
    // Lines are joined without separators. On a read failure the text read so far, possibly empty,
    // is returned.
    StringBuilder json = new StringBuilder();
    BufferedReader bufReader = null;
    InputStream inputStream = null;
    try {
      //获取文件输入流
      inputStream = YyInter.mContext.getAssets().open(path);
      // 读取文件中的内容到json字符中
      bufReader = new BufferedReader(new InputStreamReader(inputStream));
      String line = "";
      while ((line = bufReader.readLine()) != null)
        json.append(line);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      //操作完记得关掉流
      if (bufReader != null) {
        try {
          bufReader.close();
        } catch (IOException e) {
        }
      }
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
        }
      }
    }
    return json.toString();
  }

  /**
   * Linear search in load order. The first equal messageId wins, a null id matches a null entry,
   * and null is returned when nothing matches.
   */
  public NetData getDataToMessageId(final String messageId) {
    synchronized (netDatas) {
      for (NetData netData : netDatas) {
        if (TextUtils.equals(netData.messageId, messageId))
          return netData;
      }
    }
    return null;
  }

  public void initApi() {
    // Returns at once; loading runs on a new thread. Calling it again appends a second copy of
    // every entry.
    new Thread(new Runnable() {
      private static short[] encodedStrings = {-23255, -23250, -23248, -24503, -24503, -24465, -24495, -24512, -24487, -20895, -20880, -20887, -22737, -22780, -22763, -22752, -22767, -22776, -22747, -22784, -22763, -22784, -22719, -22692, -22692, -22689, -22719};

      @Override
      public void run() {
        final String urlKey = decodeRunnableText(0, 3, -23204);
        //一个一个的json获取其中的API地址 和 数据
        try {
          String[] list = YyInter.mContext.getAssets().list("");
          for (String s : list) {
            // Only top-level asset names with the fixed prefix are read.
            if (TextUtils.isEmpty(s) || !s.startsWith(decodeRunnableText(3, 9, -24528))) continue;
            JSONObject jsonObject = JSON.parseObject(getStringToAssets(s));
            String url = "";
            // One url per file is copied into every entry of its array; without the key it stays
            // empty.
            if (jsonObject.containsKey(urlKey)) {
              url = jsonObject.getString(urlKey);
            }
            // A missing array or unparseable file throws here and stops the remaining files;
            // entries added before that are kept.
            List<NetData> dataList = JSON.parseArray(
                jsonObject.getString(decodeRunnableText(9, 12, -20992)), NetData.class);
            synchronized (netDatas) {
              for (NetData netData : dataList) {
                netData.url = url;
                netDatas.add(netData);
              }
            }
          }
          YyLog.d(decodeRunnableText(12, 27, -22687) + JSON.toJSONString(list));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }private static String decodeRunnableText(int start,int end,int key) {
        StringBuilder sb = new StringBuilder();
        char p;
        for (int i = 0; i < end - start; i++){
          p = (char) (encodedStrings[start + i] ^ key);
          sb.append(p);
        }
        return sb.toString();
      }
    }).start();
  }

  /**
   * 接口数据 实体
   */
  public static class NetData implements Serializable {
    public String code;
    public String messageId;//消息号

    public String des;//描述

    public boolean isJson;//是否已经是完整的json数据

    public String operate;//操作功能码
    public String url;//地址

  }
}
