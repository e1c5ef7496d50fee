/*
 * Screen for creating a circle, where the user adds one photo, types a name and a description, and
 * submits. A chosen image path goes from onActivityResult to the presenter, which compresses and
 * uploads it and calls back onUploadPic with the server URL. That URL is kept in picUrl, and it
 * alone switches the view from the add-picture tile to a preview with a delete button. The submit
 * button checks picUrl and the two text lengths before passing all three to the presenter, while
 * two text watchers show running character counts.
 */
package com.evtevan.tradeunion.mvp.circle.circle_create

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.dialog.IPopupDismiss
import com.evtevan.tradeunion.dialog.MyPopup
import com.evtevan.tradeunion.dialog.SelectPhotoPopup
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.FileManager
import com.evtevan.tradeunion.utils.tools.StringUtil

import kotlinx.android.synthetic.main.act_circle_create.*

class CircleCreateAct : BaseMvpActivity<ICircleCreateView, CircleCreatePresenter>(), ICircleCreateView {


    // Set just before the photo popup opens, so the camera result can rebuild the same file path
    // later; it always starts with a slash and ends in .jpg.
    var temporaryImgName = ""//拍照名称
    // Empty means no photo has been uploaded, and submit refuses to go on while it is empty.
    var picUrl = ""

    override fun initPresenter(): CircleCreatePresenter {
        return CircleCreatePresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        onClick()
    }

    override fun initViewId(): Int {
        return R.layout.act_circle_create
    }

    // Called by the presenter after a successful upload; it hides the add tile, shows the preview
    // and delete icon, and loads the URL with Glide.
    override fun onUploadPic(picUrl: String) {
        this.picUrl = picUrl
        ivDelete.visibility = View.VISIBLE
        llAddPic.visibility = View.GONE
        ivPic.visibility = View.VISIBLE
        Glide.with(getActivity() as FragmentActivity).load(picUrl).into(ivPic)
    }

    // For an album result the URI is resolved to a file path through the MediaStore DATA column
    // before compressing. For a camera result, and only on RESULT_OK, the path is rebuilt from the
    // temporary folder and temporaryImgName, so that name must still hold the value set when the
    // popup opened.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == MyConstant.RESULT_ALBUM_IMAGE) {
            //相册
            if (data == null) return
            val uri = data.data!!
            val imgPaths = arrayOf<String>(MediaStore.Images.Media.DATA)
            val cursor = getActivity().contentResolver.query(uri, imgPaths, null, null, null)
                ?: return
            cursor.moveToFirst()
            val index = cursor.getColumnIndex(imgPaths[0])
            val picPath = cursor.getString(index)
            cursor.close()
            presenter.compress(picPath)
        } else if (requestCode == MyConstant.RESULT_CAMERA_IMAGE && resultCode == Activity.RESULT_OK) {
            val path = FileManager.getFilePath(FileManager.getTemporaryFile(), temporaryImgName)
            presenter.compress(path)
        }
    }

    @SuppressLint("NewApi")
    fun onClick() {
        ivBack.setOnClickListener { finish() }
        llAddPic.setOnClickListener {
            // Each tap builds a new name from the current time in milliseconds, so separate shots
            // do not share one file name.
            temporaryImgName = "/" + System.currentTimeMillis() + ".jpg"
            SelectPhotoPopup(getActivity()).show(temporaryImgName)
        }
        ivDelete.setOnClickListener {
            MyPopup(getActivity(), object : IPopupDismiss {
                // Only label 1, the one passed to show with the confirm button, clears picUrl and
                // brings back the add tile; any other label leaves the picture in place.
                override fun onDismiss(label: Int) {
                    when (label) {
                        1 -> {
                            picUrl = ""
                            ivDelete.visibility = View.GONE
                            llAddPic.visibility = View.VISIBLE
                            ivPic.visibility = View.GONE
                        }
                    }
                }
            }).show("确认删除该图片？", "取消", "确认", 1)
        }
        ivSure.setOnClickListener {
            val name = etName.text.toString()
            val content = etContent.text.toString()
            // Checks run in the order photo, name, description, and the first failure shows a
            // toast and stops. Only the minimums of 2 and 5 characters are checked here, so a
            // 1-character name is rejected even when a photo is present.
            if (StringUtil.isEmpty(picUrl)) {
                SmartToast.emotion().waiting("请上传圈子照片")
                return@setOnClickListener
            }
            if (name.length < 2) {
                SmartToast.emotion().waiting("请输入2-5个字的圈子名称")
                return@setOnClickListener
            }
            if (content.length < 5) {
                SmartToast.emotion().waiting("请输入5-30个字的圈子说明")
                return@setOnClickListener
            }
            presenter.createCircle(picUrl, name, content)
        }
        etName.addTextChangedListener(object : TextWatcher {
            // temp holds the text as it was before each edit; afterTextChanged shows its length
            // against 5, or hides the counter when that text is empty.
            var temp: CharSequence? = null
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                temp = s
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (temp!!.isNotEmpty()) {
                    circleNameNum.visibility = View.VISIBLE
                    circleNameNum.text = "圈子标题字数：" + temp!!.length + "/5"
                } else {
                    circleNameNum.visibility = View.GONE
                }
            }
        })
        etContent.addTextChangedListener(object : TextWatcher {
            // Same scheme as the name field, with 30 as the limit in the label.
            var temp: CharSequence? = null
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                temp = s
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (temp!!.isNotEmpty()) {
                    circleCommentNum.visibility = View.VISIBLE
                    circleCommentNum.text = "简介字数：" + temp!!.length + "/30"
                } else {
                    circleCommentNum.visibility = View.GONE
                }
            }
        })
    }

    // Both loading calls delegate to the base activity's helpers; the presenter calls them around
    // each upload and each submit.
    override fun showLoading(text: String) {
        bShowLoading(text)
    }

    override fun hideLoading() {
        bHideLoading()
    }
}
