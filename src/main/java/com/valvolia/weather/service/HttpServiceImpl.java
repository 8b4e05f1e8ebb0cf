/*
 * Implements HttpService by fetching weather data over HTTP and delivering each result to an
 * Android Handler as a Message. Most fetch methods start a new Thread, call HttpClientUtil.get and
 * pass the reply to getDataMessage. That method sets what to the reply's parsed code, or to 1 when
 * the reply is empty or cannot be parsed, and sets obj to one JSON field. getCurrentWeather and
 * getShouYeWeather parse their replies themselves and use their own what values. The two download
 * methods and the three form-post methods do their network work on the calling thread, so callers
 * must run them off the main thread.
 */
package com.valvolia.weather.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.valvolia.weather.image.utils.Consants;
import com.valvolia.weatherzh.utils.FileUtils;
import com.valvolia.weatherzh.utils.HttpClientUtil;
import com.valvolia.weatherzh.utils.JSONUtil;
import com.valvolia.weatherzh.utils.JsonParseUtil;
import com.valvolia.weatherzh.utils.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HttpServiceImpl implements HttpService {

    /**
     * Sends what 1 for an empty reply, and otherwise the integer read under "code". If
     * Integer.parseInt cannot read that code, NumberFormatException leaves this method and no
     * message is sent; getDataMessage catches that case instead.
     */
    @Override
    public void getCodeMessage(final Handler handler, final String reply) {
        Message msg = handler.obtainMessage();
        // 表示请求数据失败或请求的数据为空；
        if (Util.isEmpty(reply)) {
            msg.what = 1;
        } else {
            int code = Integer.parseInt(JSONUtil.getRequest(reply, "code"));
            msg.what = code;
        }
        handler.sendMessage(msg);
    }

    /**
     * This is the shared tail of the threaded fetch methods. It runs on their worker thread, and
     * the handler delivers the message on its own thread. For an empty reply the message has what
     * 1 and obj null. Otherwise obj holds whatever JSONUtil.getRequest reads for key.
     */
    @Override
    public void getDataMessage(final Handler handler, final String reply,
                               final String key) {
        Message msg = handler.obtainMessage();
        // 表示请求数据失败或请求的数据为空；
        if (Util.isEmpty(reply)) {
            msg.what = 1;
        } else {
            try {
                int code = Integer.parseInt(JSONUtil.getRequest(reply, "code"));
                String message = JSONUtil.getRequest(reply, key);
                msg.obj = message;
                msg.what = code;
            } catch (Exception e) {
                // 表示请求数据不为空，但是解析失败: fails as an empty reply, as code 0 is success
                msg.what = 1;
            }
        }
        handler.sendMessage(msg);
    }

    // 首页
    @Override
    public void getCurrentWeather(final Handler handler, String url,
                                  final String str) {
        // Waits two seconds on the worker thread before sending the request, so the handler hears
        // back no sooner than that.
        new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Here what 1 means parsed and 0 means failed, the reverse of getDataMessage, so
                // this handler cannot share its checks with the data methods.
                Message msg = new Message();
                String reply = HttpClientUtil.get(Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/realtime/");
                try {
                    msg.obj = JsonParseUtil.getRealTime(reply);
                    msg.what = 1;
                } catch (Exception e) {
                    msg.what = 0;
                } finally {
                    // The finally block sends one message whenever the request itself returns,
                    // including when getRealTime throws.
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Not declared in HttpService, so callers need the concrete class. It passes param1 and param2
     * through to HttpClientUtil.get together with the integration path.
     */
    public void getShouYeWeather(final Handler handler, String url,
                                 final String str, final String param1, final String param2) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                Message msg = new Message();
                try {
                    String reply = HttpClientUtil.get(Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/integration",
                            param1, param2);
                    // The raw reply is attached under "str" before parsing, so if getIntegration
                    // throws, the handler still receives the text along with what 1.
                    Bundle bundle = new Bundle();
                    bundle.putString("str", reply);
                    msg.setData(bundle);
                    // what 0 marks a parsed reply; a null reply or any exception yields 1.
                    if (reply != null) {
                        msg.obj = JSONUtil.getIntegration(reply);
                        msg.what = 0;
                    } else {
                        msg.what = 1;
                    }
                } catch (Exception e) {
                    msg.what = 1;
                } finally {
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    @Override
    public void getCloudyPic(final Handler handler, String url) {
        new Thread() {
            @Override
            public void run() {
                super.run();

                // Builds the address from Consants.server and a fixed cloud-resource path.
                String reply = HttpClientUtil.get(Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/cloud");
                getDataMessage(handler, reply, "data");
            }
        }.start();
    }

    @Override
    public void getRadarPic(final Handler handler, String url) {
        new Thread() {
            @Override
            public void run() {
                super.run();

                // Builds the address from Consants.server and a fixed radar-resource path.
                String reply = HttpClientUtil.get(Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/radar");
                getDataMessage(handler, reply, "data");
            }
        }.start();
    }

    // 获取最新实时海洋产品
    public void getMarineWeatherFT(final Handler handler, final String url) {
        // url is final so that the anonymous Thread can capture it; the address is fetched exactly
        // as given.
        new Thread() {
            public void run() {
                super.run();
                String reply = HttpClientUtil.get(url);
                getDataMessage(handler, reply, "data");
            }
        }.start();
    }

    @Override
    public void getReDaiQiXuan(final Handler handler, String url) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Builds the address from Consants.server and a fixed typhoon-list path.
                String reply = HttpClientUtil.get(Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/typhoon");
                getDataMessage(handler, reply, "data");
            }
        }.start();
    }

    @Override
    public void getReDaiQiXuanDetail(final Handler handler, String url,
                                     String typhoonid) {
        // Concatenates with no separator, so url must already end where the id belongs: url "a/"
        // with id "12" gives "a/12".
        final String typhoonUrl = url + typhoonid;
        new Thread() {
            @Override
            public void run() {
                super.run();
                String reply = HttpClientUtil.get(typhoonUrl);
                getDataMessage(handler, reply, "data");
            }
        }.start();
    }

    @Override
    public void getForeCast(final Handler handler, String url, String date) {
        // Appends date directly to url, so any separator or query key must already end url.
        final String forecastUrl = url + date;
        new Thread() {
            @Override
            public void run() {
                super.run();
                String reply = HttpClientUtil.get(forecastUrl);
                getDataMessage(handler, reply, "data");
            }
        }.start();
    }

    @Override
    public void getLiveIndexOf(final Handler handler, String url) {
        // The address is computed on the calling thread before the worker starts.
        final String regionUrl = Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/leftIndex";
        new Thread() {
            @Override
            public void run() {
                super.run();
                String reply = HttpClientUtil.get(regionUrl);
                getDataMessage(handler, reply, "data");
            }
        }.start();
    }

    /**
     * Not declared in HttpService. Like getVersion, it fetches url unchanged and reports through
     * getDataMessage.
     */
    public void getjuecefuwu(final Handler handler, final String url) {
        new Thread() {
            public void run() {
                super.run();
                String reply = HttpClientUtil.get(url);
                getDataMessage(handler, reply, "data");
            }
        }.start();
    }

    public void getshortimpend(final Handler handler, final String url) {
        new Thread() {
            public void run() {
                super.run();
                String reply = HttpClientUtil.get(url);
                getDataMessage(handler, reply, "data");
            }
        }.start();
    }

    public void getpredictionproduct(final Handler handler, final String url) {
        new Thread() {
            public void run() {
                super.run();
                String reply = HttpClientUtil.get(url);
                // Logs the full reply at info level under tag "aa" before it is parsed.
                Log.i("aa", "------request" + reply);
                getDataMessage(handler, reply, "data");
            }
        }.start();
    }

    @Override
    public void getVersion(final Handler handler, final String url) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                String reply = HttpClientUtil.get(url);
                getDataMessage(handler, reply, "data");
            }
        }.start();
    }

    @Override
    public void getLightning(final Handler handler, final String url,
                             final String paramName1, final String paramVale1,
                             final String paramName2, final String paramVale2,
                             final String paramName3, final String paramVale3,
                             final String paramName4, final String paramVale4,
                             final String paramName5, final String paramVale5) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The five name/value pairs go to HttpClientUtil.get in the order given; how they
                // are encoded is left to that helper.
                String reply = HttpClientUtil.get(url, paramName1,
                        paramVale1, paramName2, paramVale2, paramName3,
                        paramVale3, paramName4, paramVale4, paramName5,
                        paramVale5);
                getDataMessage(handler, reply, "data");
            }
        }.start();
    }

    // 闪电数据
    @Override
    public void getLightning(final Handler handler, final String url,
                              final String paramName1, final String paramVale1,
                              final String paramName2, final String paramVale2) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Logs the request address under tag "aa", and the reply after it returns.
                Log.i("aa", "----------url" + url);
                String reply = HttpClientUtil.get(url, paramName1,
                        paramVale1, paramName2, paramVale2);
                Log.i("aa", "----------lighrrequest" + reply);
                getDataMessage(handler, reply, "data");
            }
        }.start();
    }

    // 本地预报
    @Override
    public void getIslandWeather(final Handler handler, final String url,
                                 final String flag) {
        new Thread() {
            public void run() {
                super.run();
                // flag is sent as the value of the isIslande parameter.
                String reply = HttpClientUtil.get(url, "isIslande", flag);
                getDataMessage(handler, reply, "data");
            }
        }.start();
    }

    public void getforemiaoshu(final Handler handler, final String url) {
        // Uses a Runnable instead of overriding Thread.run; otherwise it behaves like the other
        // fetch methods.
        new Thread(new Runnable() {
            public void run() {
                String reply = HttpClientUtil.get(url);
                getDataMessage(handler, reply, "data");
            }
        }).start();
    }

    @Override
    public void getCityWeather(final Handler handler, final String url) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                Log.i("test", "str=" + url);
                String reply = HttpClientUtil.get(url);
                getDataMessage(handler, reply, "data");
            }
        }.start();
    }

    @Override
    public void getWarnning(final Handler handler, final String url) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                String reply = HttpClientUtil.get(url);
                getDataMessage(handler, reply, "data");
            }
        }.start();
    }

    /**
     * Runs on the caller's thread and returns true only after the whole stream has been written.
     * An interrupt or any exception returns false.
     */
    public boolean downloadFileTodir(String filePath, String netPath) {
        boolean downloaded = false;
        FileUtils fileutils = new FileUtils();
        // mkdir creates only the last directory level, so the parent of this path must already
        // exist.
        File mSDCardPath = new File(fileutils.getExternal());
        if (!mSDCardPath.exists()) {
            mSDCardPath.mkdir();
        }
        // Any old file at filePath is removed first, so a failed download never leaves the
        // previous copy, though it may leave a partial one.
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            file.createNewFile();
            fos = new FileOutputStream(file);
            URL url = new URL(netPath);
            URLConnection ucon = url.openConnection();
            // Only the connect timeout is set; reads fall back to URLConnection's default.
            ucon.setConnectTimeout(5000);
            is = ucon.getInputStream();
            // Copies in 10240-byte chunks, so a body of 25000 bytes needs at least three reads.
            byte[] bs = new byte[1024 * 10];
            int lenth = 0;
            // read returns -1 at end of stream, which ends the loop; it cannot return 0 here
            // because the requested length is never 0.
            while ((lenth = is.read(bs, 0, bs.length)) > 0) {
                // Thread.interrupted also clears the interrupt flag, so the caller cannot see the
                // interrupt afterwards; the partial file stays on disk.
                if (Thread.interrupted()) {
                    fos.close();
                    is.close();
                    return downloaded;
                }
                fos.write(bs, 0, lenth);
            }
            fos.close();
            is.close();
            downloaded = true;
        } catch (Exception e) {
            e.printStackTrace();
            closeAfterFailure(fos, is);
        }
        return downloaded;
    }

    /**
     * Performs the same copy as downloadFileTodir but reports progress on mhHandler instead of
     * returning a result. An exception ends it without sending any message.
     */
    public void downloadFileTodirPro(String filePath, String netPath,
                                     Handler mhHandler) {
        FileUtils fileutils = new FileUtils();
        File mSDCardPath = new File(fileutils.getExternal());
        if (!mSDCardPath.exists()) {
            mSDCardPath.mkdir();
        }
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            file.createNewFile();

            fos = new FileOutputStream(file);
            URL url = new URL(netPath);
            URLConnection ucon = url.openConnection();
            ucon.setConnectTimeout(5000);
            // getContentLength is -1 when the server sends no length, and an int cannot hold sizes
            // above about 2 GB.
            int fileSize = ucon.getContentLength();
            int jindu = 0;
            is = ucon.getInputStream();
            byte[] bs = new byte[1024 * 10];
            int lenth = 0;
            while ((lenth = is.read(bs, 0, bs.length)) > 0) {
                // One message is obtained per chunk and used either for the progress update or for
                // the interrupt notice.
                Message msg = mhHandler.obtainMessage();
                if (Thread.interrupted()) {
                    fos.close();
                    is.close();
                    msg.what = 0; // 失败的进度条显示
                    mhHandler.sendMessage(msg);
                    return;
                }
                fos.write(bs, 0, lenth);
                // Progress messages carry what 1, arg1 as the bytes written so far and arg2 as the
                // total. With full reads of a 25000-byte file, arg1 goes 10240, 20480, 25000. The
                // last message, where arg1 equals arg2, is the only sign of completion.
                jindu += lenth;
                msg.arg1 = jindu;
                msg.arg2 = fileSize;
                msg.what = 1;
                mhHandler.sendMessage(msg);
            }
            fos.close();
            is.close();

        } catch (Exception e) {
            e.printStackTrace();
            closeAfterFailure(fos, is);
        }

    }

    // A failed read or write skips the closes above; this closes whichever stream was opened.
    private static void closeAfterFailure(FileOutputStream fos, InputStream is) {
        try {
            if (fos != null) fos.close();
            if (is != null) is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getRealStation(final Handler handler, final String url) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                String reply = HttpClientUtil.get(url);
                // The three-second pause comes after the fetch and only delays delivery; an
                // interrupt during it is ignored and the message is still sent.
                try {
                    Thread.sleep(3000);
                } catch (Exception e) {
                }
                getDataMessage(handler, reply, "data");
            }
        }.start();
    }

    /**
     * Runs the POST on the calling thread, so it must be called off the main thread. The body is
     * form-encoded UTF-8 with the fields username and password.
     */
    @Override
    public void postLogin(Handler handler, String url, String userId,
                          String password) {
        BasicNameValuePair pair1 = new BasicNameValuePair("username", userId);
        BasicNameValuePair pair2 = new BasicNameValuePair("password", password);
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(pair1);
        list.add(pair2);

        Message msg = new Message();
        try {
            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(new UrlEncodedFormEntity(list, "utf-8"));
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse response = httpClient.execute(httpPost);
            // This return still runs the finally block, so the handler receives msg with what left
            // at 0 and obj null.
            if (response == null) {
                return;
            }
            HttpEntity httpEntity = response.getEntity();
            InputStream is = httpEntity.getContent();
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            String line = "";
            String NResult = "";
            // Lines are joined without separators, so any line breaks in the reply are dropped
            // before parsing.
            while ((line = in.readLine()) != null) {
                NResult += line;
            }
            // On success what is the reply's code and obj the full text; any failure, including a
            // non-numeric code, gives what 1.
            int code = Integer.parseInt(JSONUtil.getRequest(NResult, "code"));
            msg.what = code;
            msg.obj = NResult;
        } catch (Exception e) {
            e.printStackTrace();
            msg.what = 1;
        } finally {
            handler.sendMessage(msg);
        }
    }

    /**
     * Handles the request and reply as postLogin does, with the fields userid, oldpassword and
     * newpassword.
     */
    @Override
    public void changePassword(Handler handler, String url, String userid,
                               String oldpassword, String newpassword) {
        BasicNameValuePair pair1 = new BasicNameValuePair("userid", userid);
        BasicNameValuePair pair2 = new BasicNameValuePair("oldpassword",
                oldpassword);
        BasicNameValuePair pair3 = new BasicNameValuePair("newpassword",
                newpassword);
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(pair1);
        list.add(pair2);
        list.add(pair3);

        Message msg = new Message();
        try {
            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(new UrlEncodedFormEntity(list, "utf-8"));
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse response = httpClient.execute(httpPost);
            // As in postLogin, this return still sends msg through finally with what 0.
            if (response == null) {
                return;
            }
            HttpEntity httpEntity = response.getEntity();
            InputStream is = httpEntity.getContent();
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            String line = "";
            String NResult = "";
            while ((line = in.readLine()) != null) {
                NResult += line;
            }
            int code = Integer.parseInt(JSONUtil.getRequest(NResult, "code"));
            msg.what = code;
            msg.obj = NResult;
        } catch (Exception e) {
            e.printStackTrace();
            msg.what = 1;
        } finally {
            handler.sendMessage(msg);
        }
    }

    private void showResponseResult(HttpResponse response) {
        if (null == response) {
            return;
        }

        HttpEntity httpEntity = response.getEntity();
        try {
            InputStream inputStream = httpEntity.getContent();
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            String line = in.readLine();
            while (line != null) {
                stringBuilder.append(line);
                line = in.readLine();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same pattern as postLogin, with the fields content and user.
     */
    @Override
    public void feedBack(Handler feedBackHandler, String url, String content,
                         String user) {
        BasicNameValuePair pair1 = new BasicNameValuePair("content", content);
        BasicNameValuePair pair2 = new BasicNameValuePair("user", user);
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(pair1);
        list.add(pair2);

        Message msg = new Message();
        try {
            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(new UrlEncodedFormEntity(list, "utf-8"));
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse response = httpClient.execute(httpPost);
            if (response == null) {
                return;
            }
            HttpEntity httpEntity = response.getEntity();
            InputStream is = httpEntity.getContent();
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            String line = "";
            String NResult = "";
            while ((line = in.readLine()) != null) {
                NResult += line;
            }
            int code = Integer.parseInt(JSONUtil.getRequest(NResult, "code"));
            msg.what = code;
            msg.obj = NResult;

        } catch (Exception e) {
            e.printStackTrace();
            msg.what = 1;
            // Unlike postLogin and changePassword, failure sets obj to an empty string, so the
            // handler can read obj as a String in both cases.
            msg.obj = "";
        } finally {
            feedBackHandler.sendMessage(msg);
        }
    }
}
