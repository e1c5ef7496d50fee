/*
 * Hosts a page in a BridgeWebView with its own header, and answers JSON commands the page sends
 * through callBackFromH5, chosen by their "type" field. Intent extras read in initBundleData set
 * up the header before initView loads the URL. The latest bridge callback is kept in
 * mainAppCallBackFunction, so answers that arrive later (scan result, location, digital wallet
 * results in onResume) go back to the page. Share data sent by the page is kept in shareInfo, and
 * its cover image is downloaded under request 8193 to replace the default thumbnail bytes in
 * shareByte. A long-pressed image is saved after a choice dialog and a permission check.
 */
package com.dalrevex.sdk.app;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrevex.qzapp.R;
import com.dalrevex.sdk.QZSdk;
import com.dalrevex.sdk.amaputils.AMapCallback;
import com.dalrevex.sdk.amaputils.AMapHelper;
import com.dalrevex.sdk.amaputils.AppLocationInfo;
import com.dalrevex.sdk.amaputils.GpsUtil;
import com.dalrevex.sdk.base.AppBaseWebViewActivity;
import com.dalrevex.sdk.base.AppConfig;
import com.dalrevex.sdk.bean.ShareInfo;
import com.dalrevex.sdk.jsbridge.BridgeWebView;
import com.dalrevex.sdk.jsbridge.CallBackFunction;
import com.dalrevex.sdk.toolboxlibrary.BitmapUtils;
import com.dalrevex.sdk.toolboxlibrary.FileUtils;
import com.dalrevex.sdk.toolboxlibrary.IntentDataUtils;
import com.dalrevex.sdk.toolboxlibrary.JSONUtils;
import com.dalrevex.sdk.toolboxlibrary.LogUtil;
import com.dalrevex.sdk.toolboxlibrary.PermissionUtils;
import com.dalrevex.sdk.toolboxlibrary.StringUtils;
import com.dalrevex.sdk.wxapi.WxPayAndShare;
import com.dordevik.digitalcard.openapi.DigitalPocket;
import com.dordevik.digitalcard.openapi.PocketInfo;
import com.dordevik.digitalcard.openapi.VcInfo;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class QZWebViewActivity extends AppBaseWebViewActivity
{
	//加载动画
	private View loadingView;
	//左侧返回按钮
	private ImageView leftBackIv;
	//左侧关闭按钮
	private ImageView leftCloseIv;
	/**
	 * Header right icon; clicking it opens the action dialog, which is told whether share data
	 * exists.
	 */
	private ImageView topTitleRightIv;
	//右侧按钮
	private TextView topTitleRightTextTv;
	//跳转传入的title 非必传
	private String title="";
	//展示url
	private String showUrl;
	private boolean isHideLeftCloseIv = false;
	private boolean isNeedReload = false;

	private boolean isHideLeftLayoutView = false;
	private View backLayoutView;

	/**
	 * Single-entry list for the long-press dialog, so picking it yields index 0, which becomes
	 * chooseSaveType.
	 */
	private String[] picOnLongActionArray = { "保存" };
	private ImageView showPicIv;
	/**
	 * Null until the page sends share data; while it is null, the share methods fall back to
	 * showUrl and the current header text.
	 */
	private ShareInfo shareInfo;

	/**
	 * Replaced on every callBackFromH5 call, so a delayed answer goes to the page's most recent
	 * request even if an earlier one is still waiting.
	 */
	private CallBackFunction mainAppCallBackFunction;

	private String appId="";

	/**
	 * Share thumbnail bytes: the default icon from initTopView, replaced by the downloaded cover
	 * once request 8193 finishes; a share made before then uses the default icon.
	 */
	private byte[] shareByte = null;

	@Override
	public int getLayoutRes()
	{
		return R.layout.all_have_webview_layout;
	}

	@Override
	public void initBundleData()
	{
		Intent intent = getIntent();
		// Fields assigned here but not declared in this class (isOnlyCloseActivity, fromType,
		// isCloseAll, isHideTitle) are inherited from AppBaseWebViewActivity.
		isOnlyCloseActivity = IntentDataUtils.getBooleanData(intent,AppConfig.isOnlyCloseActivity);
		showUrl = IntentDataUtils.getStringData(intent, AppConfig.bundleUrlKey);
		//不传入title 默认展示标题
		title = IntentDataUtils.getStringData(intent,AppConfig.bundleTitle);
		//是否隐藏左侧关闭按钮
		isHideLeftCloseIv = IntentDataUtils.getBooleanData(intent,AppConfig.isHideLeftCloseIv);
		isNeedReload = IntentDataUtils.getBooleanData(intent,AppConfig.isNeedReload);
		fromType = IntentDataUtils.getStringData(intent,AppConfig.fromType);
		isHideLeftLayoutView = IntentDataUtils.getBooleanData(intent,AppConfig.isHideLeftLayoutViewKey);
		isCloseAll = IntentDataUtils.getBooleanData(intent,AppConfig.isCloseAll);
		isHideTitle = IntentDataUtils.getBooleanData(intent,AppConfig.isHideTitle);
		appId = IntentDataUtils.getStringData(intent,AppConfig.appAgentId);

		isUseCompress = false;
	}

	@Override
	public void initView()
	{
		// Header views and the inherited view fields are bound before initWebView loads showUrl.
		initTopView();

		BridgeWebView showWebView =  findViewById(R.id.show_view);
		initWebView(showWebView,showUrl);
	}

	private void initTopView(){
		errorView = findViewById(R.id.error_layout);
		showPicIv= findViewById(R.id.show_pic_iv);
		appStatusBarView = findViewById(R.id.app_status_bar_view);
		loadingView = findViewById(R.id.loading_layout);
		loadingProgressBar = findViewById(R.id.loading_progressBar);
		leftBackIv = findViewById(R.id.top_title_left_back_iv);
		leftCloseIv = findViewById(R.id.top_title_left_close_iv);
		showTitleTv = findViewById(R.id.top_title_center_tv);
		allTopTitleLayout = findViewById(R.id.all_top_title_layout);
		topTitleRightIv = findViewById(R.id.top_title_right_iv);
		topTitleRightTextTv = findViewById(R.id.top_title_right_text_tv);
		fullVideo = findViewById(R.id.full_video);

		backLayoutView = findViewById(R.id.back_layout);

		backLayoutView.setVisibility(isHideLeftLayoutView? View.GONE : View.VISIBLE);
		leftCloseIv.setVisibility(isHideLeftCloseIv? View.GONE : View.VISIBLE);
		// An empty or missing title leaves the header text as it is.
		if(!StringUtils.isStringToNUll(title)){
			showTitle(title);
		}

		allTopTitleLayout.setVisibility(View.VISIBLE);
		topTitleRightIv.setVisibility(View.VISIBLE);
		topTitleRightIv.setImageResource(R.mipmap.bar_right_icon);

		leftBackIv.setOnClickListener(this);
		leftCloseIv.setOnClickListener(this);
		topTitleRightIv.setOnClickListener(this);

		shareByte = BitmapUtils.imgResToByte(CTX,R.mipmap.share_default_icon);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		if(v == topTitleRightIv){
			showActionDialog(shareInfo!=null);
		}else if(v == leftCloseIv){
			finish();
		}else if(v == leftBackIv){
			onBackClick();
		}
	}

	@Override
	public void onUrlCustomPageFinished(WebView view, String url) {
		// The overlay is hidden here when a page finishes, on demand by the "closeLoading"
		// command, and shown again before a reload from the bottom dialog.
		if(loadingView!=null)loadingView.setVisibility(View.GONE);
	}

	@Override
	public void callBackFromH5(String data, CallBackFunction function) {
		super.callBackFromH5(data, function);
		LogUtil.showLog("callBackFromH5",data);
		// Stored before the data is checked, so even an empty or unparsable message replaces the
		// previous callback.
		this.mainAppCallBackFunction = function;
		// Empty data does nothing more and gets no answer; a parse or missing-key error later is
		// caught at the end, also without an answer.
		if(!StringUtils.isStringToNUll(data)){
			try {
				JSONObject h5JsonObject = new JSONObject(data);
				String type = JSONUtils.getValueFromJSONObject(h5JsonObject,"type");
				if("showUrl".equals(type)){
					Intent intent = new Intent();
					intent.setClass(CTX,QZWebViewActivity.class);
					// Every key of the message, "type" included, becomes an extra: Boolean values
					// stay boolean, and anything else goes through getString, so 3 becomes "3".
					Iterator<String> it = h5JsonObject.keys();
					while (it.hasNext()) {
						String key = it.next();
						if(h5JsonObject.get(key) instanceof Boolean){
							intent.putExtra(key,h5JsonObject.getBoolean(key));
						}else {
							intent.putExtra(key,h5JsonObject.getString(key));
						}
					}
					// These puts come after the copy, so they win over any message key with the
					// same name.
					intent.putExtra(AppConfig.fromType, AppConfig.FROM_TYPE_SELF);
					intent.putExtra(AppConfig.isNeedReload,true);
					intent.putExtra(AppConfig.isHideLeftCloseIv,false);
					// Request code 4099 + 5 = 4104.
					appStartActivityForResult(intent, 4099 + 5);
				}else if("finish".equals(type)){
					// Result code 4099 + 4 = 4103 is set only when the message's isNeedReload is
					// true; otherwise the screen closes with the default result.
					if(JSONUtils.getBooleanValueFromJSONObject(h5JsonObject,"isNeedReload")){
						//告诉来源页面需要刷新
						setResult(4099 + 4);
					}
					finish();
				}else if("closeLoading".equals(type)){
					if(loadingView.getVisibility() == View.VISIBLE){
						loadingView.setVisibility(View.GONE);
					}
				}else if("scanQRCode".equals(type)){
					// No answer is sent here; the scan result arrives later in callBackScanResult
					// through the stored callback.
					toCallScan();
				}else if("share".equals(type) || "setupShareData".equals(type)){
					//初始化分享数据
					String shareData = JSONUtils.getValueFromJSONObject(h5JsonObject, "shareData");
					LogUtil.showLog("shareData",shareData);
					// The page gets its answer before shareData is parsed, so malformed share data
					// still reports success.
					function.onCallBack("{\"code\":\"1\",\"msg\":\"初始化成功\"}");
					if(!StringUtils.isStringToNUll(shareData)){
						String shareTitle ,shareDesc,shareCorver,shareUrl;
						JSONObject shareJsonObject = new JSONObject(shareData);
						shareInfo = new ShareInfo();
						shareTitle = JSONUtils.getValueFromJSONObject(shareJsonObject,"shareTitle");
						shareInfo.setShareTitle(shareTitle);
						shareCorver = JSONUtils.getValueFromJSONObject(shareJsonObject,"shareCorver");
						shareInfo.setShareCover(shareCorver);
						shareDesc = JSONUtils.getValueFromJSONObject(shareJsonObject,"shareDesc");
						shareInfo.setShareDesc(shareDesc);
						shareUrl = JSONUtils.getValueFromJSONObject(shareJsonObject,"shareUrl");
						shareInfo.setShareUrl(shareUrl);
						if(shareInfo!=null){
							// Only a non-empty cover is downloaded, under request 8193, which
							// onUrlDownloadFinish turns into shareByte.
							if(!StringUtils.isStringToNUll(shareInfo.getShareCover())){
								//只下载分享封面
								toFile(shareInfo.getShareCover(),"",8193);
							}
						}
					}
				}else if("showShareDialog".equals(type)){
					//初始化分享数据
					String shareData = JSONUtils.getValueFromJSONObject(h5JsonObject, "shareData");
					if(!StringUtils.isStringToNUll(shareData)){
						String shareTitle ,shareDesc,shareCorver,shareUrl;
						JSONObject shareJsonObject = new JSONObject(shareData);
						shareInfo = new ShareInfo();
						shareTitle = JSONUtils.getValueFromJSONObject(shareJsonObject,"shareTitle");
						shareInfo.setShareTitle(shareTitle);
						shareCorver = JSONUtils.getValueFromJSONObject(shareJsonObject,"shareCorver");
						shareInfo.setShareCover(shareCorver);
						shareDesc = JSONUtils.getValueFromJSONObject(shareJsonObject,"shareDesc");
						shareInfo.setShareDesc(shareDesc);
						shareUrl = JSONUtils.getValueFromJSONObject(shareJsonObject,"shareUrl");
						shareInfo.setShareUrl(shareUrl);
						if(shareInfo!=null){
							if(!StringUtils.isStringToNUll(shareInfo.getShareCover())){
								toFile(shareInfo.getShareCover(),"",8193);
							}
						}
					}
					// The dialog is shown even when shareData is empty, using any share data kept
					// from earlier.
					showShareDialog();
					function.onCallBack("{\"code\":\"1\",\"msg\":\"弹窗成功\"}");
				}else if("LaunchMiniProgram".equals(type)){
					try {
						// A missing miniProgramID, path or miniProgramType is caught here, and no
						// answer is sent.
						WxPayAndShare.getInstance(CTX).openWxMiddle(h5JsonObject.getString("miniProgramID"),h5JsonObject.getString("path"),h5JsonObject.getInt("miniProgramType"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else if("getAppLocation".equals(type)){
					// The answer comes later, through onGpsPermissionCallback and getUserLocation.
					checkGpsPermission();
				}else if("toKbFillUserInfo".equals(type)){
					openKbAndBackUserInfo();
				}else if("getDidAndAuthTime".equals(type)){
					getCertificateInfo();
				}else if("toOpenKbAuthGetAuthInfo".equals(type)){
					String authCode = JSONUtils.getValueFromJSONObject(h5JsonObject,"authCode");
					try {
						// Only a thrown exception gets an immediate failure answer; any later
						// answer comes from the result codes read in onResume.
						DigitalPocket.instance().vcAuth(CTX,authCode);
					}catch (Exception e){
						QZSdk.getInstance().initUserCode();
						mainAppCallBackFunction.onCallBack("{\"code\":\"-1\",\"msg\":\"授权失败\"}");
					}

				}else if("appLogoutAndBackHome".equals(type)){
					// Result code 4134 goes back to the launching screen before this one closes.
					setResult(4134);
					finish();
				}else if("getKbTypeList".equals(type)){
					ArrayList<String> arrayList = DigitalPocket.instance().getList();
					// Answers with the list's toString form, such as "[a, b]".
					mainAppCallBackFunction.onCallBack(arrayList.toString());
				} else {
					// Unknown types get code -1.
					function.onCallBack("{\"code\":\"-1\"}");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void callBackScanResult(String result) {
		// The result is dropped when no page callback has been stored yet.
		if(mainAppCallBackFunction!=null)mainAppCallBackFunction.onCallBack(result);
	}

	@Override
	public void onWebViewLongClickListener(WebView.HitTestResult hitTestResult) {
		/**
		 * 获取点击的图片路径
		 */
		if (hitTestResult != null) {
			String onLongViewData = hitTestResult.getExtra();
			int typeFile = hitTestResult.getType();
			LogUtil.showLog(
					"hitTestResult typeFile:",typeFile
			);
			LogUtil.showLog(
					"hitTestResult onLongViewData:",onLongViewData
			);
			// 5 and 8 are WebView.HitTestResult IMAGE_TYPE and SRC_IMAGE_ANCHOR_TYPE, so only
			// images, plain or inside a link, open the save dialog.
			if(5 == typeFile || 8 == typeFile){
				//保存，dialog 保存 图片
				onLongFileUrl = onLongViewData;
				// The choice comes back in onOtherClicked with openType 4118.
				showChoosePicDialog(picOnLongActionArray,4118);
			}
		}
	}

	@Override
	public void afterPermissionOpen(int requestCode) {
		// Reached after the album permission requested in onOtherClicked is available.
		if (4129 == requestCode) {
			//开启权限后做下载
			if(onLongFileUrl.startsWith("http")){
				// Both http and https URLs match the "http" prefix; chooseSaveType is passed where
				// the share cover passes 8193, and it is 0 for the single save option, matching
				// the 0 branch of onUrlDownloadFinish.
				toFile(onLongFileUrl,"下载进度",chooseSaveType);
			}else if(onLongFileUrl.startsWith("data:image/")){
				// Inline images starting with "data:image/" are saved from their base64 text
				// without a download.
				toSaveBase64Pic(onLongFileUrl,chooseSaveType);
			}else{
				showToast("图片格式错误");
			}
		}else {
			super.afterPermissionOpen(requestCode);
		}
	}

	@Override
	public void onLeftClicked(int index) {
		super.onLeftClicked(index);
		// For index 4105 the left button shares with WXSceneTimeline, while onRightClicked uses
		// WXSceneSession.
		if(4105 == index){
			//分享到朋友圈
			shareWXSceneTimeline();
		}
	}

	@Override
	public void onRightClicked(int index) {
		super.onRightClicked(index);
		if(4105 == index){
			//分享到微信朋友
			shareWXSceneSession();
		}
	}

	/**
	 * 调用微信分享-微信好友
	 */
	private void shareWXSceneSession(){
		// Both share methods call shareToWXSceneSession and differ only in the scene constant
		// passed last.
		if(shareInfo!=null){
			WxPayAndShare.getInstance(CTX).shareToWXSceneSession(shareInfo.getShareUrl(),shareByte,shareInfo.getShareTitle(),shareInfo.getShareDesc(),WxPayAndShare.WXSceneSession);
		}else{
			// Without page share data, the page URL and the header text are shared with an empty
			// description.
			WxPayAndShare.getInstance(CTX).shareToWXSceneSession(showUrl,shareByte,showTitleTv.getText().toString(),"",WxPayAndShare.WXSceneSession);
		}
	}

	/**
	 * 调用微信分享-朋友圈
	 */
	private void shareWXSceneTimeline(){
		if(shareInfo!=null){
			WxPayAndShare.getInstance(CTX).shareToWXSceneSession(shareInfo.getShareUrl(),shareByte,shareInfo.getShareTitle(),shareInfo.getShareDesc(),WxPayAndShare.WXSceneTimeline);
		}else{
			WxPayAndShare.getInstance(CTX).shareToWXSceneSession(showUrl,shareByte,showTitleTv.getText().toString(),"",WxPayAndShare.WXSceneTimeline);
		}
	}

	@Override
	public void onOtherClicked(int index, int openType) {
		if(openType == 4118){
			//长按图片
			if (index > -1) {
				// A negative index means no option was picked; the dialog is still dismissed.
				chooseSaveType = index;
				// Request 4129 returns to afterPermissionOpen once the album permission is
				// available.
				backPermissionUtils(4129).checkUsePermission(CTX, PermissionUtils.ALBUM);
			}
			if (verticalListDialog != null) verticalListDialog.dismiss();
		}else if(openType == 4119){
			//底部展示
			switch (index) {
				case 0:
					//刷新
					loadingView.setVisibility(View.VISIBLE);
					// The overlay shown just before is hidden again by onUrlCustomPageFinished.
					onReload();
					break;
				case 1:
					shareWXSceneTimeline();
					break;
				case 2:
					shareWXSceneSession();
					break;
				case 3:
					finish();
					break;
				default:
					break;
			}
			if (bottomActionDialog != null) bottomActionDialog.dismiss();
		}else {
			super.onOtherClicked(index, openType);
		}
	}

	@Override
	public void onUrlDownloadFinish(int requestId, String path) {
		super.onUrlDownloadFinish(requestId, path);
		if (4129 == requestId) {
			// The file keeps its last path segment behind a time prefix, so ".../pic.png" becomes
			// backHasTimeFileName() + "_pic.png".
			FileUtils.copyFileToDownload(CTX,path,FileUtils.backHasTimeFileName()+"_"+path.substring(path.lastIndexOf("/")+1));
			showToast("已下载");
		}else if(0 == requestId){
			// Request 0 comes from the single long-press save option.
			FileUtils.refreshSystemImg(CTX,path);
			showToast("已保存");
		}else if(8193 == requestId){
			// The downloaded cover goes through fileTo32Kb and replaces the default thumbnail.
			shareByte = BitmapUtils.fileTo32Kb(CTX,path);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.showLog("onResume getKbCode():",QZSdk.getInstance().getKbCode());
		// Wallet results are only delivered once the page has made a bridge call; each handled
		// code is followed by initUserCode.
		if(mainAppCallBackFunction!=null){
			// For 4355 the page is told to reset through the "appCallH5" handler, and its reply is
			// ignored.
			if(4355 == QZSdk.getInstance().getKbCode()){
				//点击数字钱包返回时通知H5重置
				if(bridgeWebView!=null)bridgeWebView.callHandler("appCallH5", "{\"type\":\"kbReset\"}", data -> {
				});
				QZSdk.getInstance().initUserCode();
			}else if(4354 == QZSdk.getInstance().getKbCode()){
				String msg = QZSdk.getInstance().getKbBackResult();
				String code = QZSdk.getInstance().getKbBackCode();
				mainAppCallBackFunction.onCallBack("{\"code\":\""+code+"\",\"msg\":\""+msg+"\"}");
				QZSdk.getInstance().initUserCode();
			}else if(4353 == QZSdk.getInstance().getKbCode() ||
					4358 == QZSdk.getInstance().getKbCode()){
				//返回错误信息
				String msg = QZSdk.getInstance().getKbBackResult();
				// 4353 and 4358 build the same answer as 4354, from getKbBackCode and
				// getKbBackResult.
				String code = QZSdk.getInstance().getKbBackCode();
				mainAppCallBackFunction.onCallBack("{\"code\":\""+code+"\",\"msg\":\""+msg+"\"}");
				QZSdk.getInstance().initUserCode();
			}
		}
	}

	private void openKbAndBackUserInfo(){
		try {
			// Any exception is swallowed, so the page gets no answer from this call.
			DigitalPocket.instance().openPocket(CTX,false);
		}catch (Exception e){

		}

	}

	private void getCertificateInfo(){
		VcInfo vcInfo= DigitalPocket.instance().getCertificateInfo("member");
		PocketInfo pocketInfo = DigitalPocket.instance().hasPocket();
		// Both the "member" certificate and the pocket are needed; otherwise the page gets an
		// empty string.
		if(vcInfo!=null&&pocketInfo!=null){
			try {
				// Answers with did and authTime; a failure while building the object is swallowed
				// without an answer.
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("did",pocketInfo.did);
				jsonObject.put("authTime",vcInfo.vcDate);
				LogUtil.showLog("getCertificateInfo jsonObject",jsonObject.toString());
				mainAppCallBackFunction.onCallBack(jsonObject.toString());
			}catch (Exception e){

			}
		}else{
			mainAppCallBackFunction.onCallBack("");
		}
	}

	private void getUserLocation(){
		showToast("定位中,请稍后……");
		AMapHelper aMapHelper = new AMapHelper();
		aMapHelper.startLocation(CTX, new AMapCallback() {
			@Override
			public void onLocationBackData(AppLocationInfo appLocationInfo) {
				// A non-zero code shows the error message but still goes on to answer the page.
				if (null != appLocationInfo && appLocationInfo.getCode() != 0){
					showToast(appLocationInfo.getErrorMsg());
				}
				if (mainAppCallBackFunction !=null) {
					String locationInfo = null != appLocationInfo ? appLocationInfo.getLocationInfo() : null;
					// A null info or empty location text becomes "{code:-1}".
					if (StringUtils.isStringToNUll(locationInfo)){
						locationInfo = "{code:-1}";
					}
					mainAppCallBackFunction.onCallBack(locationInfo);
				}
			}
		}, true);

	}

	@Override
	public void onGpsPermissionCallback(boolean isAllow) {
		super.onGpsPermissionCallback(isAllow);
		LogUtil.showLog("isAllow", isAllow);
		LogUtil.showLog("GpsUtil.isOpenGPS(CTX)", GpsUtil.isOpenGPS(CTX));
		if (mainAppCallBackFunction !=null){
			// Location starts only when permission is granted and GPS is on; if either is missing,
			// the page gets "{code:-1}" at once.
			if (isAllow && GpsUtil.isOpenGPS(CTX)) {
				getUserLocation();
			}else{
				mainAppCallBackFunction.onCallBack("{code:-1}");
			}
		}
	}
}
