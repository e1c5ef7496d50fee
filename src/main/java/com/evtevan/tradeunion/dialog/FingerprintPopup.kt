/*
 * Asks for a fingerprint in a bottom popup and reports the result through ICheckFingerprint.
 * onCreate must run initKey before initCipher, because initCipher reads the keyStore that initKey
 * loads. initCipher then starts authentication with its cipher as the CryptoObject. isLoging picks
 * the mode: in login mode an alternative-login option is shown, and most errors keep the popup
 * open; otherwise any error that was not caused by stopListening closes it with a failure. Outside
 * touches and the back key cannot close it, and init attaches the view to the decor view so it
 * covers the status bar.
 */
package com.evtevan.tradeunion.dialog

import android.app.Activity
import android.hardware.fingerprint.FingerprintManager
import android.os.CancellationSignal
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import java.security.KeyStore

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

class FingerprintPopup(var activity: RxAppCompatActivity,var iCheckFingerprint: ICheckFingerprint) {

    interface ICheckFingerprint{
        fun onCheckFingerprint(success:Boolean)
    }

    fun show(isLoging:Boolean = true) {
        XPopup.Builder(activity)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(MyBottomPopupView(isLoging))
            .show()
    }

    inner class MyBottomPopupView(var isLoging:Boolean = true):BottomPopupView(activity) {

        //android M以上才可用
        private var fingerprintManager: FingerprintManager? = null
        private var keyStore //密钥仓库
                : KeyStore? = null
        private var mCancellationSignal: CancellationSignal? = null
        /**
         * initKey creates the key and initCipher looks it up under this same alias, so both must
         * use this one name.
         */
        private val DEFAULT_KEY_NAME = "daqinyoutian"
        /**
         * 用来记录该cancel是人为的还是系统自动的
         */
        var isSelfCancelled = false

        override fun onCreate() {
            fingerprintManager = activity.getSystemService(FingerprintManager::class.java)
            initKey()
            initCipher()

            findViewById<LinearLayout>(R.id.llLoginOther).visibility = if (isLoging)View.VISIBLE else View.GONE
            // Stops the sensor and closes without calling iCheckFingerprint.
            findViewById<LinearLayout>(R.id.llLoginOther).setOnClickListener {
                stopListening()
                dismiss()
            }
        }

        /**
         * 通过 Keystore 来生成密钥
         */
        private fun initKey() {
            try {
                keyStore = KeyStore.getInstance("AndroidKeyStore")
                // AndroidKeyStore is loaded with no input stream or password.
                keyStore!!.load(null)
                val keyGenerator =
                    KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
                val builder = KeyGenParameterSpec.Builder(
                    DEFAULT_KEY_NAME,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                        KeyProperties.ENCRYPTION_PADDING_PKCS7
                    )
                keyGenerator.init(builder.build())
                // This runs on every onCreate, so each popup generates a new key under the same
                // alias.
                keyGenerator.generateKey()
            } catch (e: Exception) {
                // Any keystore or generator failure is rethrown unchecked out of onCreate.
                throw RuntimeException(e)
            }
        }

        /**
         * 初始化 Cipher
         */
        private fun initCipher() {
            try {
                val key: SecretKey = keyStore!!.getKey(DEFAULT_KEY_NAME, null) as SecretKey
                val cipher: Cipher =
                    Cipher.getInstance(
                        KeyProperties.KEY_ALGORITHM_AES + "/"
                                + KeyProperties.BLOCK_MODE_CBC + "/"
                                + KeyProperties.ENCRYPTION_PADDING_PKCS7
                    )
                // The transformation string must match the key's CBC block mode and PKCS7 padding
                // set in initKey.
                cipher.init(Cipher.ENCRYPT_MODE, key)
                startListening(cipher)
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }

        /**
         * 初始化Fingerprint并认证
         */
        private fun startListening(cipher: Cipher) {
            isSelfCancelled = false
            mCancellationSignal = CancellationSignal()
            // Flags are 0 and no handler is given; a fresh CancellationSignal is stored first so
            // stopListening can cancel this request.
            fingerprintManager!!.authenticate(
                FingerprintManager.CryptoObject(cipher),
                mCancellationSignal,
                0,
                object : FingerprintManager.AuthenticationCallback() {
                    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                        if (!isSelfCancelled) {
                            findViewById<TextView>(R.id.tvError).setText(errString)
                            // A lockout, or any error outside login mode, reports false, shows a
                            // toast and closes. Other errors in login mode only show the message
                            // and leave the popup open.
                            if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT || !isLoging) {
                                iCheckFingerprint.onCheckFingerprint(false)
                                SmartToast.emotion().fail(errString)
                                dismiss()
                            }
                        }
                    }

                    // Help messages, such as sensor hints, are shown without ending
                    // authentication.
                    override fun onAuthenticationHelp(helpCode: Int, helpString: CharSequence) {
                        findViewById<TextView>(R.id.tvError).setText(helpString)
                    }

                    override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult) {
                        // stopListening runs first so that any error raised by the cancel is
                        // ignored.
                        stopListening()
                        // The success toast appears only outside login mode.
                        if (!isLoging)SmartToast.emotion().success("指纹验证成功")
                        iCheckFingerprint.onCheckFingerprint(true)
                        dismiss()
                    }

                    override fun onAuthenticationFailed() {
                        // A finger that does not match only updates the text; authentication keeps
                        // listening for another try.
                        findViewById<TextView>(R.id.tvError).setText("指纹认证失败，请再试一次")
                    }
                },
                null
            )
        }

        /**
         * 停止Fingerprint
         */
        fun stopListening() {
            // The null check makes repeat calls do nothing, e.g. after success has already
            // cancelled.
            if (mCancellationSignal != null) {
                mCancellationSignal!!.cancel()
                mCancellationSignal = null
                isSelfCancelled = true
            }
        }

        //覆盖弹窗全屏,包括状态栏
        override fun init() {
            // The view is detached from any parent before being added to the decor view, because a
            // view cannot have two parents.
            val parentView = parent
            if (parentView is ViewGroup) {
                parentView.removeView(this)
            }

            //是否有底部导航栏虚拟按键
            val hasNavBar = XPopupUtils.isNavBarVisible(context)
            //是否是全屏
            val isFullScreen = ScreenUtils.isFullScreen(context as Activity)
            //把自己添加到根布局上
            val decorView = popupInfo.decorView
            // Height is the screen height minus the nav bar only when the bar is visible and the
            // screen is not full screen, e.g. 2340 − 126 = 2214; otherwise it is the full screen
            // height.
            decorView.addView(
                this, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.getScreenHeight() - if (hasNavBar && !isFullScreen) BarUtils.getNavBarHeight() else 0
                )
            )

            // The popup's base init runs only after the view has been re-parented.
            super.init()
        }

        override fun getImplLayoutId(): Int {
            return R.layout.popup_fingerprint
        }
    }
}
