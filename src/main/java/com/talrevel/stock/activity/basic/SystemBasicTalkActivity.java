/*
 * Provides the shared base for a compose screen with a title field, a content field and a toolbar
 * for attaching an image, opening saved drafts, looking up a stock, mentioning a user and
 * inserting emoji. One click listener dispatches every button by view id. Image picks, camera
 * captures and draft restores all come back through onActivityResult under request codes 1, 0 and
 * 2. Each one records the image path in draftData, shows a thumbnail and tags the image button.
 * The focusedField value, set by the focus listener, stops the mention and emoji buttons from
 * acting while the title has focus. onCreate must run first, because it binds every view and
 * creates draftData.
 */
package com.talrevel.stock.activity.basic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrevel.stock.DraftListActivity;
import com.talrevel.stock.LocalSearchActivity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.SearchGeniusActivity;
import com.talrevel.stock.chatroom.model.entity.EmotionInfo;
import com.talrevel.stock.data.entity.DraftLocalData;
import com.talrevel.stock.data.manager.DraftManager;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.face.EmojiUtils;
import com.talrevel.stock.face.FacePanel2;
import com.talrevel.stock.keybord.KeyboardUtil;
import com.talrevel.stock.keybord.EmotionPanelController;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.BitmapUtils2;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.tool.ImageUtil2;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * Subclasses implement submitTalk, which the send button calls, and read the protected fields that
 * onCreate copies from the inherited request object.
 */
public abstract class SystemBasicTalkActivity extends com.talrevel.stock.activity.basic.SystemBasicSubActivity {

    /**
     * Keeps "1" unless onCreate finds a non-null initRequest and overwrites it with that request's
     * fid.
     */
    protected String forumId = "1";
    /**
     * Copied from initRequest.getIndex() in onCreate and from a restored draft, and written into
     * every draft that saveDraft stores.
     */
    protected int isInCharge;
    protected String stockName;
    protected String stockCode;
    protected String innerCode;
    protected int requestType = 0;
    /**
     * Shown by showPermissionDialog when the camera permission has been denied permanently, next
     * to a button that opens the app settings.
     */
    private final String cameraHintMessage = "请在【设置-应用-星闻财经-权限管理】中开启相机权限，开通后你可以使用拍照等功能";
    /**
     * Shown on an ordinary camera denial, where confirming asks for the permission again.
     */
    private static final String cameraPermissionMessage = "星闻财经需要使用相机权限，以保证发图片功能的正常运行。";

    protected RelativeLayout imageButtonLayout;
    protected RelativeLayout draftButtonLayout;
    protected RelativeLayout stockButtonLayout;
    protected RelativeLayout emojiButtonLayout;
    protected RelativeLayout userButtonLayout;
    protected ImageView contentImage;
    protected ImageView contentImageDelete;
    protected ImageView talkGeniusImage;
    protected RelativeLayout photoLayout;
    protected RelativeLayout imageLayout;
    protected RelativeLayout talkMainLayout;
    protected RelativeLayout talkActionLayout;
    protected TextView photoButton;
    protected TextView choosePhotoButton;
    protected TextView cancelButton;
    protected String parentId;
    protected EditText talkTitleInput;
    protected EditText talkContentInput;
    /**
     * Set only while takePhoto runs and nulled at its end; the capture result and the enlarge view
     * use tempPhotoPath instead.
     */
    private File tempPhotoFile;
    protected String tempPhotoPath;
    protected String middleId;
    protected String sessionId;
    /**
     * Source of the small thumbnail; recycled before each new image is loaded into it and again in
     * onDestroy.
     */
    protected Bitmap imageBitmap;
    /**
     * Source of the enlarged preview; recycled before each reload, on image delete and in
     * onDestroy.
     */
    protected Bitmap contentBitmap;
    /**
     * An empty value means the current image, if any, came from the camera, so the enlarge tap
     * reads tempPhotoPath.
     */
    protected String imagePath = "";
    protected TextView draftCountText;
    protected ImageView largeImage;
    private ImageView deleteImageButton;
    protected ImageView faceImage;
    protected LinearLayout moreInputTypeLayout;

    private View emojiPanel;

    /**
     * When the title gains focus, the action bar stays up if the draft button is visible and only
     * the extra input row is hidden; otherwise the whole bar is hidden. When the content gains
     * focus, both are shown. Gaining focus on either field closes the emoji panel.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            int id = view.getId();
            if (hasFocus) {
                if (id == R.id.talkTitle) {
                    focusedField = 0;
                    if (draftButtonLayout.getVisibility() == View.VISIBLE) {
                        moreInputTypeLayout.setVisibility(View.INVISIBLE);
                    } else {
                        talkActionLayout.setVisibility(View.GONE);
                    }
                } else if (id == R.id.talkContent) {
                    talkActionLayout.setVisibility(View.VISIBLE);
                    focusedField = 1;
                    moreInputTypeLayout.setVisibility(View.VISIBLE);
                }
                emojiPanelShown = false;
                emojiPanel.setVisibility(View.GONE);
            }
        }
    };
    private boolean emojiPanelShown;
    private FacePanel2 facePicker;
    /**
     * The mention and emoji buttons return at once while this is 0, and getFocusedEditText uses it
     * to choose a field.
     */
    private int focusedField = 0;// 0 是标题、1是内容

    /**
     * Holds the number of characters the latest content edit inserted. A deletion records 0, so
     * trimming "hi@x" back to "hi@" does not open the mention search.
     */
    private int atMentionCount = 0;
    /**
     * Kept as a field so onDestroy can close whatever cursor it last points to.
     */
    private Cursor imageCursor = null;

    /**
     * Created in onCreate and replaced when a draft is restored, so the image URI set by each
     * result lands in the draft that will be saved.
     */
    protected DraftLocalData draftData;
    /**
     * Used as the draft title when the title field is empty.
     */
    protected String defaultTitle = "";
    /**
     * Key for DraftManager. An empty key makes goBack finish without offering to save.
     */
    protected String draftId;

    protected RelativeLayout talkTitleLayout;

    @Override
    protected void refreshData() {

    }

    private class ShareUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            onResponse((JSONObject) response);
        }

        protected void onResponse(JSONObject values) {

        }

        @Override
        public void onError(UiError e) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onWarning(int warning) {

        }
    }

    /**
     * Asks for the camera permission first and the storage permissions only after it is granted,
     * so a photo is taken only when both are allowed. A camera denial goes to
     * showPermissionDialog.
     */
    private void requestCameraPermission() {
        com.yanzhenjie.permission.AndPermission.with(this)
                .runtime()
                .permission("android.permission.CAMERA")
                .onGranted(permission -> {
                    requestStoragePermission(permission);
                })
                .onDenied(permission -> {
                    showPermissionDialog(permission);
                })
                .start();
    }

    private void requestStoragePermission(List<String> permission) {
        com.yanzhenjie.permission.AndPermission.with(this)
                .runtime()
                .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .onGranted(permissions -> {
                    onStorageGranted(permissions);
                })
                .onDenied(permissions -> {
                    onStorageDenied(permissions);
                })
                .start();
    }

    /**
     * The dialog cannot be cancelled from outside, so one of its two buttons must be pressed. On a
     * permanent denial the positive button opens the settings page, and nothing runs on return, so
     * the user taps the photo button again. On an ordinary denial it asks again, and a further
     * refusal brings this dialog back.
     */
    private void showPermissionDialog(List<String> permission) {
        if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(this, permission)) {
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle("权限申请")
                    .setMessage(cameraHintMessage)
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    com.yanzhenjie.permission.AndPermission.with(SystemBasicTalkActivity.this)
                                            .runtime()
                                            .setting()
                                            .onComeback(() -> {

                                            })
                                            .start();
                                }
                            })
                    .setNegativeButton(
                            "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
        } else {
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle("权限申请")
                    .setMessage(cameraPermissionMessage)
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestCameraPermission();
                                }
                            })
                    .setNegativeButton(
                            "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
        }
    }

    /**
     * The choice sheet is hidden before anything else, so it closes even when no SD card is
     * mounted. The capture goes to one fixed file and comes back as request code 0.
     */
    private void takePhoto() {
        photoLayout.setVisibility(View.GONE);
        String sdStatus = Environment.getExternalStorageState();
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            try {
                String output_file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/talrevel_cache";
                File saveDir = new File(output_file_path);
                // mkdir creates only the last directory level, and its return value is ignored.
                if (!saveDir.exists()) {
                    saveDir.mkdir();
                }
                tempPhotoPath = output_file_path + "/ngw_temp.jpg";
                tempPhotoFile = new File(tempPhotoPath);
                // The old capture is deleted and an empty file is created, so the same path is
                // reused and each capture overwrites the previous one.
                tempPhotoFile.delete();
                if (!tempPhotoFile.exists()) {
                    tempPhotoFile.createNewFile();
                }
                // The file is handed to the camera app as a URI from the permission library, with
                // read access granted on the intent.
                Uri imageUri = com.yanzhenjie.permission.AndPermission.getFileUri(this, tempPhotoFile);
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, 0);
            } catch (Exception e) {
                e.printStackTrace();
                ToastTool.showToast("数据为空");
            }
        } else {
            ToastTool.showToast("无sd卡");
        }
        // Only tempPhotoPath is needed after the intent is sent.
        tempPhotoFile = null;
    }

    private void onStorageGranted(List<String> permission) {
        takePhoto();
    }

    /**
     * A permanent storage denial jumps straight to the settings page with no explanation dialog;
     * an ordinary one shows only a toast.
     */
    private void onStorageDenied(List<String> permission) {
        //如果是被永久拒绝就跳转到应用权限系统设置页面
        if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(this, permission)) {
            com.yanzhenjie.permission.AndPermission.with(this)
                    .runtime()
                    .setting()
                    .onComeback(() -> {

                    })
                    .start();
        }else {
            ToastTool.showToast("授权失败，无法执行该功能！");
        }
    }

    /**
     * A single listener handles the toolbar buttons, the photo choice sheet, both input fields and
     * the full-screen preview, dispatching on the clicked view's id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override

        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.photoBtn) {
                // Begins the camera, storage and capture chain.
                requestCameraPermission();

            } else if (id == R.id.choosePhotoBtn) {
                // 使用图片选择Intent打开系统相册
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // The openable category limits the chooser to items that can be opened as a
                // stream. The result arrives as request code 1, and the sheet is hidden right
                // after launch.
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(
                        Intent.createChooser(intent, "选择图片"),
                        1);
                photoLayout.setVisibility(View.GONE);
            } else if (id == R.id.contentImg) {
                // The previous preview bitmap is recycled first. An empty imagePath loads the
                // camera file through loadSampledBitmap; otherwise imagePath is loaded scaled to
                // the screen width. Either bitmap is rotated by the angle readPictureDegree
                // reports for the same file.
                imageLayout.setVisibility(View.VISIBLE);
                largeImage.setVisibility(View.VISIBLE);
                if (contentBitmap != null
                        && !contentBitmap.isRecycled()) {
                    contentBitmap.recycle();
                }
                if (CommonUtils.isEmpty(imagePath)) {

                    contentBitmap = BitmapUtils2
                            .loadSampledBitmap(tempPhotoPath, 10);
                    Bitmap rotatedBitmap = ImageUtil2.rotateBitmap(contentBitmap, ImageUtil2.readPictureDegree(tempPhotoPath));
                    largeImage.setImageBitmap(rotatedBitmap);
                } else {

                    contentBitmap = BitmapUtils2
                            .loadBitmapForWidth(imagePath, AppEnvironment.screenWidth);
                    Bitmap rotatedBitmap = ImageUtil2.rotateBitmap(contentBitmap, ImageUtil2.readPictureDegree(imagePath));
                    largeImage.setImageBitmap(rotatedBitmap);
                }
                hideInputManager(SystemBasicTalkActivity.this);

            } else if (id == R.id.imgBtn) {

                // A visible emoji panel is hidden through its hideRunnable with no delay and the
                // emoji icon is reset, then the keyboard is hidden so the choice sheet is not
                // covered.
                if (EmotionPanelController.get(SystemBasicTalkActivity.this, emojiPanel).isShowing()) {
                    emojiPanel.postDelayed(EmotionPanelController.get(SystemBasicTalkActivity.this, emojiPanel).hideRunnable, 0);
                    faceImage.setImageResource(R.drawable.new_topic_emoj);
                }

                hideInputManager(SystemBasicTalkActivity.this);
                photoLayout.setVisibility(View.VISIBLE);

            } else if (id == R.id.cancelBtn) {
                photoLayout.setVisibility(View.GONE);

            } else if (id == R.id.draftBtn) {
                // Passes draftId inside the request under "initRequest" so the list can work from
                // the same draft key. The chosen draft returns as request code 2.
                final ActivityRequestContext initRequest = new ActivityRequestContext();
                initRequest.setId(draftId);
                Bundle bundle = new Bundle();
                bundle.putSerializable("initRequest", initRequest);
                Intent forumIntent = new Intent(SystemBasicTalkActivity.this, DraftListActivity.class);
                forumIntent.putExtras(bundle);
                startActivityForResult(forumIntent, 2);

            } else if (id == R.id.stockBtn) {

                // Opens the stock search with request id -1 and type 2. Unlike the mention and
                // emoji buttons, this one works whichever field has focus.
                final ActivityRequestContext initRequest = new ActivityRequestContext();
                initRequest.setRequestID(-1);
                initRequest.setType(2);
                // The face panel is built on first use of the stock, mention or emoji button and
                // wired to faceListener, so later taps reuse it.
                if(facePicker == null) {
                    facePicker = new FacePanel2(SystemBasicTalkActivity.this, emojiPanel);
                    facePicker.setFaceOpreateListener(faceListener);
                }
                // Hides the keyboard at once and the panel after 500 ms; the search itself opens
                // after 200 ms through the handler.
                if (EmotionPanelController.get(SystemBasicTalkActivity.this, emojiPanel).isShowing()) {
                    KeyboardUtil.hideKeyboard(getCurrentFocus());
                    emojiPanel.postDelayed(EmotionPanelController.get(SystemBasicTalkActivity.this, emojiPanel).hideRunnable, 500);
                    faceImage.setImageResource(R.drawable.new_topic_emoj);
                }
                handler.postDelayed(() -> openLocalSearch(initRequest), 200);
            } else if (id == R.id.userBtn) {
                // Mentions go only into the content, so a tap while the title has focus does
                // nothing.
                if(focusedField == 0) return;
                if(facePicker == null) {
                    facePicker = new FacePanel2(SystemBasicTalkActivity.this, emojiPanel);
                    facePicker.setFaceOpreateListener(faceListener);
                }
                if (EmotionPanelController.get(SystemBasicTalkActivity.this, emojiPanel).isShowing()) {
                    KeyboardUtil.hideKeyboard(getCurrentFocus());
                    emojiPanel.postDelayed(EmotionPanelController.get(SystemBasicTalkActivity.this, emojiPanel).hideRunnable, 500);
                    faceImage.setImageResource(R.drawable.new_topic_emoj);
                }
                handler.postDelayed(() -> openSearchGenius(), 200);

            } else if (id == R.id.emojiBtn) {
                // Same title guard as the mention button. The emoji button toggles the panel: when
                // it is showing, the keyboard is hidden, the panel hide is posted after 500 ms and
                // the icon is reset. Otherwise the icon switches to its pressed image and the
                // panel is shown.
                if(focusedField == 0) return;
                if(facePicker == null) {
                    facePicker = new FacePanel2(SystemBasicTalkActivity.this, emojiPanel);
                    facePicker.setFaceOpreateListener(faceListener);
                }
                if (EmotionPanelController.get(SystemBasicTalkActivity.this, emojiPanel).isShowing()) {
                    KeyboardUtil.hideKeyboard(getCurrentFocus());
                    emojiPanel.postDelayed(EmotionPanelController.get(SystemBasicTalkActivity.this, emojiPanel).hideRunnable, 500);
                    faceImage.setImageResource(R.drawable.new_topic_emoj);
                } else {
                    faceImage.setImageResource(R.drawable.new_topic_emoj_click);
                    EmotionPanelController.get(SystemBasicTalkActivity.this, emojiPanel).show();
                }
            } else if (id == R.id.talkBtn) {
                // Sending is left entirely to the subclass.
                submitTalk();
            } else if (id == R.id.imageLayout) {
                // Tapping the full-screen preview closes it.
                imageLayout.setVisibility(View.GONE);
                largeImage.setVisibility(View.GONE);
            } else if (id == R.id.delImgBtn) {
                // Sets the draft's image URI to null, closes the preview, resets and hides the
                // thumbnail, and recycles the preview bitmap. imagePath and tempPhotoPath are left
                // as they are here.
                draftData.setImageUri(null);
                imageLayout.setVisibility(View.GONE);
                largeImage.setVisibility(View.GONE);
                contentImage.setImageDrawable(null);
                contentImage
                        .setImageResource(R.drawable.talk_img);
                contentImage.setVisibility(View.GONE);
                contentImageDelete.setVisibility(View.GONE);
                // Tag 0 on the image button means no image is attached; results set 1 for a camera
                // capture and 2 for a picked or restored file.
                imageButtonLayout.setTag(0);
                largeImage.setImageDrawable(null);
                // Asks for a redraw from any thread so the layout reflects the hidden views.
                talkMainLayout.postInvalidate();
                if (contentBitmap != null
                        && !contentBitmap.isRecycled()) {
                    contentBitmap.recycle();
                }
            } else if(id == R.id.photoLayout){
                // Tapping the sheet's background dismisses it.
                photoLayout.setVisibility(View.GONE);
            } else if(id == R.id.talkContent || id == R.id.talkTitle){
                // Tapping a field marks the keyboard visible through KeyboardUtil and closes an
                // open emoji panel after 500 ms.
                KeyboardUtil.setKeyboardVisible(true);
                if(EmotionPanelController.get(SystemBasicTalkActivity.this, emojiPanel).isShowing()) {
                    emojiPanel.postDelayed(EmotionPanelController.get(SystemBasicTalkActivity.this, emojiPanel).hideRunnable, 500);
                    faceImage.setImageResource(R.drawable.new_topic_emoj);
                }
            } else if(id == R.id.contentImgDelete){
                // Clears both paths and stores "" as the draft's image URI. A restored draft
                // treats "" the same as null.
                tempPhotoPath = "";
                imagePath = "";
                imageButtonLayout.setTag(0);
                draftData.setImageUri("");
                contentImage.setImageDrawable(null);
                contentImage.setVisibility(View.GONE);
                contentImageDelete.setVisibility(View.GONE);
            }
        }

        // Run from the handler delay, through the inherited moveNextActivity.
        private void openSearchGenius() {
            moveNextActivity(SearchGeniusActivity.class,
                    true);
        }

        private void openLocalSearch(final ActivityRequestContext initRequest) {
            moveNextActivity(LocalSearchActivity.class, initRequest);
        }
    };

    /**
     * Saves only when there is trimmed title or content text or a visible thumbnail. The title is
     * chosen in order: a fixed label for reply drafts, then the typed title, then defaultTitle,
     * then "". The typed-title check is not trimmed, so a title of "   " with content "x" is saved
     * as "   ".
     */
    protected void saveDraft(){
        if(!CommonUtils.isEmpty(talkContentInput.getText().toString().trim()) || !CommonUtils.isEmpty(talkTitleInput.getText().toString().trim()) || contentImage.getVisibility() != View.GONE) {
            //如果为详情内容的新回复重新用新回复的标识
            if (draftData == null) {
                draftData = new DraftLocalData();
            }
            if(draftId != null && draftId.contains("draft_reply_List")){
                draftData.setTitle("新回复");

            }else {
                if (!CommonUtils.isEmpty(talkTitleInput.getText().toString())) {
                    draftData.setTitle(talkTitleInput.getText().toString());
                } else {
                    if (!CommonUtils.isEmpty(defaultTitle)) {
                        draftData.setTitle(defaultTitle);
                    } else {
                        draftData.setTitle("");
                    }
                }
            }
            draftData.setContent(talkContentInput.getText().toString());
            draftData.setIsInCharge(isInCharge);
            // An id of 0 marks a new draft, which gets the current time in milliseconds. A
            // restored draft keeps its id across later saves.
            if(draftData.getId() == 0){
                draftData.setId(System.currentTimeMillis());
            }

            DraftManager.saveDraft(draftId, draftData);
            // After saving, the draft button shows the draft count for this key, or is hidden when
            // there are none.
            if(DraftManager.getDrafts(draftId) != null && DraftManager.getDrafts(draftId).size() != 0){
                if (DraftManager.getDrafts(draftId)
                        .size() == 0) {
                    draftButtonLayout.setVisibility(View.VISIBLE);
                    draftCountText.setText("...");
                } else {
                    draftButtonLayout.setVisibility(View.VISIBLE);
                    draftCountText.setText((DraftManager.getDrafts(draftId)
                            .size() + ""));
                }

            }else {
                draftButtonLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Back first closes the emoji panel if it is flagged as shown. An empty screen with no image
     * finishes at once. With content but no draftId it finishes without saving. Otherwise it asks,
     * and confirming saves the draft before finishing.
     */
    @Override
    protected void goBack() {
        if(emojiPanelShown){
            emojiPanelShown = false;
            emojiPanel.setVisibility(View.GONE);
            return;
        }

        if(CommonUtils.isEmpty(talkContentInput.getText().toString().trim()) && CommonUtils.isEmpty(talkTitleInput.getText().toString().trim()) && contentImage.getVisibility() == View.GONE ){
            finish();
            overridePendingTransition(R.anim.nochange_inout, R.anim.top_out);
        }else {
            if(CommonUtils.isEmpty(draftId)){
                finish();
                overridePendingTransition(R.anim.nochange_inout, R.anim.top_out);
            }else {
                DialogHelper.showDraftDialog("是否将内容保存至草稿箱？", new DialogHelper.DialogActionListener(){
                    @Override
                    public void onDialogClick() {
                        saveDraft();
                        finish();
                        overridePendingTransition(R.anim.nochange_inout, R.anim.top_out);
                    }
                });
            }
        }
    }

    /**
     * mContext must be an Activity because of the cast. With no focused view, getWindowToken
     * throws, and the catch only logs the error.
     */
    public void hideInputManager(Context mContext) {
        try {
            InputMethodManager imm = (InputMethodManager) SystemBasicTalkActivity.this
                    .getSystemService(SystemBasicTalkActivity.this.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(((Activity) mContext)
                            .getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    /**
     * Returns the title while focusedField is 0 and the content otherwise, so subclasses can
     * insert into the field that last had focus.
     */
    protected EditText getFocusedEditText() {
        if(focusedField == 0) {
            return talkTitleInput;
        }
        return talkContentInput;
    }


    /**
     * Handles three request codes: 2 for the draft list, 1 for the gallery and 0 for the camera.
     * Each successful image result recycles the old thumbnail bitmap, loads the new file, rotates
     * it, and shows the thumbnail with its delete button. Paths that return early skip the super
     * call at the end.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 2:
                if (resultCode == RESULT_OK) {
                    // The local variable hides the field until it is assigned, so later saves
                    // update the restored draft, and its content is parsed into emoji spans at the
                    // field's text size.
                    DraftLocalData draftData = (DraftLocalData) data
                            .getSerializableExtra("result");
                    this.draftData = draftData;
                    isInCharge = draftData.getIsInCharge();
                    talkTitleInput.setText(draftData.getTitle());
                    talkContentInput.setText(EmojiUtils.parseEmoji(this, draftData.getContent(), talkContentInput.getTextSize()));
                    if (imageBitmap != null
                            && !imageBitmap.isRecycled()) {
                        imageBitmap.recycle();
                    }
                    // A draft without an image clears the image views and returns here, after the
                    // old bitmap is recycled.
                    if(draftData.getImageUri() == null || "".equals(draftData.getImageUri())) {
                        imagePath = "";
                        imageButtonLayout.setTag(0);
                        contentImage.setImageDrawable(null);
                        contentImage.setVisibility(View.GONE);
                        contentImageDelete.setVisibility(View.GONE);
                        return;
                    }
                    // Setting imagePath makes a later enlarge tap read the draft's file.
                    imagePath = draftData.getImageUri();
                    imageBitmap = BitmapUtils2
                            .loadBitmap(draftData.getImageUri(), 100);
                    Bitmap rotatedBitmap = ImageUtil2.rotateBitmap(imageBitmap, ImageUtil2.readPictureDegree(draftData.getImageUri()));
                    contentImage.setVisibility(View.VISIBLE);
                    contentImageDelete.setVisibility(View.VISIBLE);
                    contentImage.setImageBitmap(rotatedBitmap);
                    // Tag 2 marks a file-based image, the same as a gallery pick.
                    imageButtonLayout.setTag(2);
                }
                break;
            case 1:
                try {
                    // This is cleared only once a URI is picked, so a cancelled pick keeps the
                    // path of the image still shown.
                    if (data == null) {
                        return;
                    }
                    Uri uri = data.getData();

                    // A result without a URI shows an error toast and changes nothing.
                    if (uri == null) {
                        Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG)
                                .show();
                        return;
                    }
                    imagePath = "";

                    // Looks up the file path in the media DATA column. If the value is null for a
                    // URI containing "documents", the part after ':' in the document id is used as
                    // the image _ID; for example, "image:42" queries _ID "42".
                    String[] proj = {MediaStore.Images.Media.DATA};
                    imageCursor = managedQuery(uri, proj, null, null, null);
                    if (imageCursor != null) {
                        int column_index = imageCursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        imageCursor.moveToFirst();
                        imagePath = imageCursor.getString(column_index);
                        if (imagePath == null) {
                            if (uri.toString().contains("documents") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                String wholeID = DocumentsContract.getDocumentId(uri);
                                String id = wholeID.split(":")[1];
                                String[] column = {MediaStore.Images.Media.DATA};
                                String sel = MediaStore.Images.Media._ID + "=?";
                                imageCursor = getContentResolver().query(MediaStore.Images
                                        .Media.EXTERNAL_CONTENT_URI, column, sel, new String[]{id}, null);
                                int columnIndex = imageCursor.getColumnIndex(column[0]);
                                if (imageCursor.moveToFirst()) {
                                    imagePath = imageCursor.getString(columnIndex);
                                }
                                // Only this second cursor is closed here; the first came from
                                // managedQuery, which the activity manages.
                                imageCursor.close();
                            }
                        }
                    } else {
                        imagePath = uri.toString().split("://")[1];
                    }
                    // Recorded in the draft before loading, so a later save refers to the picked
                    // file.
                    draftData.setImageUri(imagePath);
                    if (imageBitmap != null
                            && !imageBitmap.isRecycled()) {
                        imageBitmap.recycle();
                    }
                    imageBitmap = BitmapUtils2
                            .loadBitmap(imagePath, 100);
                    Bitmap rotatedBitmap = ImageUtil2.rotateBitmap(imageBitmap, ImageUtil2.readPictureDegree(imagePath));
                    contentImage.setVisibility(View.VISIBLE);
                    contentImageDelete.setVisibility(View.VISIBLE);
                    contentImage.setImageBitmap(rotatedBitmap);
                    imageButtonLayout.setTag(2);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG)
                            .show();
                }
                break;
            case 0:
                // Clearing imagePath makes an enlarge tap read tempPhotoPath instead. A cancelled
                // capture keeps the image still shown and its path.
                if (resultCode != RESULT_OK) {
                    return;
                }
                // An empty path means takePhoto failed before creating its file, so nothing is
                // loaded.
                if (tempPhotoPath == null || "".equals(tempPhotoPath)) {
                    return;
                }
                imagePath = "";
                if (imageBitmap != null
                        && !imageBitmap.isRecycled()) {
                    imageBitmap.recycle();
                }
                // The draft points at the shared temp file, which the next capture overwrites.
                draftData.setImageUri(tempPhotoPath);
                imageBitmap = BitmapUtils2.loadBitmap(tempPhotoPath, 100);
                Bitmap rotatedBitmap = ImageUtil2.rotateBitmap(imageBitmap, ImageUtil2.readPictureDegree(tempPhotoPath));
                contentImage.setVisibility(View.VISIBLE);
                contentImageDelete.setVisibility(View.VISIBLE);
                contentImage.setImageBitmap(rotatedBitmap);
                // Tag 1 marks a camera image.
                imageButtonLayout.setTag(1);
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs the inherited setup first so talkBtn, talkText and initRequest are available. The send
     * button starts visible but disabled and grey until a watcher sees text. draftData is created
     * last, and it must exist before any image result arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        talkBtn.setVisibility(View.VISIBLE);
        talkBtn.setEnabled(false);
        // The grey colour depends on the skin mode: C9 when SKIN_MODE is 1, otherwise the gray
        // text colour.
        talkText.setTextColor(getResColor(MyApplication.SKIN_MODE == 1
                ? R.color.C9 : R.color.color_gray_text));
        talkBtn.setOnClickListener(clickListener);
        if (initRequest != null) {
            stockName = initRequest.getStockName();
            stockCode = initRequest.getStockCode();
            innerCode = initRequest.getInnerCode();
            middleId = initRequest.getMid();
            sessionId = initRequest.getSid();
            parentId = initRequest.getParentId();
            forumId = initRequest.getFid();
            requestType = initRequest.getType();
            isInCharge = initRequest.getIndex();
        }

        talkTitleLayout = findViewById(R.id.talkTitleLayout);
        moreInputTypeLayout = findViewById(R.id.llMoreInputType);
        talkTitleInput = findViewById(R.id.talkTitle);
        talkTitleInput.getText().clear();
        talkTitleInput.setOnClickListener(clickListener);
        talkTitleInput.setOnFocusChangeListener(focusListener);
        talkTitleInput.addTextChangedListener(titleWatcher);
        draftCountText = (TextView) findViewById(R.id.tv_draftNum);
        talkContentInput = findViewById(R.id.talkContent);
        talkContentInput.setOnClickListener(clickListener);
        talkContentInput.setOnFocusChangeListener(focusListener);
        talkContentInput.addTextChangedListener(contentWatcher);
        imageButtonLayout = findViewById(R.id.imgBtn);
        // Starts at tag 0, meaning no image.
        imageButtonLayout.setTag(0);
        draftButtonLayout = findViewById(R.id.draftBtn);
        stockButtonLayout = findViewById(R.id.stockBtn);
        emojiButtonLayout = findViewById(R.id.emojiBtn);
        userButtonLayout = findViewById(R.id.userBtn);
        imageButtonLayout.setOnClickListener(clickListener);
        draftButtonLayout.setOnClickListener(clickListener);
        stockButtonLayout.setOnClickListener(clickListener);
        emojiButtonLayout.setOnClickListener(clickListener);
        userButtonLayout.setOnClickListener(clickListener);
        contentImage = findViewById(R.id.contentImg);
        contentImageDelete = findViewById(R.id.contentImgDelete);
        contentImageDelete.setOnClickListener(clickListener);

        talkGeniusImage = findViewById(R.id.talkGeniusImg);
        faceImage = findViewById(R.id.faceImg);
        contentImage.setOnClickListener(clickListener);
        photoLayout = findViewById(R.id.photoLayout);
        photoButton = findViewById(R.id.photoBtn);
        choosePhotoButton = findViewById(R.id.choosePhotoBtn);
        cancelButton = findViewById(R.id.cancelBtn);
        photoButton.setOnClickListener(clickListener);
        choosePhotoButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        photoLayout.setOnClickListener(clickListener);
        talkMainLayout = findViewById(R.id.talkMainLayout);
        talkActionLayout = findViewById(R.id.talkActionLayout);
        imageLayout = findViewById(R.id.imageLayout);
        largeImage = findViewById(R.id.largeImg);
        imageLayout.setOnClickListener(clickListener);

        deleteImageButton = findViewById(R.id.delImgBtn);
        deleteImageButton.setOnClickListener(clickListener);
        emojiPanel = findViewById(R.id.emojiPanelLayout);

        draftData = new DraftLocalData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EmotionPanelController.get(this, emojiPanel).clearInstance();
        if (contentBitmap != null && !contentBitmap.isRecycled()) {
            contentBitmap.recycle();
        }

        if (imageBitmap != null && !imageBitmap.isRecycled()) {
            imageBitmap.recycle();
        }

        if (imageCursor != null) {
            imageCursor.close();
        }

        System.gc();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(DraftManager.getDrafts(draftId) != null && DraftManager.getDrafts(draftId).size() !=0){
            if (DraftManager.getDrafts(draftId)
                    .size() == 0) {
                draftButtonLayout.setVisibility(View.VISIBLE);
                draftCountText.setText("...");
            } else {
                draftButtonLayout.setVisibility(View.VISIBLE);
                draftCountText.setText((DraftManager.getDrafts(draftId)
                        .size() + ""));
            }
        }else {
            draftButtonLayout.setVisibility(View.GONE);
        }

        emojiPanelShown = false;
        if (firstResume) {
            firstResume = false;
        } else {
            showInputManager();
        }
    }

    /**
     * Skips the keyboard reopen on the first resume, right after onCreate.
     */
    private boolean firstResume = true;

    /**
     * The 500 ms delay gives the window time to regain focus before the keyboard is requested for
     * the focused view.
     */
    public void showInputManager() {
        handler.postDelayed(() -> showKeyboard2(), 500);
    }
    
    /**
     * Failures, such as having no focused view, are only logged.
     */
    private void showKeyboard2() {
        try {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(getCurrentFocus(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Only the content field is edited. onDelete acts as backspace at the selection start and does
     * nothing when the cursor is at 0.
     */
    FacePanel2.OnFaceOperateListener faceListener = new FacePanel2.OnFaceOperateListener() {
        @Override
        public void onDelete() {
            int start = talkContentInput.getSelectionStart();
            String text = talkContentInput.getText().toString();
            if (start > 0) {
                int index = start - 1;
                // This takes the character before the cursor, so it equals "]" when that
                // character is ']'. In that case the bracket code back to the nearest '[' before
                // it is removed as one unit. For "ab[x]" with the cursor at 5,
                // characters 2..5 are deleted, leaving "ab".
                String preStr = text.substring(index, start);
                
                if("]".equals(preStr)){
                    //判断是否存在[
                    int lastIndex = text.lastIndexOf("[", index);
                    // A ']' with no '[' before it falls through, and only that one character is
                    // deleted.
                    if (lastIndex >= 0) {
                        talkContentInput.getText().delete(lastIndex,start);
                        return;
                    }
                }
                // Plain backspace: removes the single character before the cursor.
                talkContentInput.getText().delete(index, start);
            }
        }
        
        @Override
        public void onEmojiSelected(SpannableString spanEmojiStr) {
            if(spanEmojiStr != null)
                talkContentInput.append(EmojiUtils.parseEmoji(SystemBasicTalkActivity.this, spanEmojiStr.toString(), talkContentInput.getTextSize()));
        }
        
        @Override
        public void onEmotionSelected(EmotionInfo emotionInfo) {
            
        }
    };

    /**
     * Called when the send button is tapped.
     */
    protected abstract void submitTalk();

    /**
     * Posts the delayed opening of the search screens and the keyboard reshow.
     */
    private Handler handler = new Handler();

    /**
     * Enables sending when the title has text and disables it only when both fields are empty. For
     * example, clearing title "a" while the content holds "b" keeps the button enabled and red.
     */
    private TextWatcher titleWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() <= 0) {
                if(!(talkContentInput.getText().length() > 0)) {
                    talkBtn.setEnabled(false);
                    talkText.setTextColor(getResColor(MyApplication.SKIN_MODE == 1
                            ? R.color.C9 : R.color.color_gray_text));
                }

            } else {
                talkBtn.setEnabled(true);

                talkText.setTextColor(getResColor(R.color.color_main_red));
            }
        }
    };

    /**
     * Same enable rule as the title watcher, seen from the content side, with an '@' check added.
     */
    private TextWatcher contentWatcher = new TextWatcher(){

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            atMentionCount = count;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if(editable.length() <= 0){
                if(!(talkTitleInput.getText().length() > 0)) {
                    talkBtn.setEnabled(false);
                    talkText.setTextColor(getResColor(MyApplication.SKIN_MODE == 1
                            ? R.color.C9 : R.color.color_gray_text));
                }
            }else {
                talkBtn.setEnabled(true);
                talkText.setTextColor(getResColor(R.color.color_main_red));
                // Typing "hi@" inserts one character ending in '@', so the mention search opens.
                // Pasting "a@" has a count of 2 and also triggers it.
                if(editable.charAt(editable.length() - 1) == '@'){
                    if(atMentionCount > 0){
                        moveNextActivity(SearchGeniusActivity.class,
                            true);
                        // The typed '@' is removed after the search opens.
                        editable.delete(editable.length()-1,editable.length());
                    }
                }
            }

        }
    };
}
