/*
 * Drives a three-step fund account opening form: an identity check, then bank card binding with a
 * verification code, then an optional trade password. One shared TextWatcher updates the clear
 * buttons, formats the card number into groups of four and recomputes each step's submit button.
 * Each button's tag holds an enabled flag that validateBeforeClick reads before onClick acts. Each
 * step posts a request through addRequestToRequestCache, and updateViewData routes the reply by
 * the action name parsed from the response, then moves to the next panel. Form values are saved
 * per user to shared preferences in onPause and restored on later resumes, and a phone-binding
 * prompt, which reopens when cancelled, is shown on each resume while the application's
 * FUND_BIND_PHONE flag is 1.
 */
package com.talrevel.stock;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.FundBankInfoData;
import com.talrevel.stock.data.entity.FundBaseResponse;
import com.talrevel.stock.data.entity.FundBindStepData;
import com.talrevel.stock.data.entity.FundCityInfoData;
import com.talrevel.stock.data.entity.FundOpenAccountResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.FundActionCodes;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.FundConfirmDialog;
import com.talrevel.stock.ui.component.TimedLinkMovementMethod;
import com.talrevel.stock.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so one onClick handles every view that setEvent registers.
 */
public class FundBindStepsActivity extends SystemBasicSubActivity implements View.OnClickListener {
	/**
	 * Character code 32 is the space character; the card-number formatter inserts and strips it.
	 */
	private static final char SPACE_CHAR = 32;
	
	/**
	 * Step to display. It is set from the launch request in initData and reset to 1 by
	 * showStepOne. applyOpenAccountResponse maps 0, 1 and any unknown value to step one, and 2 or
	 * 3 to step two.
	 */
	private int stepIndex = 1;

	private View stepContainer1;
	private EditText realNameEdit;
	private EditText idNumberEdit;
	private Button submitIdButton;
	private View stepContainer2;
	private View stepContainer3;
	private EditText bankNoEdit;
	private EditText phoneEdit;
	private EditText verifyCodeEdit;
	private Button getCodeButton;
	private Button secondCardInfoButton;
	private Button submitCardInfoButton;
	private TextView stepFirstText;
	private TextView stepSecondText;
	private TextView stepThirdText;
	private View stepLine1;
	private View stepLine2;
	private TextView titleText;
	private ImageView titleRightIcon;
	private View titleBackButton;
	private View titleShareButton;
	private View secondCardLocation;
	private TextView secondBottomText;
	private View secondBankContainer;
	private ImageView bankLogoImage;
	private TextView bankNameText;
	private TextView cardLocationText;
	private TextView secondTipText;
	private View thirdPwdContainer;
	private View thirdTipsContainer;
	private EditText thirdPwd1Edit;
	private EditText thirdPwd2Edit;
	private TextView thirdTipsText;
	private TextView thirdTipText;
	private Button thirdSubmitButton;
	private View clearRealNameButton;
	private View clearIdNumberButton;
	private View clearBankNoButton;
	private View clearPhoneButton;
	private View clearVerifyCodeButton;
	private View clearThirdPwd1Button;
	private View clearThirdPwd2Button;
	private TextView firstBottomText;
	private ImageView firstBottomIcon;
	private LinearLayout bankLayout;
	private LinearLayout mobileLayout;
	private TextView mobileText;
	private TextView bottomTipsText;

	/**
	 * Links for the three agreement titles in the consent text. They are filled from the
	 * open-account response and opened by openWebPage, which ignores them while they are empty.
	 */
	private String agreementOneUrl;
	private String agreementTwoUrl;
	private String agreementThreeUrl;
	/**
	 * Province and city picked for the card. initData creates it before restoreFormData writes
	 * into it, onActivityResult replaces it with the picker result, and it is passed back to the
	 * picker as the current selection.
	 */
	private FundCityInfoData cityInfo;
	private static Gson gson = new Gson();
	/**
	 * Form snapshot saved to and restored from preferences; afterTextChanged creates it if it is
	 * still null.
	 */
	private FundBindStepData bindStepData;
	/**
	 * Flag from the authentication response. When it is 1, step three hides the password fields,
	 * validateBeforeClick skips the password checks and submitOpenAccount sends an empty password.
	 */
	private int authFlag;
	/**
	 * Text shown in step three when authFlag is 1, taken from the same authentication response.
	 */
	private String alertMessage;
	/**
	 * Consent checkbox state. A submit button only looks active when both its own condition and
	 * this flag are true. initData sets it to checked.
	 */
	private boolean agreeChecked;
	/**
	 * At most one countdown runs at a time, because startCountTimer cancels the previous one
	 * before creating another.
	 */
	private CountDownTimer countDownTimer;
	/**
	 * Lets onResume skip restoring on the first resume, since initData has already restored the
	 * form.
	 */
	private boolean firstResume = true;
	
	/**
	 * Shared by all seven input fields, and each callback tells the fields apart by focus. The
	 * card-number branches also require the Editable to be the card field's own, so edits made
	 * from code to other fields never reach the formatter.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
        int lastLength = 0;// 变化之前的字符串文本长度
        int currentLength = 0;// 变化之后的字符串文本长度
        // Copy of the formatted characters, refilled on each reformat.
        private char[] formattedChars;
        // Set in onTextChanged when the card text should be reformatted. It also blocks re-entry,
        // because the reformat's own setText fires this watcher again while the flag is still
        // true.
        boolean needToResetSelection = false;
        // Cursor position to restore after reformatting, taken from the selection end before
        // setText.
        int cursorOffset = 0; // 光标偏移量

        // Receives the card text in onTextChanged. beforeTextChanged empties it first, so it only
        // ever holds the text after the latest edit.
        private StringBuffer reformatBuffer = new StringBuffer();
        // Number of spaces in the card text before the edit. It is compared with the count after
        // reformatting to shift the cursor.
        int existingSpaceCount = 0;

		@Override
		public void afterTextChanged(Editable s) {
            // Any keystroke guarantees a non-null snapshot, so later code that writes province and
            // city into it finds an object.
            if (bindStepData == null) {
                bindStepData = new FundBindStepData();
            }
            String sourceText=s.toString();
            // Only the focused field's clear button is updated. A field changed from code while
            // another field has focus keeps its clear button as it was.
            if(realNameEdit.hasFocus()){
                if(!CommonUtils.isEmpty(sourceText)){
                    clearRealNameButton.setVisibility(View.VISIBLE);
                }
                else {
                    clearRealNameButton.setVisibility(View.GONE);
                }

                sourceText.matches("\\d+\\.?\\d*");
                // Every change to the name asks the server whether the user exists; updateViewData
                // handles the answer.
                checkUserExists();
            } else  if(idNumberEdit.hasFocus()){
                if(!CommonUtils.isEmpty(sourceText)){
                    clearIdNumberButton.setVisibility(View.VISIBLE);
                }
                else {
                    clearIdNumberButton.setVisibility(View.GONE);
                }
            } else  if(bankNoEdit.hasFocus() && s == bankNoEdit.getText()){
                if(!CommonUtils.isEmpty(sourceText)){
                    clearBankNoButton.setVisibility(View.VISIBLE);
                }
                else {
                    clearBankNoButton.setVisibility(View.GONE);
                }

                // Only runs when onTextChanged judged that the length changed and the text is
                // longer than three characters.
                if (needToResetSelection) {
                    cursorOffset = bankNoEdit.getSelectionEnd();
                    // 去除所有空格字符
                    for (int i = 0; i < reformatBuffer.length(); ) {
                        if (reformatBuffer.charAt(i) == SPACE_CHAR) {
                            reformatBuffer.deleteCharAt(i);
                        } else i++;
                    }
                    // Inserting while iterating over the growing buffer puts spaces at indexes 4,
                    // 9, 14 and 19, which gives groups of four. For example, "1234567812345678"
                    // becomes "1234 5678 1234 5678". The loop then stops at length 19, so no
                    // trailing space is added, and a 17th digit produces a fourth space.
                    int newSpaceCount = 0;
                    for (int j = 0; j < reformatBuffer.length(); j++) {
                        if (j == 4 || j == 9 || j == 14 || j == 19) {
                            reformatBuffer.insert(j, SPACE_CHAR);
                            newSpaceCount++;
                        }
                    }
                    // 更新光标位置
                    if (newSpaceCount > existingSpaceCount) {
                        cursorOffset += (newSpaceCount - existingSpaceCount);
                    }
                    // 获取格式化后的字符
                    formattedChars = new char[reformatBuffer.length()];
                    reformatBuffer.getChars(0, reformatBuffer.length(), formattedChars, 0);
                    String formattedString = reformatBuffer.toString();
                    // 边界检查
                    if (cursorOffset > formattedString.length()) {
                        cursorOffset = formattedString.length();
                    } else if (cursorOffset < 0) {
                        cursorOffset = 0;
                    }
                    // 重置输入框内容
                    bankNoEdit.setText(formattedString);
                    Editable finalEditable = bankNoEdit.getText();
                    Selection.setSelection(finalEditable, cursorOffset);
                    needToResetSelection = false;
                }
                // Looks up the bank on each card-number change, including the nested pass from
                // setText above; queryBankByCard ignores blank text.
                queryBankByCard();
            }
            else  if(phoneEdit.hasFocus()){
                if(!CommonUtils.isEmpty(sourceText)) {
                    clearPhoneButton.setVisibility(View.VISIBLE);
                }
                else {
                    clearPhoneButton.setVisibility(View.GONE);
                }
            }
            else  if(verifyCodeEdit.hasFocus()){
                if(!CommonUtils.isEmpty(sourceText)) {
                    clearVerifyCodeButton.setVisibility(View.VISIBLE);
                }
                else {
                    clearVerifyCodeButton.setVisibility(View.GONE);
                }
            }
            else  if(thirdPwd1Edit.hasFocus()){
                if(!CommonUtils.isEmpty(sourceText)){
                    clearThirdPwd1Button.setVisibility(View.VISIBLE);
                }
                else {
                    clearThirdPwd1Button.setVisibility(View.GONE);
                }
            }
            else  if(thirdPwd2Edit.hasFocus()){
                if(!CommonUtils.isEmpty(sourceText)){
                    clearThirdPwd2Button.setVisibility(View.VISIBLE);
                }
                else {
                    clearThirdPwd2Button.setVisibility(View.GONE);
                }
            }

            // Every change in any field recomputes all four submit buttons, and updateButtonState
            // keeps them gray unless agreeChecked is also true.
            if(!CommonUtils.isEmpty(realNameEdit.getText().toString())&&!CommonUtils.isEmpty(idNumberEdit.getText().toString())){
                updateButtonState(submitIdButton,true);
            }
            else{
                updateButtonState(submitIdButton,false);
            }

            // The location label is not watched, so onActivityResult repeats this check after the
            // city picker returns.
            if(!CommonUtils.isEmpty(bankNoEdit.getText().toString())&&!CommonUtils.isEmpty(phoneEdit.getText().toString())&&!CommonUtils.isEmpty(cardLocationText.getText().toString())){
                updateButtonState(secondCardInfoButton,true);
            }
            else{
                updateButtonState(secondCardInfoButton,false);
            }
            if(!CommonUtils.isEmpty(verifyCodeEdit.getText().toString())){
                updateButtonState(submitCardInfoButton,true);
            }
            else{
                updateButtonState(submitCardInfoButton,false);
            }
            // Here step three only needs both passwords to be non-empty; onClick checks that they
            // match.
            if(!CommonUtils.isEmpty(thirdPwd1Edit.getText().toString())&&!CommonUtils.isEmpty(thirdPwd2Edit.getText().toString())){
                updateButtonState(thirdSubmitButton,true);
            }
            else{
                updateButtonState(thirdSubmitButton,false);
            }
		}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Runs before the change is applied: it records the old length, empties the buffer and
            // counts the spaces in the old text.
            if (bankNoEdit.hasFocus() && s == bankNoEdit.getText()) {
                // 记录原始长度用于计算偏移量
                lastLength = s.length();
                // 清空缓冲区
                if (reformatBuffer.length() > 0) {
                    reformatBuffer.delete(0, reformatBuffer.length());
                }
                // 统计现有空格数量
                existingSpaceCount = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == SPACE_CHAR) {
                        existingSpaceCount++;
                    }
                }
            }

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (bankNoEdit.hasFocus() && s == bankNoEdit.getText()) {
                // 复制输入框的实时内容
                currentLength = s.length();
                reformatBuffer.append(s.toString());
                // 条件检查：文本长度变化且长度大于3
                if (currentLength == lastLength || currentLength <= 3||needToResetSelection) {
                    needToResetSelection = false;
                    return;
                }
                else{
                    needToResetSelection = true;
                }
            }

        }
	};

	/**
	 * The tag stores the requested state on its own, and validateBeforeClick reads it back as the
	 * enabled flag. The background is active only when agreeChecked is also true, so an unchecked
	 * consent grays a button whose tag is true. The tag must be set before that button's first
	 * click, because validateBeforeClick unboxes it.
	 */
	private void updateButtonState(Button button, boolean boo){
		button.setTag(boo);
		if(boo && agreeChecked) button.setBackgroundResource(R.drawable.shape_pick_prize);
		else button.setBackgroundResource(R.drawable.shape_button_gray_n);
	}

	/**
	 * CountDownTimer.cancel does not call onFinish, so onFinish is called directly to restore the
	 * code button's label and clickability.
	 */
	private void cancelCountTimer(){
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer.onFinish();
		}
	}

	/**
	 * Clickable text span that forwards taps to a listener and draws its text in blue without an
	 * underline.
	 */
	class ListenerClickableSpan extends ClickableSpan implements View.OnClickListener {
		private View.OnClickListener listener;

		public ListenerClickableSpan(View.OnClickListener listener) {
			this.listener = listener;
		}

		public void onClick(View view) {
			// Clears the tapped view's background to transparent before delegating.
			view.setBackgroundColor(0);
			listener.onClick(view);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(0xff498ff2);// 蓝色
			ds.setUnderlineText(false);
		}

	}

	/**
	 * Null or empty URLs are ignored; otherwise the in-app web page opens with request ID -1 and
	 * the given title.
	 */
	private void openWebPage(String title, String strUrl){
		if(!CommonUtils.isEmpty(strUrl)){
			ActivityRequestContext context = new ActivityRequestContext();
			context.setRequestID(-1);
			context.setTitle(title);
			context.setUrl(strUrl);
			moveNextActivity(WebActivity.class, context);
		}
	}

	/**
	 * Refills the fields from bindStepData, and each setText fires the shared watcher. With no
	 * saved data, only the first two submit buttons are reset to disabled.
	 */
	private void restoreFormData(){
        if(bindStepData==null||bindStepData.isNull()){
			updateButtonState(submitIdButton,false);
			updateButtonState(secondCardInfoButton,false);
        }
        else{
            if(!CommonUtils.isEmpty(bindStepData.getUserName())){
                realNameEdit.setText(bindStepData.getUserName());
                clearRealNameButton.setVisibility(View.VISIBLE);
            }
            if(!CommonUtils.isEmpty(bindStepData.getIdNubmer())){
                idNumberEdit.setText(bindStepData.getIdNubmer());
                clearIdNumberButton.setVisibility(View.VISIBLE);
            }
            if(!CommonUtils.isEmpty(bindStepData.getBankNo())){
                bankNoEdit.setText(bindStepData.getBankNo());
                clearBankNoButton.setVisibility(View.VISIBLE);
            }
            if(!CommonUtils.isEmpty(bindStepData.getPhone())){
                phoneEdit.setText(bindStepData.getPhone());
                clearPhoneButton.setVisibility(View.VISIBLE);
            }
            // Province and city are restored only as a pair, into cityInfo, which must already
            // exist.
            if(!CommonUtils.isEmpty(bindStepData.getProvince())&&!CommonUtils.isEmpty(bindStepData.getCity())){
                cityInfo.setProvince(bindStepData.getProvince());
                cityInfo.setSelectCity(bindStepData.getCity());
                cardLocationText.setText(cityInfo.getCityInfo());
            }
			// Recomputed here because the location label is not watched, and fields left empty
			// never fire the watcher.
			if(!CommonUtils.isEmpty(realNameEdit.getText().toString())&&!CommonUtils.isEmpty(idNumberEdit.getText().toString())){
				updateButtonState(submitIdButton,true);
			}
			else{
				updateButtonState(submitIdButton,false);
			}

			if(!CommonUtils.isEmpty(bankNoEdit.getText().toString())&&!CommonUtils.isEmpty(phoneEdit.getText().toString())&&!CommonUtils.isEmpty(cardLocationText.getText().toString())){
				updateButtonState(secondCardInfoButton,true);
			}
			else{
				updateButtonState(secondCardInfoButton,false);
			}
        }
    }

	/**
	 * Fills step-two defaults and the agreement links from the cached open-account response, then
	 * picks the panel to show. A null response shows a server-error toast and leaves the panels as
	 * they are.
	 */
	private void applyOpenAccountResponse(FundOpenAccountResponse response){
		if (response == null){
            ToastTool.showToast("服务器错误，请稍后重试");
			return;
		}
		// The bottom tip is shown in both branches: the server's advice when present, otherwise a
		// fixed line.
		if(!CommonUtils.isEmpty(response.getAdviseTips())){
			bottomTipsText.setVisibility(View.VISIBLE);
			bottomTipsText.setText(response.getAdviseTips());
		}
		else{
			bottomTipsText.setVisibility(View.VISIBLE);
			bottomTipsText.setText("基金服务由星河宝全资控股公司海川示例提供");
		}
		// Uses the same grouping as the watcher, so "1234567812345678" becomes "1234 5678 1234
		// 5678".
		if(!CommonUtils.isEmpty(response.getBankcard())){
			StringBuffer sb = new StringBuffer();
			sb.append(response.getBankcard());
			for(int i=0;i<sb.length();++i){
				if(i==4||i==9||i==14||i==19){
					sb.insert(i, (char) 32);
				}
			}
			String s=sb.toString();
			bankNoEdit.setText(s);
		}
		if(!CommonUtils.isEmpty(response.getPhone())){
			phoneEdit.setText(response.getPhone());
		}
		if(!CommonUtils.isEmpty(response.getBankpro())&&!CommonUtils.isEmpty(response.getBankcity())){
			// Province and city are joined with one space, which submitAuthentication later splits
			// at the first space.
			cardLocationText.setText(response.getBankpro()+" "+response.getBankcity());
		}

		agreementOneUrl = response.getTextone();
		agreementTwoUrl = response.getTexttwo();
		agreementThreeUrl = response.getTextthree();
		secondTipText.setText("用于基金交易支付，民生银行监管保证交易安全");
		thirdTipText.setText("设置密码户成功后，您可以在设置里面修改");

        // Step 3 also shows step two's panel, and showStepTwo leaves stepIndex unchanged.
        if(stepIndex==0||stepIndex==1){
			showStepOne();
        }
        else if(stepIndex==2){
			showStepTwo();
        }
        else if(stepIndex==3){
			showStepTwo();
        }
        else {
			showStepOne();
        }
	}

	/**
	 * Sends the trade password (empty when authFlag is 1) and then the verification code as
	 * positional "item" params. Progress dialog 0 is shown here, and updateViewData closes it.
	 */
	private void submitOpenAccount(){
		showDialog(0);
		List<KeyValueData> params = new ArrayList<>();
		if(authFlag==1){
			params.add(new KeyValueData("item", ""));
		}
		else{
			params.add(new KeyValueData("item", thirdPwd2Edit.getText().toString()));
		}
		params.add(new KeyValueData("item", verifyCodeEdit.getText().toString()));
		ActivityRequestContext context = new ActivityRequestContext();
		context.setRequestID(294);
		context.setId("authenticationopenaccount");
		context.setKeyValueDatas(params);
		addRequestToRequestCache(context);
	}

	/**
	 * Requires a location that contains a space; otherwise it only shows a toast. The params, in
	 * order, are: the card number with all whitespace removed, the phone, the province and the
	 * city.
	 */
	private void submitAuthentication(){
        if(!CommonUtils.isEmpty(cardLocationText.getText().toString())&&cardLocationText.getText().toString().contains(" ")){
            showDialog(0);
            List<KeyValueData> params = new ArrayList<>();
            params.add(new KeyValueData("item", bankNoEdit.getText().toString().trim().replaceAll("\\s","")));
            params.add(new KeyValueData("item", phoneEdit.getText().toString()));
            // Example: "Guangdong Shenzhen" splits into "Guangdong" and "Shenzhen". If there are
            // more spaces, the city keeps everything after the first one.
            params.add(new KeyValueData("item", cardLocationText.getText().toString().substring(0,cardLocationText.getText().toString().indexOf(" "))));
            params.add(new KeyValueData("item", cardLocationText.getText().toString().substring(cardLocationText.getText().toString().indexOf(" ")+1)));
            ActivityRequestContext context = new ActivityRequestContext();
            context.setRequestID(294);
            context.setId("authentication");
            context.setKeyValueDatas(params);
            addRequestToRequestCache(context);
        }
        else{

            ToastTool.showToast("请选择开户银行城市");

        }

	}

	/**
	 * Sends nothing when the card text is blank or only spaces. Otherwise only the digits are
	 * sent, without the display spaces.
	 */
	private void queryBankByCard(){
		if("".equals(bankNoEdit.getText().toString().trim())){
			return;
		}
		List<KeyValueData> params = new ArrayList<>();
		params.add(new KeyValueData("item", bankNoEdit.getText().toString().trim().replaceAll("\\s","")));
		ActivityRequestContext context = new ActivityRequestContext();
		context.setRequestID(294);
		context.setId("getbankbycard");
		context.setKeyValueDatas(params);
		addRequestToRequestCache(context);
	}

	/**
	 * Sends the trimmed name and skips the request when it is empty.
	 */
	private void checkUserExists(){
		String username = realNameEdit.getText().toString().trim();
		if("".equals(username) || "".equals(realNameEdit)){
			return;
		}
		List<KeyValueData> params = new ArrayList<>();
		params.add(new KeyValueData("item", username));
		ActivityRequestContext context = new ActivityRequestContext();
		context.setRequestID(294);
		context.setId("isexistsuser");
		context.setKeyValueDatas(params);
		addRequestToRequestCache(context);
	}

	/**
	 * Both the name and the ID are required, and the ID is sent before the name. Shows progress
	 * dialog 0, which updateViewData closes.
	 */
	private void checkIdCard(){
		String username = realNameEdit.getText().toString().trim();
		String id = idNumberEdit.getText().toString().trim();
		if("".equals(username) || "".equals(id)){
			return;
		}
		showDialog(0);
		List<KeyValueData> params = new ArrayList<>();
		params.add(new KeyValueData("item", id));
		params.add(new KeyValueData("item", username));
		ActivityRequestContext context = new ActivityRequestContext();
		context.setRequestID(294);
		context.setId("idcheck");
		context.setKeyValueDatas(params);
		addRequestToRequestCache(context);
	}

	/**
	 * Builds a fresh snapshot from the current fields, so cleared fields drop out. The key is
	 * suffixed with the user ID, so each user keeps a separate draft. The card number is stored
	 * with its display spaces.
	 */
	private void saveFormData(){
        bindStepData = new FundBindStepData();
        bindStepData.clear();
        if(!CommonUtils.isEmpty(realNameEdit.getText().toString())){
            bindStepData.setUserName(realNameEdit.getText().toString());
        }
        if(!CommonUtils.isEmpty(idNumberEdit.getText().toString())){
            bindStepData.setIdNubmer(idNumberEdit.getText().toString());
        }
        if(!CommonUtils.isEmpty(bankNoEdit.getText().toString())){
            bindStepData.setBankNo(bankNoEdit.getText().toString());
        }
        if(!CommonUtils.isEmpty(phoneEdit.getText().toString())){
            bindStepData.setPhone(phoneEdit.getText().toString());
        }
        if(!CommonUtils.isEmpty(cardLocationText.getText().toString())){
            // Province and city come from cityInfo rather than the label, so a label filled only
            // from the server response is not saved.
            if (cityInfo != null && !CommonUtils.isEmpty(cityInfo.getProvince())) {
                bindStepData.setProvince(cityInfo.getProvince());
                bindStepData.setCity(cityInfo.getSelectCity());
            }
        }
        SharedPreferencesManager.putStringPreference(this, "fund_bind_step_data" + UserSessionManager.getUserId(), gson.toJson(bindStepData));
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView runs before initData because initData writes into the views it looks up.
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from touching views after the activity is destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saving on every pause keeps the draft when the user goes to the city picker, the bank
		// list or the phone-binding screen.
		saveFormData();
	}

	@Override
    protected void onResume() {
        super.onResume();
        // The first resume follows initData's own restore. Later resumes reload from the in-memory
        // snapshot that onPause built.
        if (!firstResume) {
            restoreFormData();
        }
        firstResume = false;
		// Checked on every resume, so returning from the binding screen can close or reopen the
		// prompt.
		showBindPhoneDialog();
    }

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_bind_steps);
	}

	/**
	 * The phone-binding prompt currently shown, kept so that a new prompt replaces it and activity
	 * results can close it.
	 */
	FundConfirmDialog confirmDialog;
	/**
	 * Shows the prompt only while the application flag FUND_BIND_PHONE is 1, dismissing any
	 * previous instance first so only one is on screen.
	 */
	private void showBindPhoneDialog() {
		if (((MyApplication) getApplication()).FUND_BIND_PHONE == 1) {
			if (confirmDialog != null) confirmDialog.dismiss();
			confirmDialog = new FundConfirmDialog(FundBindStepsActivity.this, new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling while the flag is still 1 reopens the prompt; otherwise it
					// closes.
					if (((MyApplication) getApplication()).FUND_BIND_PHONE == 1) {
						showBindPhoneDialog();
					} else {
						dialog.cancel();
						if (confirmDialog != null) {
							confirmDialog.cancel();
						}
					}
				}
			}, "提示", "您还没有绑定手机号，绑定后才可以开户", "暂不开户", "去绑定", new FundConfirmDialog.ConfirmAction() {
				@Override
				public void onConfirm() {
						// Opens the binding screen with request code 1004, which onActivityResult
						// handles.
						ActivityRequestContext context = new ActivityRequestContext();
						context.setBoo(true);
						context.setType(2);
						moveActivityForResult(FindPwdNewActivity.class, context, 1004);
				}

				@Override
				public void onCancel() {
					// Declining the prompt closes this screen.
					finish();
				}
			});
			confirmDialog.show();
		} else {
			if (confirmDialog != null) {
				confirmDialog.cancel();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1001 is the bank list started from the step-two bottom text.
		if(requestCode == 1001)	{
			if(resultCode == RESULT_OK) {
				FundBankInfoData bankInfoData = (FundBankInfoData) data.getSerializableExtra("result");
				String bankName = bankInfoData.getBankname();
				CommonUtils.isEmpty(bankName);
			}
		}
		else if(requestCode == 1002) {
			if(resultCode == RESULT_OK) {
				String cityName = data.getStringExtra("city");
				String provName = data.getStringExtra("province");
				cityInfo = (FundCityInfoData) data.getSerializableExtra("result");
				// bindStepData must be non-null at this point.
				bindStepData.setProvince(provName);
				bindStepData.setCity(cityName);
				cardLocationText.setText(cityInfo.getCityInfo());
				// The step-two button is recomputed here because the label is not watched by the
				// TextWatcher.
				if(!CommonUtils.isEmpty(bankNoEdit.getText().toString())&&!CommonUtils.isEmpty(phoneEdit.getText().toString())&&!CommonUtils.isEmpty(cardLocationText.getText().toString())){
					updateButtonState(secondCardInfoButton,true);
				}
				else{
					updateButtonState(secondCardInfoButton,false);
				}
			}
		} else if (requestCode == 1004) {
			if (resultCode == RESULT_OK) {
				((MyApplication) getApplication()).FUND_BIND_PHONE = 0;
			if (confirmDialog != null)	confirmDialog.cancel();
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Invalid or disabled clicks return before dispatch, and validateBeforeClick shows its own
		// toasts.
		if (!validateBeforeClick(view.getId())){
            return;
        }
		switch (view.getId()) {
            // Clearing with setText("") also fires the watcher, which recomputes the submit
            // buttons.
            case R.id.clear_realName:
				clearRealNameButton.setVisibility(View.GONE);
				realNameEdit.setText("");
                break;
            case R.id.clear_IDNumber:
				clearIdNumberButton.setVisibility(View.GONE);
				idNumberEdit.setText("");
                break;
            case R.id.clear_bankNo:
                clearBankNoButton.setVisibility(View.GONE);
				bankNoEdit.setText("");
                break;
            case R.id.clear_phoneNo:
                clearPhoneButton.setVisibility(View.GONE);
				phoneEdit.setText("");
                break;
            case R.id.clear_verifyCode:
                clearVerifyCodeButton.setVisibility(View.GONE);
				verifyCodeEdit.setText("");
                break;
            case R.id.clear_third_pwd1:
                clearThirdPwd1Button.setVisibility(View.GONE);
				thirdPwd1Edit.setText("");
                break;
            case R.id.clear_third_pwd2:
                clearThirdPwd2Button.setVisibility(View.GONE);
				thirdPwd2Edit.setText("");
                break;
            case R.id.submitIdBtn:
                checkIdCard();
                break;
            // Both this button and the get-code button send the authentication request and start
            // the countdown.
            case R.id.secondCardInfoBtn:
                submitAuthentication();
				startCountTimer();
                break;
            case R.id.submitCardInfoBtn:
                // Step three's layout depends on authFlag, which the authentication response set.
                if(authFlag==1){
					showStepThree(authFlag);
                }
                else{
					showStepThree(authFlag);
                }
                break;
            case R.id.thirdSubmitBtn:
                // The passwords must match unless authFlag is 1, in which case no password is
                // entered.
                if(authFlag!=1&&!thirdPwd1Edit.getText().toString().equals(thirdPwd2Edit.getText().toString())){
                    ToastTool.showToast("两次输入的密码不一致");
                    break;
                }
                submitOpenAccount();
                break;
            case R.id.getCodeBtn:
                submitAuthentication();
				startCountTimer();
                break;
            case R.id.fund_titleBackBtn:
                finish();
                break;
            case R.id.second_card_location:
            	// Passes the current selection as "resultCity" so the picker can start from it;
            	// the result comes back with code 1002.
            	Intent bankIntent = new Intent();
            	bankIntent.putExtra("resultCity", cityInfo);
            	bankIntent.setClass(this, FundCityListActivity.class);
            	startActivityForResult(bankIntent, 1002);
                break;
            case R.id.tv_second_bottom1:
				// Opens the bank list with an empty request context under "initRequest"; the
				// result comes back with code 1001.
				ActivityRequestContext context1 = new ActivityRequestContext();
				Bundle bundle = new Bundle();
				bundle.putSerializable("initRequest", context1);
				Intent bank1Intent = new Intent(this, FundBankInfoListActivity.class);
				bank1Intent.putExtras(bundle);
				startActivityForResult(bank1Intent, 1001);
                break;
            case R.id.iv_first_bottom1:
                // Toggles consent. Unchecking grays the identity button. Checking re-enables it
                // only when both identity fields are filled. Other buttons refresh on the next
                // text change.
                if(agreeChecked){
					firstBottomIcon.setImageResource(R.drawable.icon_fund_selectno);
					agreeChecked=false;
					updateButtonState(submitIdButton,false);
                }
                else{
					firstBottomIcon.setImageResource(R.drawable.icon_fund_selected);
					agreeChecked=true;
                    if(!CommonUtils.isEmpty(idNumberEdit.getText().toString())&&!CommonUtils.isEmpty(realNameEdit.getText().toString())){
						updateButtonState(submitIdButton,true);
					}
                }
                break;

            default:
                break;
		}
	}

	/**
	 * Returning false stops onClick. A false tag fails silently with no toast, while the other
	 * checks show a toast. View IDs not listed here always pass.
	 */
	private boolean validateBeforeClick(int rid){
		switch (rid) {
            case R.id.submitIdBtn:
                if(!(boolean)submitIdButton.getTag()){
                    return false;
                }
                if(!agreeChecked){
                    return false;
                }
                if(CommonUtils.isEmpty(realNameEdit.getText().toString())){
                    ToastTool.showToast("姓名不能为空");
                    return false;
                }
                if(CommonUtils.isEmpty(idNumberEdit.getText().toString())){
                    ToastTool.showToast("身份证号码不能为空");
                    return false;
                }
                break;
            case R.id.secondCardInfoBtn:
                if(!(boolean)secondCardInfoButton.getTag()){
                    return false;
                }
                if(CommonUtils.isEmpty(bankNoEdit.getText().toString())){
                	ToastTool.showToast("请输入银行卡号");
                    return false;
                }
                if(CommonUtils.isEmpty(phoneEdit.getText().toString())){
                	ToastTool.showToast("请输入银行预留手机号");
                    return false;
                }
                // The phone needs at least 11 characters; longer values pass.
                if(phoneEdit.getText().toString().length()<11){
                	ToastTool.showToast("手机号长度不足11位");
                    return false;
                }
                if(CommonUtils.isEmpty(cardLocationText.getText().toString())){
                	ToastTool.showToast("请选择发卡地点");
                    return false;
                }
                break;
            case R.id.submitCardInfoBtn:
                if(!(boolean)submitCardInfoButton.getTag()){
                    return false;
                }
                if(CommonUtils.isEmpty(verifyCodeEdit.getText().toString())){
                	ToastTool.showToast("验证码不能为空");
                    return false;
                }
                break;
            case R.id.thirdSubmitBtn:
                // With authFlag 1 no password is entered, so every check is skipped.
                if(authFlag==1){
                    return true;
                }
                if(!(boolean)thirdSubmitButton.getTag()){
                    return false;
                }
                if(CommonUtils.isEmpty(thirdPwd2Edit.getText().toString())){
                	ToastTool.showToast("交易密码不能为空");
                    return false;
                }
                break;
            default:
                break;
		}
		return true;
	}

	private void initView() {
		// Looks up views in R.layout.fund_bind_steps, which setLayout installs. setEvent must run
		// after these lookups because it registers listeners on the found views.
		titleBackButton = findViewById(R.id.fund_titleBackBtn);
		titleShareButton = findViewById(R.id.fund_titleShareBtn);
		titleText = (TextView) findViewById(R.id.tv_titleName);
		titleRightIcon = (ImageView) findViewById(R.id.iv_right);
		stepFirstText = (TextView) findViewById(R.id.tv_step_first);
		stepSecondText = (TextView) findViewById(R.id.tv_step_second);
		stepThirdText = (TextView) findViewById(R.id.tv_step_third);
		stepLine1 = (View) findViewById(R.id.step_line1);
		stepLine2 = (View) findViewById(R.id.step_line2);
		stepContainer1 = (View) findViewById(R.id.fund_bind_step_container1);
		realNameEdit = (EditText) findViewById(R.id.et_realName);
		idNumberEdit = (EditText) findViewById(R.id.et_IDNumber);
		submitIdButton = (Button) findViewById(R.id.submitIdBtn);
		stepContainer2 = (View) findViewById(R.id.fund_bind_step_container2);
		bankLayout = (LinearLayout) findViewById(R.id.bankLayout);
		mobileLayout = (LinearLayout) findViewById(R.id.mobileLayout);
		secondCardInfoButton = (Button) findViewById(R.id.secondCardInfoBtn);
		bankNoEdit = (EditText) findViewById(R.id.et_bankNo);
		phoneEdit = (EditText) findViewById(R.id.et_phoneNo);
		verifyCodeEdit = (EditText) findViewById(R.id.et_verifyCode);
		getCodeButton = (Button) findViewById(R.id.getCodeBtn);
		submitCardInfoButton = (Button) findViewById(R.id.submitCardInfoBtn);
		stepContainer3 = (View) findViewById(R.id.fund_bind_step_container3);
		secondBankContainer= findViewById(R.id.second_bank_container);
		secondCardLocation = findViewById(R.id.second_card_location);
		bankLogoImage = (ImageView) findViewById(R.id.iv_bank_name);
		bankNameText = (TextView) findViewById(R.id.tv_bank_name);
		cardLocationText = (TextView) findViewById(R.id.tv_card_location);
		secondBottomText = (TextView) findViewById(R.id.tv_second_bottom1);
		secondTipText = (TextView) findViewById(R.id.tv_second_tip1);
		thirdPwdContainer = findViewById(R.id.third_pwd_container);
		thirdTipsContainer = findViewById(R.id.third_tips_container);
		thirdPwd1Edit = (EditText) findViewById(R.id.et_third_pwd1);
		thirdPwd2Edit = (EditText) findViewById(R.id.et_third_pwd2);
		thirdTipsText = (TextView) findViewById(R.id.tv_third_tips);
		thirdTipText = (TextView) findViewById(R.id.tv_third_tip1);
		thirdSubmitButton = (Button) findViewById(R.id.thirdSubmitBtn);
		clearRealNameButton = (View) findViewById(R.id.clear_realName);
		clearIdNumberButton = (View) findViewById(R.id.clear_IDNumber);
		clearBankNoButton = (View) findViewById(R.id.clear_bankNo);
		clearPhoneButton = (View) findViewById(R.id.clear_phoneNo);
		clearVerifyCodeButton = (View) findViewById(R.id.clear_verifyCode);
		clearThirdPwd1Button = (View) findViewById(R.id.clear_third_pwd1);
		clearThirdPwd2Button = (View) findViewById(R.id.clear_third_pwd2);
		firstBottomText = (TextView) findViewById(R.id.tv_first_bottom1);
		firstBottomIcon = (ImageView) findViewById(R.id.iv_first_bottom1);
		mobileText = (TextView) findViewById(R.id.tv_mobile);
		bottomTipsText = (TextView) findViewById(R.id.tv_bottom_tips);

		setEvent();
	}

	/**
	 * The same watcher and the same click listener serve every field and button; the share button
	 * has no case in onClick and falls to default.
	 */
	private void setEvent() {
		realNameEdit.addTextChangedListener(textWatcher);
		idNumberEdit.addTextChangedListener(textWatcher);
		bankNoEdit.addTextChangedListener(textWatcher);
		phoneEdit.addTextChangedListener(textWatcher);
		verifyCodeEdit.addTextChangedListener(textWatcher);
		thirdPwd1Edit.addTextChangedListener(textWatcher);
		thirdPwd2Edit.addTextChangedListener(textWatcher);
		getCodeButton.setOnClickListener(this);
		submitIdButton.setOnClickListener(this);
		submitCardInfoButton.setOnClickListener(this);
		secondCardInfoButton.setOnClickListener(this);
		titleBackButton.setOnClickListener(this);
		titleShareButton.setOnClickListener(this);
		secondCardLocation.setOnClickListener(this);
		secondBottomText.setOnClickListener(this);
		thirdSubmitButton.setOnClickListener(this);
		clearRealNameButton.setOnClickListener(this);
		clearIdNumberButton.setOnClickListener(this);
		clearBankNoButton.setOnClickListener(this);
		clearPhoneButton.setOnClickListener(this);
		clearVerifyCodeButton.setOnClickListener(this);
		clearThirdPwd1Button.setOnClickListener(this);
		clearThirdPwd2Button.setOnClickListener(this);
		firstBottomIcon.setOnClickListener(this);
	}

	/**
	 * Only this panel switch resets stepIndex.
	 */
	private void showStepOne(){
		stepContainer1.setVisibility(View.VISIBLE);
		stepContainer2.setVisibility(View.GONE);
		stepContainer3.setVisibility(View.GONE);
		updateStepIndicator(1);
		stepIndex = 1;
	}

	private void showStepTwo(){
		stepContainer1.setVisibility(View.GONE);
		stepContainer2.setVisibility(View.VISIBLE);
		stepContainer3.setVisibility(View.GONE);
		updateStepIndicator(2);
		// Focusing the card field makes the watcher's card-number branch apply as soon as the user
		// types.
		bankNoEdit.requestFocus();
	}

	private void showStepThree(int authflag){
		stepContainer1.setVisibility(View.GONE);
		stepContainer2.setVisibility(View.GONE);
		stepContainer3.setVisibility(View.VISIBLE);
		updateStepIndicator(3);
		// With authFlag 1 the password fields are hidden, the server's alert text is shown, and
		// the submit tag is set to true because nothing needs to be entered.
		if(authflag==1){
			thirdPwdContainer.setVisibility(View.GONE);
			thirdTipsContainer.setVisibility(View.VISIBLE);
			thirdTipsText.setText(alertMessage);
			updateButtonState(thirdSubmitButton,true);
		}
		else{
			thirdPwdContainer.setVisibility(View.VISIBLE);
			thirdTipsContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Backgrounds must be GradientDrawable shapes, or the casts throw. Steps up to and including
	 * the given one turn blue and the rest stay gray; for example, 2 colors the first circle, the
	 * first line and the second circle. Any other value leaves them untouched.
	 */
	private void updateStepIndicator(int stepIndex){
		switch (stepIndex) {
		case 1:
			((GradientDrawable)stepFirstText.getBackground()).setColor(getResColor(R.color.fund_operate_blue));
			stepLine1.setBackgroundColor(getResColor(R.color.color_gray));
			((GradientDrawable)stepSecondText.getBackground()).setColor(getResColor(R.color.color_gray));
			stepLine2.setBackgroundColor(getResColor(R.color.color_gray));
			((GradientDrawable)stepThirdText.getBackground()).setColor(getResColor(R.color.color_gray));
			break;
		case 2:
			((GradientDrawable)stepFirstText.getBackground()).setColor(getResColor(R.color.fund_operate_blue));
			stepLine1.setBackgroundColor(getResColor(R.color.fund_operate_blue));
			((GradientDrawable)stepSecondText.getBackground()).setColor(getResColor(R.color.fund_operate_blue));
			stepLine2.setBackgroundColor(getResColor(R.color.color_gray));
			((GradientDrawable)stepThirdText.getBackground()).setColor(getResColor(R.color.color_gray));
			break;
		case 3:
			((GradientDrawable)stepFirstText.getBackground()).setColor(getResColor(R.color.fund_operate_blue));
			stepLine1.setBackgroundColor(getResColor(R.color.fund_operate_blue));
			((GradientDrawable)stepSecondText.getBackground()).setColor(getResColor(R.color.fund_operate_blue));
			stepLine2.setBackgroundColor(getResColor(R.color.fund_operate_blue));
			((GradientDrawable)stepThirdText.getBackground()).setColor(getResColor(R.color.fund_operate_blue));
			break;
		default:
			break;
		}
	}

	/**
	 * Order matters. cityInfo is created before restoreFormData writes into it, and the draft is
	 * restored before the server response so that response values overwrite the draft fields they
	 * cover.
	 */
	private void initData() {
		titleText.setText("基金开户");
		// initRequest is the launch request context supplied by the base activity.
		stepIndex = initRequest.getIndex();
		cityInfo = new FundCityInfoData();
		bindStepData =  GsonResponseParser.parseFundBindStepData(SharedPreferencesManager.getStringPreferenceOrEmpty(this, "fund_bind_step_data" + UserSessionManager.getUserId()));
		LogUtil.debug("FUND_BIND_STEP_DATA", "fund_bind_step_data" + UserSessionManager.getUserId() + UserSessionManager.getUserName());
		titleRightIcon.setImageResource(R.drawable.icon_fund_question_big);
		titleRightIcon.setVisibility(View.GONE);
		titleShareButton.setVisibility(View.VISIBLE);
		secondBankContainer.setVisibility(View.GONE);
		// agreeChecked is still false at this point, so restored buttons stay gray until an edit
		// or the consent toggle re-evaluates them.
		restoreFormData();
		FundOpenAccountResponse response = ((MyApplication)getApplication()).openAccountResponse;
		applyOpenAccountResponse(response);

		// Span offsets index into this literal. Six leading spaces plus the seven-character prefix
		// and a space put the first title's opening bracket at 14, and its nine characters end at
		// 23. The next title starts after one space at 24 and runs 14 characters to 38, and the
		// last starts at 39 and runs 7 characters to 46. Editing the text requires recomputing
		// these offsets.
		SpannableString sp = StockDisplayUtils.colorizeSubstring("      我已阅读并同意 《投资者权益须知》 《海川示例基金销售服务协议》 《风险提示函》", "我已阅读并同意"
				, R.color.color_first_text);
		sp.setSpan(new ListenerClickableSpan(new View.OnClickListener() {
			public void onClick(View v) {
				openWebPage("投资者权益须知", agreementOneUrl);
			}
		}), 14, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new ListenerClickableSpan(new View.OnClickListener() {
			public void onClick(View v) {
				openWebPage("海川示例基金销售服务协议", agreementTwoUrl);
			}
		}), 24, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new ListenerClickableSpan(new View.OnClickListener() {
			public void onClick(View v) {
				openWebPage("风险提示函", agreementThreeUrl);
			}
		}), 39, 46, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// A link movement method is needed for the ClickableSpans to receive taps.
		firstBottomText.setMovementMethod(TimedLinkMovementMethod
				.getInstance());
		firstBottomText.setText(sp);
		// Consent starts checked every time the screen opens.
		firstBottomIcon.setImageResource(R.drawable.icon_fund_selected);
		agreeChecked = true;
	}

	/**
	 * Counts down 60 seconds in 1-second ticks, and the code button stays unclickable until
	 * onFinish.
	 */
	private void startCountTimer(){
		if (countDownTimer != null) countDownTimer.cancel();
		countDownTimer = new CountDownTimer(60 * 1000, 1000)
		{
			@Override
			public void onFinish()
			{
				getCodeButton.setText("重新获取");
				getCodeButton.setClickable(true);
				updateButtonState(getCodeButton,true);
			}

			@Override
			public void onTick(long millisUntilFinished)
			{
				// Whole seconds left; for example, 59400 ms shows 59.
				getCodeButton.setText(millisUntilFinished / 1000 + "秒后重新获取");
				getCodeButton.setBackgroundResource(R.drawable.shape_button_gray_n);
				getCodeButton.setClickable(false);
			}
		}.start();
	}

	@Override
	protected void refreshData() {
	}

	@Override
	protected void updateViewData(int requestID, String resultStr) {
		super.updateViewData(requestID, resultStr);
		// Closes progress dialog 0 for every response, including responses to requests that never
		// opened it.
		closeDialog(0);
		// Every request here uses the same request ID, so the action name parsed from the response
		// body tells them apart. A null parse result returns silently.
		if ("isexistsuser".equals(FundActionCodes.parseAction(resultStr))) {
			FundBaseResponse response = GsonResponseParser.parseFundOpenAccountResponse(resultStr);
			if (response == null) {
				return;
			}
			if (response.getResult() == 1) {
				ToastTool.showToast("该用户已经存在");
			}
		} else if ("idcheck".equals(FundActionCodes.parseAction(resultStr))) {
			FundBaseResponse response = GsonResponseParser.parseFundOpenAccountResponse(resultStr);
			if (response == null) {
				return;
			}
			if (response.getResult() == 1) {
				ToastTool.showToast("身份认证成功");
				((MyApplication)getApplication()).FUND_IDENTIFY_STEP = 2;
				if (((MyApplication)getApplication()).openAccountResponse != null) ((MyApplication)getApplication()).openAccountResponse.setIsCheckId("1");
				showStepTwo();
			} else {
				CustomDialog	dia = new CustomDialog(FundBindStepsActivity.this, 0, null, false, "", response.getMessage());
				dia.show();

			}
		} else if ("getbankbycard".equals(FundActionCodes.parseAction(resultStr))) {
			FundOpenAccountResponse response = GsonResponseParser.parseFundOpenAccountResponse(resultStr);
			if (response == null) {
				return;
			}
			if (response.getResult() == 1) {
				secondBankContainer.setVisibility(View.VISIBLE);
				CommonUtils.loadImage(response.getBanklogo(), this.bankLogoImage,R.drawable.default_ptr_rotate);
				// The bank name arrives in the response's message field.
				bankNameText.setText(response.getMessage());
			} else {
				secondBankContainer.setVisibility(View.GONE);
			}
		} else if ("authentication".equals(FundActionCodes.parseAction(resultStr))) {
			FundOpenAccountResponse response = GsonResponseParser.parseFundOpenAccountResponse(resultStr);
			if (response == null) {
				return;
			}
			if (response.getResult() == 1) {
				// Swaps the card form for a view of the phone number that will receive the code.
				bankLayout.setVisibility(View.GONE);
				mobileLayout.setVisibility(View.VISIBLE);
				mobileText.setText(phoneEdit.getText().toString().trim());
				// Stored for showStepThree and submitOpenAccount.
				authFlag = response.getFlag();
				alertMessage = response.getAlertMessage();
			}
			else{
				CustomDialog	dia = new CustomDialog(FundBindStepsActivity.this, 0, null, false, "", response.getMessage());
				dia.show();
			}
		} else if ("authenticationopenaccount".equals(FundActionCodes.parseAction(resultStr))) {
			FundBaseResponse response = GsonResponseParser.parseFundOpenAccountResponse(resultStr);
			if (response == null) {
				return;
			}
			if (response.getResult() == 1) {
				((MyApplication)getApplication()).FUND_IDENTIFY_STEP = 4;
				// Records step 4, opens the risk test with the cached response's test URL (or null
				// when there is none), then closes this screen.
				FundPageNavigator.openRiskTest(0, ((MyApplication) this.getApplication()).openAccountResponse != null ? ((MyApplication) this.getApplication()).openAccountResponse.getTesturl() : null);
				finish();
			}
			else{
				CustomDialog	dia = new CustomDialog(FundBindStepsActivity.this, 0, null, false, "", response.getMessage());
				dia.show();
			}
		}
	}

}
