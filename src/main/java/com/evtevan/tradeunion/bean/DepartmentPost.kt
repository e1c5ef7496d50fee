/*
 * Represents a department post as a tree node: nodes holds child posts of the same type, and
 * parentId and ancestors hold further links.
 */
package com.evtevan.tradeunion.bean

import java.io.Serializable
import java.util.ArrayList

class DepartmentPost :Serializable {
    /**
     * departId
     * deptName
     * id
     * nodes
     * postCode
     * postId
     * postName
     * postSort
     * parentId
     * ancestors
     */
    var departId: Int = 0
    var id: Int = 0
    var postId = 0
    var postSort = 0
    var ancestors = ""
    var deptName = ""
    /**
     * Starts as an empty list, so a leaf can be walked without a null check; to change children,
     * assign a new list.
     */
    var nodes: List<DepartmentPost>  = ArrayList()
    var postCode = ""
    var postName = ""
    var parentId:Int = 0
}
