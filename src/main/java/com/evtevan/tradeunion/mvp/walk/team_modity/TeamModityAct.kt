/*
 * Screen for editing one team field, either the name (type 1) or the description (type 2), chosen
 * by the launching intent. init reads the type and team id, sets the title, hint and length limit,
 * and then wires the listeners. Tapping the finish label sends the trimmed text to
 * TeamModityPresenter, which calls onSuccess once the server accepts it. onSuccess broadcasts a
 * "teamEdit" event, returns the text to the caller with a type-specific result code and then
 * closes the screen.
 */
package com.evtevan.tradeunion.mvp.walk.team_modity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat

import com.coder.vincent.smart_toast.SmartToast
import com.evtevan.tradeunion.R
import com.evtevan.tradeunion.mvp.basemvp.BaseMvpActivity
import com.evtevan.tradeunion.utils.tools.StringUtil

import kotlinx.android.synthetic.main.act_walk_teammodify.*

import org.greenrobot.eventbus.EventBus

class TeamModityAct : BaseMvpActivity<ITeamModityView, TeamModityPresenter>(), ITeamModityView {
    override fun initPresenter(): TeamModityPresenter {
        return TeamModityPresenter(this)
    }

    var type: Int = 1//类型，1，团队名称，2、团队说明
    var teamId: Long = 0

    override fun init(savedInstanceState: Bundle?) {
        initStatusBar(true, R.color.white)
        tvRight.text = "完成"
        // The finish label starts grey because the field starts empty; the text watcher recolours
        // it as the user types.
        tvRight.setTextColor(ContextCompat.getColor(activity, R.color.gray_9))

        // The launching intent must carry a "bundle" extra, or init throws. A missing "type" falls
        // back to 1 and a missing teamId falls back to 0.
        val bundle = intent.getBundleExtra("bundle")!!
        type = bundle.getInt("type", 1)
        teamId = bundle.getLong("teamId")
        // Any type other than 1 or 2 leaves the title, hint and length limit unset.
        when (type) {
            1 -> {
                tvTitle.text = "修改团队名称"
                etContent.hint = "请输入团队名称"
                etContent.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))

            }
            2 -> {
                tvTitle.text = "修改团队说明"
                etContent.hint = "请输入团队说明"
                etContent.inputType = InputType.TYPE_CLASS_TEXT
                etContent.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(30))

            }
        }
        onClick()
    }

    /**
     * Type 1 returns result code 100 with extra "name"; every other type returns 200 with
     * "remark", so the caller can tell which field changed.
     */
    override fun onSuccess(text: String) {
        EventBus.getDefault().post("teamEdit")
        val intent = Intent()
        if (type == 1) {
            intent.putExtra("name", text)
            setResult(100, intent)
        } else {
            intent.putExtra("remark", text)
            setResult(200, intent)
        }
        finish()
    }

    fun onClick() {
        ivBack.setOnClickListener {
            finish()
        }
        tvRight.setOnClickListener {
            // The text is trimmed, so whitespace-only input counts as empty and shows a prompt
            // instead of sending a request.
            val content = etContent.text.toString().trim()
            if (StringUtil.isEmpty(content)) {
                when (type) {
                    1 -> {
                        SmartToast.emotion().waiting("请输入团队名称")
                    }
                    2 -> {
                        SmartToast.emotion().waiting("请输入团队说明")

                    }
                }
            } else {
                presenter.teamUpdateInfo(type, teamId, content)
            }
        }
        ivClean.setOnClickListener {
            etContent.setText("")
        }

        etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This check uses the untrimmed text, so spaces alone show the clear icon and turn
                // the finish label to the theme colour.
                if (StringUtil.isEmpty(s.toString())) {
                    ivClean.visibility = View.INVISIBLE
                    tvRight.setTextColor(ContextCompat.getColor(activity, R.color.gray_9))

                } else {
                    ivClean.visibility = View.VISIBLE
                    tvRight.setTextColor(ContextCompat.getColor(activity, R.color.theme))

                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    override fun showLoading(text: String) {
        bShowLoading(text)
    }

    override fun hideLoading() {
        bHideLoading()
    }


    override fun initViewId(): Int {
        return R.layout.act_walk_teammodify
    }
}
