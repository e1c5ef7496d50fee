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
    @get:JvmName("departId") @set:JvmName("departId") var departId: Int = 0
    fun getDepartId() = departId
    fun setDepartId(departId: Int) { this.departId = departId }
    var id: Int = 0
    @get:JvmName("postId") @set:JvmName("postId") var postId = 0
    fun getPostId() = postId
    fun setPostId(postId: Int) { this.postId = postId }
    var postSort = 0
    var ancestors = ""
    @get:JvmName("deptName") @set:JvmName("deptName") var deptName = ""
    fun getDeptName() = deptName
    fun setDeptName(deptName: String) { this.deptName = deptName }
    /**
     * Starts as an empty list, so a leaf can be walked without a null check; to change children,
     * assign a new list.
     */
    var nodes: List<DepartmentPost>  = ArrayList()
    var postCode = ""
    @get:JvmName("postName") @set:JvmName("postName") var postName = ""
    fun getPostName() = postName
    fun setPostName(postName: String) { this.postName = postName }
    var parentId:Int = 0
}
