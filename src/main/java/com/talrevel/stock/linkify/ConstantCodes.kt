/*
 * Declares fixed integer codes and a lookup from some of them to numeric type values, which
 * getTypeMap() returns. The JvmName annotation lets Java callers reach these top-level members as
 * static members of a class named ConstantCodes.
 */
@file:JvmName("ConstantCodes")

package com.talrevel.stock.linkify

/**
 * Each constant's value equals the number in its name. Being const, they are inlined at compile
 * time and can be used in when branches and annotations. Declaration order is not numeric; for
 * example, 1045 sits before 1040.
 */
const val  CODE_1026 = 1026
const val  CODE_1027 = 1027
const val  CODE_1028 = 1028
const val  CODE_1029 = 1029
const val  CODE_1030 = 1030
const val  CODE_1031 = 1031
const val  CODE_1032 = 1032
const val  CODE_1033 = 1033
const val  CODE_1034 = 1034
const val  CODE_1035 = 1035
const val  CODE_1036 = 1036
const val  CODE_1037 = 1037
const val  CODE_1038 = 1038
const val  CODE_1039 = 1039
const val  CODE_1045 = 1045
const val  CODE_1040 = 1040
const val  CODE_1041 = 1041
const val  CODE_1042 = 1042
const val  CODE_1043 = 1043
const val  CODE_1044 = 1044
const val  CODE_1052 = 1052
const val  CODE_1053 = 1053
const val  CODE_1054 = 1054
const val  CODE_1055 = 1055
const val  CODE_1056 = 1056
const val  CODE_1060 = 1060
const val  CODE_130 = 130
const val  CODE_1061 = 1061
const val  CODE_1002 = 1002
const val  CODE_1062 = 1062
const val  CODE_1004 = 1004
const val  CODE_9999 = 9999
const val  CODE_1005 = 1005
const val  CODE_1006 = 1006
const val  CODE_1007 = 1007
const val  CODE_1008 = 1008
const val  CODE_1009 = 1009
const val  CODE_481 = 481
const val  CODE_480 = 480
const val  CODE_170 = 170
const val  CODE_1010 = 1010
const val  CODE_1011 = 1011
const val  CODE_1012 = 1012
const val  CODE_1013 = 1013
const val  CODE_1014 = 1014
const val  CODE_1015 = 1015
const val  CODE_1016 = 1016
const val  CODE_1017 = 1017
const val  CODE_1018 = 1018
const val  CODE_1019 = 1019
const val  CODE_1020 = 1020
const val  CODE_1021 = 1021
const val  CODE_1022 = 1022
const val  CODE_1023 = 1023
const val  CODE_1025 = 1025

// Maps a linkify type code to its mapped type value
private val typeMap = hashMapOf(CODE_1028 to 101, CODE_1027 to 102, CODE_1034 to 103, CODE_1032 to 104,
        CODE_1033 to 105, CODE_1015 to 106, CODE_1011 to 107, CODE_1025 to 108, CODE_1016 to 109,
        CODE_1004 to 110, CODE_1017 to 111, CODE_1018 to 112, CODE_1019 to 113, CODE_1020 to 114, CODE_1021 to 115,
        CODE_1022 to 116, CODE_1023 to 117, CODE_1008 to 117,
        CODE_1030 to 140, CODE_1035 to 141, CODE_1037 to 108, CODE_1036 to 143,CODE_1056 to 117,CODE_1060 to 147
)

/**
 * Returns the same mutable HashMap instance on every call, not a copy. Several codes share a
 * value: CODE_1023, CODE_1008 and CODE_1056 all give 117, and CODE_1025 and CODE_1037 both give
 * 108. Looking up a code with no entry, such as CODE_1002, gives null.
 */
fun getTypeMap() = typeMap
