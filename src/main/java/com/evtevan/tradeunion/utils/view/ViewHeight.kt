package com.evtevan.tradeunion.utils.view

/**
 * @function TypeEvaluator返回分数值V后，修改自定义属性
 */
class ViewHeight(
        var height: Int)
