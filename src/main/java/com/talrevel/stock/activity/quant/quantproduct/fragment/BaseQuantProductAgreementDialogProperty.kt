package com.talrevel.stock.activity.quant.quantproduct.fragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Property reference to BaseQuantProductFragment.agreementDialog.
private class BaseQuantProductAgreementDialogProperty internal constructor(fragment: BaseQuantProductFragment) : MutablePropertyReference0(fragment) {

    override fun get(): Any? {
        return (receiver as BaseQuantProductFragment).agreementDialog
    }

    /**
     * The property is lateinit, so null is refused too: any value that is not an
     * AgreementDialogFragment throws at the cast.
     */
    override fun set(value: Any?) {
        (receiver as BaseQuantProductFragment).agreementDialog = value as AgreementDialogFragment
    }

    override val name: String
        get() = "agreementDialog"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(BaseQuantProductFragment::class.java)
    }

    /**
     * Must match the agreementDialog getter and its return type; update alongside name when the
     * property changes.
     */
    override fun getSignature(): String {
        return "getAgreementDialog()Lcom/talrevel/stock/activity/quant/quantproduct/fragment/AgreementDialogFragment;"
    }

}
