/*
 * Shows the registration agreement in the base web activity, setting the title in onCreate and the
 * page address through setUrl.
 */
package com.talrevel.stock;

import android.os.Bundle;

import com.talrevel.stock.activity.basic.SystemBasicVasWebActivity;

public class RegisterAgreementActivity extends SystemBasicVasWebActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    titleNameView.setText("注册协议");
  }

  @Override
  protected void setUrl() {
    url = "https://m.stockapp.example/views/agreement/register.html";

  }

}
