/*
 * Wraps either a SpotGoodsCountBean or a header string as a section entry, passing both
 * constructors' arguments straight to SectionEntity.
 */
package com.zentalia.futures.data;

import com.zentalia.futures.base.adapter.SectionEntity;

public class SpotGoodsCountSection
        extends SectionEntity<SpotGoodsCountBean> {
    public SpotGoodsCountSection(int beanType, SpotGoodsCountBean t) {
        super(beanType, t);
    }

    public SpotGoodsCountSection(boolean isHeader, String header) {
        super(isHeader, header);
    }
}
