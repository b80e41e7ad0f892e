/*
 * Cuts an EditText's text after each change so that at most decimalLimit digits follow the first
 * dot.
 */
package com.talrevel.stock.util;

import android.text.Editable;
import android.text.TextWatcher;

public class DecimalInputWatcher implements TextWatcher {

	private int decimalLimit;

	public DecimalInputWatcher(int limitNum) {
		super();
		this.decimalLimit = limitNum;
	}

	private void limitDecimalPlaces(int limitNum, Editable s)
	{
		try 
		{
			String text = s.toString().trim();
			// With a limit of 2, "12.345" has its dot at index 2 and three digits after it, so
			// delete(5, 6) leaves "12.34"; exactly two decimals deletes an empty range.
			int posDot = text.indexOf(".");
			if (posDot != -1 && posDot + 1 < text.length() && text.substring( posDot + 1, text.length()).length() >= limitNum)
				s.delete(posDot + limitNum + 1, text.length());
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		limitDecimalPlaces(decimalLimit, s); 
	}

}
