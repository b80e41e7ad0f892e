package com.hz.hkus.entity;

import java.io.Serializable;

public class ETFDetailListInfo implements Serializable {
}
