package com.talrevel.stock.data.entity;

import java.util.List;

public class NoteRankResponse {

    private List<NoteDetailResponse> rankList;
    private List<KeyValueData> rankTypeList;
    private List<KeyValueData> stateList;

    public List<NoteDetailResponse> getRankList() {
        return rankList;
    }

    public List<KeyValueData> getRankTypeList() {
        return rankTypeList;
    }

    public List<KeyValueData> getStateList() {
        return stateList;
    }
}
