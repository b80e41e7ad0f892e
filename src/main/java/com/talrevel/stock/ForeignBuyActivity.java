/*
 * Sets up a trade screen that uses the trade_foreign layout and the title "交易", and looks up its
 * four buttons into fields.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;

public class ForeignBuyActivity extends SystemBasicSubActivity implements View.OnClickListener{
    private Button fourBtn,threeBtn,halfBtn,allBtn;
    @Override
    protected void setLayout() {
        setContentView(R.layout.trade_foreign);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        setEvent();
    }

    private void initView() {
        // findViewById needs the layout given by setLayout to be applied already, so this runs
        // only after super.onCreate.
        fourBtn=(Button) findViewById(R.id.fourBtn);
        threeBtn=(Button) findViewById(R.id.threeBtn);
        halfBtn=(Button) findViewById(R.id.halfBtn);
        allBtn=(Button) findViewById(R.id.allBtn);
    }

    private void initData() {
        titleNameView.setText("交易");
    }

    private void setEvent() {
        
    }

    @Override
    protected void refreshData() {
        
    }

    @Override
    public void onClick(View v) {
        
    }
    
}
