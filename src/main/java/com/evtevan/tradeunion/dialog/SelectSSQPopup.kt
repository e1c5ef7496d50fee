/*
 * Loads province, city and district names from the ssq.json asset into three parallel lists held
 * by a singleton, then shows a three-wheel picker over them. The lists are indexed in step:
 * options2Items[i] holds the cities of province i, and options3Items[i][j] holds the districts of
 * city j in that province. The data is parsed on the first show and kept in the object for later
 * calls. The picked names go back through IPickSSQ.
 */
package com.evtevan.tradeunion.dialog

import android.content.Context
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import java.io.BufferedReader
import java.io.InputStreamReader
import org.json.JSONArray

/**
 * <pre>
 *     desc  : 选择省市区
 * </pre>
 */
object SelectSSQPopup {

    /**
     * These lists live in an object, so every caller shares the same filled data.
     */
    val options1Items = ArrayList<String>() // 省份集合
    val options2Items = ArrayList<List<String>>() // 省份下的城市集合
    val options3Items = ArrayList<List<List<String>>>() // 城市下的区域集合

    /**
     * Expects a JSON array of objects, each with "name" and a "city" array. Each city has its own
     * "name" and an "area" array of district names.
     */
    fun initJsonData(context: Context) {
        val stringBuilder = StringBuilder()
        // Lines are joined without separators. This is harmless for JSON, where newlines are only
        // whitespace.
        try {
            val inputStream = context.assets.open("ssq.json")
            BufferedReader(InputStreamReader(inputStream)).use { bufferedReader ->
                var line: String?
                while (bufferedReader.readLine().also { line = it } != null) stringBuilder.append(line)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val jsonArray = JSONArray(stringBuilder.toString())
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)
                options1Items.add(jsonObject.getString("name"))

                val cityArr = ArrayList<String>()
                val areaList = ArrayList<List<String>>()// 城市对应区域集合
                val cityArray = jsonObject.getJSONArray("city")
                for (j in 0 until cityArray.length()) {
                    val cityObject = cityArray.getJSONObject(j)
                    cityArr.add(cityObject.getString("name"))
                    // 城市下区域数据
                    val areaArray = ArrayList<String>()
                    val areaJsonArray = cityObject.getJSONArray("area")
                    for (k in 0 until areaJsonArray.length()) {
                        // toString gives each area entry's string form, so plain string entries
                        // are kept as they are.
                        areaArray.add(areaJsonArray[k].toString())
                    }
                    areaList.add(areaArray)
                }
                // A province's cities and district lists are added only after all of its cities
                // are read, keeping index i of the three lists on the same province.
                options2Items.add(cityArr)
                options3Items.add(areaList)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun show(context: Context, iPickSSQ: IPickSSQ) {
        // Parsing only happens while the province list is empty, so a read that filled nothing is
        // tried again on the next show.
        if (options1Items.isEmpty()) initJsonData(context)
        if (options1Items.isEmpty()) SmartToast.emotion().fail("未找到省市区数据")
        // The callback looks up names by the wheel indexes along the same nesting. For example,
        // indexes 7, 5 and 0 give options1Items[7], options2Items[7][5] and
        // options3Items[7][5][0].
        val pickerView =
            OptionsPickerBuilder(context) { options1, option2, options3, _ ->
                iPickSSQ.onPickSSQ(
                    options1Items[options1],
                    options2Items[options1][option2],
                    options3Items[options1][option2][options3]
                )
            }
                .setTitleText("选择省市区")
                .setBgColor(context.resources.getColor(R.color.white)) // 布局背景
                .setDividerColor(context.resources.getColor(R.color.gray_e8))  // 分割线颜色
                .setTextColorCenter(context.resources.getColor(R.color.gray_3)) // 设置选中项文字颜色
                .setContentTextSize(16) // 设置Item文字大小
                .setOutSideCancelable(false)
                .setLineSpacingMultiplier(2.5f)
                .setSelectOptions(7, 5, 0) // 设置默认选中项
                .build()
        // These casts are unchecked under type erasure and pass the same list objects to the
        // picker, without converting them.
        pickerView.setPicker(
            options1Items as List<String>?,
            options2Items as List<MutableList<String?>?>?,
            options3Items as List<MutableList<MutableList<String?>?>?>?
        ) // 添加数据
        pickerView.show()
    }

    interface IPickSSQ {
        fun onPickSSQ(province: String, city: String, area: String)
    }

}
