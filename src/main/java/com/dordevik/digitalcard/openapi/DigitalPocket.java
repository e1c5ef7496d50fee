/*
 * Exposes the card wallet to a host app through one object shared by the whole process. The host
 * must call init first, because almost every other entry point first checks App.getContext() or
 * the stored card info and only shows a toast if either is missing. Requests that need the user
 * become Intents to the login, import/create or auth screens. Results go back as a BaseResponse
 * stored under "extra_data" and sent to a callback activity by sendResp; the host decodes them
 * with handleIntent, which dispatches on the response type code. verifySignature and pushPhone use
 * SM2 keys taken from the current DID.
 */
package com.dordevik.digitalcard.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonObject;
import com.raydid.sdk.EncryptionContext;
import com.raydid.sdk.EncryptionStrategy;
import com.raydid.sdk.enums.EncryptionEnum;
import com.raydid.sdk.protocol.Authentication;
import com.raydid.sdk.protocol.DidDocument;
import com.raydid.sdk.protocol.SecretKey;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.dordevik.common.util.ActivityManager;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.bean.CardKeyBean;
import com.dordevik.digitalcard.bean.LocalVcBean;
import com.dordevik.digitalcard.ui.auth.AuthBridgeActivity;
import com.dordevik.digitalcard.ui.card.ImportOrCreateActivity;
import com.dordevik.digitalcard.ui.main.LoginActivity;
import com.dordevik.digitalcard.util.Utils;
import com.dordevik.digitalcard.util.key.KeyBean;

import java.util.ArrayList;

/**
 * 数字口袋对外相关接口
 */
public class DigitalPocket implements IOpenAPI {
    /**
     * Created lazily by instance() and kept for the life of the process, so kbPushAppNeedInfo set
     * by init survives until the next init call.
     */
    private static IOpenAPI digitalPocket;
    /**
     * new Handler() binds to the Looper of whichever thread first calls instance(), so that first
     * call must come from a thread with a Looper, normally the main thread; openPocket posts its
     * delayed screen start here.
     */
    private Handler mHandler=new Handler();
    //口袋推送需要提供的参数
    private KbPushAppNeedInfo kbPushAppNeedInfo;
    private static int LOGIN_REQUEST_CODE=0x1001;
    /**
     * The null check and the creation both run while holding the class monitor, so concurrent
     * first callers all receive the same instance.
     */
    public static IOpenAPI instance() {
        synchronized(DigitalPocket.class){
            synchronized(DigitalPocket.class){
                if(digitalPocket==null){
                    digitalPocket=new DigitalPocket();
                }
                return digitalPocket;
            }
        }
    }

    private DigitalPocket(){

    }
    /**
     * 初始化
     * @param context
     */
    @Override
    public void init(Context context, EnvEnum env) {
        // This overload leaves kbPushAppNeedInfo as it was, so pushPhone stays a no-op unless the
        // three-argument init has run.
        App.get().init(context, env);
    }

    @Override
    public void init(Context context, EnvEnum env, KbPushAppNeedInfo kbPushAppNeedInfo) {
        App.get().init(context, env);
        // Stored only after App is initialised; pushPhone sends nothing while this is null.
        this.kbPushAppNeedInfo = kbPushAppNeedInfo;
    }

    /**
     * 是否有数字口袋
     * return：数字口袋相关信息
     */
    @Override
    public PocketInfo hasPocket() {
        // Null means either "not initialised" (with a toast) or "no wallet or no current DID"
        // (silent); the caller can only tell them apart by the toast.
        if (App.getContext() == null) {
            ToastUtils.showShort("未初始化！");
            return null;
        }
        if (App.get().getCardInfo() == null || App.get().getCardInfo().getCurrentDID() ==null) {
            return null;
        } else {
            PocketInfo info=new PocketInfo();
            info.did=App.get().getCardInfo().getCurrentDID().getDid();
            info.avatarBitmap= Utils.getAvatarBitmap(App.getContext());
            info.name=App.get().getCardInfo().getCurrentDID().getName();
            // The count comes from the stored "CARD_VC_COUNT" value, not from counting the local
            // credential list.
            info.vcCount=MMKVUtil.get().getIntK("CARD_VC_COUNT");
            return info;
        }
    }

    /**
     * 打开数字口袋,需注册相关的监听
     * 已有口袋则进入登录页面，没有口袋则跳转到导入/创建页面
     */
    @Override
    public void openPocket(Activity activity, boolean returnDid) {
        if (App.getContext() == null) {
            ToastUtils.showShort("未初始化！");
            return;
        }
        // With no wallet, returnDid travels as an extra; ImportOrCreateActivity forwards its
        // extras unchanged to the import and create screens.
        if (App.get().getCardInfo() == null ) {
            Intent intent=new Intent(activity, ImportOrCreateActivity.class);
            intent.putExtra("returnDid",returnDid);
            activity.startActivity(intent);
        } else {
            //返回did不登录
            if(returnDid){
                DidResponse response=new DidResponse();
                response.errorCode=0;
                response.did=App.get().getCardInfo().getCurrentDID().did;
                sendResp(activity,response,null);
            }
            //口袋页面登录校验
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent=new Intent(activity, LoginActivity.class);
                    intent.putExtra("from","splash");
                    activity.startActivity(intent);
                }
            },50);
        }
    }
    /**
     * 通过did和vc方式申请授权
     */
    @Override
    public void authByDidAndVC(Activity activity, String code) {
        if (App.getContext() == null) {
            ToastUtils.showShort("未初始化！");
            return;
        }
        if (App.get().getCardInfo() == null) {
            ToastUtils.showShort("请先创建卡包！");
            return;
        }
        // The "from" extra tells LoginActivity which flow to run ("splash", "didvc" or "did");
        // code is passed through without checks.
        Intent intent=new Intent(activity, LoginActivity.class);
        intent.putExtra("from","didvc");
        intent.putExtra("code",code);
        activity.startActivity(intent);
    }
    /**
     * 通过did方式申请授权
     */
    @Override
    public void authByDid(Activity activity, String code) {
        if (App.getContext() == null) {
            ToastUtils.showShort("未初始化！");
            return;
        }
        if (App.get().getCardInfo() == null) {
            ToastUtils.showShort("请先创建卡包！");
            return;
        }
        Intent intent=new Intent(activity, LoginActivity.class);
        intent.putExtra("from","did");
        intent.putExtra("code",code);
        activity.startActivity(intent);
    }
    /**
     * 获取证书信息
     */
    @Override
    public VcInfo getCertificateInfo(String vcType) {
        // Only "member" gives a result, with its date read from the stored "CARD_VC_DATE" value;
        // any other type, including null, returns null.
        if("member".equals(vcType)){
            VcInfo info=new VcInfo();
            info.vcType=vcType;
            info.vcDate=MMKVUtil.get().getString("CARD_VC_DATE");
            return info;
        }
        return null;
    }
    /**
     * 扫描二维码
     */
    @Override
    public void scanQrCode(Context context) {
        ToastUtils.showLong("请到职工之家中使用完整功能！");
    }
    /**
     * IKBAPIEventHandler 是 external 调用端实现的接口，用于响应来自 external 的请求或者请求的结果。
     */
    @Override
    public boolean handleIntent(Intent data, IKBAPIEventHandler eventHandler) {
        // False tells the caller the Intent carried nothing for this SDK; true means the handler
        // has been called exactly once.
        if (data==null||eventHandler==null) {
            return false;
        }
        BaseResponse baseResponse = (BaseResponse)data.getSerializableExtra("extra_data");
        if (baseResponse == null) {
            return false;
        }else{
            // Casting to the subtype selects the matching onResponse overload at compile time; 3
            // is DidResponse, 1 AuthDidResponse, 2 AuthDidAndVCResponse and 6 QrCodeResponse. Any
            // other code goes to the BaseResponse overload.
            if(baseResponse.getType() == 3) {
                eventHandler.onResponse((DidResponse)baseResponse);
            }else if(baseResponse.getType() == 1){
                eventHandler.onResponse((AuthDidResponse)baseResponse);
            }else if (baseResponse.getType() == 2){
                eventHandler.onResponse((AuthDidAndVCResponse)baseResponse);
            }else if (baseResponse.getType() == 6){
                eventHandler.onResponse((QrCodeResponse)baseResponse);
            }else{
                eventHandler.onResponse(baseResponse);
            }
            return true;
        }
    }
    /**
     * 响应请求，把结果返回给数字口袋
     */
    @Override
    public void sendResp(Activity activity,BaseResponse resp,String launchMiniProgramResqClassName) {
        try{
            // With no class name given, the target is the host package plus
            // ".kbapi.KBCallbackActivity". For example, package com.example.host resolves to
            // com.example.host.kbapi.KBCallbackActivity. ComponentName takes its package from
            // activity, so the class must live in the same app.
            String launchMiniProgramResqClassName1 = TextUtils.isEmpty(launchMiniProgramResqClassName) ? App.getContext().getPackageName() +".kbapi.KBCallbackActivity" : launchMiniProgramResqClassName;
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(activity, launchMiniProgramResqClassName1));
            // These casts mirror handleIntent, and types 4 and 5 are both sent as CommonResponse.
            // Any other type starts the activity with no "extra_data", and handleIntent on that
            // Intent returns false.
            if(resp.getType() == 3) {
                intent.putExtra("extra_data", (DidResponse)resp);
            }else if(resp.getType() == 1){
                intent.putExtra("extra_data", (AuthDidResponse)resp);
            }else if (resp.getType() == 2){
                intent.putExtra("extra_data", (AuthDidAndVCResponse)resp);
            }else if (resp.getType() == 4||resp.getType() == 5){
                intent.putExtra("extra_data", (CommonResponse)resp);
            }else if (resp.getType() == 6){
                intent.putExtra("extra_data", (QrCodeResponse)resp);
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 退出数字口袋，调用后会关闭相关Activity
     */
    @Override
    public void exit() {
        // Finishes every activity tracked by ActivityManager.
        ActivityManager.getInstance().finishAllActivity();
    }
    /**
     * 校验签名
     */
    @Override
    public boolean verifySignature(String signData, String signValue, String creator) {
        if (App.getContext() == null) {
            ToastUtils.showShort("未初始化！");
            return false;
        }
        if (App.get().getCardInfo() == null) {
            ToastUtils.showShort("请先创建卡包！");
            return false;
        }
        if(TextUtils.isEmpty(creator)){
            return false;
        }
        try{
            //"did:ray:xxx#keys-1?versionId=0",取keys-1的数字就是下标
            int index=Integer.parseInt(creator.split("#")[1].split("-")[1]);
            EncryptionStrategy strategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
            SecretKey key = new SecretKey();
            key.setPublicKey(((CardKeyBean) App.get().getCardInfo().getCurrentDID().getCreateKeyRequests().get(index)).getPublicKey());
            key.setJsonString(signData);
            key.setSignValue(signValue);
            // The public key at that index is checked with SM2 against signValue computed over the
            // exact signData string.
            return strategy.applyVerifySign(key);
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 本地凭证授权
     * @param code 授权规则
     */
    @Override
    public void vcAuth(Activity activity, String code) {
        if (App.getContext() == null) {
            ToastUtils.showShort("未初始化！");
            return;
        }
        // The rule string must pass Utils.isAuth. Unlike the other auth entry points, no card-info
        // check is made before AuthBridgeActivity opens with from "local".
        if(!Utils.isAuth(code)){
            ToastUtils.showShort("授权规则格式错误！");
            return;
        }
        Intent intent=new Intent(activity, AuthBridgeActivity.class);
        intent.putExtra("code",code);
        intent.putExtra("from","local");
        activity.startActivity(intent);
    }

    /**
     * 获取DID
     * @return DID
     */
    @Override
    public String getDid(){
        // Returns null when there is no wallet or no current DID; no initialisation check is made
        // here.
        if(App.get().getCardInfo()!=null&&App.get().getCardInfo().getCurrentDID()!=null){
            return App.get().getCardInfo().getCurrentDID().getDid();
        }
        return null;
    }
    /**
     * 获取凭证列表
     * @return  凭证列表
     */
    @Override
    public ArrayList<String> getList() {
        if (App.getContext() == null) {
            ToastUtils.showShort("未初始化！");
            return null;
        }

        ArrayList<String> localVcBeans=new ArrayList<>();
        for(LocalVcBean vcBean:App.get().getLocalCredentialList()){
            // Keeps entries whose sort is empty or exactly "certificate"; any other sort is
            // skipped.
            if(TextUtils.isEmpty(vcBean.getSort())||(!TextUtils.isEmpty(vcBean.getSort())&&vcBean.getSort().equals("certificate"))){
                String type;
                //证书类型规定两个字符串，以逗号分隔
                String[] vs = vcBean.getVcType().split(",");
                if(vs.length>1){
                    type=vs[1];
                }else{
                    type=vs[0];
                }
                if(!localVcBeans.contains(type)){//去重
                    localVcBeans.add(type);
                }
            }
        }
        return localVcBeans;
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {

    }

    /**
     * 设置微信api
     * @param api
     */
    @Override
    public void setWXAPI(IWXAPI api) {
        // The WeChat API object is stored in App only after initialisation.
        if (App.getContext() == null) {
            ToastUtils.showShort("未初始化！");
            return;
        }
        App.get().setWXAPI(api);
    }
    /**
     * 通知口袋推送号码
     */
    @Override
    public void pushPhone(String did,String mobile) {
        // Does nothing unless the three-argument init supplied a callback.
        if(kbPushAppNeedInfo!=null){
            String sign=null;
            String signId=null;
            try {
                //App签名
                KeyBean kb= Utils.getSignKey(0);
                JsonObject object=new JsonObject();
                object.addProperty("did",did);
                object.addProperty("mobile",mobile);
                //从Did文档取认证id
                DidDocument doc = GsonUtils.fromJson(App.get().getCardInfo().getCurrentDID().getDidDoc(), DidDocument.class);
                // signId is the id of the first authentication entry in the current DID document.
                Authentication auth = (Authentication) doc.getAuthentication().get(0);//这里直接取0
                signId=auth.getId();
                EncryptionStrategy strategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
                SecretKey key = new SecretKey();
                key.setPrivateKey(kb.getPrivateHex());
                key.setJsonString(object.toString());
                // The signed text is the JSON object with "did" and "mobile", in that order.
                sign=strategy.applySignData(key);//签名
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            kbPushAppNeedInfo.onPushPhone(did,mobile,sign,signId);
        }
    }
}
