/*
 * Extends LikemeData with a list of reply entries, which reuse the LikeData type.
 */
package com.talrevel.stock.data.entity;

import java.util.ArrayList;
import java.util.List;

public class ReplymeData extends LikemeData {
	/**
	 * The list starts empty, so the getter returns null only after a setter call passes null.
	 */
	private List<LikeData> bbsReplyList = new ArrayList<LikeData>();

	public List<LikeData> getBbsReplyList() {
		return bbsReplyList;
	}

	public void setBbsReplyList(List<LikeData> bbsReplyList) {
		this.bbsReplyList = bbsReplyList;
	}
}
