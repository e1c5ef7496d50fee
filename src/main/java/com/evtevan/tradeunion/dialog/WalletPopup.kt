/*
 * Shows one wallet entry in a bottom sheet with its exchange code, a coloured status label, a QR
 * image loaded from RequestURL.gzh and a timeline of log rows fetched from the server. show()
 * opens the sheet with outside taps ignored and back allowed to close it. onCreate wires the views
 * and calls initAdapter before myRedPacketInfo, so the list adapter exists before the network
 * callback adds rows. The copy button puts the exchange code on the clipboard. The download button
 * asks for storage permissions and then writes the displayed QR bitmap to the media store.
 */
package com.evtevan.tradeunion.dialog

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.Wallet
import com.evtevan.tradeunion.bean.WalletTime
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.request.PermissionBuilder
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import me.jessyan.autosize.AutoSizeConfig

import org.json.JSONObject

/**
 * The activity is the context for the popup, for Glide, for the permission request and for the
 * network loader.
 */
class WalletPopup(var activity: RxAppCompatActivity) {
    fun show(wallet: Wallet) {
        XPopup.Builder(activity).dismissOnTouchOutside(false).dismissOnBackPressed(true)
            .asCustom(MyBottomPopupView(wallet)).show()
    }

    /**
     * Inner class, so it can reach the outer activity. The wallet passed to show fills the code
     * and status at once, and the detail request fills the remark and the logs.
     */
    inner class MyBottomPopupView(var wallet: Wallet) : BottomPopupView(activity) {
        /**
         * Assigned in initAdapter. It must be set before the myRedPacketInfo callback calls
         * addData, or the lateinit access throws.
         */
        lateinit var adapter: BaseQuickAdapter<WalletTime, BaseViewHolder>
        override fun onCreate() {
            super.onCreate()
            // The adapter is set up before the request is sent so that response rows have a list
            // to land in.
            initAdapter()
            myRedPacketInfo()
            Glide.with(activity).load(RequestURL.gzh).into(findViewById<ImageView>(R.id.ivQRCode))
            findViewById<TextView>(R.id.tvExchangeCode).text = wallet.exchangeCode
            // Statuses "0" and "6" give the same green pending label. Statuses "1", "3" and "4"
            // share the review label in the default colour, "2" shows the rejected text and "5"
            // shows the issued label in gray. Any other value leaves tvState as the layout defines
            // it.
            when (wallet.status) {
                "0" -> {
                    findViewById<TextView>(R.id.tvState).setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.green
                        )
                    )
                    findViewById<TextView>(R.id.tvState).text = "待兑换"
                }
                "1" -> {
                    findViewById<TextView>(R.id.tvState).text = "审核中"
                }
                "2" -> {
                    findViewById<TextView>(R.id.tvState).text = "已驳回: 可重新申请"
                }
                "3" -> {
                    findViewById<TextView>(R.id.tvState).text = "审核中"
                }
                "4" -> {
                    findViewById<TextView>(R.id.tvState).text = "审核中"
                }
                "5" -> {
                    findViewById<TextView>(R.id.tvState).setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.gray_3
                        )
                    )
                    findViewById<TextView>(R.id.tvState).text = "已发放"
                }
                "6" -> {
                    findViewById<TextView>(R.id.tvState).setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.green
                        )
                    )
                    findViewById<TextView>(R.id.tvState).text = "待兑换"
                }
                else -> {
                }
            }
            findViewById<ImageView>(R.id.ivBack).setOnClickListener { dismiss() }
            // Copies the exchange code as plain text and shows a success toast.
            findViewById<TextView>(R.id.tvCopy).setOnClickListener {
                var cm = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                var mClipData = ClipData.newPlainText("Label", wallet.exchangeCode)
                cm.setPrimaryClip(mClipData)
                SmartToast.emotion().success("复制成功")
            }
            findViewById<Button>(R.id.btnDownload).setOnClickListener { save() }
        }

        /**
         * Posts the wallet id. On success, baseBean.data is turned back into JSON with gson, so
         * the same object can be parsed as a Wallet and also read for its "logs" array.
         */
        fun myRedPacketInfo() {
            var json: JSONObject = JSONObject()
            json.put("id", wallet.id)
            OpickLoader.onHeadPost(activity, RequestURL.myRedPacketInfo, json, object : DefaultObserver() {
                override fun onSuccess(baseBean: BaseBean) {
                    try {
                        var json =
                            JSONObject(OpickLoader.gson.toJson(baseBean.data))
                        // This local wallet hides the property of the same name and is only used
                        // for examineRemark, so the property passed to show keeps its values.
                        var wallet = OpickLoader.gson.fromJson(
                            json.toString(),
                            Wallet::class.java
                        )
                        // An empty remark hides the description line instead of showing a blank
                        // one.
                        if (StringUtil.isEmpty(wallet.examineRemark)) {
                            findViewById<TextView>(R.id.tvStateDesc).visibility = View.GONE
                        } else {
                            findViewById<TextView>(R.id.tvStateDesc).text =
                                wallet.examineRemark
                        }
                        // If "logs" is missing, getJSONArray throws and the catch only prints it.
                        // The remark is already set by then and the list stays empty. With three
                        // log objects, three rows are added in array order.
                        var jsonArray = json.getJSONArray("logs")
                        var length = jsonArray.length()
                        for (i: Int in 0 until length) {
                            var str = jsonArray.getJSONObject(i).toString()
                            var walletTime = OpickLoader.gson.fromJson(
                                str,
                                WalletTime::class.java
                            )
                            adapter.addData(walletTime)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // onFail shows the server's message and onException shows the transport error
                // text. In both cases the list stays empty.
                override fun onFail(baseBean: BaseBean) {
                    SmartToast.emotion().fail(baseBean.msg)
                }

                override fun onException(error: Int, errorMeg: String) {
                    SmartToast.emotion().error(errorMeg)
                }
            })
        }

        /**
         * Saves the QR image only after both storage permissions are granted. PermissionX shows a
         * reason dialog for denied permissions and a settings dialog when they are denied
         * permanently.
         */
        fun save() {
            val builder: PermissionBuilder = PermissionX
                .init(activity)
                .permissions(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .onExplainRequestReason { scope, deniedList ->
                    scope.showRequestReasonDialog(
                        deniedList,
                        "保存图片需要获取存储权限",
                        "确定",
                        "取消"
                    )
                }
                .onForwardToSettings { scope, deniedList ->
                    scope.showForwardToSettingsDialog(
                        deniedList,
                        "请在应用设置中开启存储权限", "确定", "取消"
                    )
                }
            // allGranted is true only when both permissions are granted. A partial grant falls
            // through to the denial toast.
            builder.request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    try {
                        // Reads whatever Glide has set on ivQRCode. If the image has not loaded or
                        // is not a BitmapDrawable, the cast throws and the catch shows the failure
                        // toast.
                        var drawable: BitmapDrawable = findViewById<ImageView>(R.id.ivQRCode).drawable as BitmapDrawable;
                        var bitmap: Bitmap = drawable.getBitmap();
                        // Writes the bitmap to the device gallery with "extension" as both title
                        // and description.
                        if (MediaStore.Images.Media.insertImage(
                            activity.contentResolver,
                            bitmap,
                            "extension",
                            "extension"
                        ) != null) SmartToast.emotion().success("已保存到相册")
                        else SmartToast.emotion().fail("保存失败")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        SmartToast.emotion().fail("保存失败")
                    }
                } else {
                    SmartToast.emotion().fail("您拒绝了权限")
                }
            }
        }

        /**
         * The adapter starts with an empty ArrayList, so rows appear only when myRedPacketInfo
         * adds them.
         */
        fun initAdapter() {
            RecyManager.setBaseVertical(activity, findViewById(R.id.rcvTime))
            RecyManager.setItemDecoration(findViewById(R.id.rcvTime), 0, 20, 0, 0)
            adapter = object:BaseQuickAdapter<WalletTime, BaseViewHolder>(R.layout.item_mine_wallettime, ArrayList()){
                override fun convert(holder: BaseViewHolder, item: WalletTime) {
                    // Each row shows a log's operTypeDesc and createTime.
                    holder.setText(R.id.tvTimeDesc, item.operTypeDesc)
                            .setText(R.id.tvTime, item.createTime)
                }
            }
            findViewById<RecyclerView>(R.id.rcvTime).adapter = adapter
        }

        /**
         * Uses 95% of the AutoSize screen height, so a 2000 px screen gives 1900. getMaxHeight
         * returns the same value, which pins the sheet at that height.
         */
        override fun getPopupHeight(): Int {
            return (AutoSizeConfig.getInstance().screenHeight * 0.95f).toInt();
        }
        override fun getMaxHeight(): Int {
            return (AutoSizeConfig.getInstance().screenHeight * 0.95f).toInt();
        }
        /**
         * popup_wallet must contain every view id looked up above.
         */
        override fun getImplLayoutId(): Int {
            return R.layout.popup_wallet
        }
    }
}
