/*
 * Screen for creating or editing a report: it collects an urgency, a report type, text, up to nine
 * photos and up to three videos, and posts them as JSON. init reads the launch bundle, wires the
 * buttons, seeds each grid with one empty placeholder tile and requests the type list; in edit
 * mode setData fills the form only after that list arrives. Tapping a placeholder stores its
 * index, the picker result returns through onActivityResult, is compressed and uploaded, and the
 * returned URL replaces the placeholder at that index. Submitting reads the tiles back, drops
 * placeholders and posts to the create or modify endpoint.
 */
package com.evtevan.tradeunion.mvp.function.fjfd

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.FJFDDetail
import com.evtevan.tradeunion.bean.FJFDType
import com.evtevan.tradeunion.bean.FJFDVedio
import com.evtevan.tradeunion.dialog.SelectPhotoPopup
import com.evtevan.tradeunion.dialog.SelectPopup
import com.evtevan.tradeunion.dialog.SelectVideoPopup
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import com.evtevan.tradeunion.utils.app.MyConstant
import com.evtevan.tradeunion.utils.tools.ArrayUtil
import com.evtevan.tradeunion.utils.tools.FileManager
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.evtevan.tradeunion.utils.view.RecyManager

import id.zelory.compressor.Compressor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ConcurrentHashMap

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

/**
 * @Desc   添加/编辑举报
 */
@SuppressLint("CheckResult", "SetTextI18n")
class FJFDSubmitAct : BaseActivity() {
    /**
     * Index of the photo tile being filled; uploadIcon writes the returned URL there, and index 8
     * is the last of nine slots.
     */
    var picPosition: Int = 0
    /**
     * Camera output file name, set just before the photo popup opens and read back when the camera
     * result arrives.
     */
    var temporaryImgName: String = ""
    /**
     * Photo tiles hold URLs; an empty string marks the add placeholder.
     */
    lateinit var picAdapter: BaseQuickAdapter<String, BaseViewHolder>
    /**
     * Also the slot that uploadVideo and uploadIcon1 write into; index 2 is the last of three.
     */
    var videoPosition = 0 // 已经上传视频的索引，用来判断要不要在显示添加控件
    /**
     * Camera file name for videos, with the same round trip as temporaryImgName.
     */
    var temporaryVideoName: String = ""
    /**
     * Video tiles; an item with an empty video is the add placeholder, and an empty image means
     * its cover still has to be extracted.
     */
    lateinit var videoAdapter: BaseQuickAdapter<FJFDVedio, BaseViewHolder>
    /**
     * Video items waiting for a cover URL, keyed by the cover file name.
     */
    private val coverTargets = ConcurrentHashMap<String, FJFDVedio>()

    // 紧急程度
    val urgentList = mutableListOf(
            FJFDType(0, "高"),
            FJFDType(1, "中"),
            FJFDType(2, "低")
    )

    /**
     * Filled by FJFDTypeList; typeListNum indexes it to pick the reportTypeId sent on submit.
     */
    val typeList: MutableList<FJFDType> = mutableListOf()
    /**
     * Read by the submit methods only after the tvType check passes, and tvType is only set from a
     * loaded typeList, so the index is in range then.
     */
    var typeListNum: Int = 0

    var jumpType = 0 // 跳转该页面的类型  0新建  1编辑
    /**
     * Set only from the launch bundle; setData appends a placeholder to its own images list.
     */
    var details: FJFDDetail? = null

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        // The bundle is optional; without it jumpType stays 0 and the screen opens in create mode.
        if (intent.getBundleExtra("bundle") != null) {
            jumpType = intent.getBundleExtra("bundle")!!.getInt("jumpType")
            details = intent.getBundleExtra("bundle")!!.getSerializable("details") as FJFDDetail?
        }
        if (jumpType == 0) {
            findViewById<TextView>(R.id.tvTitle).text = "添加举报"
        } else {
            findViewById<TextView>(R.id.tvTitle).text = "编辑举报"
        }
        onClick()
        initPicAdapter()
        initVideoAdapter()
        // The adapters are created first because the type-list callback may call setData, which
        // replaces their data.
        FJFDTypeList()
    }

    override fun initViewId() = R.layout.act_function_fjfd_submit

    /**
     * Runs only from the type-list callback, so the report's type can be matched against loaded
     * types.
     */
    fun setData() {
        if (details == null) return
        // Server codes map 0 to 低, 1 to 中, 2 to 高, the reverse of the text-to-code mapping used on
        // submit; any other value leaves tvUrgent unchanged.
        when (details!!.urgentStatus) {
            "0" -> findViewById<TextView>(R.id.tvUrgent).text = "低"
            "1" -> findViewById<TextView>(R.id.tvUrgent).text = "中"
            "2" -> findViewById<TextView>(R.id.tvUrgent).text = "高"
        }
        val typeId = details!!.reportTypeId
        // Matches by typeId; the last match wins, and with no match tvType stays unset and
        // typeListNum keeps its value.
        for (k in typeList.indices) {
            val listTypeId = typeList[k].typeId
            if (typeId != null && typeId == listTypeId) {
                findViewById<TextView>(R.id.tvType).text = typeList[k].title
                typeListNum = k
            }
        }
        findViewById<EditText>(R.id.etContent).setText(details!!.content) // 举报内容
        // With no images the seed placeholder from initPicAdapter stays; otherwise this list
        // replaces it. Example: 3 images become [a, b, c, ""], so the add tile is index 3.
        if (details!!.images!!.size > 0) { // 照片
            if (details!!.images!!.size < 9) {
                details!!.images!!.add("")    // 添加空字符串
            }
            picAdapter.setNewData(details!!.images)
        }
        // Example: 2 videos give videoPosition 1, which is not 2, so a placeholder is added at
        // index 2; 3 videos give 2 and no placeholder.
        if (details!!.videos!!.size > 0) { // 视频
            videoAdapter.setNewData(details!!.videos)
            videoPosition = details!!.videos!!.size - 1
            if (videoPosition != 2) {
                videoAdapter.addData(FJFDVedio())
            }
        }
    }

    override
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Album pick: the file path comes from the DATA column of the returned uri's row; a null
        // intent or cursor ends the handler with nothing uploaded.
        if (requestCode == MyConstant.RESULT_ALBUM_IMAGE) {    //相册图片
            if (data == null) return
            val uri = data.data!!
            val s = arrayOf(MediaStore.Video.Media.DATA)
            val cursor = activity.contentResolver.query(uri, s, null, null, null)
                    ?: return
            cursor.moveToFirst()
            val k = cursor.getColumnIndex(s[0])
            val p = cursor.getString(k)
            cursor.close()
            compress(p, 1)
        } else if (requestCode == MyConstant.RESULT_CAMERA_IMAGE) {
            // Camera results carry no data; the file was written to the temporary directory under
            // the name stored before the popup, so only RESULT_OK is checked.
            if (resultCode == Activity.RESULT_OK) run {
                val path = FileManager.getFilePath(FileManager.getTemporaryFile(), temporaryImgName)
                compress(path, 1)
            }
        } else if (requestCode == MyConstant.RESULT_ALBUM_VIDEO) {
            // Same path lookup as the album image branch, but the file goes to the video upload.
            if (data == null) return
            val uri = data.data!!
            val s = arrayOf(MediaStore.Video.Media.DATA)
            val cursor = activity.contentResolver.query(uri, s, null, null, null) ?: return
            cursor.moveToFirst()
            val k = cursor.getColumnIndex(s[0])
            val p = cursor.getString(k)
            cursor.close()
            compress(p, 2)
        } else if (requestCode == MyConstant.RESULT_CAMERA_VIDEO) {
            if (resultCode == Activity.RESULT_OK) run {
                val path = FileManager.getFilePath(FileManager.getTemporaryFile(), temporaryVideoName)
                compress(path, 2)
            }
        }
    }

    /**
     * 初始化相册适配器
     */
    fun initPicAdapter() {
        val activity = activity
        // Four-column grid of photo URLs.
        RecyManager.setGridBase(activity, findViewById<RecyclerView>(R.id.rcvPic), 4)
        RecyManager.setItemDecoration(findViewById<RecyclerView>(R.id.rcvPic), 0, 0, 10, 10)
        val list: MutableList<String> = ArrayList()
        picAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_video_report_pic, list) {
            override fun convert(holder: BaseViewHolder, item: String) {
                // Shows the tile's index over the nine-slot limit, so the first tile reads 0/9.
                holder.setText(R.id.tvPosition, "${holder.layoutPosition}/9")
                // An empty string is the add placeholder, so the delete icon and preview are
                // turned off; for a URL they are turned on and the image loaded.
                if (StringUtil.isEmpty(item)) {
                    holder.setGone(R.id.ivUpload, false)
                    holder.setGone(R.id.ivPic, false)
                } else {
                    holder.setGone(R.id.ivUpload, true)
                    holder.setGone(R.id.ivPic, true)
                    Glide.with(activity)
                            .load(item)
                            .into(holder.getView<ImageView>(R.id.ivPic))
                }
                holder.getView<ImageView>(R.id.ivUpload).apply { // 删除
                    setOnClickListener {
                        // A placeholder is appended only if none is left, which happens when all
                        // nine slots were filled. Example: deleting one of 9 URLs leaves 8 plus a
                        // new placeholder.
                        remove(holder.layoutPosition)
                        val isNoExist = picAdapter.data.none { StringUtil.isEmpty(it) }
                        if (isNoExist) {
                            addData("")
                        }
                    }
                }
                holder.getView<RelativeLayout>(R.id.rlItem).apply { // 增加
                    setOnClickListener {
                        // Only placeholders open the picker; the tile index and camera file name
                        // are saved for onActivityResult and uploadIcon.
                        if (!StringUtil.isEmpty(item)) return@setOnClickListener
                        picPosition = holder.layoutPosition
                        temporaryImgName = "/${System.currentTimeMillis()}.jpg"
                        SelectPhotoPopup(activity).show(temporaryImgName)
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.rcvPic).adapter = picAdapter
        // Seed placeholder so the grid starts with one add tile.
        picAdapter.addData("")
    }

    /**
     * 初始化视频频适配器
     */
    fun initVideoAdapter() {
        val activity = activity
        RecyManager.setGridBase(activity, findViewById<RecyclerView>(R.id.rcvVideo), 4)
        RecyManager.setItemDecoration(findViewById<RecyclerView>(R.id.rcvVideo), 0, 0, 10, 10)
        val list: MutableList<FJFDVedio> = ArrayList()
        videoAdapter = object : BaseQuickAdapter<FJFDVedio, BaseViewHolder>(R.layout.item_video_report_pic, list) {
            override fun convert(holder: BaseViewHolder, item: FJFDVedio) {
                // Same placeholder rule as photos, keyed on item.video.
                if (StringUtil.isEmpty(item.video)) {
                    holder.setGone(R.id.ivUpload, false)
                    holder.setGone(R.id.ivPic, false)
                } else {
                    holder.setGone(R.id.ivUpload, true)
                    holder.setGone(R.id.ivPic, true)
                    // A video without a cover URL, such as one just set by uploadVideo, gets a
                    // frame extracted on a worker thread because Glide's get() blocks.
                    if (item.image.isEmpty()) { // 如果没有封面，则加载视频封面
                        Thread(Runnable {
                            try {
                                // The options ask for the frame at 5,000,000 microseconds; the
                                // decoded frame is saved as a new timestamped .jpg in the
                                // temporary directory.
                                val options = RequestOptions()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .frame(5000000)
                                        .format(DecodeFormat.PREFER_RGB_565)
                                        .centerCrop()
                                val bitmap = Glide.with(activity)
                                        .asBitmap()
                                        .apply(options)
                                        .load(item.video)
                                        .submit(500, 300)
                                        .get()
                                val path = FileManager.getFilePath(
                                        FileManager.getTemporaryFile(), "/${System.currentTimeMillis()}.jpg")
                                FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
                                // Glide loading into a view must run on the main thread, so it is
                                // posted to the ImageView.
                                holder.getView<ImageView>(R.id.ivPic).post {
                                    Glide.with(activity).load(path).into(holder.getView<ImageView>(R.id.ivPic))
                                }
                                // Uploads the frame as the cover; uploadIcon1 stores the returned
                                // URL as the image of this item.
                                coverTargets[File(path).name] = item
                                compress1(path, 1)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }).start()
                    } else {
                        Glide.with(activity).load(item.image)
                                .into(holder.getView<ImageView>(R.id.ivPic))
                    }
                }
                // The add-video icon is drawn on every tile.
                Glide.with(activity).load(R.mipmap.add_video)
                        .into(holder.getView<ImageView>(R.id.ivVideo))

                // Index over the three-video limit.
                holder.setText(R.id.tvPosition, "${holder.layoutPosition}/3")
                holder.getView<ImageView>(R.id.ivUpload).apply { // 删除
                    setOnClickListener {
                        // As with photos, a placeholder is re-added only if none is left.
                        remove(holder.layoutPosition)
                        if (videoAdapter.data.none { StringUtil.isEmpty(it.video) }) {
                            addData(FJFDVedio())
                        }
                    }
                }
                holder.getView<RelativeLayout>(R.id.rlItem).apply { // 增加
                    setOnClickListener {
                        // Only placeholders open the video picker; videoPosition becomes the slot
                        // uploadVideo fills.
                        if (!StringUtil.isEmpty(item.video)) return@setOnClickListener
                        videoPosition = holder.layoutPosition
                        temporaryVideoName = "/${System.currentTimeMillis()}.mp4"
                        SelectVideoPopup(activity).show(temporaryVideoName)
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.rcvVideo).adapter = videoAdapter
        // Seed placeholder so the grid starts with one add tile.
        videoAdapter.addData(FJFDVedio())
    }

    fun onClick() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvUrgent).apply {
            setOnClickListener {
                // Only the chosen text is kept; the submit methods map it to a code, so urgentList
                // ids are not sent.
                SelectPopup(activity, object : SelectPopup.ICheckText {
                    override fun onCheck(text: String, position: Int) {
                        findViewById<TextView>(R.id.tvUrgent).text = text
                    }
                }).show(urgentList)
            }
        }
        findViewById<TextView>(R.id.tvType).apply {
            setOnClickListener {
                // Types come from FJFDTypeList; until it succeeds the popup cannot open.
                if (ArrayUtil.isEmpty(typeList)) {
                    SmartToast.emotion().success("未找到举报类型")
                    return@setOnClickListener
                }
                SelectPopup(activity, object : SelectPopup.ICheckText {
                    override fun onCheck(text: String, position: Int) {
                        findViewById<TextView>(R.id.tvType).text = text
                        // position indexes typeList, the list passed to the popup.
                        typeListNum = position
                    }
                }).show(typeList)
            }
        }
        findViewById<Button>(R.id.btnSubmit).setOnClickListener {
            // Checks run in the order urgency, type, content and stop at the first empty one.
            val urgent = findViewById<TextView>(R.id.tvUrgent).text.toString()
            if (StringUtil.isEmpty(urgent)) {
                SmartToast.emotion().waiting("请选择紧急程度")
                return@setOnClickListener
            }
            val type = findViewById<TextView>(R.id.tvType).text.toString()
            if (StringUtil.isEmpty(type)) {
                SmartToast.emotion().waiting("请选择举报类型")
                return@setOnClickListener
            }
            val content = findViewById<EditText>(R.id.etContent).text.toString().trim()
            if (StringUtil.isEmpty(content)) {
                SmartToast.emotion().waiting("请选输入具体内容")
                return@setOnClickListener
            }
            // jumpType 1 without details does nothing.
            if (jumpType == 0) {
                createPost()  // 提交
            } else if (jumpType == 1 && details != null) {
                modifyPost()  // 提交编辑
            }
        }
    }

    /**
     * 获取举报类型
     */
    fun FJFDTypeList() {
        // cId is fixed at 1.
        val json = JSONObject().apply {
            put("cId", 1)
        }
        OpickLoader.onHeadPost(activity, RequestURL.getFJFDTypeList(), json,
                object : DefaultObserver() {
                    override fun onSuccess(baseBean: BaseBean) {
                        // data is serialised back to JSON text with Gson and each element parsed
                        // into FJFDType; the list is cleared first so a repeat call does not
                        // duplicate types.
                        val jsonArray = JSONArray(OpickLoader.getGson().toJson(baseBean.data))
                        typeList.clear()
                        for (k in 0 until jsonArray.length()) {
                            val type: FJFDType = OpickLoader.getGson().fromJson(
                                    jsonArray.getJSONObject(k).toString(), FJFDType::class.java)
                            typeList.add(type)
                        }
                        // setData needs typeList to match reportTypeId, hence it runs here; a
                        // failed request leaves the type list empty and an edit form unfilled.
                        if (jumpType != 0) setData()    // 如果是编辑则开始赋值
                    }

                    override fun onFail(baseBean: BaseBean) {
                    }

                    override fun onException(error: Int, errorMeg: String) {
                    }
                })
    }

    fun createPost() {
        bShowLoading("正在提交...")
        val json = JSONObject()
        json.put("content", findViewById<EditText>(R.id.etContent).text.toString().trim()) // 举报内容
        // Placeholders are skipped, so only uploaded URLs are sent; the images key is present even
        // when every tile is a placeholder, as an empty array.
        if (picAdapter.data.size > 0) { // 照片
            val array = JSONArray()
            for (i in picAdapter.data.indices) {
                if (picAdapter.data[i].isNotEmpty()) {
                    array.put(picAdapter.data[i])
                }
            }
            // accumulate on a key not yet set stores the array as put would.
            json.accumulate("images", array)
        }
        // typeListNum is in range because submit only proceeds once tvType holds a type from
        // typeList.
        json.put("reportTypeId", typeList[typeListNum].typeId) // 举报类型ID

        val urgent = findViewById<TextView>(R.id.tvUrgent).text
        var status = 0
        // Text to code: 高 gives 2, 中 gives 1, 低 gives 0; any other text leaves 0.
        when (urgent) {
            "高" -> {
                status = 2
            }
            "中" -> {
                status = 1
            }
            "低" -> {
                status = 0
            }
        }
        json.put("urgentStatus", status) // 紧急程度

        // Each uploaded video is sent with its cover URL, which is empty if cover extraction has
        // not finished or failed.
        if (videoAdapter.data.size > 0) { // 视频
            val array = JSONArray()
            for (i in videoAdapter.data.indices) {
                if (videoAdapter.data[i].video.isNotEmpty()) {
                    val subJson = JSONObject()
                    subJson.put("image", videoAdapter.data[i].image)
                    subJson.put("video", videoAdapter.data[i].video)
                    array.put(subJson)
                }
            }
            json.accumulate("videos", array)
        }
        OpickLoader.onHeadPost(activity, RequestURL.getFJFDComint(), json,
                object : DefaultObserver() {
                    override fun onSuccess(baseBean: BaseBean) {
                        bHideLoading()
                        // Broadcasts the FJFDUpdate string on the default EventBus before closing
                        // the screen.
                        EventBus.getDefault().post("FJFDUpdate")
                        activity.finish()
                    }

                    override fun onFail(baseBean: BaseBean) {
                        SmartToast.emotion().fail(baseBean.msg)
                        bHideLoading()
                    }

                    override fun onException(error: Int, errorMeg: String) {
                        SmartToast.emotion().error(errorMeg)
                        bHideLoading()
                    }
                })
    }

    /**
     * Same payload as createPost plus the report id, sent to the modify endpoint; the two builders
     * are separate copies, so payload changes must be made in both.
     */
    fun modifyPost() {
        bShowLoading("正在提交...")
        val json = JSONObject()
        json.put("content", findViewById<EditText>(R.id.etContent).text.toString().trim()) // 举报内容
        json.put("id", details?.id) // 举报的ID
        if (picAdapter.data.size > 0) { // 照片
            val array = JSONArray()
            for (i in picAdapter.data.indices) {
                if (picAdapter.data[i].isNotEmpty()) {
                    array.put(picAdapter.data[i])
                }
            }
            json.accumulate("images", array)
        }
        json.put("reportTypeId", typeList[typeListNum].typeId) // 举报类型ID

        val urgent = findViewById<TextView>(R.id.tvUrgent).text
        var status = 0
        when (urgent) {
            "高" -> {
                status = 2
            }
            "中" -> {
                status = 1
            }
            "低" -> {
                status = 0
            }
        }
        json.put("urgentStatus", status) // 紧急程度

        if (videoAdapter.data.size > 0) { // 视频
            val array = JSONArray()
            for (i in videoAdapter.data.indices) {
                if (videoAdapter.data[i].video.isNotEmpty()) {
                    val subJson = JSONObject()
                    subJson.put("image", videoAdapter.data[i].image)
                    subJson.put("video", videoAdapter.data[i].video)
                    array.put(subJson)
                }
            }
            json.accumulate("videos", array)
        }
        OpickLoader.onHeadPost(activity, RequestURL.getModifyComint(), json,
                object : DefaultObserver() {
                    override fun onSuccess(baseBean: BaseBean) {
                        bHideLoading()
                        EventBus.getDefault().post("FJFDUpdate")
                        activity.finish()
                    }

                    override fun onFail(baseBean: BaseBean) {
                        SmartToast.emotion().fail(baseBean.msg)
                        bHideLoading()
                    }

                    override fun onException(error: Int, errorMeg: String) {
                        SmartToast.emotion().error(errorMeg)
                        bHideLoading()
                    }
                })
    }

    /**
     * Compresses on the io scheduler and uploads from the main thread; the loading shown here is
     * hidden by the upload callbacks.
     */
    fun compress(path: String, uploadType: Int) {
        // uploadType 1上传的是图片  2上传的视频
        bShowLoading("正在上传...")
        val file = File(path)
        Compressor(activity)
                .compressToFileAsFlowable(file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            if (uploadType == 1) {
                                uploadIcon(it)
                            } else {
                                uploadVideo(it)
                            }
                        },
                        {
                            // If compression fails the original file is uploaded instead.
                            if (uploadType == 1) {
                                uploadIcon(file)
                            } else {
                                uploadVideo(file)
                            }
                        }
                )
    }

    fun uploadIcon(file: File) {
        OpickLoader.uploadPic(activity, file,
                object : DefaultObserver() {
                    override fun onSuccess(baseBean: BaseBean) {
                        bHideLoading()
                        // Replaces the placeholder at picPosition with the URL; unless that was
                        // slot 8, a new placeholder is appended. Example: uploading into slot 3 of
                        // [a, b, c, ""] gives [a, b, c, url, ""].
                        picAdapter.setData(picPosition, "${baseBean.data}")
                        if (picPosition != 8) {
                            picAdapter.addData("")
                        }
                    }

                    override fun onFail(baseBean: BaseBean) {
                        bHideLoading()
                        SmartToast.emotion().fail(baseBean.msg)
                    }

                    override fun onException(error: Int, errorMeg: String) {
                        bHideLoading()
                        SmartToast.emotion().error(errorMeg)
                    }
                })
    }

    /**
     * 这个是上传截取的视频封面的
     * @param path 视频封面Path
     * @param uploadType 上传类型
     */
    fun compress1(path: String, uploadType: Int) {
        // uploadType 1上传的是图片  2上传的视频
        bShowLoading("正在上传...")
        // Same as compress but routes images to uploadIcon1, so the URL becomes a video cover
        // rather than a photo tile.
        val file = File(path)
        Compressor(activity)
                .compressToFileAsFlowable(file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            if (uploadType == 1) {
                                uploadIcon1(it)
                            } else {
                                uploadVideo(it)
                            }
                        },
                        {
                            if (uploadType == 1) {
                                uploadIcon1(file)
                            } else {
                                uploadVideo(file)
                            }
                        }
                )
    }

    /**
     * 专用于上传视频封面
     */
    fun uploadIcon1(file: File) {
        OpickLoader.uploadPic(activity, file,
                object : DefaultObserver() {
                    override fun onSuccess(baseBean: BaseBean) {
                        bHideLoading()
                        // Sets the cover on the item the frame came from, else the item at
                        // videoPosition; createPost and modifyPost read it from there.
                        (coverTargets.remove(file.name) ?: videoAdapter.getItem(videoPosition))?.image = "${baseBean.data}"
                    }

                    override fun onFail(baseBean: BaseBean) {
                        bHideLoading()
                        SmartToast.emotion().fail(baseBean.msg)
                    }

                    override fun onException(error: Int, errorMeg: String) {
                        bHideLoading()
                        SmartToast.emotion().error(errorMeg)
                    }
                })
    }

    fun uploadVideo(file: File) {
        OpickLoader.uploadVideo(activity, file,
                object : DefaultObserver() {
                    override fun onSuccess(baseBean: BaseBean) {
                        bHideLoading()
                        // The new item has an empty image, so binding it starts cover extraction
                        // in convert, which uploads the cover through compress1.
                        val vedio = FJFDVedio()
                        vedio.video = "${baseBean.data}"
                        videoAdapter.setData(videoPosition, vedio)
                        // A placeholder is appended unless slot 2, the third and last, was filled.
                        if (videoPosition != 2) {
                            videoAdapter.addData(FJFDVedio())
                        }
                    }

                    override fun onFail(baseBean: BaseBean) {
                        bHideLoading()
                        SmartToast.emotion().fail(baseBean.msg)
                    }

                    override fun onException(error: Int, errorMeg: String) {
                        bHideLoading()
                        SmartToast.emotion().error(errorMeg)
                    }
                })
    }

}
