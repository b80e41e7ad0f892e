/*
 * Gives read and write access to the personalData of the single PersonPageActivity held as
 * receiver, while the owner class, property name and getter signature tell reflection which
 * property the reference names.
 */
package com.talrevel.stock.find

import com.talrevel.stock.data.entity.kotlinData.PersonalData
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class PersonPagePersonalDataRef3(activity: PersonPageActivity) : MutablePropertyReference0(activity) {
    override fun get(): Any? {
        return (receiver as PersonPageActivity).personalData
    }

    /**
     * Assigning null clears personalData; a value of any other type throws ClassCastException at
     * the cast.
     */
    override fun set(value: Any?) {
        (receiver as PersonPageActivity).personalData = value as PersonalData?
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(PersonPageActivity::class.java)
    }

    override val name: String
        get() = "personalData"

    override fun getSignature(): String {
        return "getPersonalData()Lcom/talrevel/stock/data/entity/kotlinData/PersonalData;"
    }
}
