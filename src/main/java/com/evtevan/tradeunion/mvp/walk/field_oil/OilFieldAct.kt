/*
 * Shows the oil-field walking landmarks as markers on an AMap map, with a bottom card for the
 * selected landmark and a step-progress summary. init prepares four marker icons and the map
 * before asking the presenter for data. The presenter then calls setData, which picks the selected
 * and lighting landmarks and draws every marker, and setBottomView, which fills in the step texts.
 * Markers are linked to landmarks only by a title equal to hikingLandmarkName. selectTitle,
 * selectField and lightingField hold the selection shared by setData, onMarkerClick and the card
 * click, and camera moves reuse the zoom the user last settled on.
 */
package com.evtevan.tradeunion.mvp.walk.field_oil

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdate
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.bumptech.glide.Glide
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.bean.Field
import com.evtevan.tradeunion.bean.SportAnalysis
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.mvp.walk.field_all.AllFieldAct
import com.evtevan.tradeunion.mvp.walk.field_detail.FieldDetailAct
import com.evtevan.tradeunion.utils.tools.MathUtil
import kotlinx.android.synthetic.main.act_walk_fieldoil.*

class OilFieldAct : BaseMvpActivity<IOilFieldView, OilFieldPresenter>(), IOilFieldView,
    AMap.OnMarkerClickListener {

    // onMarkerClick reads this presenter's fieldList to map a clicked marker title back to its
    // landmark.
    override fun initPresenter(): OilFieldPresenter {
        return OilFieldPresenter(this)
    }

    override fun initViewId(): Int {
        return R.layout.act_walk_fieldoil
    }

    // Starts at 11 for the initial zoom in init, then holds the zoom recorded when each
    // camera move ends, so moveToTargetPosition keeps the user's zoom.
    var zoom = 11f
    lateinit var aMap: AMap
    // On and Off are the normal marker icons and the Select pair marks the chosen marker; a list
    // holding one on and one off icon makes the lighting landmark blink.
    lateinit var mapLightOn: BitmapDescriptor
    lateinit var mapLightOff: BitmapDescriptor
    lateinit var mapLightOnSelect: BitmapDescriptor
    lateinit var mapLightOffSelect: BitmapDescriptor
    // Title of the marker drawn as selected; it is empty until setData picks a landmark, and it is
    // compared with clicked titles so a reselect is skipped.
    var selectTitle = ""
    var selectField: Field? = null
    // Set only in setData, to the first landmark whose electricAuantity is "no"; stays null when
    // no landmark has "no".
    var lightingField: Field? = null
    private val fieldMarkers = arrayListOf<Marker>()

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.trans_0)
        // Sizes the vStateBar spacer to the status bar height so the title row starts below it.
        val params = vStateBar.layoutParams as LinearLayout.LayoutParams
        params.height = getStatusBarHeight()
        vStateBar.layoutParams = params
        tvTitle.text = "油田地标"
        onClick()

        // Icons are decoded before the presenter is asked for data, because setData and
        // onMarkerClick read these lateinit fields.
        mapLightOn =
            BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.mipmap.walk_field_map_on));

        mapLightOff =
            BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.mipmap.walk_field_map_off));

        mapLightOnSelect =
            BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(
                    resources,
                    R.mipmap.walk_field_map_on_select
                )
            );

        mapLightOffSelect =
            BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(
                    resources,
                    R.mipmap.walk_field_map_off_select
                )
            );

        // The MapView must get onCreate with the saved state before its map is read; the lifecycle
        // overrides below forward the later calls.
        mapView.onCreate(savedInstanceState)
        aMap = mapView.map
        // zoomTo sets this absolute zoom level.
        aMap.animateCamera(CameraUpdateFactory.zoomTo(zoom));
        aMap.isMyLocationEnabled = false
        aMap.uiSettings.isMyLocationButtonEnabled = false//设置默认定位按钮是否显示
        aMap.uiSettings.zoomPosition = 1//缩放按钮位置
        aMap.uiSettings.isTiltGesturesEnabled = true//是否允许 3D 视角
        aMap.setOnMarkerClickListener(this)
        // Both requests come back through the IOilFieldView callbacks setData and setBottomView.
        presenter.landmarkShow()
        presenter.landmarkAllInfo()
    }

    // Pans to selectField over 300 ms with tilt and bearing 0 at the current zoom, so callers run
    // it only once a field is set; coordinates pass through MathUtil.getDouble with 6 as its
    // second argument.
    fun moveToTargetPosition() {
        val lng = LatLng(
            MathUtil.getDouble(selectField!!.latitude, 6),
            MathUtil.getDouble(selectField!!.longitude, 6)
        )
        val center: CameraUpdate = CameraUpdateFactory.newCameraPosition(
            CameraPosition(lng, zoom, 0F, 0F)
        )
        mapView.map.animateCamera(center, 300, object : AMap.CancelableCallback {
            override fun onFinish() {

            }

            override fun onCancel() {

            }
        })
    }

    // Returning true consumes every click, so the map's own marker handling does not run.
    // selectField takes the lookup result before the check, so an unknown title leaves it null,
    // and both an unknown title and the current one return without touching icons.
    override fun onMarkerClick(marker: Marker): Boolean {
        selectField = presenter.fieldList.find { it.hikingLandmarkName == marker.title }
        if (selectField == null || marker.title == selectTitle) {
            return true
        }
        setFieldView(selectField!!)
        // All added markers are searched for the previous selection, whose icon is
        // reset to its unselected form.
        val markers = fieldMarkers
        // The old lighting marker goes back to the blinking on/off pair, and any other marker to
        // the static on or off icon chosen by its electricAuantity.
        markers.find { it.title == selectTitle }?.let { oldMarker ->
            presenter.fieldList.find { it.hikingLandmarkName == oldMarker.title }?.let { oldField ->
                lightingField?.let { lighting ->
                    if (oldField.hikingLandmarkName == lighting.hikingLandmarkName) {
                        oldMarker.setIcons(arrayListOf(mapLightOn, mapLightOff))
                    } else {
                        if (oldField.electricAuantity == "yes") {
                            oldMarker.setIcon(mapLightOn)
                        } else {
                            oldMarker.setIcon(mapLightOff)
                        }
                    }
                } ?: if (oldField.electricAuantity == "yes") {
                    oldMarker.setIcon(mapLightOn)
                } else {
                    oldMarker.setIcon(mapLightOff)
                }
            }
        }

        //点亮中的地标使用闪烁图标
        if (selectField!!.hikingLandmarkName == lightingField?.hikingLandmarkName){
            // The new marker gets the Select variants: the blinking pair if it is the lighting
            // landmark, else a static icon, e.g. a "yes" landmark that is not lighting shows
            // mapLightOnSelect.
            marker.setIcons(arrayListOf(mapLightOnSelect, mapLightOffSelect))
        }else{
            if (selectField!!.electricAuantity == "yes") {
                marker.setIcon(mapLightOnSelect)
            } else {
                marker.setIcon(mapLightOffSelect)
            }
        }
        // Recorded only after the icons change, so the next click can find this marker and reset
        // it.
        selectTitle = marker.title
        moveToTargetPosition()
        return true
    }

    // The first "no" landmark becomes both selected and lighting; with no "no", the last landmark
    // is selected if all are "yes", otherwise the first. E.g. [yes, no, no] selects and lights the
    // second; [yes, yes] selects the second and nothing is lighting.
    override fun setData(fieldList: List<Field>) {
        //判断是否有亮灯中的地标
        fieldList.firstOrNull { it.electricAuantity == "no" }?.let {
            selectField = it
            lightingField = it
        } ?: run {
            if (fieldList.all { it.electricAuantity == "yes" }) {
                selectField = fieldList.lastOrNull()
            } else {
                selectField = fieldList.first()
            }
        }

        // selectTitle is set before the markers are built, because the icon choice below compares
        // against it.
        selectField?.let {
            selectTitle = it.hikingLandmarkName
            setFieldView(it)
        }

        fieldList.forEach {
            val markerOptions = MarkerOptions()
            markerOptions.position(
                LatLng(
                    MathUtil.getDouble(it.latitude, 6),
                    MathUtil.getDouble(it.longitude, 6)
                )
            )
            // The lighting marker always blinks with the Select pair, the selected marker uses a
            // Select icon, and the rest use on or off by electricAuantity.
            lightingField?.let { lighting ->
                if (it.hikingLandmarkName == lighting.hikingLandmarkName) {
                    markerOptions.icons(arrayListOf(mapLightOnSelect, mapLightOffSelect))
                    // period sets how often the two icons alternate.
                    markerOptions.period(20)
                } else {
                    if (it.hikingLandmarkName == selectTitle) {
                        markerOptions.icon(if (it.electricAuantity == "yes") mapLightOnSelect else mapLightOffSelect)
                    } else {
                        markerOptions.icon(if (it.electricAuantity == "yes") mapLightOn else mapLightOff)
                    }
                }
            } ?: if (it.hikingLandmarkName == selectTitle) {
                markerOptions.icon(if (it.electricAuantity == "yes") mapLightOnSelect else mapLightOffSelect)
            } else {
                markerOptions.icon(if (it.electricAuantity == "yes") mapLightOn else mapLightOff)
            }
            markerOptions.draggable(true)
            // The title is the only link between a marker and its landmark, used by onMarkerClick.
            markerOptions.title(it.hikingLandmarkName)
            fieldMarkers.add(aMap.addMarker(markerOptions))
        }
        selectField?.let {
            moveToTargetPosition()
        }
    }

    // A positive nextLandmarkStepNumber shows the steps left to the next landmark; zero or less
    // shows that all landmarks are lit.
    override fun setBottomView(analysis: SportAnalysis) {
        if (analysis.nextLandmarkStepNumber > 0) {
            tvNextStep.text = "距点亮下一个地标" + analysis.nextLandmarkStepNumber + "步"
        } else {
            tvNextStep.text = "已点亮全部地标"
        }
        tvTodayStep.text = analysis.stepNumber.toString() + "步"
        // Distances are formatted by MathUtil.getDoubleStr and shown in km.
        tvTodayDistance.text =
            "= " + MathUtil.getDoubleStr(analysis.stepNumberForDistance) + "km"

        tvAllDay.text = "总步数." + analysis.allStepNumberForDays + "天"
        tvAllStep.text = analysis.allStepNumber.toString() + "步"
        tvAllDistance.text =
            "= " + MathUtil.getDoubleStr(analysis.allStepNumberForDistance) + "km"

        tvProgress.text = "${analysis.speedOfProgress}%"
        tvDistance.text = "全程" + MathUtil.getDoubleStr(analysis.wholeDistance) + "km"
    }

    fun setFieldView(field: Field) {
        // imageUrl may hold several comma-separated URLs and only the first is loaded, e.g.
        // "a.jpg,b.jpg" loads "a.jpg".
        Glide.with(activity).load(if (field.imageUrl.contains(",")) field.imageUrl.split(",")[0] else field.imageUrl)
            .into(rivField)
        tvFieldName.text = field.hikingLandmarkName
        tvTaskStep.text = "任务步数：" + field.taskStepNumber + "步"
        // INVISIBLE keeps the icon's space so the card layout does not shift.
        ivFieldLight.visibility =
            if (field.electricAuantity == "yes") View.VISIBLE else View.INVISIBLE
    }

    fun onClick() {
        ivBack.setOnClickListener {
            finish()
        }
        // Only the finished camera position is recorded, and the zoom kept here is what later
        // camera moves reuse.
        mapView.map.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition) {

            }

            override fun onCameraChangeFinish(position: CameraPosition) {
                zoom = position.zoom
            }
        })
        tvAllField.setOnClickListener {
            openActivity(AllFieldAct::class.java)
        }
        // Opens the detail screen with the selected landmark's id under "fieldId" and does nothing
        // while no landmark is selected.
        llField.setOnClickListener {
            selectField?.let {
                val bundle = Bundle()
                bundle.putLong("fieldId", it.id)
                openActivity(FieldDetailAct::class.java, bundle)
            }
        }
    }

    // MapView needs each activity lifecycle call forwarded to keep its rendering and resources in
    // step.
    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }

    // Lets the MapView save its own state into the bundle that onCreate later hands back.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState);
    }

    // Loading indicators are delegated to the base activity's helpers.
    override fun showLoading(text: String) {
        bShowLoading(text)
    }

    override fun hideLoading() {
        bHideLoading()
    }
}
