package com.obrirex.database;

/**
 * Each value type has an int-key and a String-key form. The helpers in this package use only the
 * String form.
 */
public interface TJSSharePreferenceConfig {
  /**
   * 设置String
   *
   * @param key
   * @param data
   */
  void setString(int key, String data);

  /**
   * 设置String
   *
   * @param keyString
   * @param data
   */
  void setString(String keyString, String data);

  /**
   * 获取String
   *
   * @param key
   */
  String getString(int key, String defaultValue);

  /**
   * 获取String
   *
   * @param keyString
   */
  String getString(String keyString, String defaultValue);

  /**
   * 设置Int
   *
   * @param key
   * @param data
   */
  void setInt(int key, int data);

  /**
   * 设置Int
   *
   * @param keyString
   * @param data
   */
  void setInt(String keyString, int data);

  /**
   * 获取Int
   *
   * @param key
   */
  int getInt(int key, int defaultValue);

  /**
   * 获取Int
   *
   * @param keyString
   */
  int getInt(String keyString, int defaultValue);

  /**
   * 设置Long
   *
   * @param key
   * @param data
   */
  void setLong(int key, long data);

  /**
   * 设置Long
   *
   * @param keyString
   * @param data
   */
  void setLong(String keyString, long data);

  /**
   * 获取Long
   *
   * @param key
   */
  long getLong(int key, Long defaultValue);

  /**
   * 获取Long
   *
   * @param keyString
   */
  long getLong(String keyString, Long defaultValue);

  /**
   * 设置Boolean
   *
   * @param key
   * @param data
   */
  void setBoolean(int key, Boolean data);

  /**
   * 设置Boolean
   *
   * @param keyString
   * @param data
   */
  void setBoolean(String keyString, Boolean data);

  /**
   * 获取Boolean
   *
   * @param key
   */
  boolean getBoolean(int key, Boolean defaultValue);

  /**
   * 获取Boolean
   *
   * @param keyString
   */
  boolean getBoolean(String keyString, Boolean defaultValue);

  /**
   * 获取字节
   *
   * @param key
   * @param defaultValue
   */
  byte[] getByte(int key, byte[] defaultValue);

  /**
   * 获取字节
   *
   * @param keyString
   * @param defaultValue
   */
  byte[] getByte(String keyString, byte[] defaultValue);

  /**
   * 设置字节数据
   *
   * @param key
   * @param data
   */
  void setByte(int key, byte[] data);

  /**
   * 设置字节数据
   *
   * @param keyString
   * @param data
   */
  void setByte(String keyString, byte[] data);

  /**
   * 获取float
   *
   * @param key
   * @param defaultValue
   */
  float getFloat(int key, Float defaultValue);

  /**
   * 获取float
   *
   * @param keyString
   * @param defaultValue
   */
  float getFloat(String keyString, Float defaultValue);

  /**
   * 设置float
   *
   * @param key
   * @param data
   */
  void setFloat(int key, float data);

  /**
   * 设置float
   *
   * @param keyString
   * @param data
   */
  void setFloat(String keyString, float data);

  /**
   * 获取double
   *
   * @param key
   * @param defaultValue
   */
  double getDouble(int key, Double defaultValue);

  /**
   * 获取double
   *
   * @param keyString
   * @param defaultValue
   */
  double getDouble(String keyString, Double defaultValue);

  /**
   * 设置double
   *
   * @param key
   * @param data
   */
  void setDouble(int key, double data);

  /**
   * 设置double
   *
   * @param keyString
   * @param data
   */
  void setDouble(String keyString, double data);


  /**
   * 获取short
   *
   * @param key
   * @param defaultValue
   */
  short getShort(int key, Short defaultValue);

  /**
   * 获取short
   *
   * @param keyString
   * @param defaultValue
   */
  short getShort(String keyString, Short defaultValue);

  /**
   * 设置short
   *
   * @param key
   * @param data
   */
  void setShort(int key, short data);

  /**
   * 设置short
   *
   * @param keyString
   * @param data
   */
  void setShort(String keyString, short data);

    /**
     * 加载用户配置文件
     *
     * @param userId
     */
    void loadConfig(String userId);

    /**
   * 删除
   *
   * @param key
   */
  void remove(String... key);

  /**
   * 删除
   *
   * @param keyString
   */
  void remove(String keyString);

  /**
   * 清空数据
   */
  void clear();

    /**
     * 加载默认配置文件
     */
    void loadConfig();
}
