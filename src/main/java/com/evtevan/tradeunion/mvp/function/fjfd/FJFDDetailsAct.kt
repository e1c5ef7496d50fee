/*
 * Shows one report by the id passed in the intent bundle, fetching it with a FJFDDetails post and
 * filling in the status, urgency, text, images and videos. The activity also offers deletion and
 * editing. init must create both adapters before getDetails runs, because setData pushes lists
 * into them. The activity registers with EventBus in init and unregisters in onDestroy. Any string
 * event starting with "FJFDUpdate" closes it, including the one its own successful delete posts.
 */
package com.evtevan.tradeunion.mvp.function.fjfd

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.api.BaseBean
import com.evtevan.tradeunion.api.DefaultObserver
import com.evtevan.tradeunion.api.OpickLoader
import com.evtevan.tradeunion.api.RequestURL
import com.evtevan.tradeunion.bean.FJFDDetail
import com.evtevan.tradeunion.bean.FJFDVedio
import com.evtevan.tradeunion.bean.Video
import com.evtevan.tradeunion.mvp.basemvp.BaseActivity
import com.evtevan.tradeunion.mvp.spring.play.PlayAct
import com.evtevan.tradeunion.utils.view.RecyManager
import kotlinx.android.synthetic.main.act_function_fjfd_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

class FJFDDetailsAct: BaseActivity() {
    /**
     * Stays 0 when the intent carries no "bundle" extra, and that 0 is then sent as the id for
     * both the fetch and the delete.
     */
    var FJFDID = 0
    /**
     * Initial backing list for picAdapter; setData swaps in the fetched list through setNewData
     * rather than adding to this one.
     */
    var images: MutableList<String> = ArrayList()

    var videos: MutableList<FJFDVedio> = ArrayList()
    /**
     * Assigned only when the details request succeeds; setData and the edit click both read it.
     */
    lateinit var details: FJFDDetail
    lateinit var picAdapter: BaseQuickAdapter<String,BaseViewHolder>

    lateinit var videoAdapter: BaseQuickAdapter<FJFDVedio,BaseViewHolder>
    override fun initViewId(): Int {
        return R.layout.act_function_fjfd_detail
    }

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true,R.color.white)
        // Paired with the unregister in onDestroy, so the activity receives events for its whole
        // lifetime.
        EventBus.getDefault().register(this)
        tvTitle.text = "举报详情"

        if(intent.getBundleExtra("bundle") != null) {
            val bundle = intent.getBundleExtra("bundle")
            FJFDID = bundle!!.getInt("FJFDID")
        }
        // The adapters are built before getDetails, because the asynchronous success path calls
        // setNewData on both of them.
        initPicAdapter()
        initVideoAdapter()
        onClinck()
        getDetails()
    }

    fun onClinck() {
        ivBack.setOnClickListener {
            finish()
        }

        tvDelete.setOnClickListener {
            deleteDetails()
        }

        tvEdit.setOnClickListener {
            if (!::details.isInitialized) return@setOnClickListener
            val bundle = Bundle()
            // jumpType 1, together with the serialized loaded record, hands the current details to
            // FJFDSubmitAct.
            bundle.putInt("jumpType",1)
            bundle.putSerializable("details",details)
            openActivity(FJFDSubmitAct::class.java,bundle)
        }
    }

    fun initPicAdapter() {
        RecyManager.setBaseVertical(getActivity(), rcvFJFDPic)
        picAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_fjfd_image, images) {
            override fun convert(helper: BaseViewHolder, item: String) {
                Glide.with(getActivity()).load(item).into(helper.getView(R.id.iv_image))
            }

        }
        rcvFJFDPic.adapter = picAdapter
    }

    fun initVideoAdapter() {
        RecyManager.setBaseVertical(getActivity(), rcvFJFDVideo)
        // Reuses the image row layout; each video row shows its thumbnail (item.image), and its
        // click plays item.video.
        videoAdapter = object : BaseQuickAdapter<FJFDVedio, BaseViewHolder>(R.layout.item_fjfd_image, videos) {
            override fun convert(helper: BaseViewHolder, item: FJFDVedio) {
                // The play icon is made visible only in video rows, to mark the thumbnail as
                // playable.
                helper.getView<ImageView>(R.id.iv_play).visibility = View.VISIBLE
                Glide.with(getActivity()).load(item.image).into(helper.getView(R.id.iv_image))
                helper.getView<RelativeLayout>(R.id.llItemImage).setOnClickListener {
                    //跳转列表播放
                    val video = Video()
                    video.videoUrl = item.video
                    video.title="举报视频"
                    // PlayAct receives a one-item list holding just this video, with type 0.
                    val videos = arrayListOf<Video>(video)
                    val bundle = Bundle()
                    bundle.putInt("type",0)
                    bundle.putSerializable("videoList",videos)
                    openActivity(PlayAct::class.java,bundle)


                }
            }

        }
        rcvFJFDVideo.adapter = videoAdapter
    }

    fun setData() {
        if(details == null) {
            return
        }

        // Example: status "2" with remark "r" shows the label plus "（r）" in red and hides Edit.
        // Status "3" also hides Edit. Unknown codes leave tvState as laid out.
        when (details.status) {
            "0" -> {
                tvState.text = "待审核"
                tvState.setTextColor(resources.getColor(R.color.green))
            }
            "1" -> {
                tvState.text = "待完善（"+details.remark+"）"
                tvState.setTextColor(resources.getColor(R.color.blue_7ab7))
            }
            "2" -> {
                tvState.text = "已驳回（"+details.remark+"）"
                tvState.setTextColor(resources.getColor(R.color.red))
                tvEdit.visibility = View.GONE
            }
            "3" -> {
                tvState.text = "已通过"
                tvState.setTextColor(resources.getColor(R.color.gray_6))
                tvEdit.visibility = View.GONE
            }
        }
        tvDate.text = details.createTime
        tvType.text = details.reportTypeName
        tvContent.text = details.content

        // Codes "0", "1" and "2" map to low, medium and high labels; any other value leaves
        // tvUrgent unchanged.
        when(details.urgentStatus) {
            "0" -> {
                tvUrgent.setText("低")
            }
            "1" -> {
                tvUrgent.setText("中")
            }
            "2" -> {
                tvUrgent.setText("高")
            }
        }

        // Lists are replaced only when non-empty, so a report without media keeps the initial
        // empty lists.
        if(details.images.size > 0) {
            picAdapter.setNewData(details.images)
        }

        if(details.videos.size > 0) {
            videoAdapter.setNewData(details.videos)
        }
    }

    fun getDetails() {
        val jsonObject = JSONObject()
        jsonObject.put("id",FJFDID)

        OpickLoader.onHeadPost(getActivity(), RequestURL.fJFDDetails,jsonObject,object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                try {
                    // Round-trips baseBean.data through Gson into JSON text and then into
                    // FJFDDetail. Any parse or binding error is caught and printed, so the screen
                    // simply stays unfilled.
                    val objectResponse = JSONObject(OpickLoader.getGson().toJson(baseBean.data))
                    details = OpickLoader.getGson().fromJson(objectResponse.toString(),FJFDDetail::class.java)
                    setData()
                }catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            override fun onFail(baseBean: BaseBean) {
                // Server-reported failures show the returned message as a toast.
                SmartToast.emotion().fail(baseBean.msg)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
            }
        })
    }

    fun deleteDetails() {
        val jsonObject = JSONObject()
        jsonObject.put("id",FJFDID)

        OpickLoader.onHeadPost(getActivity(), RequestURL.fJFDDelete,jsonObject,object : DefaultObserver() {
            override fun onSuccess(baseBean: BaseBean) {
                // Does not finish directly: the posted "FJFDUpdate" reaches this activity's own
                // subscriber, which finishes it, while other subscribers can react to the same
                // event.
                EventBus.getDefault().post("FJFDUpdate")
            }

            override fun onFail(baseBean: BaseBean) {
                SmartToast.emotion().fail(baseBean.msg)
            }

            override fun onException(error: Int, errorMeg: String) {
                SmartToast.emotion().error(errorMeg)
            }
        })
    }

    @Subscribe
    fun onGetEventBus(event: String) {
        //FJFDUpdate
        if(event.startsWith("FJFDUpdate")) {
            finish()
        }

    }

    override fun onDestroy() {
        // Unregistering here stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
