/*
 * Describes one course by ID, name, date range kept as strings, and trial availability.
 */
package com.talrevel.stock.data.entity.kotlinData

data class Course(val courseId: String, //ID
                  val courseName: String, //课程名称
                  val beginDate: String, //开始日期
                  val endDate: String, //结束日期
                  val isTrialed: Boolean //是否开放试听
                  )
