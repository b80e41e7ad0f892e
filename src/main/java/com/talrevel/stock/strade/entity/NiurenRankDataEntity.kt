package com.talrevel.stock.strade.entity

import java.io.Serializable

class NiurenRankDataEntity : Serializable
