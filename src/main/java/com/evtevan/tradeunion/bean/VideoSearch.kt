/*
 * One search suggestion: a person (userId, realName), a post (id, postName) or a department (id,
 * deptNameList2 and the department levels 2 to 5).
 */
package com.evtevan.tradeunion.bean

class VideoSearch {
    var id: Int = 0
    var userId: Int = 0
    var realName: String = ""
    var postName: String = ""
    var deptName2: String = ""
    var deptName3: String = ""
    var deptName4: String = ""
    var deptName5: String = ""
    var deptNameList2: String = ""
}
