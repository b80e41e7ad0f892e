package com.teldavan.library.data.model;

import java.io.Serializable;

public class TradeForeignRiskCaculator implements Serializable {
}
