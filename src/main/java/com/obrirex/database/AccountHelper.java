/*
 * Account state lives in the shared key-value store returned by
 * TJSKVConfigImpl.getTjsConfigImpl(), and this singleton reads and writes it under fixed string
 * keys. A login response fills the keys through saveUserInfo, profile and guide screens update
 * them later, and outLogin resets them. Getters read the same keys back, falling back to 0, false
 * or an empty string when a key was never written. Each key string must match exactly between its
 * writer and its reader, for example "userId" in saveUserInfo and getUid.
 */
package com.obrirex.database;

import android.text.TextUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.GuideUserBean;
import com.obrirex.bean.MineUserInfoBean;
import com.obrirex.bean.PhoneLoginBean;

/**
 * 与账号相关的持久化数据管理
 */

public class AccountHelper {

  private static AccountHelper instance;

  /**
   * Private so that getInstance is the only way to obtain the object.
   */
  private AccountHelper() {
  }

  /**
   * Checks once without the lock and again inside it, so a thread that waited on the lock does not
   * replace an instance another thread just created.
   */
  public static AccountHelper getInstance() {
    if (instance == null) {
      synchronized (AccountHelper.class) {
        if (instance == null) {
          instance = new AccountHelper();
        }
      }
    }
    return instance;
  }

  /**
   * 获取课程类型
   *
   * @return
   */
  public int getCourseType() {
    // No method here writes "course", so this returns 0 unless other code sets it.
    return TJSKVConfigImpl.getTjsConfigImpl().getInt("course", 0);
  }

  /**
   * 当前账号用户手机号
   *
   * @return
   */
  public String getUserPhone() {
    return TJSKVConfigImpl.getTjsConfigImpl().getString("userPhone", "");
  }

  /**
   * 当前账号token
   *
   * @return
   */
  public String getToken() {
    return TJSKVConfigImpl.getTjsConfigImpl().getString("token", "");
  }

  /**
   * 当前版本Code
   *
   * @return
   */
  public Integer getVersionCode() {
    return TJSKVConfigImpl.getTjsConfigImpl().getInt("version_code", 0);
  }

  /**
   * 当前账号uid
   *
   * @return
   */
  public String getUid() {
    // saveUserInfo stores the uid as text, so a numeric uid of 42 comes back as "42"; the result
    // is empty before login or after outLogin.
    return TJSKVConfigImpl.getTjsConfigImpl().getString("userId", "");
  }

  /**
   * 当前用户唯一id
   *
   * @return
   */
  public String getUniqueid() {
    return TJSKVConfigImpl.getTjsConfigImpl().getString("unique_id", "");
  }


  /**
   * 当前账号用户姓名
   *
   * @return
   */
  public String getUserName() {
    return TJSKVConfigImpl.getTjsConfigImpl().getString("userName", "");
  }

  /**
   * 是否是 第一次进入app
   *
   * @return
   */
  public boolean isFirstIn() {
    return TJSKVConfigImpl.getTjsConfigImpl().getBoolean("userIsFirstIn", false) ? true : false;
  }

  /**
   * 是否 第一次打开开启通知弹窗
   *
   * @return
   */
  public boolean isFirstOpenNotice() {
    return TJSKVConfigImpl.getTjsConfigImpl().getBoolean("userIsOpenNotice", false);
  }

  /**
   * 是否是马甲用户
   *
   * @return
   */
  public boolean isVest() {
    return TJSKVConfigImpl.getTjsConfigImpl().getBoolean("is_vest", false);
  }

  /**
   * 是否是 第一次安装app
   *
   * @return
   */
  public boolean isFirstInstall() {
    return TJSKVConfigImpl.getTjsConfigImpl().getBoolean("userIsFirstInstall", false);
  }

  /**
   * 是否已绑定手机号码
   *
   * @return
   */
  public boolean isBindPhone() {
    return TJSKVConfigImpl.getTjsConfigImpl().getBoolean("is_bind_phone", false);
  }

  /**
   * 是否登录
   *
   * @return
   */
  public boolean isLogin() {
    // Both parts are required: a token saved by saveUserInfo alone is not enough, because that
    // method never writes "is_bind_phone" and outLogin sets it to false.
    return isBindPhone() && !TextUtils.isEmpty(getToken());
  }

  /**
   * 保存用户信息
   *
   * @param phoneLoginBean
   */
  public void saveUserInfo(PhoneLoginBean phoneLoginBean) {
    // getUserInfo() is dereferenced four times, so a response without user info throws
    // NullPointerException after the token has already been written.
    TJSKVConfigImpl.getTjsConfigImpl().setString("token", phoneLoginBean.getToken());
    TJSKVConfigImpl.getTjsConfigImpl().setString("userName", phoneLoginBean.getUserInfo().getNickname());
    TJSKVConfigImpl.getTjsConfigImpl().setString("userId", String.valueOf(phoneLoginBean.getUserInfo().getUid()));
    TJSKVConfigImpl.getTjsConfigImpl().setString("unique_id", phoneLoginBean.getUserInfo().getUnique_id());
    // Only a value of exactly 1 counts as true; 0, 2 or any other number stores false.
    TJSKVConfigImpl.getTjsConfigImpl().setBoolean("is_vest", phoneLoginBean.getUserInfo().getIs_vest() == 1);
  }

  /**
   * Replaces only the token; all other account keys keep their values.
   */
  public void updateToken(String token) {
    TJSKVConfigImpl.getTjsConfigImpl().setString("token", token);
  }

  /**
   * 保存用户信息
   *
   * @param userInfoBean
   */
  public void updateUserInfo(MineUserInfoBean userInfoBean) {
    TJSKVConfigImpl.getTjsConfigImpl().setString("userName", userInfoBean.getNickname());
    // Writes the same "sex" key as saveGuideInfo, so whichever method runs last decides what
    // getGuideUserBean returns.
    TJSKVConfigImpl.getTjsConfigImpl().setInt("sex", userInfoBean.getSex());
    TJSKVConfigImpl.getTjsConfigImpl().setBoolean("is_vest", userInfoBean.getIs_vest() == 1);
  }

  /**
   * 保存引导用户图画基础及课程偏好
   *
   * @param guideUserBean
   */
  public void saveGuideInfo(GuideUserBean guideUserBean) {
    TJSKVConfigImpl.getTjsConfigImpl().setInt("sex", guideUserBean.getSex());
    TJSKVConfigImpl.getTjsConfigImpl().setInt("identity", guideUserBean.getIdentity());
    TJSKVConfigImpl.getTjsConfigImpl().setInt("three_primary_colors", guideUserBean.getThree_primary_colors());
    TJSKVConfigImpl.getTjsConfigImpl().setInt("red", guideUserBean.getRed());
    TJSKVConfigImpl.getTjsConfigImpl().setInt("not_board_drawing_software", guideUserBean.getNot_board_drawing_software());
    TJSKVConfigImpl.getTjsConfigImpl().setInt("pressure_sensitive_brush", guideUserBean.getPressure_sensitive_brush());
    TJSKVConfigImpl.getTjsConfigImpl().setInt("style_of_lithography", guideUserBean.getStyle_of_lithography());
    TJSKVConfigImpl.getTjsConfigImpl().setInt("learning_expectation", guideUserBean.getLearning_expectation());
    TJSKVConfigImpl.getTjsConfigImpl().setString("learning_tools", guideUserBean.getLearning_tools());
    TJSKVConfigImpl.getTjsConfigImpl().setString("painting_style", guideUserBean.getPainting_style());
  }

  /**
   * 获取引导用户图画基础及课程偏好
   *
   * @return
   */
  public GuideUserBean getGuideUserBean() {
    GuideUserBean guideUserBean = new GuideUserBean();
    // Each field is read separately with a default, so keys that were never saved come back as 0
    // or an empty string rather than null.
    guideUserBean.setSex(TJSKVConfigImpl.getTjsConfigImpl().getInt("sex", 0));
    guideUserBean.setIdentity(TJSKVConfigImpl.getTjsConfigImpl().getInt("identity", 0));
    guideUserBean.setThree_primary_colors(TJSKVConfigImpl.getTjsConfigImpl().getInt("three_primary_colors", 0));
    guideUserBean.setRed(TJSKVConfigImpl.getTjsConfigImpl().getInt("red", 0));
    guideUserBean.setNot_board_drawing_software(TJSKVConfigImpl.getTjsConfigImpl().getInt("not_board_drawing_software", 0));
    guideUserBean.setPressure_sensitive_brush(TJSKVConfigImpl.getTjsConfigImpl().getInt("pressure_sensitive_brush", 0));
    guideUserBean.setStyle_of_lithography(TJSKVConfigImpl.getTjsConfigImpl().getInt("style_of_lithography", 0));
    guideUserBean.setLearning_expectation(TJSKVConfigImpl.getTjsConfigImpl().getInt("learning_expectation", 0));
    guideUserBean.setLearning_tools(TJSKVConfigImpl.getTjsConfigImpl().getString("learning_tools", ""));
    guideUserBean.setPainting_style(TJSKVConfigImpl.getTjsConfigImpl().getString("painting_style", ""));

    return guideUserBean;
  }

  /**
   * 退出登录
   */
  public void outLogin() {
    // Tokens and identity keys are emptied, but "unique_id", "sex" and the guide preferences stay
    // in the store.
    TJSKVConfigImpl.getTjsConfigImpl().setString("token", "");
    TJSKVConfigImpl.getTjsConfigImpl().setString("userName", "");
    TJSKVConfigImpl.getTjsConfigImpl().setString("userPhone", "");
    TJSKVConfigImpl.getTjsConfigImpl().setString("userId", "");
    TJSKVConfigImpl.getTjsConfigImpl().setBoolean("is_bind_phone", false);
    TJSKVConfigImpl.getTjsConfigImpl().setBoolean("is_vest", false);
  }

  /**
   * token出错,重新登录
   */
  public static void tokenError() {
    getInstance().outLogin();
    // The store is cleared before the "loginError" event is posted with an empty payload, so
    // observers that check isLogin already see false.
    LiveEventBus.get("loginError").post("");
  }
}
