/*
 * Drives the video report form: it reads the video id and chosen reason from the launching intent,
 * lets the user attach up to four pictures in a grid, and submits everything through the
 * presenter. Each grid item is a string: an empty string is a slot for adding a picture, and any
 * other value is an uploaded picture URL. Tapping an empty slot records its index and a
 * timestamped file name. The picture returned in onActivityResult goes to the presenter for
 * compression and upload, and onUploadPic writes the resulting URL back into the recorded slot.
 */
package com.evtevan.tradeunion.mvp.video.report

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.dialog.SelectPhotoPopup
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.FileManager
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.RecyManager
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import kotlinx.android.synthetic.main.act_video_report.*

class ReportAct : BaseMvpActivity<IReportView, ReportPresenter>(), IReportView {

    override fun initPresenter(): ReportPresenter = ReportPresenter(this as RxAppCompatActivity)
    override fun initViewId(): Int = R.layout.act_video_report

    // Holds the slot strings, and its data list is what gets submitted, empty slots included.
    lateinit var adapter: BaseQuickAdapter<String, BaseViewHolder>
    // Index of the empty slot tapped last; onUploadPic writes the uploaded URL there, so it must
    // still point at that slot when the upload returns.
    var position = 0

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        tvTitle.text = "视频举报"

        // The launching screen must pass a bundle under the key "bundle", or the non-null
        // assertion throws; a missing videoId reads as 0.
        val bundle = intent.getBundleExtra("bundle")!!
        videoId = bundle.getInt("videoId")
        reason = bundle.getString("reason", "")
        tvReason.text = reason

        onClick()
        initAdapter()
    }

    fun initAdapter() {
        RecyManager.setGridBase(activity, rcvPic, 4)
        RecyManager.setItemDecoration(rcvPic, 0, 0, 10, 10)
        adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_video_report_pic, ArrayList()) {
            override fun convert(helper: BaseViewHolder, item: String) {
                // Shows the slot's one-based number out of four, so index 2 shows 3/4.
                helper.setText(R.id.tvPosition, "${helper.layoutPosition + 1}/4")
                // An empty slot passes false to setGone for the delete icon and the picture; a URL
                // passes true and loads the picture with Glide.
                if (StringUtil.isEmpty(item)) {
                    helper.setGone(R.id.ivCancel, false)
                    helper.setGone(R.id.ivPic, false)
                } else {
                    helper.setGone(R.id.ivCancel, true)
                    helper.setGone(R.id.ivPic, true)
                    Glide.with(activity).load(item).into(helper.getView<ImageView>(R.id.ivPic))
                }
                helper.getView<ImageView>(R.id.ivCancel).setOnClickListener {
                    // Removes by current layout position, so every later slot shifts down by one.
                    adapter.remove(helper.layoutPosition)
                    // 删除后若已没有空位，补回一个添加图片的空位
                    val hasEmpty = adapter.data.any { StringUtil.isEmpty(it) }
                    if (!hasEmpty) adapter.addData("")
                }
                helper.getView<RelativeLayout>(R.id.rlItem).setOnClickListener {
                    // Only empty slots open the photo picker; tapping a filled picture does
                    // nothing.
                    if (!StringUtil.isEmpty(item)) return@setOnClickListener
                    position = helper.layoutPosition
                    // A fresh timestamped name is made on each tap, and the camera branch of
                    // onActivityResult rebuilds the photo path from this same name.
                    temporaryImgName = "/" + System.currentTimeMillis() + ".jpg"
                    SelectPhotoPopup(activity).show(temporaryImgName)
                }
            }
        }
        rcvPic.adapter = adapter
        // Starts with one empty slot so the grid always offers a way to add the first picture.
        adapter.addData("")
    }

    var temporaryImgName = ""
    var avatar = ""
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The album result carries a content URI, and the file path is read from its MediaStore
        // DATA column; a missing intent or a failed query ends the flow without feedback.
        if (requestCode == MyConstant.RESULT_ALBUM_IMAGE) {
            if (data == null) {
                return
            }
            val uri = data.data!!
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            val cr = activity.contentResolver
            val cursor = cr.query(uri, proj, null, null, null)
            if (cursor == null) {
                return
            }
            cursor.moveToFirst()
            val imagePath = cursor.getString(cursor.getColumnIndex(proj[0]))
            cursor.close()
            presenter.compress(imagePath)
        } else if (requestCode == MyConstant.RESULT_CAMERA_IMAGE) {
            // The camera writes to a file named in advance, so only the result code is checked,
            // and the path is rebuilt from the temporary folder plus temporaryImgName.
            if (resultCode != RESULT_OK) {
                return
            }
            val file = FileManager.getTemporaryFile()
            val path = FileManager.getFilePath(file, temporaryImgName)
            presenter.compress(path)
        }
    }

    override fun onUploadPic(picUrl: String) {
        // Example: after the first upload, with position 0, the list becomes the URL followed by a
        // new empty slot at index 1.
        adapter.setData(position, picUrl)
        // 最多 4 张图片，未到最后一格时追加一个空位
        if (position != 3) {
            adapter.addData("")
        }
    }

    override fun onReportSuccess() {
        SmartToast.emotion().success("举报成功")
        finish()
    }

    fun onClick() {
        ivBack.setOnClickListener {
            finish()
        }
        etReason.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Shows the live character count against 150, for example 12/150.
                tvTextCount.text = "${s.length}/150"
            }
        })
        btnSubmit.setOnClickListener {
            // Sends the reason picked on the previous screen, the typed remark and every slot; the
            // presenter drops the empty slots when it builds the request.
            presenter.accusationUserVideo(videoId, reason, etReason.text.toString(), adapter.data)
        }
    }

    // Filled in init from the launching bundle and read again when the form is submitted.
    var videoId = 0
    var reason = ""
    override fun showLoading(text: String) {
        bShowLoading(text)
    }

    override fun hideLoading() {
        bHideLoading()
    }

}
