/*
 * Serializable group of CurriculumItem entries with chapterId and courseId; dtos starts empty, not
 * null.
 */
package com.evtevan.tradeunion.bean

import java.io.Serializable

class Curriculum() : Serializable {

    var chapterId = 0
    var courseId = 0

    var title: String = ""
    var dtos: List<CurriculumItem> = ArrayList<CurriculumItem>()
}
