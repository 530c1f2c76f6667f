/*
 * Reads a rich-text title and body from the shared key-value store, returning an empty string for
 * either one if it was never written; nothing in this class writes these keys.
 */
package com.obrirex.database;

/**
 * 与富文本相关的持久化数据管理
 */

public class RichDataHelper {

  private static RichDataHelper instance;

  private RichDataHelper() {
  }

  public static RichDataHelper getInstance() {
    if (instance == null) {
      synchronized (RichDataHelper.class) {
        if (instance == null) {
          instance = new RichDataHelper();
        }
      }
    }
    return instance;
  }

  /**
   * 获取富文本标题
   *
   * @return
   */
  public String getRichTitle() {
    return TJSKVConfigImpl.getTjsConfigImpl().getString("rich_title", "");
  }

  /**
   * 获取富文本内容
   *
   * @return
   */
  public String getRichContent() {
    return TJSKVConfigImpl.getTjsConfigImpl().getString("rich_content", "");
  }
}
