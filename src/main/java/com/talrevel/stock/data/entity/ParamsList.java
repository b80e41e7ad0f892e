package com.talrevel.stock.data.entity;

import java.io.Serializable;
import java.util.List;

public class ParamsList implements Serializable {

    private List<String> params;

    public List<String> getParams() {
        return params;
    }

    public void setParams(List<String> params) {
        this.params = params;
    }
}
