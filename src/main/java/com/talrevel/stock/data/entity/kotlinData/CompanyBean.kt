/*
 * Carries company contact details: description, phone, work-hours text and phone image URL.
 */
package com.talrevel.stock.data.entity.kotlinData

data class CompanyBean (val description:String,
                        val tel:String,
                        val worktimetext:String,
                        val telimageurl:String
)
