/*
 * Runs a single high-accuracy location request and passes the outcome to an AMapCallback as an
 * AppLocationInfo. startLocation builds a new client on every call, attaches the shared listener
 * and an option object created only on the first call, then restarts the request. The listener
 * fills appLocationInfo with the JSON fix on success or with fixed fallback values on failure,
 * invokes the callback and stops the client. aMapCallback is a field, so a later startLocation
 * replaces the callback of a request still pending.
 */
package com.dalrevex.sdk.amaputils;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dalrevex.sdk.toolboxlibrary.LogUtil;

import org.json.JSONObject;

public class AMapHelper {
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption aMapLocationClientOption;
    AppLocationInfo appLocationInfo = new AppLocationInfo();

    AMapCallback aMapCallback;

    public AMapHelper() {
    }

    public AMapHelper(AMapCallback aMapCallback) {
        this.aMapCallback = aMapCallback;
    }

    /**
     * A null location is ignored, so the callback is never invoked for it.
     */
    private AMapLocationListener mLocationListener = location -> {
        if (null != location) {
            if (location.getErrorCode() == 0) {
                try {
                    //解析定位结果
                    JSONObject jsonObject = location.toJson(1);
                    // The fix's JSON gets an extra "code" key set to 1 before it is stored as a
                    // string.
                    jsonObject.put("code", 1);
                    String result = jsonObject.toString();
                    appLocationInfo = new AppLocationInfo();
                    appLocationInfo.setLocationInfo(result);
                    appLocationInfo.setCode(1);
                    appLocationInfo.setIsErrorData(false);
                    LogUtil.showLog("mLocationListener 定位成功", result);

                    // With no callback, delivery is skipped but the result still stays in
                    // appLocationInfo.
                    if (null != aMapCallback) {
                        aMapCallback.onLocationBackData(appLocationInfo);
                    }

                } catch (Exception e) {
                    // A JSON or callback exception is only printed, and the client is still
                    // stopped below.
                    e.printStackTrace();
                }

                //停止定位后，本地定位服务并不会被销毁
                if (null != mLocationClient) {
                    mLocationClient.stopLocation();
                }
            } else {
                LogUtil.showLog("mLocationListener 定位失败",
                        " errCode:" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo());
                appLocationInfo.setCode(location.getErrorCode());

                if (null != mLocationClient) {
                    mLocationClient.stopLocation();
                }

                // This replaces appLocationInfo with a new object, so the callback receives the
                // fallback values with code 0 and not the error code set just above.
                backDefaultAddInfo();
                if (null != aMapCallback) {
                    aMapCallback.onLocationBackData(appLocationInfo);
                }
                mLocationClient.stopLocation();
            }
        }
    };

    /**
     * The fallback supplies a fixed city, adcode and coordinates, a null locationInfo and
     * isErrorData true, so a receiver can tell it apart from a real fix.
     */
    private void backDefaultAddInfo() {
        appLocationInfo = new AppLocationInfo();
        appLocationInfo.setCity("北京");
        appLocationInfo.setAdcode("1000210000");
        appLocationInfo.setLat(39.906892);
        appLocationInfo.setLon(116.345321);
        appLocationInfo.setLocationInfo(null);
        appLocationInfo.setErrorMsg("定位失败");
        appLocationInfo.setCode(0);
        appLocationInfo.setIsErrorData(true);
    }

    /**
     * The option object is created on the first call and then kept and reused; isNeedAddress is
     * applied to it on every call.
     */
    public void startLocation(Context context, AMapCallback aMapCallback, boolean isNeedAddress) {
        LogUtil.showLog("mLocationListener", "开始定位");
        this.aMapCallback = aMapCallback;
        try {
            if (null != mLocationClient) {
                mLocationClient.onDestroy();
                mLocationClient = null;
            }
            //初始化client
            mLocationClient = new AMapLocationClient(context);
            // 设置定位回调监听
            mLocationClient.setLocationListener(mLocationListener);

            if (null == aMapLocationClientOption) {
                //设置定位场景
                aMapLocationClientOption = new AMapLocationClientOption();
                // SignIn purpose together with setOnceLocation(true) makes each start deliver one
                // result, after which the listener stops the client.
                aMapLocationClientOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
                //高精度定位模式：会同时使用网络定位和GPS定位，优先返回最高精度的定位结果，以及对应的地址描述信息
                aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                //获取一次定位结果：
                //该方法默认为false
                aMapLocationClientOption.setOnceLocation(true);
                //设置网络请求超时时间，允许设置范围5s-30s,默认30s
                aMapLocationClientOption.setHttpTimeOut(20000);
            }
            //设置是否需要显示地址信息
            aMapLocationClientOption.setNeedAddress(isNeedAddress);
            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(aMapLocationClientOption);
            //启动定位
            if (null != mLocationClient) {
                // The request is stopped and then started, so each call begins a fresh one-shot
                // request.
                mLocationClient.stopLocation();
                mLocationClient.startLocation();
            }
        } catch (Exception e) {
            // A failure to create or start the client is logged, and the callback receives the
            // fallback values.
            LogUtil.showLog("定位SDKException", e);
            backDefaultAddInfo();
            if (null != this.aMapCallback) {
                this.aMapCallback.onLocationBackData(appLocationInfo);
            }
        }
    }

}
