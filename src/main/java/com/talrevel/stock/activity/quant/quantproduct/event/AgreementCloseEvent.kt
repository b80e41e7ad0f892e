package com.talrevel.stock.activity.quant.quantproduct.event

/**
 * Posted (sticky) when a product's agreement dialog is closed without the agreement being
 * accepted; the host activity then goes back to its first tab.
 */
class AgreementCloseEvent
