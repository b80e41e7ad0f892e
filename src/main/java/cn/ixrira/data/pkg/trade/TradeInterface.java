package cn.ixrira.data.pkg.trade;

/**
 * Marks the pages and data classes that belong to the broker trade module.
 */
public interface TradeInterface {
}
