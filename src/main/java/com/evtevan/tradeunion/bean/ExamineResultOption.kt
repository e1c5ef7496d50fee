/*
 * Holds one answer option of a questionnaire item, linked to it through itemId and
 * questionnaireId, with its selection count and selected flag.
 */
package com.evtevan.tradeunion.bean

class ExamineResultOption {
    var itemId: Int = 0  //问卷项目id
    var optionId: Int  = 0 //问卷选项题目id
    var orderNum: Int  = 0  //项目的排序码
    var questionnaireId: Int  = 0 //问卷id
    var selectCount: Int  = 0  //选择的数量
    var selected: Boolean = false //是否选择
    var createBy: String = "" //创建人
    var createTime: String = ""  //创建时间
    var updateBy: String = ""  //更新人
    var updateTime:String = "" //更新时间
    var optionTitle: String = ""    //选项标题
    var optionValue: String = ""    //选项的值
}
