/*
 * Lets the user choose a circle, fill up to nine picture slots and write a title and body, then
 * submits them as a new post through the presenter. The grid adapter holds picture URLs, and an
 * empty string marks the single slot used to add a new picture. Tapping that slot stores its index
 * in position and opens the photo popup. The picked or captured image comes back through
 * onActivityResult, goes to the presenter for compression and upload, and returns through
 * onUploadPic, which fills the stored slot. The confirm button checks the form and sends every
 * adapter entry except the last.
 */
package com.evtevan.tradeunion.mvp.circle.posts_publish

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Circle
import com.evtevan.tradeunion.dialog.SelectPhotoPopup
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.circle.circle_all.AllCircleAct
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.FileManager
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.RecyManager

import kotlinx.android.synthetic.main.act_circle_posts_publish.*

import org.json.JSONArray

class PostsPublishAct : BaseMvpActivity<IPostsPublishView, PostsPublishPresenter>(),IPostsPublishView  {
    override fun initViewId(): Int {
        return R.layout.act_circle_posts_publish
    }

    /**
     * Index of the slot waiting for an upload. It is set when an empty slot is tapped and read by
     * onUploadPic, so a second tap before the upload returns overwrites it.
     */
    var position=0
    lateinit var adapter: BaseQuickAdapter<String, BaseViewHolder>
    /**
     * File name given to the photo popup and read back for a camera result, so both steps must see
     * the same value.
     */
    var temporaryImgName = ""
    /**
     * Target circle. It stays null until it arrives in the launch bundle or from the circle
     * picker, and submission is refused while it is null.
     */
    var circle: Circle?=null

    override fun initPresenter(): PostsPublishPresenter {
        return PostsPublishPresenter(this)
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true,R.color.white)

        // A circle passed in by the caller is preselected, which hides the add icon and shows the
        // name, just as a picker result does.
        if (intent.getBundleExtra("bundle")!=null){
            var bundle=intent.getBundleExtra("bundle")
            circle=bundle!!.getSerializable("circle") as Circle?
            ivAdd.visibility=View.GONE
            tvCircleName.text=circle!!.circleName
        }
        onClick()
        initAdapter()
    }

    fun initAdapter(){
        RecyManager.setGridBase(activity, rcvPic, 4)
        RecyManager.setItemDecoration(rcvPic, 0, 0, 10, 10)
        var list = arrayListOf<String>()
        adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_video_report_pic, list) {
            override fun convert(holder: BaseViewHolder, item: String) {
                // Shows the slot's 0-based layout position out of 9, so the first slot reads
                // "0/9".
                holder.setText(R.id.tvPosition,holder.layoutPosition.toString()+"/9")
                // An empty item is the add slot. Filled items load their URL into the preview with
                // Glide.
                if (StringUtil.isEmpty(item)) {
                    holder.setGone(R.id.ivDelete,false)
                    holder.setGone(R.id.ivUpload,false)
                } else {
                    holder.setGone(R.id.ivDelete,true)
                    holder.setGone(R.id.ivUpload,true)
                    Glide.with(activity).load(item).into(holder.getView<ImageView>(R.id.ivUpload))
                }
                // After a removal, an empty slot is appended only if none remains. For example,
                // deleting from a full grid of nine URLs leaves eight URLs plus "", while deleting
                // when an add slot already exists leaves the list alone.
                holder.getView<ImageView>(R.id.ivDelete).setOnClickListener {
                    remove(holder.layoutPosition)
                    var data = adapter.data
                    // keep one empty slot for adding a new picture
                    if (data.none { StringUtil.isEmpty(it) }) {
                        addData("")
                    }
                }
                holder.getView<RelativeLayout>(R.id.rlItem).setOnClickListener {
                    // Filled slots ignore taps, so only the add slot starts a pick.
                    if (!StringUtil.isEmpty(item)) {
                        return@setOnClickListener
                    }
                    position = holder.layoutPosition
                    // Each tap creates a new timestamped name, so every camera capture gets its
                    // own file.
                    temporaryImgName = "/" + System.currentTimeMillis() + ".jpg"
                    SelectPhotoPopup(activity).show(temporaryImgName)
                }
            }
        }
        rcvPic.adapter = adapter
        // The list starts with one empty add slot.
        adapter.addData("")
    }

    /**
     * Replaces the slot recorded in position with the uploaded URL, then appends a new add slot
     * unless that index was 8, the ninth slot. For example, filling position 2 grows the list to
     * four entries, with "" at index 3.
     */
    override fun onUploadPic(picUrl: String) {
        adapter.setData(position,picUrl)
        if (position!=8){
            adapter.addData("")
        }
    }

    override fun showLoading(text: String) {
        bShowLoading(text)
    }

    override fun hideLoading() {
        bHideLoading()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For an album result, the returned content URI is resolved to a file path through the
        // MediaStore DATA column before compression.
        if (requestCode == MyConstant.RESULT_ALBUM_IMAGE) {
            if (data == null) {
                return
            }
            val selectedImage = data.data
            val filePathColumns = arrayOf(MediaStore.Images.Media.DATA)
            // Returns without any message when the query yields no cursor.
            val c = activity.contentResolver.query(selectedImage!!, filePathColumns, null, null, null) ?: return
            c.moveToFirst()
            val columnIndex = c.getColumnIndex(filePathColumns[0])
            val imagePath = c.getString(columnIndex)
            c.close()
            presenter.compress(imagePath)
            return
        }
        if (requestCode == MyConstant.RESULT_CAMERA_IMAGE) {
            // For a camera result, the photo is expected in the temporary folder under
            // temporaryImgName, and it is used only on RESULT_OK.
            if (resultCode != Activity.RESULT_OK) {
                return
            }
            val imagePath = FileManager.getFilePath(FileManager.getTemporaryFile(), temporaryImgName)
            presenter.compress(imagePath)
            return
        }
        // For a circle picker result, the returned circle replaces any earlier choice.
        if (requestCode==REQUEST_CODE){
            if (data == null) {
                return
            }
            circle=data.getSerializableExtra("circle") as Circle
            ivAdd.visibility=View.GONE
            tvCircleName.text=circle!!.circleName
        }
    }
    fun  onClick() {
        ivBack.setOnClickListener {
            finish()
        }
        // Opens the circle list with type 1, and its result is handled under REQUEST_CODE.
        llCircle.setOnClickListener {
            var bundle=Bundle()
            bundle.putInt("type",1)
            openActivityResult(AllCircleAct::class.java,REQUEST_CODE,bundle)
        }

        // Checks run in this order: circle, pictures, title, content. The first one that fails
        // shows a toast and stops the submission.
        ivSure.setOnClickListener {
            var array=JSONArray()
            if (circle==null){
                SmartToast.emotion().waiting("请选择圈子！")
                return@setOnClickListener
            }
            if (adapter.data.size==0){
                SmartToast.emotion().waiting("请选择照片！")
                return@setOnClickListener
            }
            // Copies every picture and skips the empty add slot, which is gone once nine are
            // chosen. With ["a","b",""], the array gets "a" and "b".
            for (i in 0..adapter.data.size){
                if (i<adapter.data.size && !StringUtil.isEmpty(adapter.data[i])){
                    array.put(adapter.data[i])

                }
            }
            // The title needs at least 2 characters; the 30 shown in the counter is not enforced
            // here.
            if (etTitle.text.length<2){
                SmartToast.emotion().waiting("请输入最少2个字的标题！")
                return@setOnClickListener
            }
            if (etContent.text.length==0){
                SmartToast.emotion().waiting("请输入你想说的话！")
                return@setOnClickListener
            }
            presenter.createPost(circle!!.circleId,array,etTitle.text.toString(),etContent.text.toString())

        }

        // temp is captured in beforeTextChanged, and afterTextChanged shows its length. temp!!
        // relies on beforeTextChanged having run first.
        etTitle.addTextChangedListener(object : TextWatcher {
            internal var temp: CharSequence?= null

            override fun afterTextChanged(s: Editable?) {
                val number = temp!!.length
                if (number > 0) {
                    postNameNum.visibility = View.VISIBLE
                    postNameNum.text = "标题字数：$number/30"
                } else {
                    postNameNum.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                temp = s
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // Same counter logic for the body, but with no upper limit shown.
        etContent.addTextChangedListener(object : TextWatcher {
            internal var temp: CharSequence?  = null

            override fun afterTextChanged(s: Editable?) {
                val number = temp!!.length
                if (number > 0) {
                    postCommentNum.visibility = View.VISIBLE
                    postCommentNum.text = "分享字数：$number"
                } else {
                    postCommentNum.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                temp = s
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }
}
