/*
 * Assigns and clears the view fields of CreateTradeOderTJZActivity for ButterKnife;
 * ButterKnife.bind in the activity's onCreate finds this class by its name. The constructors look
 * up every bound field by id under a root view, and unbind later nulls them all. Field names and
 * ids here must match the @BindView declarations in the activity.
 */
package com.talrevel.stock.hkus.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class CreateTradeOderTJZActivity_ViewBinding implements Unbinder {
	/**
	 * Held until unbind; null afterward, which marks the binding as cleared.
	 */
	private CreateTradeOderTJZActivity target;

	@UiThread
	public CreateTradeOderTJZActivity_ViewBinding(CreateTradeOderTJZActivity target) {
		// Uses the window's decor view as the lookup root, so the lookups succeed only once the
		// activity's layout has been set.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public CreateTradeOderTJZActivity_ViewBinding(CreateTradeOderTJZActivity target, View source) {
		this.target = target;

		// findRequiredViewAsType throws an IllegalStateException that names the field when the id
		// is missing or the view has another type. The quoted string only feeds that message.
		target.stockCode = Utils.findRequiredViewAsType(source, R.id.stockCode, "field 'stockCode'", TextView.class);
		target.stockCodeEdit = Utils.findRequiredViewAsType(source, R.id.stockCodeEdit, "field 'stockCodeEdit'", EditText.class);
		// view0 to view5 are fetched as plain View, so only their presence is checked, not their
		// type.
		target.view0 = Utils.findRequiredView(source, R.id.view0, "field 'view0'");
		target.marketTitle = Utils.findRequiredViewAsType(source, R.id.marketTitle, "field 'marketTitle'", TextView.class);
		target.HKMarketRbtn = Utils.findRequiredViewAsType(source, R.id.HKMarketRbtn, "field 'HKMarketRbtn'", RadioButton.class);
		target.marketGroup = Utils.findRequiredViewAsType(source, R.id.marketGroup, "field 'marketGroup'", RadioGroup.class);
		target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
		target.buyOrSellTitle = Utils.findRequiredViewAsType(source, R.id.buyOrSellTitle, "field 'buyOrSellTitle'", TextView.class);
		target.buyRbtn = Utils.findRequiredViewAsType(source, R.id.buyRbtn, "field 'buyRbtn'", RadioButton.class);
		target.sellRbtn = Utils.findRequiredViewAsType(source, R.id.sellRbtn, "field 'sellRbtn'", RadioButton.class);
		target.buyOrSellGroup = Utils.findRequiredViewAsType(source, R.id.buyOrSellGroup, "field 'buyOrSellGroup'", RadioGroup.class);
		target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
		target.orderTypeTitle = Utils.findRequiredViewAsType(source, R.id.orderTypeTitle, "field 'orderTypeTitle'", TextView.class);
		target.orderTypeValueTV = Utils.findRequiredViewAsType(source, R.id.orderTypeValueTV, "field 'orderTypeValueTV'", TextView.class);
		target.orderTypeValueImg = Utils.findRequiredViewAsType(source, R.id.orderTypeValueImg, "field 'orderTypeValueImg'", ImageView.class);
		target.view3 = Utils.findRequiredView(source, R.id.view3, "field 'view3'");
		target.priceTip = Utils.findRequiredViewAsType(source, R.id.priceTip, "field 'priceTip'", TextView.class);
		target.priceEdit = Utils.findRequiredViewAsType(source, R.id.priceEdit, "field 'priceEdit'", EditText.class);
		target.view4 = Utils.findRequiredView(source, R.id.view4, "field 'view4'");
		target.numTip = Utils.findRequiredViewAsType(source, R.id.numTip, "field 'numTip'", TextView.class);
		target.numEdit = Utils.findRequiredViewAsType(source, R.id.numEdit, "field 'numEdit'", EditText.class);
		target.view5 = Utils.findRequiredView(source, R.id.view5, "field 'view5'");
		target.orderMoneyTip = Utils.findRequiredViewAsType(source, R.id.orderMoneyTip, "field 'orderMoneyTip'", TextView.class);
		target.orderMoney = Utils.findRequiredViewAsType(source, R.id.orderMoney, "field 'orderMoney'", TextView.class);
		target.buySellButton = Utils.findRequiredViewAsType(source, R.id.buy_sell_button, "field 'buySellButton'", Button.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		CreateTradeOderTJZActivity target = this.target;
		// A second unbind fails fast here instead of nulling fields on an activity it no longer
		// tracks.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Drops every view reference so the activity holds no views after unbind.
		target.stockCode = null;
		target.stockCodeEdit = null;
		target.view0 = null;
		target.marketTitle = null;
		target.HKMarketRbtn = null;
		target.marketGroup = null;
		target.view1 = null;
		target.buyOrSellTitle = null;
		target.buyRbtn = null;
		target.sellRbtn = null;
		target.buyOrSellGroup = null;
		target.view2 = null;
		target.orderTypeTitle = null;
		target.orderTypeValueTV = null;
		target.orderTypeValueImg = null;
		target.view3 = null;
		target.priceTip = null;
		target.priceEdit = null;
		target.view4 = null;
		target.numTip = null;
		target.numEdit = null;
		target.view5 = null;
		target.orderMoneyTip = null;
		target.orderMoney = null;
		target.buySellButton = null;
	}
}
