/*
 * Holds one today-select entry: display texts, tags, stocks and subscription and course flags,
 * while the lock fields and id go up to LockType. equals and hashCode look only at a subset of the
 * display fields. filterTags gives a tag list with no blank entries.
 */
package com.talrevel.stock.data.entity.kotlinData

class TodaySelectItem(
    id: String,
    val name: String? = "",
    val winrate: String? = "",
    val shortdesc: String? = "",
    val tags: List<String>?,
    val recomreason: String? = "",
    val issubscribe: Int? = 0,
    val stocks: List<Stock>? = emptyList(),
    val selecttype: Int? = 0,
    val iscourse: Int? = 0,
    val status: Int? = 0,
    val button: String = "",
    val subshortdesc: String = "",
    val backgroundpic: String = "",
    val strategecopy: String?,
    val morestrtip: String = "",
    val subawardtip: String = "",
    islock: Int?,
    unlocktype: Int?,
    unlockgourl: String?,
    hasrecord: Int?
) : LockType(id, islock, unlocktype, unlockgourl, hasrecord) {

    /**
     * Compares only name through button, so two items that differ in id, lock fields, status,
     * pictures or tip texts still count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TodaySelectItem

        if (name != other.name) return false
        if (winrate != other.winrate) return false
        if (shortdesc != other.shortdesc) return false
        if (tags != other.tags) return false
        if (recomreason != other.recomreason) return false
        if (issubscribe != other.issubscribe) return false
        if (stocks != other.stocks) return false
        if (selecttype != other.selecttype) return false
        if (iscourse != other.iscourse) return false
        if (button != other.button) return false

        return true
    }

    /**
     * Drops empty and whitespace-only tags, and a null list gives an empty one; for example ["A",
     * "", " "] becomes ["A"].
     */
    val filterTags: List<String> get() = tags?.filter { it.isNotEmpty() && !it.isBlank() } ?: emptyList()

    /**
     * Mixes in the fields equals checks, except button, using the multiplier 31 with null as 0, so
     * items equal under equals still get equal hashes.
     */
    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (winrate?.hashCode() ?: 0)
        result = 31 * result + (shortdesc?.hashCode() ?: 0)
        result = 31 * result + (tags?.hashCode() ?: 0)
        result = 31 * result + (recomreason?.hashCode() ?: 0)
        result = 31 * result + (issubscribe ?: 0)
        result = 31 * result + (stocks?.hashCode() ?: 0)
        result = 31 * result + (selecttype ?: 0)
        result = 31 * result + (iscourse ?: 0)
        return result
    }
}
