/*
 * Builds and shows the broker trading-account dialogs: a full login with account number, password
 * and account type, a password-only login for the account already stored, an SMS verification
 * step, and smaller prompts for password errors, IPO end times, questionnaires and device
 * deletion. Both password dialogs post through RequestManager2.postFundLogin and read the parsed
 * TjzLoginBean in showRiskMessage. A failure opens showPasswordErrorDialog, whose Retry reopens
 * the dialog it came from; an unrecognized device opens showSmsVerifyDialog; a success saves the
 * account through AccountActions and calls TradePwdCallback.onSuccess. The SMS dialog hands the
 * typed code to SmsCodeWatcher, whose SecondLoginCallback ends the flow. The chosen validity
 * period lives in TjzAccountPrefs, so both password dialogs and every login request share it.
 */
package com.talrevel.stock.tool;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hz.hkus.util.Shadow;
import com.hz.hkus.util.request.RequestBodies;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.BrokerListInfo;
import com.talrevel.stock.data.entity.IPOEndTimeData;
import com.talrevel.stock.data.entity.ValidTimeListData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.TjzAccountPrefs;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.hkus.account.brokerlogin.bean.TjzLoginBean;
import com.talrevel.stock.hkus.account.brokerlogin.bean.TjzSendVerifyCodeBean;
import com.talrevel.stock.hkus.account.tjzaccount.account.all_page.cancel.AccountActions;
import com.talrevel.stock.hkus.account.tjzaccount.trade_pwd.change_pwd.view.ChangePwdActivity;
import com.talrevel.stock.hkus.account.tjzaccount.trade_pwd.set_pwd.view.SetPwdActivity;
import com.talrevel.stock.hkus.adapter.ValidTimeListTJZAdapter;
import com.talrevel.stock.hkus.interfaces.RiskCheckView;
import com.talrevel.stock.hkus.interfaces.RiskCheckViewHelper;
import com.talrevel.stock.hkus.interfaces.TradePwdCallback;
import com.talrevel.stock.hkus.util.edittext.SmartEditText;
import com.talrevel.stock.mask.PasswordMaskTransformation;
import com.talrevel.stock.mask.SpanTextBuilder;
import com.talrevel.stock.ui.component.CountdownHKUSTextView;
import com.talrevel.stock.util.StockUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

/**
 * Holds only static methods and no fields. Each dialog keeps its state in locals that its
 * listeners capture, rather than in fields of this class.
 */
public class LoginDialogs {
    /**
     * Shortcut to the password-only dialog for the stored account. The Dialog it returns is
     * dropped, so a caller that needs to dismiss the dialog itself should call
     * showInputPasswordDialog directly.
     */
    public static void showPasswordDialog(SystemBasicActivity activity, TradePwdCallback dialogActionSuccess) {
        showInputPasswordDialog(activity, dialogActionSuccess);
    }

    /**
     * Shows the full login form, where the user types the account number and password and picks
     * the account type. Returns the Dialog whether or not setup succeeded. This dialog, and any
     * error or SMS dialog it opens, reports to the same TradePwdCallback. That callback receives
     * onSuccess, onCancel and, on each dismissal, onInput with the two input fields.
     */
    public static Dialog showLoginDialog(SystemBasicActivity activity, TradePwdCallback dialogActionSuccess) {
        View view = LayoutInflater.from(activity).inflate(R.layout.login_tjz_dialog_view, null);
        Dialog dialog = new Dialog(activity, R.style.dialog);
        // "2001": 现金账户, "2002": 融资账户
        String[] fundAccountType = {"2001"};
        try {
            dialog.setContentView(view);
            ImageView titleImg = (ImageView) view.findViewById(R.id.titleImg);
            ImageView closeBtn = (ImageView) view.findViewById(R.id.closeBtn);
            TextView confirmBtn = (TextView) view.findViewById(R.id.confirmBtn);
            EditText tradePwdEdit = (EditText) view.findViewById(R.id.tradePwd);
            TextView periodTV = (TextView) view.findViewById(R.id.periodOfValidity);
            RecyclerView recyclerValidTime = view.findViewById(R.id.recyclerValidTime);
            EditText accountNumEdit = (EditText) view.findViewById(R.id.accountNumETV);
            TextView changeAccountTypeTV = (TextView) view.findViewById(R.id.changeAccountTypeTV);
            ImageView changeAccountTypeImg = (ImageView) view.findViewById(R.id.changeAccountTypeImg);
            TextView forgotPasswordTV = view.findViewById(R.id.forgotPasswordTV);
            Shadow changeAccountSDView = (Shadow) view.findViewById(R.id.changeAccountSDView);
            TextView cashTV = view.findViewById(R.id.cashTV);
            TextView financeTV = view.findViewById(R.id.financeTV);

            // The label and the arrow image both toggle the picker panel. isShown is also false
            // when an ancestor is hidden, and in that case a tap makes the panel visible.
            changeAccountTypeTV.setOnClickListener((v) -> {
                changeAccountSDView.setVisibility(changeAccountSDView.isShown()?View.GONE:View.VISIBLE);
            });

            changeAccountTypeImg.setOnClickListener((v) -> {
                changeAccountSDView.setVisibility(changeAccountSDView.isShown()?View.GONE:View.VISIBLE);
            });

            cashTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting an item (cash here, finance just below) writes its code into the
                    // shared slot, closes the picker and repaints both items and the label, so the
                    // UI follows fundAccountType[0].
                    fundAccountType[0] = "2001";
                    changeAccountSDView.setVisibility(View.GONE);
                    updateAccountTypeViews(fundAccountType[0], changeAccountTypeTV, cashTV, financeTV);
                }
            });
                    financeTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fundAccountType[0] = "2002";
                            changeAccountSDView.setVisibility(View.GONE);
                            updateAccountTypeViews(fundAccountType[0], changeAccountTypeTV, cashTV, financeTV);
                        }
                    });
                    // Opens ChangePwdActivity with argument 1 and leaves this dialog open
                    // underneath.
                    forgotPasswordTV.setOnClickListener((v) -> {
                        ChangePwdActivity.openSelf(activity, 1);
                    });
                    // Initial paint. Without it, the label and item colours would not match the
                    // default "2001" until the user picked a type.
                    updateAccountTypeViews(fundAccountType[0], changeAccountTypeTV, cashTV, financeTV);
            // Masks the typed password in the field; the text read at confirm time is the real
            // input.
            tradePwdEdit.setTransformationMethod(new PasswordMaskTransformation());
            // Read once here to set the label and the initial check mark. The confirm handler
            // reads TjzAccountPrefs again, so a period chosen later in the list is the one that
            // gets sent.
            int periodOfValidity = TjzAccountPrefs.getEffectTime();

            // %s formats the int as decimal text, so a stored 30 gives "30分钟内有效".
            periodTV.setText(String.format("%s分钟内有效", periodOfValidity));

            // Both fields must be non-empty before any request goes out. An empty field only shows
            // a toast and leaves the dialog as it is.
            confirmBtn.setOnClickListener((v) -> {
                if(tradePwdEdit == null|| CommonUtils.isEmpty(tradePwdEdit.getText().toString())) {
                    ToastTool.showToast("请输入账户密码");
                    return;
                }
                if(accountNumEdit == null|| CommonUtils.isEmpty(accountNumEdit.getText().toString())) {
                    ToastTool.showToast("请输入账户密码");
                    return;
                }
                // The loading dialog is shown only while the activity is alive, because showing a
                // window on a finishing or destroyed activity can fail. The request is sent either
                // way.
                if(!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.showLoadingDialog("处理中");
                }
                String pwd = tradePwdEdit.getText().toString();
                String currentAccountId = accountNumEdit.getText().toString();
                // Maps the slot onto exactly two values: "2001" stays "2001" and anything else
                // becomes "2002". The click handlers only ever write these two codes.
                String currentAccountType = fundAccountType[0].equals("2001")?"2001":"2002";
                // Sends the typed account, password and type with the device id and model, the
                // current validity period from prefs, and the app login state. The eighth argument
                // is the constant true here, whereas showInputPasswordDialog passes
                // TjzAccountPrefs.isAccountNotLoggedIn for the stored account. Results arrive
                // through the RiskCheckView below, which mostly forwards to RiskCheckViewHelper.
                RequestManager2.postFundLogin(currentAccountId, pwd, currentAccountType, AppEnvironment.deviceId, AppEnvironment.getDeviceModel(), TjzAccountPrefs.getEffectTime(), UserSessionManager.isLogin(), true, new RiskCheckView() {
                    @Override
                    public void showLoading() {
                        RiskCheckViewHelper.showLoading(this);
                    }

                    @Override
                    public void hideRiskLoading() {
                        RiskCheckViewHelper.hideRiskLoading(this);
                    }

                    @Override
                    public void setRiskRequired(boolean required) {
                        RiskCheckViewHelper.setRiskRequired(this, required);
                    }

                    @Override
                    public void onRiskResult(String key, String body, boolean hasRiskData) {
                        RiskCheckViewHelper.onRiskResult(this, key, body, hasRiskData);
                    }

                    // Here a risk toast ends the attempt without displaying the message. Loading
                    // is hidden and this dialog is dismissed, which in turn fires onInput through
                    // the dismiss listener.
                    @Override
                    public void showRiskToast(String message) {
                        if(!activity.isFinishing() && !activity.isDestroyed()) {
                            activity.hideLoading();
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void showRiskTip(boolean canFillRight, String url, String title, String content) {
                        RiskCheckViewHelper.showRiskTip(this, canFillRight, url, title, content);
                    }

                    // The parsed response has three outcomes. A null bean, a non-zero code or
                    // missing data opens the error dialog with resendAll true, so Retry reopens
                    // this full form; the message is "请求错误请重试" for a null bean and the server
                    // message otherwise. A device marked invalid opens the SMS dialog. Anything
                    // else completes the login.
                    @Override
                    public void showRiskMessage(String json) {
                        TjzLoginBean bean = CommonResolver.parse(json, TjzLoginBean.class);
                        if(bean == null || bean.getCode() != 0 || bean.getData() == null) {
                            showPasswordErrorDialog(activity, bean == null?"请求错误请重试":bean.getMessage(), dialogActionSuccess, true);
                        } else {
                            TjzLoginBean.DataBean data = bean.getData();
                            boolean validDevice = data.isValidDevice();
                            // The password, account id and normalized type typed here travel to
                            // the SMS dialog. From there they reach SmsCodeWatcher, which sends
                            // the second login with them.
                            if (!validDevice) {
                                LoginDialogs.showSmsVerifyDialog(activity, dialogActionSuccess, pwd, currentAccountId, currentAccountType);
                            } else {
                                // Records broker type 1 in the session, then stores the returned
                                // account id, type, trade token and full account id. The save
                                // happens before onSuccess runs.
                                UserSessionManager.setBrokerType(1, true);
                                AccountActions.saveLoginAccount(data.getFundAccountId(), data.getFundAccountType(), data.getTradeToken(), data.getFullFundAccountId());
                                if(dialogActionSuccess != null) {
                                    dialogActionSuccess.onSuccess();
                                }

                            }
                        }
                        // Runs after every branch above, so this dialog closes on failure, on the
                        // SMS hand-off and on success. The error or SMS dialog has already been
                        // shown as a separate window and stays up.
                        if(!activity.isFinishing() && !activity.isDestroyed()) {
                            activity.hideLoading();
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void showRiskError(Throwable exception) {
                        RiskCheckViewHelper.showRiskError(this, exception);
                    }

                    @Override
                    public void showRiskResult(Object object) {
                        RiskCheckViewHelper.showRiskResult(this, object);
                    }

                    @Override
                    public void showRiskButtons(String outFillUrl, String outIgnoreTitle) {
                        RiskCheckViewHelper.showRiskButtons(this, outFillUrl, outIgnoreTitle);
                    }
                });
            });

            // The layout holds two panels in one dialog. Tapping the period label swaps the
            // password panel for the validity list, and backImg swaps back without changing the
            // period.
            periodTV.setOnClickListener((v) -> {
                view.findViewById(R.id.tradepwdCLayout).setVisibility(View.GONE);
                view.findViewById(R.id.cl_device_verify_root).setVisibility(View.VISIBLE);
            });

            view.findViewById(R.id.backImg).setOnClickListener((v) -> {
                view.findViewById(R.id.tradepwdCLayout).setVisibility(View.VISIBLE);
                view.findViewById(R.id.cl_device_verify_root).setVisibility(View.GONE);
            });


            // The list offers fixed choices of 15, 30, 60, 120 and 180 minutes. Each item carries
            // its label, its minute value (matched against prefs) and a checked flag.
            recyclerValidTime.setLayoutManager(new LinearLayoutManager(activity));
            ValidTimeListTJZAdapter recyclerValidTimeAdapter = new ValidTimeListTJZAdapter();
            recyclerValidTime.setAdapter(recyclerValidTimeAdapter);
            List<ValidTimeListData> validTimeList = new ArrayList<ValidTimeListData>();

            validTimeList.add(new ValidTimeListData(new ValidTimeListData.Builder("15分钟内有效", 15, false)));
            validTimeList.add(new ValidTimeListData(new ValidTimeListData.Builder("30分钟内有效", 30, false)));
            validTimeList.add(new ValidTimeListData(new ValidTimeListData.Builder("60分钟内有效", 60, false)));
            validTimeList.add(new ValidTimeListData(new ValidTimeListData.Builder("120分钟内有效", 120, false)));
            validTimeList.add(new ValidTimeListData(new ValidTimeListData.Builder("180分钟内有效", 180, false)));

            // Checks the item whose minutes equal the stored period. A stored value outside the
            // five choices, such as 45, leaves every item unchecked while the label still reads
            // "45分钟内有效".
            checkValidTimeOptionSelection(periodOfValidity, validTimeList, recyclerValidTimeAdapter);

            // A tap checks the chosen item and saves it at once. After 100 ms, a Handler on the
            // calling thread updates the label and returns to the password panel, so the new check
            // mark is on screen briefly before the list is hidden. A null item at the tapped
            // position is ignored.
            recyclerValidTimeAdapter.setOnItemClickListener((adapter, itemView, position) -> {
                ValidTimeListData data = recyclerValidTimeAdapter.getItem(position);
                if (data != null) {
                    checkValidTimeOptionSelection(data.validTimeMinutesValue, validTimeList, recyclerValidTimeAdapter);
                    // Saved before any login, so the choice persists and later requests and
                    // dialogs read it even if the user closes this one.
                    TjzAccountPrefs.setEffectTime(data.validTimeMinutesValue);
                    new Handler().postDelayed(() -> {
                        periodTV.setText(String.format("%s分钟内有效", data.validTimeMinutesValue));
                        view.findViewById(R.id.tradepwdCLayout).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.cl_device_verify_root).setVisibility(View.GONE);
                    }, 100l);
                }

            });

            // Dismisses only while the activity is not finishing, then always calls onCancel. The
            // dismissal also fires the dismiss listener, so the callback receives onInput as well.
            closeBtn.setOnClickListener((v) -> {
                    if(!activity.isFinishing()) {
                        dialog.dismiss();
                    }
                    if(dialogActionSuccess != null) {
                        dialogActionSuccess.onCancel();
                    }
            });
            // Both URLs stay empty until MyApplication holds an account H5 config. Day mode loads
            // the normal taojin logo and night mode loads the black variant.
            String url = "";
            String blackUrl = "";
            if (MyApplication.getInstance().accountH5ConfigData != null) {
                url = MyApplication.getInstance().accountH5ConfigData.getTaojinLogoUrl();
                blackUrl = MyApplication.getInstance().accountH5ConfigData.getTaojinLogoUrlBlack();
            }
            Glide.with(titleImg.getContext()).load(MyApplication.isDayMode() ? url : blackUrl).into(titleImg);

                DisplayMetrics dm= activity.getResources().getDisplayMetrics();

            // A transparent window background lets only the inflated layout draw, without the
            // theme's window background behind it.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Fires on each dismissal of this dialog, whether from closing, failure, the SMS
            // hand-off or success, and hands both input fields to onInput. showInputPasswordDialog
            // and showSmsVerifyDialog call onDismiss instead.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if(dialogActionSuccess != null) {
                        dialogActionSuccess.onInput(accountNumEdit, tradePwdEdit);
                    }
                }
            });
            dialog.show();
                // Focus and the soft keyboard are requested 300 ms after show, once the dialog
                // window is on screen; an input method request made without a focused window may
                // be ignored.
                accountNumEdit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        accountNumEdit.requestFocus();
                        CommonUtils.showSoftInput(activity, accountNumEdit);
                    }
                }, 300);
            } catch(Exception e) {
                // A setup failure is only logged. The Dialog is still returned and may not be
                // showing.
                e.printStackTrace();
            }
            return dialog;
    }

    /**
     * Non-cancelable error prompt that shows errorMessage as its title. resendAll picks what Retry
     * reopens: true (passed by showLoginDialog) reopens the full login form, and false (passed by
     * showInputPasswordDialog) reopens the password-only dialog. The same TradePwdCallback is
     * handed on.
     */
    public static Dialog showPasswordErrorDialog(SystemBasicActivity activity, String errorMessage, TradePwdCallback dialogActionSuccess, boolean resendAll) {
        View view = LayoutInflater.from(activity).inflate(R.layout.password_error_dialog_tjz_view, null);
        Dialog dialog = new Dialog(activity, R.style.dialog);
        try {
            dialog.setContentView(view);
            // Back presses and outside taps do not close it, so the user leaves through Retry or
            // the forgot-password link.
            dialog.setCancelable(false);
            TextView titleTV = view.findViewById(R.id.title);
            TextView retryTV = view.findViewById(R.id.retryTV);
            TextView forgotPasswordTV = view.findViewById(R.id.forgotPasswordTV);
            titleTV.setText(errorMessage);

            // The next dialog is opened before this one is dismissed, so the user never returns to
            // the bare screen in between.
            retryTV.setOnClickListener((v) -> {
                if(resendAll) {
                    showLoginDialog(activity, dialogActionSuccess);
                } else {
                    showInputPasswordDialog(activity, dialogActionSuccess);
                }
                if(!activity.isFinishing() && !activity.isDestroyed()) {
                    dialog.dismiss();
                }
            });
            // Opens ChangePwdActivity with 1, as the login form's link does, and closes this
            // prompt. No callback method is called here.
            forgotPasswordTV.setOnClickListener((v) -> {
                ChangePwdActivity.openSelf(activity, 1);
                if(!activity.isFinishing() && !activity.isDestroyed()) {
                    dialog.dismiss();
                }
            });

            DisplayMetrics dm= activity.getResources().getDisplayMetrics();

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        } catch(Exception e) {

        }
        return dialog;
    }

    /**
     * Colours the selected item C901 and the other one C905 or C905_night depending on theme. The
     * label is "融资账户" only for exactly "2002" and "现金账户" otherwise. Example: "2001" gives cash in
     * C901, finance in C905 by day, and the cash label. targetType must not be null because equals
     * is called on it.
     */
    static void updateAccountTypeViews(String targetType, TextView changeAccountTypeTV, TextView cashTV, TextView financeTV) {
        cashTV.setTextColor(targetType.equals("2001")?StockUtils.getColor(R.color.C901):
                StockUtils.getColor(MyApplication.isDayMode()?R.color.C905:R.color.C905_night));
        financeTV.setTextColor(targetType.equals("2002")?StockUtils.getColor(R.color.C901):
                StockUtils.getColor(MyApplication.isDayMode()?R.color.C905:R.color.C905_night));
        String text = targetType.equals("2002")?"融资账户":"现金账户";
        changeAccountTypeTV.setText(text);
    }

    /**
     * Fills the IPO end-time view: the title comes from content, then up to two rows from
     * getEndTimeList, with entry 0 in the first row and entry 1 in the second. Entries beyond the
     * second are ignored. A row with no entry, or with a null entry, keeps whatever the layout
     * inflated. A null response or null data returns before any view is touched.
     */
    static void bindIpoEndTime(SystemBasicActivity activity,
                               IPOEndTimeData ipoEndTimeData,
                               TextView titleTV,
                               ImageView securityLogoTV,
                               TextView securityTxtTV,
                               TextView endTimeHours,
                               TextView endTimeHoursDate,
                               ImageView securityLowgo2TV,
                               TextView securityTxt2TV,
                               TextView endTimeHours2,
                               TextView endTimeHoursDate2) {
        if(ipoEndTimeData == null || ipoEndTimeData.getData() == null) {
            return;
        }
        IPOEndTimeData.DataBean data = ipoEndTimeData.getData();
        titleTV.setText(data.getContent());

        // Row text is "(" + countdown + ")", built by SpanTextBuilder with the theme's C907
        // colours and C902, so a countdown "X" reads "(X)". The countdown view is hidden when that
        // text is empty, while the end message is always set.
        if(data.getEndTimeList().size() >= 1) {
            IPOEndTimeData.DataBean.EndTimeListBean endTimeListBean = (IPOEndTimeData.DataBean.EndTimeListBean) data.getEndTimeList().get(0);
            if(endTimeListBean != null) {
                endTimeHours.setText(SpanTextBuilder.of("(")
                        .foregroundColor(activity.getResources().getColor(MyApplication.isDayMode()?R.color.C907:R.color.C907_night))
                        .append(endTimeListBean.getCountdownText())
                        .foregroundColor(activity.getResources().getColor(R.color.C902))
                        .append(")")
                        .foregroundColor(activity.getResources().getColor(MyApplication.isDayMode()?R.color.C907:R.color.C907_night))
                        .build());
                endTimeHoursDate.setText(endTimeListBean.getEndMessage());
                endTimeHours.setVisibility(CommonUtils.isEmpty(endTimeListBean.getCountdownText())?View.GONE:View.VISIBLE);
                // The logo and broker name for this row follow the entry's own broker type.
                bindBrokerLogo(endTimeListBean.getBrokerType(),securityLogoTV, securityTxtTV);
            }
        }
        // Same binding for the second entry into the second set of views. It is reached only when
        // the list has at least two entries.
        if (data.getEndTimeList().size() >= 2) {
            IPOEndTimeData.DataBean.EndTimeListBean endTimeListBean = (IPOEndTimeData.DataBean.EndTimeListBean) data.getEndTimeList().get(1);
            if(endTimeListBean != null) {
                endTimeHours2.setText(SpanTextBuilder.of("(")
                        .foregroundColor(activity.getResources().getColor(MyApplication.isDayMode()?R.color.C907:R.color.C907_night))
                        .append(endTimeListBean.getCountdownText())
                        .foregroundColor(activity.getResources().getColor(R.color.C902))
                        .append(")")
                        .foregroundColor(activity.getResources().getColor(MyApplication.isDayMode()?R.color.C907:R.color.C907_night)).build());
                endTimeHoursDate2.setText(endTimeListBean.getEndMessage());
                endTimeHours2.setVisibility(CommonUtils.isEmpty(endTimeListBean.getCountdownText())?View.GONE:View.VISIBLE);
                bindBrokerLogo(endTimeListBean.getBrokerType(),securityLowgo2TV, securityTxt2TV);
            }
        }
    }

    /**
     * Type 1 uses logoUrl or logoUrlBlack with securitiesName; type 2 uses the taojin fields. Any
     * other type, or null broker info, leaves both views untouched. Glide is given the application
     * context, so the load follows the application's lifecycle rather than the dialog's.
     */
    private static void bindBrokerLogo(int brokerType, ImageView securityLogoTV, TextView securityTxtTV) {
        if(AccountActions.buildBrokerInfo() != null) {
            BrokerListInfo broker = AccountActions.buildBrokerInfo();
            if(1 == brokerType) {
                Glide.with(MyApplication.getInstance()).load(MyApplication.isDayMode()?broker.logoUrl:broker.logoUrlBlack).into(securityLogoTV);
                //设置券商名称
                securityTxtTV.setText(broker.securitiesName);
            } else if(2 == brokerType) {
                Glide.with(MyApplication.getInstance()).load(MyApplication.isDayMode()?broker.taojinLogoUrl:broker.taojinLogoUrlBlack).into(securityLogoTV);
                //设置券商名称
                securityTxtTV.setText(broker.taojinSecuritiesName);
            }
        }
    }

    /**
     * Sets isChecked true on items whose minutes equal periodOfValidity and false on every other
     * item, then pushes the same list to the adapter. Example: 60 checks only the third item, and
     * 45 unchecks all five.
     */
    private static void checkValidTimeOption(int periodOfValidity, List<ValidTimeListData> validTimeList, ValidTimeListTJZAdapter recyclerValidTimeAdapter) {
        for(int i = 0; i < validTimeList.size(); i++) {
            if(periodOfValidity == validTimeList.get(i).validTimeMinutesValue) {
                validTimeList.get(i).isChecked = true;
            } else {
                validTimeList.get(i).isChecked = false;
            }
        }
        if(recyclerValidTimeAdapter != null) {
            recyclerValidTimeAdapter.setNewData(validTimeList);
        }
    }

    /**
     * Same matching as checkValidTimeOption, called by the full login form. Each call rebuilds
     * every check flag, so at most one item is checked while the minute values stay distinct.
     */
    private static void checkValidTimeOptionSelection(int periodOfValidity, List<ValidTimeListData> validTimeList, ValidTimeListTJZAdapter recyclerValidTimeAdapter) {
        for(int i = 0; i < validTimeList.size(); i++) {
            if(periodOfValidity == validTimeList.get(i).validTimeMinutesValue) {
                validTimeList.get(i).isChecked = true;
            } else {
                validTimeList.get(i).isChecked = false;
            }
        }
        if(recyclerValidTimeAdapter != null) {
            recyclerValidTimeAdapter.setNewData(validTimeList);
        }
    }

    /**
     * Full-screen dialog listing IPO end times. It binds the given data immediately and, when the
     * account H5 config is not loaded yet, also starts loading it with an IpoEndTimeCallback that
     * holds the same data and views.
     */
    public static Dialog showIpoEndTimeDialog(SystemBasicActivity activity,  IPOEndTimeData ipoEndTimeData) {
        View view = LayoutInflater.from(activity).inflate(R.layout.ipo_end_time_tjz_view, null);
        Dialog dialog = new Dialog(activity, R.style.dialog);
        try {
            dialog.setContentView(view);
            TextView titleTV = (TextView) view.findViewById(R.id.title);
            ImageView securityLogoTV = (ImageView) view.findViewById(R.id.securityLogoTV);
            TextView securityTxtTV = (TextView) view.findViewById(R.id.securityTxtTV);
            TextView endTimeHours = (TextView) view.findViewById(R.id.endTimeHours);
            TextView endTimeHoursDate = (TextView) view.findViewById(R.id.endTimeHoursDate);
            ImageView securityLowgo2TV = (ImageView) view.findViewById(R.id.securityLogo2TV);
            TextView securityTxt2TV = (TextView) view.findViewById(R.id.securityTxt2TV);
            TextView endTimeHours2 = (TextView) view.findViewById(R.id.endTimeHours2);
            TextView endTimeHoursDate2 = (TextView) view.findViewById(R.id.endTimeHoursDate2);
            Button confirmBtn = (Button) view.findViewById(R.id.confirmBtn);

            // Only a null config triggers the request; when a config is already present, no
            // request is made.
            if (MyApplication.getInstance().accountH5ConfigData == null) {
                RequestManager2.loadAccountH5Config(new IpoEndTimeCallback(activity, ipoEndTimeData , titleTV, securityLogoTV, securityTxtTV, endTimeHours, endTimeHoursDate, securityLowgo2TV, securityTxt2TV, endTimeHours2, endTimeHoursDate2));
            }
            // Runs whether or not the config request was started, so the dialog shows the data
            // straight away.
            bindIpoEndTime(activity, ipoEndTimeData, titleTV, securityLogoTV, securityTxtTV, endTimeHours, endTimeHoursDate, securityLowgo2TV, securityTxt2TV, endTimeHours2, endTimeHoursDate2);
            // Confirm only dismisses. This dialog reports to no callback.
            confirmBtn.setOnClickListener((v) -> {
                if(!activity.isFinishing() && !activity.isDestroyed()) {
                    dialog.dismiss();
                }
            });


            DisplayMetrics dm= activity.getResources().getDisplayMetrics();

            // 弹窗铺满屏幕
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // Width and height come from the display metrics in pixels. With the transparent
            // background set above, the layout draws over the whole area.
            params.width = dm.widthPixels;
            params.height = dm.heightPixels;
            window.setAttributes(params);
            dialog.show();
        } catch (Exception e) {

        }
        return dialog;

    }

    /**
     * Non-cancelable prompt with infoName as its body and openAccountName on its action button.
     * The action opens url through RequestManager2.openWebUrl, calls onDialogClick and then
     * closes. Cancel only closes and calls nothing on dialogActionSuccess.
     */
    public static Dialog showQuestionnaireDialog(SystemBasicActivity activity,String infoName, String openAccountName, String url, DialogAction dialogActionSuccess) {
        View view = LayoutInflater.from(activity).inflate(R.layout.to_fill_questionnaire_dialog_tjz_view, null);
        Dialog dialog = new Dialog(activity, R.style.dialog);
        try {
            dialog.setContentView(view);
            dialog.setCancelable(false);

            TextView titleTV = view.findViewById(R.id.titleTV);
            TextView titleValueTV = view.findViewById(R.id.titleValueTV);
            TextView btnTV = view.findViewById(R.id.toOpenTV);
            TextView cancelTV = view.findViewById(R.id.cancelTV);
            titleValueTV.setText(infoName);
            btnTV.setText(openAccountName);

            cancelTV.setOnClickListener((v) -> {
                if(!activity.isFinishing() && !activity.isDestroyed()) {
                    dialog.dismiss();
                }
            });

            btnTV.setOnClickListener((v) -> {
                // The URL is opened before the caller's onDialogClick, and the dismissal comes
                // last, after both.
                RequestManager2.openWebUrl(url);
                if(dialogActionSuccess != null) {
                    dialogActionSuccess.onDialogClick();
                }
                if(!activity.isFinishing() && !activity.isDestroyed()) {
                    dialog.dismiss();
                }
            });

            DisplayMetrics dm= activity.getResources().getDisplayMetrics();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        } catch(Exception e) {

        }
        return dialog;
    }

    /**
     * Non-cancelable confirm prompt that shows tip. Cancel only closes it.
     */
    public static Dialog showDeleteDeviceDialog(SystemBasicActivity activity, String tip, DialogAction dialogActionSuccess) {
        View view = LayoutInflater.from(activity).inflate(R.layout.delete_device_dialog_tjz_view, null);
        Dialog dialog = new Dialog(activity, R.style.dialog);
        try {
            dialog.setContentView(view);
            dialog.setCancelable(false);

            TextView titleTV = view.findViewById(R.id.titleValueTV);
            TextView okTV = view.findViewById(R.id.okTV);
            TextView cancelTV = view.findViewById(R.id.cancelTV);
            titleTV.setText(tip);

            cancelTV.setOnClickListener((v) -> {
                if(!activity.isFinishing() && !activity.isDestroyed()) {
                    dialog.dismiss();
                }
            });
            // onDialogClick runs before the dismissal, so the caller's handler runs while the
            // prompt is still up.
            okTV.setOnClickListener((v) -> {
                if(dialogActionSuccess != null) {
                    dialogActionSuccess.onDialogClick();
                }
                if(!activity.isFinishing() && !activity.isDestroyed()) {
                    dialog.dismiss();
                }
            });

            DisplayMetrics dm= activity.getResources().getDisplayMetrics();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        } catch(Exception e) {

        }
        return dialog;
    }

    /**
     * Password-only login for the account already stored, whose id and type come from StockUtils.
     * On open it checks the device through verifyDevice2 and shows deviceVerifyTV when risk is
     * required. Confirm posts the password, and the response is handled as in showLoginDialog plus
     * a forced password-change step. The dialog is non-cancelable, so it ends through the close
     * button, a response, or the caller.
     */
    public static Dialog showInputPasswordDialog(SystemBasicActivity activity, TradePwdCallback dialogActionSuccess) {
        View view = LayoutInflater.from(activity).inflate(R.layout.input_password_dialog_tjz_view, null);
        Dialog dialog = new Dialog(activity, R.style.dialog);
        try {
            dialog.setContentView(view);

            dialog.setCancelable(false);
            TextView deviceVerifyTV = (TextView) view.findViewById(R.id.deviceVerifyTV);
            ImageView titleImg = (ImageView) view.findViewById(R.id.titleImg);
            ImageView closeBtn = (ImageView) view.findViewById(R.id.closeBtn);
            TextView confirmBtn = (TextView) view.findViewById(R.id.confirmBtn);
            EditText tradePwdEdit = (EditText) view.findViewById(R.id.tradePwd);
            TextView periodTV = (TextView) view.findViewById(R.id.periodOfValidity);
            RecyclerView recyclerValidTime = view.findViewById(R.id.recyclerValidTime);

            // The device body is built from the user token, the stored account id and type, the
            // device id and model, and whether TjzAccountPrefs marks the stored account as not
            // logged in.
            RequestBody requestBody = RequestBodies.createDeviceBody(
                    UserSessionManager.getUserToken(),
                    StockUtils.getFundAccountId(), StockUtils.getFundAccountType(),
                    AppEnvironment.deviceId, AppEnvironment.getDeviceModel(),
                    TjzAccountPrefs.isAccountNotLoggedIn(StockUtils.getFundAccountId())
            );

            RequestManager2.verifyDevice2(requestBody, new RiskCheckView() {
                @Override
                public void showLoading() {
                    RiskCheckViewHelper.showLoading(this);
                }

                @Override
                public void hideRiskLoading() {
                    RiskCheckViewHelper.hideRiskLoading(this);
                }

                // Unlike the other callbacks, this one toggles the device-verify hint instead of
                // forwarding to RiskCheckViewHelper.
                @Override
                public void setRiskRequired(boolean required) {
                    deviceVerifyTV.setVisibility(required?View.VISIBLE:View.GONE);
                }

                @Override
                public void onRiskResult(String key, String body, boolean hasRiskData) {
                    RiskCheckViewHelper.onRiskResult(this, key, body, hasRiskData);
                }

                @Override
                public void showRiskToast(String message) {
                    RiskCheckViewHelper.showRiskToast(this, message);
                }

                @Override
                public void showRiskTip(boolean canFillRight, String url, String title, String content) {
                    RiskCheckViewHelper.showRiskTip(this, canFillRight, url, title, content);
                }

                @Override
                public void showRiskMessage(String json) {
                    RiskCheckViewHelper.showRiskMessage(this, json);
                }

                @Override
                public void showRiskError(Throwable exception) {
                    RiskCheckViewHelper.showRiskError(this, exception);
                }

                @Override
                public void showRiskResult(Object object) {
                    RiskCheckViewHelper.showRiskResult(this, object);
                }

                @Override
                public void showRiskButtons(String outFillUrl, String outIgnoreTitle) {
                    RiskCheckViewHelper.showRiskButtons(this, outFillUrl, outIgnoreTitle);
                }
            });

            tradePwdEdit.setTransformationMethod(new PasswordMaskTransformation());
            // Read once for the label and the initial check mark. Confirm reads TjzAccountPrefs
            // again, so a later choice in the list is the one sent.
            int periodOfValidity = TjzAccountPrefs.getEffectTime();

            periodTV.setText(String.format("%s分钟内有效", periodOfValidity));

            confirmBtn.setOnClickListener((v) -> {
                // hasPassword is true when the field is missing or empty, and that case only shows
                // a toast. A non-empty password starts the login.
                boolean hasPassword = tradePwdEdit == null || CommonUtils.isEmpty(tradePwdEdit.getText().toString());
                if(hasPassword) {
                    ToastTool.showToast("请输入密码");
                } else {
                    activity.showLoadingDialog("处理中");
                    String pwd = tradePwdEdit.getText().toString();
                    // Same request as the full form, but with the stored account id and type, and
                    // the isAccountNotLoggedIn flag as the eighth argument.
                    RequestManager2.postFundLogin(StockUtils.getFundAccountId(), pwd, StockUtils.getFundAccountType(), AppEnvironment.deviceId, AppEnvironment.getDeviceModel(), TjzAccountPrefs.getEffectTime(), UserSessionManager.isLogin(), TjzAccountPrefs.isAccountNotLoggedIn(StockUtils.getFundAccountId()), new RiskCheckView() {
                        @Override
                        public void showLoading() {
                            RiskCheckViewHelper.showLoading(this);
                        }

                        @Override
                        public void hideRiskLoading() {
                            RiskCheckViewHelper.hideRiskLoading(this);
                        }

                        @Override
                        public void setRiskRequired(boolean required) {
                            RiskCheckViewHelper.setRiskRequired(this, required);
                        }

                        @Override
                        public void onRiskResult(String key, String body, boolean hasRiskData) {
                            RiskCheckViewHelper.onRiskResult(this, key, body, hasRiskData);
                        }

                        // As in the full form, a risk toast hides loading and closes this dialog
                        // without displaying the message. Here the dismiss listener fires
                        // onDismiss.
                        @Override
                        public void showRiskToast(String message) {
                            if(!activity.isFinishing() && !activity.isDestroyed()) {
                                activity.hideLoading();
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void showRiskTip(boolean canFillRight, String url, String title, String content) {
                            RiskCheckViewHelper.showRiskTip(this, canFillRight, url, title, content);
                        }

                        @Override
                        public void showRiskMessage(String json) {
                            TjzLoginBean bean = CommonResolver.parse(json, TjzLoginBean.class);
                            if(bean == null || bean.getCode() != 0 || bean.getData() == null) {
                                // resendAll is false, so Retry on the error prompt reopens this
                                // password-only dialog rather than the full form.
                                showPasswordErrorDialog(activity, bean == null?"请求错误请重试":bean.getMessage(), dialogActionSuccess, false);
                            } else {
                                TjzLoginBean.DataBean dataBean = bean.getData();
                                boolean validDevice = dataBean.isValidDevice();
                                if (!validDevice) {
                                    // The SMS step gets the stored account id and type, read again
                                    // from StockUtils, together with the typed password.
                                    LoginDialogs.showSmsVerifyDialog(activity, dialogActionSuccess, pwd, StockUtils.getFundAccountId(), StockUtils.getFundAccountType());
                                } else {
                                    // 判断是否需要强制改密
                                    boolean needresetpwd = dataBean.isForceChangePwd();
                                    // When the server demands a new password, SetPwdActivity opens
                                    // with the account id, type and current password. Saving the
                                    // account and calling onSuccess wait for its completion
                                    // callback.
                                    if (needresetpwd) {

                                        SetPwdActivity.openSelf(activity, dataBean.getFundAccountId(), dataBean.getFundAccountType(), pwd, () -> {
                                            AccountActions.saveLoginAccount(dataBean.getFundAccountId(), dataBean.getFundAccountType(), dataBean.getTradeToken(), dataBean.getFullFundAccountId());
                                            if (dialogActionSuccess != null) {
                                                dialogActionSuccess.onSuccess();
                                            }
                                            if (!activity.isFinishing() && !activity.isDestroyed()) {
                                                activity.hideLoading();
                                                dialog.dismiss();
                                            }
                                        });
                                    } else {
                                        // Normal success, same as the full form: broker type 1 is
                                        // recorded, the account is saved, then onSuccess is
                                        // called.
                                        UserSessionManager.setBrokerType(1, true);
                                        AccountActions.saveLoginAccount(dataBean.getFundAccountId(), dataBean.getFundAccountType(), dataBean.getTradeToken(), dataBean.getFullFundAccountId());
                                        if(dialogActionSuccess != null) {
                                            dialogActionSuccess.onSuccess();
                                        }
                                    }
                                }
                            }
                            // Runs for every branch, including the forced-change one, so this
                            // dialog closes as soon as SetPwdActivity is opened.
                            if(!activity.isFinishing() && !activity.isDestroyed()) {
                                activity.hideLoading();
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void showRiskError(Throwable exception) {
                            RiskCheckViewHelper.showRiskError(this, exception);
                        }

                        @Override
                        public void showRiskResult(Object object) {
                            RiskCheckViewHelper.showRiskResult(this, object);
                        }

                        @Override
                        public void showRiskButtons(String outFillUrl, String outIgnoreTitle) {
                            RiskCheckViewHelper.showRiskButtons(this, outFillUrl, outIgnoreTitle);
                        }
                    });
                }
            });

            // Same two-panel switch and validity list as the full form; here the checks go through
            // checkValidTimeOption.
            periodTV.setOnClickListener((v) -> {
                view.findViewById(R.id.tradepwdCLayout).setVisibility(View.GONE);
                view.findViewById(R.id.cl_device_verify_root).setVisibility(View.VISIBLE);
            });

            view.findViewById(R.id.backImg).setOnClickListener((v) -> {
                view.findViewById(R.id.tradepwdCLayout).setVisibility(View.VISIBLE);
                view.findViewById(R.id.cl_device_verify_root).setVisibility(View.GONE);
            });

            recyclerValidTime.setLayoutManager(new LinearLayoutManager(activity));
            ValidTimeListTJZAdapter recyclerValidTimeAdapter = new ValidTimeListTJZAdapter();
            recyclerValidTime.setAdapter(recyclerValidTimeAdapter);
            List<ValidTimeListData> validTimeList = new ArrayList<ValidTimeListData>();

            validTimeList.add(new ValidTimeListData(new ValidTimeListData.Builder("15分钟内有效", 15, false)));
            validTimeList.add(new ValidTimeListData(new ValidTimeListData.Builder("30分钟内有效", 30, false)));
            validTimeList.add(new ValidTimeListData(new ValidTimeListData.Builder("60分钟内有效", 60, false)));
            validTimeList.add(new ValidTimeListData(new ValidTimeListData.Builder("120分钟内有效", 120, false)));
            validTimeList.add(new ValidTimeListData(new ValidTimeListData.Builder("180分钟内有效", 180, false)));

            checkValidTimeOption(periodOfValidity, validTimeList, recyclerValidTimeAdapter);

            // Same flow as the full form: the choice goes to TjzAccountPrefs immediately, and the
            // label update and panel switch follow 100 ms later.
            recyclerValidTimeAdapter.setOnItemClickListener((adapter, itemView, position) -> {
                ValidTimeListData data = recyclerValidTimeAdapter.getItem(position);
                if (data != null) {
                    checkValidTimeOption(data.validTimeMinutesValue, validTimeList, recyclerValidTimeAdapter);
                    TjzAccountPrefs.setEffectTime(data.validTimeMinutesValue);
                    new Handler().postDelayed(() -> {
                        periodTV.setText(String.format("%s分钟内有效", data.validTimeMinutesValue));
                        view.findViewById(R.id.tradepwdCLayout).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.cl_device_verify_root).setVisibility(View.GONE);
                    }, 100l);
                }

            });

            // Close behaves as in the full form, but the resulting dismissal fires onDismiss
            // rather than onInput.
            closeBtn.setOnClickListener((v) -> {
                if(!activity.isFinishing()) {
                    dialog.dismiss();
                }
                if(dialogActionSuccess != null) {
                    dialogActionSuccess.onCancel();
                }
            });
            String url = "";
            String blackUrl = "";
            if (MyApplication.getInstance().accountH5ConfigData != null) {
                url = MyApplication.getInstance().accountH5ConfigData.getTaojinLogoUrl();
                blackUrl = MyApplication.getInstance().accountH5ConfigData.getTaojinLogoUrlBlack();
            }
            Glide.with(titleImg.getContext()).load(MyApplication.isDayMode() ? url : blackUrl).into(titleImg);

            DisplayMetrics dm= activity.getResources().getDisplayMetrics();

            // Fires on each dismissal, so the caller receives onDismiss after success, failure,
            // the SMS hand-off and close alike.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if(dialogActionSuccess != null) {
                        dialogActionSuccess.onDismiss();
                    }
                }
            });

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            // Focuses the password field and asks InputMethodManager directly for the keyboard,
            // with no flags, 300 ms after show.
            tradePwdEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tradePwdEdit.requestFocus();
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(tradePwdEdit, 0);
                }
            }, 300);
        } catch(Exception e) {
                e.printStackTrace();
        }
        return dialog;
    }

    /**
     * SMS verification dialog for a login whose device was not recognized. It sends a code as soon
     * as it opens, offers a resend view and a voice-code link, and hands the typed code with the
     * account id, password and type to SmsCodeWatcher. A successful second login closes it. Each
     * send builds its body with createTypedAccountBody: the automatic send and the resend pass 0
     * as the last argument, and the voice link passes 1.
     */
    public static Dialog showSmsVerifyDialog(SystemBasicActivity activity, TradePwdCallback dialogActionSuccess, String fundAccountPwd, String fundAccountId, String fundAccountType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.input_sms_dialog_tjz_view, null);
        Dialog dialog = new Dialog(activity, R.style.dialog);
        try {
            dialog.setContentView(view);
            TextView phoneHintTV = ((TextView) view.findViewById(R.id.phone_hint));
            TextView voiceCodeTV = (TextView) view.findViewById(R.id.get_voice_verification_code_tv);
            ImageView closeBtn = (ImageView) view.findViewById(R.id.closeBtn);
            SmartEditText smsEdit = (SmartEditText) view.findViewById(R.id.smsEdit);
            CountdownHKUSTextView countdownView = view.findViewById(R.id.countdown_right_progress);
            // Two spans: a theme-coloured prompt followed by "语音验证码" in C901.
            voiceCodeTV.setText(SpanTextBuilder.of("未收到验证码？点此获取")
                    .foregroundColor(activity.getResources().getColor(MyApplication.isDayMode()?R.color.C906:R.color.C906_night))
                    .append("语音验证码").foregroundColor(activity.getResources().getColor(R.color.C901)).build());

            // The voice request reports only through a toast: the server message when the body
            // parses, a fixed text when it does not. It never starts or resets the countdown.
            voiceCodeTV.setOnClickListener((v) -> {
                RequestBody bodies = RequestBodies.createTypedAccountBody(UserSessionManager.getUserToken(), fundAccountId, fundAccountType, 1);
                RequestManager2.sendVerifyCode2(bodies, new RiskCheckView() {
                    @Override
                    public void showLoading() {
                        RiskCheckViewHelper.showLoading(this);
                    }

                    @Override
                    public void hideRiskLoading() {
                        RiskCheckViewHelper.hideRiskLoading(this);
                    }

                    @Override
                    public void setRiskRequired(boolean required) {
                        RiskCheckViewHelper.setRiskRequired(this, required);
                    }

                    @Override
                    public void onRiskResult(String key, String body, boolean hasRiskData) {
                        RiskCheckViewHelper.onRiskResult(this, key, body, hasRiskData);
                    }

                    @Override
                    public void showRiskToast(String message) {
                        RiskCheckViewHelper.showRiskToast(this, message);
                    }

                    @Override
                    public void showRiskTip(boolean canFillRight, String url, String title, String content) {
                        RiskCheckViewHelper.showRiskTip(this, canFillRight, url, title, content);
                    }

                    @Override
                    public void showRiskMessage(String json) {
                        TjzSendVerifyCodeBean bean = CommonResolver.parse(json, TjzSendVerifyCodeBean.class);
                        ToastTool.showToast(bean == null ? "验证码发送失败，请重试" : bean.getMessage());
                    }

                    @Override
                    public void showRiskError(Throwable exception) {
                        RiskCheckViewHelper.showRiskError(this, exception);
                    }

                    @Override
                    public void showRiskResult(Object object) {
                        RiskCheckViewHelper.showRiskResult(this, object);
                    }

                    @Override
                    public void showRiskButtons(String outFillUrl, String outIgnoreTitle) {
                        RiskCheckViewHelper.showRiskButtons(this, outFillUrl, outIgnoreTitle);
                    }
                });
            });
            // Sent once when the dialog opens. Its response starts the resend countdown and fills
            // the phone hint.
            RequestBody bodies = RequestBodies.createTypedAccountBody(UserSessionManager.getUserToken(), fundAccountId, fundAccountType, 0);
            RequestManager2.sendVerifyCode2(bodies, new RiskCheckView() {
                @Override
                public void showLoading() {
                    RiskCheckViewHelper.showLoading(this);
                }

                @Override
                public void hideRiskLoading() {
                    RiskCheckViewHelper.hideRiskLoading(this);
                }

                @Override
                public void setRiskRequired(boolean required) {
                    RiskCheckViewHelper.setRiskRequired(this, required);
                }

                @Override
                public void onRiskResult(String key, String body, boolean hasRiskData) {
                    RiskCheckViewHelper.onRiskResult(this, key, body, hasRiskData);
                }

                @Override
                public void showRiskToast(String message) {
                    RiskCheckViewHelper.showRiskToast(this, message);
                }

                @Override
                public void showRiskTip(boolean canFillRight, String url, String title, String content) {
                    RiskCheckViewHelper.showRiskTip(this, canFillRight, url, title, content);
                }

                @Override
                public void showRiskMessage(String json) {
                    // Code 0 starts the countdown and, when the response carries a phone number,
                    // shows it after "已发送验证码至 " with a link movement method. A non-zero code shows
                    // the server message. A null bean shows nothing.
                    TjzSendVerifyCodeBean bean = CommonResolver.parse(json, TjzSendVerifyCodeBean.class);
                    if(bean != null) {
                        if(bean.getCode() == 0) {
                            startResendCountdown(countdownView, voiceCodeTV);
                            if (bean.getData() != null && !CommonUtils.isEmpty(bean.getData().getPhoneNo())) {
                                if (phoneHintTV != null) {
                                    phoneHintTV.setMovementMethod(LinkMovementMethod.getInstance());
                                    phoneHintTV.setText(SpanTextBuilder.of("已发送验证码至 ")
                                            .foregroundColor(activity.getResources().getColor(MyApplication.isDayMode()?R.color.C906:R.color.C906_night))
                                            .append(bean.getData().getPhoneNo())
                                            .foregroundColor(activity.getResources().getColor(MyApplication.isDayMode()?R.color.C905:R.color.C905_night)).build());
                                }
                            }
                        } else {
                            ToastTool.showToast(bean.getMessage());
                        }
                    }
                }

                @Override
                public void showRiskError(Throwable exception) {
                    // A failed send shows a fixed toast instead of going through the helper's
                    // error handling, and the countdown is not started.
                    ToastTool.showToast("发送验证码失败，请重试");
                }

                @Override
                public void showRiskResult(Object object) {
                    RiskCheckViewHelper.showRiskResult(this, object);
                }

                @Override
                public void showRiskButtons(String outFillUrl, String outIgnoreTitle) {
                    RiskCheckViewHelper.showRiskButtons(this, outFillUrl, outIgnoreTitle);
                }
            });
            // The countdown view doubles as the resend button, and startResendCountdown makes it
            // unclickable until the count finishes. A successful resend restarts the countdown. A
            // failure shows the server message, or a fixed text when the body does not parse.
            countdownView.setOnClickListener((v) -> {
                RequestBody resendBody = RequestBodies.createTypedAccountBody(UserSessionManager.getUserToken(), fundAccountId, fundAccountType, 0);
                RequestManager2.sendVerifyCode2(resendBody, new RiskCheckView() {
                    @Override
                    public void showLoading() {
                        RiskCheckViewHelper.showLoading(this);
                    }

                    @Override
                    public void hideRiskLoading() {
                        RiskCheckViewHelper.hideRiskLoading(this);
                    }

                    @Override
                    public void setRiskRequired(boolean required) {
                        RiskCheckViewHelper.setRiskRequired(this, required);
                    }

                    @Override
                    public void onRiskResult(String key, String body, boolean hasRiskData) {
                        RiskCheckViewHelper.onRiskResult(this, key, body, hasRiskData);
                    }

                    @Override
                    public void showRiskToast(String message) {
                        RiskCheckViewHelper.showRiskToast(this, message);
                    }

                    @Override
                    public void showRiskTip(boolean canFillRight, String url, String title, String content) {
                        RiskCheckViewHelper.showRiskTip(this, canFillRight, url, title, content);
                    }

                    @Override
                    public void showRiskMessage(String json) {
                        TjzSendVerifyCodeBean sendVerifyCodeBean = CommonResolver.parse(json, TjzSendVerifyCodeBean.class);
                        if (sendVerifyCodeBean != null && sendVerifyCodeBean.getCode() == 0) {
                            startResendCountdown(countdownView, voiceCodeTV);
                        } else {
                            ToastTool.showToast(sendVerifyCodeBean == null ? "验证码发送失败，请重试" : sendVerifyCodeBean.getMessage());
                        }
                    }

                    @Override
                    public void showRiskError(Throwable exception) {
                        RiskCheckViewHelper.showRiskError(this, exception);
                    }

                    @Override
                    public void showRiskResult(Object object) {
                        RiskCheckViewHelper.showRiskResult(this, object);
                    }

                    @Override
                    public void showRiskButtons(String outFillUrl, String outIgnoreTitle) {
                        RiskCheckViewHelper.showRiskButtons(this, outFillUrl, outIgnoreTitle);
                    }
                });
            });

            // SmsCodeWatcher gets the account id, password and the type this dialog was opened with.
            smsEdit.setTextChangeListener(new SmsCodeWatcher(smsEdit, fundAccountId, activity, fundAccountPwd, fundAccountType, dialogActionSuccess, dialog));
            // Dismisses while the activity is alive and always calls onCancel. The dismissal also
            // fires onDismiss.
            closeBtn.setOnClickListener((v) -> {
                if(!activity.isFinishing() && !activity.isDestroyed()) {
                    dialog.dismiss();
                }
                if(dialogActionSuccess != null) {
                    dialogActionSuccess.onCancel();
                }
            });

            // Fires on each dismissal, including the one SecondLoginCallback makes after a
            // successful login.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if(dialogActionSuccess != null) {
                        dialogActionSuccess.onDismiss();
                    }
                }
            });
            DisplayMetrics dm= activity.getResources().getDisplayMetrics();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            // Same delayed focus and keyboard request as the password dialog, here for the SMS
            // code field.
            smsEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    smsEdit.requestFocus();
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(smsEdit, 0);
                }
            }, 300);
        } catch(Exception e) {

        }
        return dialog;
    }

    /**
     * Locks the resend view and starts its countdown, using "重新获取(%ss)" as the text format. Does
     * nothing when either view is null. The colour is C906 by day and C906_night at night.
     */
    public static void startResendCountdown(CountdownHKUSTextView countdownView, TextView voiceCodeTV) {
        if (countdownView != null && voiceCodeTV != null) {
            if (MyApplication.isDayMode()) {
                countdownView.setTextColor(StockUtils.getColor(R.color.C906));
            } else {
                countdownView.setTextColor(StockUtils.getColor(R.color.C906_night));
            }

            countdownView.setFormat("重新获取(%ss)");
            countdownView.setClickable(false);
            countdownView.startWithOffset(60L, 60.0F, 10.0F);
            // On finish the view turns C901, reads plain "重新获取" and becomes clickable again. Each
            // tick makes the voice-code link visible, so that link is shown once a countdown is
            // running.
            countdownView.setOnFinish(new CountdownHKUSTextView.CountdownHKUSCallback() {
                @Override
                public void onFinish() {
                    if (countdownView != null) {
                        countdownView.setTextColor(StockUtils.getColor(R.color.C901));
                        countdownView.setText("重新获取");
                        countdownView.setClickable(true);
                    }
                }

                @Override
                public void onTick() {
                    if(voiceCodeTV != null) {
                        voiceCodeTV.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Callback for the two-button prompts. onDialogClick runs from the action button, before the
     * prompt is dismissed.
     */
    public interface DialogAction {
        void onDialogClick();
        void onCancel();

    }
}
