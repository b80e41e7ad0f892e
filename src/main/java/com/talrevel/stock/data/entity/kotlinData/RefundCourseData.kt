/*
 * Holds a course id and course name, both mutable.
 */
package com.talrevel.stock.data.entity.kotlinData

data class RefundCourseData(
        /**
         * 在售课程id
         */
        var courseid: String,
        /**
         * 课程名称
         */
        var coursename: String
)
