/*
 * Receives the WeChat SDK's authorization callback and turns the returned code into an access
 * token and openid. It then fetches the user's profile and either logs in with that openid or
 * binds it to the current account. MyConstant.wxType selects the mode: 0 logs in and 1 binds.
 * Control runs onResp → getWXopenidAccessToken → getWXUserData → loginThirdParty, or waits for a
 * btnNext click. getWXUserData fills the nickName, avatar and openId fields, which the click
 * handler and binding() read later. The label, nickname row and button start hidden and appear
 * only when the user must act.
 */
package com.evtevan.tradeunion.wxapi

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.mvp.about_login.BindingPhoneAct
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import com.evtevan.tradeunion.mvp.main.MainAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.AppManager
import com.evtevan.tradeunion.utils.tools.SharedUtil
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.makeramen.roundedimageview.RoundedImageView
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import org.json.JSONObject

class WXEntryActivity : BaseActivity(), IWXAPIEventHandler {
    /**
     * Profile values stored by getWXUserData; in login mode nickName is replaced by the trimmed,
     * edited text when btnNext is pressed.
     */
    var nickName=""
    var avatar=""
    var openId=""

    override fun initViewId(): Int {
        return R.layout.act_wxentry
    }

    override fun onReq(req: BaseReq) {

    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(false, R.color.trans_0)
        // Passes the launching intent to the SDK, which calls back onReq or onResp on this
        // activity; if wxapi is null nothing is dispatched and the screen stays blank.
        MyConstant.wxapi?.handleIntent(intent, this)
        // These views are revealed later, either by getWXUserData in bind mode or by a "402" reply
        // in loginThirdParty.
        findViewById<TextView>(R.id.tvLable).visibility=View.INVISIBLE
        findViewById<RelativeLayout>(R.id.rlNickname).visibility=View.GONE
        findViewById<TextView>(R.id.tvNickName).visibility=View.GONE
        findViewById<Button>(R.id.btnNext).visibility=View.GONE
        onClick()
        // Bind mode relabels the button and title; login mode keeps the text from the layout.
        if (MyConstant.wxType==1){
            findViewById<Button>(R.id.btnNext).text="立即绑定"
            findViewById<TextView>(R.id.tvLable).text="绑定微信"
        }
    }

    /**
     * Only a successful authorization continues the flow. Denied or cancelled auth finishes the
     * screen, and any other auth code matches no branch, so nothing happens. Share results finish
     * on all three listed codes, and any other response type always finishes.
     */
    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_SENDAUTH) {
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                    //用户拒绝后退回应用
                    finish()
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    finish()
                }
                BaseResp.ErrCode.ERR_OK -> {
                    if (resp is SendAuth.Resp) {
                        // The one-time code from the SDK is the only input the token exchange
                        // needs.
                        getWXopenidAccessToken(resp.code)
                    }
                }
            }
        } else if (resp.type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                    //用户拒绝后退回应用
                    finish()
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    finish()
                }
                BaseResp.ErrCode.ERR_OK -> {
                    finish()
                }
            }
        } else {
            finish()
        }
    }

    fun onClick() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<EditText>(R.id.etNickname).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Shows the clear icon only while the field holds text; the clear button's setText("")
            // also passes through here and hides it again.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (StringUtil.isEmpty(s.toString())) {
                    findViewById<ImageView>(R.id.ivClean).visibility=View.GONE
                }else{
                    findViewById<ImageView>(R.id.ivClean).visibility=View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        findViewById<ImageView>(R.id.ivClean).setOnClickListener {
            findViewById<EditText>(R.id.etNickname).setText("")
        }
        // In bind mode the stored openId and avatar are posted directly. Otherwise a non-empty
        // trimmed nickname is required, and it is passed with avatar and openId to BindingPhoneAct
        // under the keys nickName, avatar and openId.
        findViewById<Button>(R.id.btnNext).setOnClickListener {
            if (MyConstant.wxType==1){
                binding()
            }else{
                nickName=findViewById<EditText>(R.id.etNickname).text.toString().trim()
                if (StringUtil.isEmpty(nickName)){
                    SmartToast.emotion().waiting("请输入昵称")
                    return@setOnClickListener
                }
                val bundle=Bundle()
                bundle.putString("nickName",nickName)
                bundle.putString("avatar",avatar)
                bundle.putString("openId",openId)
                openActivity(BindingPhoneAct::class.java,bundle)
            }

        }
    }
    /**
     * Exchanges the auth code for a token via GET on the WeChat OAuth endpoint. The token data is
     * read in onFail and passed straight to getWXUserData, while onSuccess does nothing. A network
     * exception shows the message and closes the screen.
     */
    fun getWXopenidAccessToken(code:String) {
        val requestUrl = "${RequestURL.wxApi}sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code=${code}&grant_type=authorization_code"
        OpickLoader.onGet(getActivity(), requestUrl, object :
            DefaultObserver() {
            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                finish()
            }

            override fun onSuccess(baseBean: BaseBean) {
            }

            override fun onFail(baseBean: BaseBean) {
                val access_token=baseBean.access_token
                // This local openId shadows the field, which stays empty until getWXUserData
                // stores the profile's openid.
                val openId=baseBean.openid
                getWXUserData(access_token,openId)
            }
        })
    }
    /**
     * Uses the token and openid to fetch the nickname, avatar URL and openid, reading them in
     * onFail as the token step does; an exception shows the error and finishes.
     */
    fun getWXUserData(access_token:String,openid:String) {
        val requestUrl = "${RequestURL.wxApi}sns/userinfo?access_token=${access_token}&openid=${openid}"
        OpickLoader.onGet(getActivity(), requestUrl, object :
            DefaultObserver() {
            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
                finish()
            }

            override fun onSuccess(baseBean: BaseBean) {
            }

            override fun onFail(baseBean: BaseBean) {
                avatar=baseBean.headimgurl
                nickName=baseBean.nickname
                this@WXEntryActivity.openId=baseBean.openid
                findViewById<TextView>(R.id.tvNickName).text=nickName
                findViewById<EditText>(R.id.etNickname).setText(nickName)
                // Loads the avatar URL into the header image and falls back to R.mipmap.head if
                // loading fails.
                Glide.with(getActivity()).load(avatar).error(R.mipmap.head)
                    .into(findViewById<RoundedImageView>(R.id.rivHead))
                // Login mode tries to sign in at once with the openid; bind mode shows the label,
                // nickname text and button so the user can confirm with btnNext.
                if (MyConstant.wxType==0){
                    loginThirdParty(openId)
                }else{
                    findViewById<TextView>(R.id.tvLable).visibility=View.VISIBLE
                    findViewById<TextView>(R.id.tvNickName).visibility=View.VISIBLE
                    findViewById<Button>(R.id.btnNext).visibility=View.VISIBLE
                }
            }
        })
    }
    /**
     * Posts the openid with type "0" to the login endpoint. An exception only shows a toast and
     * leaves the screen open.
     */
    fun loginThirdParty(openId: String){
        val params = JSONObject()
        params.put("wechatOpenId",openId)
        params.put("type","0")
        OpickLoader.onHeadPost(
            getActivity(), RequestURL.loginThirdParty, params, object :
                DefaultObserver() {
                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().error(errorMeg)
                }

                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        // The data object is re-serialized with Gson and parsed as JSON to read
                        // accessToken. A missing key throws, and the catch only prints it, so the
                        // user stays here without being logged in.
                        val jsonObject=JSONObject(OpickLoader.gson.toJson(baseBean.data))
                        val token=jsonObject.getString("accessToken")
                        SharedUtil.get().saveString("token",token)
                        // After the token is stored under "token", every activity tracked by
                        // AppManager is closed, MainAct is opened, and this screen finishes.
                        AppManager.get().finishAllActivity()
                        openActivity(MainAct::class.java)
                        finish()
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                }

                override fun onFail(baseBean: BaseBean) {
                    // A "402" code reveals the label, editable nickname row and button, which lead
                    // to the BindingPhoneAct path of btnNext. Any other failure only shows the
                    // server message.
                    if (baseBean.code.equals("402")){
                        findViewById<TextView>(R.id.tvLable).visibility=View.VISIBLE
                        findViewById<RelativeLayout>(R.id.rlNickname).visibility=View.VISIBLE
                        findViewById<Button>(R.id.btnNext).visibility=View.VISIBLE
                    }else{
                        SmartToast.emotion().error(baseBean.msg)
                    }
                }
            })
    }
    /**
     * Sends openId and avatar to the binding endpoint. On success the openid is copied into
     * MyConstant.myInfo so the cached profile shows the new binding. Every outcome finishes the
     * screen.
     */
    fun binding(){
        val params = JSONObject()
        params.put("wechatOpenId",openId)
        params.put("avatar",avatar)
        OpickLoader.onHeadPost(
            getActivity(), RequestURL.wechatBinding, params, object :
                DefaultObserver() {
                override fun onException(error: Int, errorMeg: String) {
                    finish()
                    SmartToast.emotion().error(errorMeg)
                }

                override fun onSuccess(baseBean: BaseBean) {
                    SmartToast.emotion().success("绑定成功")
                    MyConstant.myInfo.wechatOpenId=openId
                    finish()
                }

                override fun onFail(baseBean: BaseBean) {
                    finish()
                    SmartToast.emotion().error(baseBean.msg)
                }
            })

    }
}
