package com.talrevel.stock.haitongtrade;

/**
 * Called once a broker token or key has arrived.
 */
public interface TokenFinish {
    void getFinish();
}
