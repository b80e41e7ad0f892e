package com.norsatra.base.listener;

import com.norsatra.base.quote.QuoteData;
import com.norsatra.base.quote.QuoteElement;

/**
 * Told which chart point the user is on (setCurData) and when the point display ends
 * (cancelInfoData).
 */
public interface QuoteDataListener {
    void cancelInfoData();

    void setCurData(QuoteElement element, int drawType, QuoteData quoteData);
}
