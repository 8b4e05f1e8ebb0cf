/*
 * Declares the network operations the weather screens use. None of them returns a value: each
 * reports its outcome by sending a Message to the Handler it is given. getCodeMessage and
 * getDataMessage perform no request of their own and only turn a reply already fetched into such a
 * message.
 */
package com.valvolia.weather.service;

import android.os.Handler;

public interface HttpService {

    /**
     * In the implementation, what 1 means success for this call, which is the reverse of the
     * convention used by getDataMessage.
     */
    void getCurrentWeather(final Handler currentWeatherDataHandler, String url, String str);

    void getCloudyPic(final Handler cloudyDataHandler, String url);

    void getRadarPic(final Handler radarDataHandler, String url);

    /**
     * Posts the integer code from a reply string to handler, or 1 when the reply is empty.
     */
    void getCodeMessage(Handler handler, final String reply);

    /**
     * Works like getCodeMessage, and also puts the reply's value under key into the message's obj.
     */
    void getDataMessage(Handler handler, final String reply, String key);

    //获取本地区预报信息
    void getIslandWeather(Handler islandWeatherDataHandler, final String url, final String flag);

    //闪电数据
    void getLightning(Handler shandianDataHandler, final String url, final String paramName1,
                      final String paramVale1, final String paramName2, final String paramVale2, final String paramName3, final String paramVale3,
                      final String paramName4, final String paramVale4, final String paramName5, final String paramVale5);

    //闪电数据
    void getLightning(Handler shandianDataHandler, final String url, final String paramName1,
                       final String paramVale1, final String paramName2, final String paramVale2);

    void getReDaiQiXuan(final Handler handler, String url);

    void getReDaiQiXuanDetail(final Handler handler, String url, String typhoonid);

    void getForeCast(final Handler handler, String url, String date);

    void getWarnning(final Handler warnningDataHandler, String url);

    void getLiveIndexOf(final Handler liveIndexOfDataHander, String url);

    void getVersion(final Handler versionDataHandler, String url);

    // 城镇天气
    void getCityWeather(final Handler cityWeatherDataHandler, String url);

    // 获取插值站及卫星接口
    void getRealStation(final Handler realStationDataHandler, String url);

    /**
     * Sends the credentials as a form post; the handler receives the server's code in what and the
     * full reply text in obj.
     */
    void postLogin(final Handler loginHandler, String url, String userId, String password);

    void changePassword(Handler changePasswdHandler, String url, String userid, String oldpassword, String newpassword);

    void feedBack(Handler feedBackHandler, String url, String content, String user);
}
