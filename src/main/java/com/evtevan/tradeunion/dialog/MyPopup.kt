/*
 * Wraps XPopup's confirm dialog in a helper that reports which button was pressed by passing an
 * integer label to IPopupDismiss. Each show overload overwrites only some fields and then
 * delegates to show(cancelable). Fields an overload does not take keep their defaults or the
 * values from earlier calls on the same instance. Confirm sends rightlabel and cancel sends
 * leftLabel.
 */
package com.evtevan.tradeunion.dialog

import android.content.Context
import com.evtevan.tradeunion.utils.tools.StringUtil
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener

class MyPopup(private val context: Context) {

    /**
     * Stays null when the single-argument constructor is used, so button presses then only close
     * the dialog.
     */
    private var idissmiss: IPopupDismiss? = null
    private var textUp: String = "提示"
    private var textDown: String = ""
    private var textLeft: String = ""
    private var textRight: String = ""
    /**
     * Defaults of 0 for cancel and 1 for confirm apply unless an overload replaces them.
     */
    private var leftLabel: Int = 0
    private var rightlabel: Int = 1

    constructor(context: Context, idissmiss: IPopupDismiss) : this(context) {
        this.idissmiss = idissmiss
    }

    /**
     * leftLabel is not set here, so the cancel button reports 0 unless an earlier call changed it.
     */
    fun show(
            textUp: String,
            textDown: String,
            textLeft: String,
            textRight: String,
            rightlabel: Int,
            cancelable: Boolean = false
    ): BasePopupView {
        this.textUp = textUp
        this.textDown = textDown
        this.textLeft = textLeft
        this.textRight = textRight
        this.rightlabel = rightlabel
        return show(cancelable)
    }

    fun show(
            textDown: String,
            textLeft: String,
            textRight: String,
            leftLabel: Int,
            rightlabel: Int,
            cancelable: Boolean = false
    ): BasePopupView {

        this.textDown = textDown
        this.textLeft = textLeft
        this.textRight = textRight
        this.leftLabel = leftLabel
        this.rightlabel = rightlabel
        return show(cancelable)
    }

    fun show(
            textDown: String,
            textLeft: String,
            textRight: String,
            rightlabel: Int,
            cancelable: Boolean = false
    ): BasePopupView {

        this.textDown = textDown
        this.textLeft = textLeft
        this.textRight = textRight
        this.rightlabel = rightlabel
        return show(cancelable)
    }

    fun show(textDown: String, textRight: String, rightlabel: Int, cancelable: Boolean = false): BasePopupView {
        this.textDown = textDown
        this.textRight = textRight
        this.rightlabel = rightlabel
        return show(cancelable)
    }

    fun show(textUp: String, textDown: String, textRight: String, cancelable: Boolean = false): BasePopupView {
        this.textUp = textUp
        this.textDown = textDown
        this.textRight = textRight
        return show(cancelable)
    }

    fun show(textDown: String, textRight: String, cancelable: Boolean = false): BasePopupView {
        this.textDown = textDown
        this.textRight = textRight
        return show(cancelable)
    }

    /**
     * With cancelable false, neither an outside touch nor Back closes the dialog, so the user must
     * press a button. An empty textLeft is passed as the hide-cancel flag, which leaves only the
     * confirm button.
     */
    fun show(cancelable: Boolean = false): BasePopupView {
        return XPopup.Builder(context)
                .dismissOnTouchOutside(cancelable)
                .dismissOnBackPressed(cancelable)
                .asConfirm(this.textUp, this.textDown, this.textLeft, this.textRight,
                        OnConfirmListener {
                            idissmiss?.onDismiss(rightlabel)
                        },
                        OnCancelListener {
                            idissmiss?.onDismiss(leftLabel)
                        }, StringUtil.isEmpty(this.textLeft))
                .show()
    }
}
