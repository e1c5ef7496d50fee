/*
 * Holds one questionnaire item and its options, with every field starting at zero or empty, so
 * none of them is ever null.
 */
package com.evtevan.tradeunion.bean

class ExamineResult {
    var createBy: String = ""

    var createTime: String = ""

    var updateBy: String = ""

    var updateTime: String = ""

    var itemId: Int = 0

    var orderNum: Int = 0

    var itemTitle: String = ""

    var optionType: String = ""// 选项类型

    var questionnaireId: Int = 0// 问卷id

    var status: String = ""

    /**
     * Starts as an empty mutable list, so options can be added without a null check.
     */
    var options: MutableList<ExamineResultOption> = mutableListOf() // 问题选项
}
