/*
 * Puts TeaAgent analytics behind a flag read from HttpRequestEntity. init loads the flag, the app
 * name and the numeric app id, and starts TeaAgent with referer as its channel only when the flag
 * is "1" and both values are usable. onResume, onPause and setUniqueUid forward to TeaAgent only
 * while the flag is "1", so they do nothing before init or when reporting is off. LoginManager
 * sets the uid after a login succeeds and clears it with an empty string on logout.
 */
package com.lanrato.h5gamessdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.lanrato.h5gamessdk.model.HttpRequestEntity;
import com.lanrato.h5gamessdk.utils.util.Logger;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;

public class ThirdDataReportManager {
  private static ThirdDataReportManager instance;
  private Context context;
  /**
   * -1 means no digit-only id was read; init will not start TeaAgent while it stays -1.
   */
  private int jrttAppid=-1;
  private String jrttAppName;
  //默认不接入
  private String isjrtt="0";

  /**
   * A null flag counts as off, because the comparison is made on the "1" literal.
   */
  private boolean isReportData() {
      //如果接入，就进行数据上报
    return "1".equals(isjrtt);
  }

  private ThirdDataReportManager(Context context) {
    this.context=context;
  }

  /**
   * The context given on the first call is kept; later arguments are ignored.
   */
  public static ThirdDataReportManager getInstance(Context context){
    if(instance==null){
      instance=new ThirdDataReportManager(context);
    }
    return instance;
  }

  public void init(String referer){

      // Without a referer nothing is read, so the flag stays "0" and every other method stays a
      // no-op.
      if(TextUtils.isEmpty(referer)){
          Logger.e("referer为空，忽略今日头条数据上报");
          return;
      }

    //获取今日头条接入标志
    HttpRequestEntity entity=new HttpRequestEntity();
    try {
      //"1"表示接入
      isjrtt = (String) entity.get(HttpRequestEntity.SDK_IS_JRTT);
      jrttAppName= (String) entity.get(HttpRequestEntity.SDK_JRTT_APPNAME);
      String _jrttappid= (String) entity.get(HttpRequestEntity.SDK_JRTT_APPID);
      // "123" parses, while "12a" leaves -1. An empty string passes isDigitsOnly but parseInt
      // throws on it, digits beyond int range throw as well, and a null value throws in
      // isDigitsOnly; each of these is caught below and leaves -1.
      if(TextUtils.isDigitsOnly(_jrttappid)){
        jrttAppid=Integer.parseInt(_jrttappid);
      }
        Logger.i("今日头条appid："+jrttAppid+",jrttAppName:"+jrttAppName+",referer:"+referer);
    } catch (Exception e) {
      e.printStackTrace();
    }
    //未接入今日头条或配置不全时不上报
        if(!isReportData()){
            Logger.e("非JRTT，忽略数据上报");
            return;
        }
    if( jrttAppid==-1 ){
        Logger.e("jrttAppid 获取失败，忽略数据上报");
        return;
    }
    if(TextUtils.isEmpty(jrttAppName)){
        Logger.e("jrttAppName 为空，忽略数据上报");
        return;
    }
    //初始化方法
    TeaAgent.init(TeaConfigBuilder.create(context)
            .setAppName(jrttAppName)
            //推广渠道
            .setChannel(referer)
            .setAid(jrttAppid)
            .createTeaConfig());
    //开启 log
    TeaAgent.setDebug(true);
  }

  /**
   * 在 Activity 的 onResume 中调用
   */
  public void onResume(){
      if(!isReportData()){
          return;
      }
      TeaAgent.onResume(context);
  }

  /**
   * 在 Activity 的 onPause 中调用
   */
  public void onPause(){
      if(!isReportData()){
          return;
      }
      TeaAgent.onPause(context);
  }

  /**
   * 设置用户uid，登录成功后调用本接口，退出时传空串
   * @param uid
   */
  public void setUniqueUid(String uid){
      if(!isReportData()){
          return;
      }
      TeaAgent.setUserUniqueID(uid);
  }

}
