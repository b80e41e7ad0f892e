/*
 * Holds column titles and derives the names to show, as a list or a comma-joined string, and which
 * names use the color scheme.
 */
package com.talrevel.stock.data.entity.kotlinData

/**
 *
 * @Description:     自选的数据
 */

data class MyStockTitle(val list: ArrayList<Title>) {
    data class Title(val id: Int,
                     val name: String,
                     val colorScheme: Int,
                     var isVisible: Int,
                     val isForceVisible: Int,
                     val helpUrl: String) {
        // 仅按 id 判断相等
        override fun equals(other: Any?): Boolean {
            return other is Title && id == other.id
        }
    }

    val titleList: ArrayList<String>
        get() {
            val resultList = arrayListOf<String>()
            this.list.forEach {
                // A title is shown when isVisible or isForceVisible equals 1; either flag alone is
                // enough.
                if (it.isVisible == 1 || it.isForceVisible == 1) {
                    resultList.add(it.name)
                }
            }
            return resultList
        }

    val titleStr: String
        get() {
            val stringBuilder = StringBuilder()
            for (i in list.indices) {
                val it = list[i]
                if (it.isVisible == 1 || it.isForceVisible == 1) {
                    stringBuilder.append(it.name)
                    // Whether a comma follows depends on the position in the full list, not among
                    // shown titles.
                    if (i != list.size - 1) stringBuilder.append(",")
                }
            }
            return stringBuilder.toString()
        }

    fun isColorRank(name: String): Boolean {
        for (i in list.indices) {
            // Titles are matched by name; the first with that name and colorScheme 1 gives true,
            // and a name not in the list gives false.
            if (name == list[i].name && list[i].colorScheme == 1) {
                return true
            }
        }
        return false
    }



    data class Info(val status: String, val info: String)

}
