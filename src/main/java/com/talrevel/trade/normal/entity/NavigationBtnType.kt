/*
 * Lists the navigation menu buttons, each tied to an integer type code. The codes run from 0x1 to
 * 0x1A plus 0x0 for AllFuncation, and no two constants share a value.
 */
package com.talrevel.trade.normal.entity

/** 导航菜单按钮的类型 */
enum class NavigationBtnType(val type: Int) {
    OrderBuy(0x1),
    OrderSell(0x2),
    OrderQueryOrCancle(0x3),
    OrderIpo(0x4),
    OrderT0(0x5),
    OrderSmartOrder(0x6),
    OrderReverseRepo(0x7),
    OrderAfterOrder(0x8),
    AccountTransfer(0x9),
    AccountUpdatePwd(0xA),
    AccountFingerFaceLogin(0xB),
    AccountLogout(0xC),
    BusinessOpenKCB(0xD),
    BusinessOpenCYB(0xE),
    BusinessOpenCredit(0xF),
    OneKeyClean(0x10),
    /**
     * Has code 0x0 but is declared mid-list, so finding a button by code needs the type field
     * rather than ordinal; for example, OrderBuy has ordinal 0 but type 1.
     */
    AllFuncation(0x0),
    H5Page(0x11),
    Order_CreditBuy(0x12),
    Order_CreditSell(0x13),
    Credit_SellCouponsReturnMoney(0x14),
    Credit_ReturnMoney(0x15),
    Credit_BuyCouponsReturnCoupons(0x16),
    Credit_ReturnCoupons(0x17),
    Credit_CreditLiabilities(0x18),
    Credit_CollateralTransfer(0x19),
    Credit_ContractExtension(0x1A),
}
