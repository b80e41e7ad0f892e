/*
 * Groups the trade home page sections: menus, function entries, horizontal functions, banners,
 * company and top banner. Each section is nullable, so a missing one stays null.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.talrevel.stock.data.entity.ADLinkData
import com.talrevel.stock.data.entity.FindTopData

data class TradeNewHomeBean(
   val menus: List<FindTopData.FindMenu>?,
   val functions: List<FindTopData.FindMenu>?,
   val horizontalfunctions: List<HorizontalMenu>?,
   val banners: List<ADLinkData>?,
   val company: CompanyBean?,
   val topbanner: TopBannerBean?
)
