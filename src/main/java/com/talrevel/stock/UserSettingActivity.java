/*
 * Shows a user's profile screen and, when the profile belongs to the signed-in user, lets them
 * change avatar, gender and other fields. Profile data arrives through updateViewData for request
 * 67, is kept in personData, and the click listener reads it to choose what each row does. An
 * avatar change runs as a chain: permission requests, then camera capture or gallery pick, then a
 * system crop that writes to photoFile, then a background upload that reports back through
 * handler. A reported success triggers request 67 again, so the new avatar and audit state are
 * shown. Gender is sent as request 63, and its reply updates sexText.
 */
package com.talrevel.stock;

import android.Manifest;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.PersonData;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.TopicHelper;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.PersonDataParser;
import com.talrevel.stock.data.resolver.impl.UserResolver;
import com.talrevel.stock.crypto.ResponseDecoder;
import com.talrevel.stock.permission.PermissionHelper;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.FileUploader;
import com.talrevel.stock.tool.ImageUtil2;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.RoundImageView;
import com.bramevan.library.utils.StringUtils;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class UserSettingActivity extends SystemBasicSubActivity implements Handler.Callback {

    /**
     * View references filled in onCreate; the rows among them get clickListener, and the result of
     * request 67 fills the texts.
     */
    private TextView userNameText, userNameView,  mobileText, sexText, sloganText, userInfoText,
            photoBtn, choosePhotoBtn,cancelBtn, sexCancelBtn,bigPictureBtn, manText,womanText,myImgTag;
    private ImageView icon1Image, icon2Image, icon3Image, icon4Image, genderImage;

    /**
     * Starts at -1 and becomes the tag of the tapped gender option (0 or 1) just before request 63
     * is sent.
     */
    private int selectedGender = -1;



    private LinearLayout otherLayout;
    private LinearLayout myLayout;

    private RoundImageView userImg;
    private RoundImageView myImg;
    private RelativeLayout sloganLayout, sexLayout, mobileLayout, headImgLayout,
            photoChooseLayout, genderChooseLayout,realNameLayout,updateUserNameLayout;
    /**
     * Becomes false in onPause and true in onCreate; onResume reads it to know the screen is
     * coming back from being paused rather than opening for the first time.
     */
    private boolean isVisible;
    private Handler handler;

    private static final String cameraPermissionTip = "示例应用需要使用相机权限，以保证更换头像功能的正常运行。";


    /**
     * Root of external storage plus a slash, worked out once when the class loads;
     * createCropOutputUri builds the cropped avatar path under it.
     */
    private static final String storageDirPath = Environment.getExternalStorageDirectory() + "/";
    /**
     * Latest parsed result of request 67; stays null until the first reply, and several click
     * branches do nothing while it is null.
     */
    private PersonData personData;
    private String slogan;
    private String userId;
    private String genderText;
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to move
     * the avatar flow forward.
     */
    public static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 0;
    public static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 1;
    public static final int REQUEST_CODE_GETIMAGE_BYCROP = 2;

    private Bitmap avatarBitmap,cropBitmap;
    private String photoPath;
    private File photoFile;
    private String photoName;
    /**
     * photoUri is replaced by createCropOutputUri with the crop output, so cameraUri keeps the
     * camera file's URI for the crop step that follows a capture.
     */
    private Uri photoUri,cameraUri;
    private TextView tvRealName,authText;
    private RelativeLayout authLayout;

    /**
     * Called when the storage request from requestStoragePermission is refused. A permanent
     * refusal opens the app's permission settings with an empty comeback callback; otherwise only
     * a toast is shown.
     */
    private void onStoragePermissionDenied(List permissions) {
        if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
            AndPermission.with(this)
                    .runtime()
                    .setting()
                    .onComeback(()->{

                    }).start();
        } else {
            ToastTool.showToast("授权失败，无法执行该功能！");
        }
    }
    private final String permissionTip = "请在【设置-应用-示例应用-权限管理】中开启相机权限，开通后你可以使用拍照、更换头像等功能";

    /**
     * Sends photoFile, the crop output set by createCropOutputUri, with the session token or
     * device value; FileUploader reports through handler, and any exception thrown out of the call
     * is only printed here.
     */
    private void uploadAvatar() {
        try {
            FileUploader.uploadFileWithToken(photoFile,uploadUrl, UserSessionManager.getUserTokenOrDevice(),handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks a crop activity to produce a 1:1, 600x600 JPEG written to the URI from
     * createCropOutputUri. The request code 0 equals REQUEST_CODE_GETIMAGE_BYSDCARD, so the crop
     * result arrives in that case of onActivityResult, which shows and uploads the file.
     */
    private void cropImage(Uri sourceUri, boolean isTakePhoto) {
        Intent intent =new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(sourceUri, "image/*");
        intent.putExtra("output", createCropOutputUri(sourceUri));

        // 设置裁剪
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 600);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);

        // The camera file's URI comes from AndPermission.getFileUri, so the crop app is granted
        // read and write access to it; gallery URIs are passed without these flags.
        if (isTakePhoto) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // 返回格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, 0);
    }

    /**
     * Lets the user pick an image; both branches use REQUEST_CODE_GETIMAGE_BYCROP, so the chosen
     * image goes on to cropImage in onActivityResult.
     */
    private void openImagePicker() {
        // Before KitKat the generic ACTION_GET_CONTENT is used; from KitKat on, ACTION_PICK on the
        // external media store is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intentFromGallery = new Intent();
            intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);

            intentFromGallery.setType("image/*");
            startActivityForResult(Intent.createChooser(intentFromGallery, "选择图片"),
                    REQUEST_CODE_GETIMAGE_BYCROP);
        } else {
            Intent intentFromAlbum = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intentFromAlbum.setType("image/*");
            startActivityForResult(Intent.createChooser(intentFromAlbum, "选择图片"),
                    REQUEST_CODE_GETIMAGE_BYCROP);
        }
    }


    /**
     * Starts the camera to write a full photo to a fixed file at the external storage root. It
     * gives up with a toast when storage is not mounted, since fileName then stays empty.
     */
    private void openCamera() {
        String fileName = "";
        // 判断存储卡是否可以用，可用进行存储
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            fileName = "";
        } else {
            String fileDir = Environment.getExternalStorageDirectory() + "/";
            File fileImage = new File(fileDir);
            if (!fileImage.exists()) {
                fileImage.mkdirs();
            }
            fileName = fileDir;
        }
        if (CommonUtils.isEmptyString(fileName)) {
            ToastTool.showToast("无法保存照片，请检查SD卡是否挂载");

            return;
        }

        // 在SD卡内存储照片文件
        final File cameraFile = new File(fileName, "exampleappphotoheaderImg.jpg");
        Uri takePhotoUri = AndPermission.getFileUri(this, cameraFile);
        // Both fields get the same URI here; photoUri is overwritten later by createCropOutputUri,
        // and cameraUri stays for the crop step.
        photoUri = takePhotoUri;
        cameraUri=takePhotoUri;

        // 调用系统的拍照功能
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA);
    }

    /**
     * Hides the photo chooser and runs the upload on a new thread so it stays off the main thread;
     * the result comes back as a message to handleMessage.
     */
    private void uploadPhotoInBackground() {
        photoChooseLayout.setVisibility(View.GONE);
        Thread thread = new Thread(() -> {
            uploadAvatar();
        });
        thread.start();
    }

    private final String uploadUrl="https://upload.example/photo/uploadlogo2audit.ashx";
    /**
     * First step of the camera path: a granted camera permission leads to the storage request, and
     * a refusal leads to showPermissionDialog.
     */
    private void requestCameraPermission() {
        String permission = Manifest.permission.CAMERA;

        AndPermission.with(this)
                .runtime()
                .permission(permission)



                .onGranted( (data) -> {
                    requestStoragePermission(data);
                })
                .onDenied( (data) -> {
                    showPermissionDialog(data);
                }).start();

    }

    /**
     * Opens the URI through the content resolver and decodes it. Returns null on an IOException,
     * such as a missing file, or when BitmapFactory cannot decode the stream. try-with-resources
     * closes the stream in both cases.
     */
    private Bitmap decodeBitmapFromUri(Uri uri) {
        ContentResolver contentResolver = getContentResolver();
        try (InputStream imageStream = contentResolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(imageStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the path the crop writes to and stores it in photoName, photoPath, photoFile and
     * photoUri, which uploadAvatar and onActivityResult read later. Returns null after a toast
     * when storage is not mounted.
     */
    private Uri createCropOutputUri(Uri sourceUri) {
        String fileName = "";
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            fileName = "";
        } else {
            String fileDir = storageDirPath;
            File fileImage = new File(fileDir);
            if (!fileImage.exists()) {
                fileImage.mkdirs();
            }
            fileName = fileDir;
        }

        if (CommonUtils.isEmptyString(fileName)) {
            ToastTool.showToast("无法保存上传的头像，请检查SD卡是否挂载");
            return null;
        }

        String sourcePath = ImageUtil2.getPathFromSdcardUri(sourceUri);
        if (StringUtils.isEmpty(sourcePath)) {
            sourcePath = ImageUtil2.getPathFromSdcardUri(sourceUri);
        }
        // The extension follows the source image and falls back to jpg. For example, a source path
        // ending in a.png gives photoName exampleappheaderImg.png, and photoPath is storageDirPath
        // plus that name.
        String extension = ImageUtil2.getFileExtension(sourcePath);
        if (StringUtils.isEmpty(extension)) {
            extension = "jpg";
        }
        photoName = "exampleappheaderImg." + extension;
        photoPath = fileName + photoName;
        photoFile = new File(photoPath);
        photoUri = Uri.fromFile(photoFile);
        return photoUri;
    }

    /**
     * Second step of the camera path: once storage access is granted, onStorageGranted opens the
     * camera; a refusal goes to onStoragePermissionDenied.
     */
    private void requestStoragePermission(List permissions) {
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted( (data) -> {
                    onStorageGranted(data);
                })
                .onDenied( (data) -> {
                    onStoragePermissionDenied(data);
                }).start();
    }

    /**
     * Handles a refused camera permission. A permanent refusal shows a dialog whose confirm button
     * opens permission settings; otherwise an explanation dialog's confirm button calls
     * requestCameraPermission again. Neither dialog can be dismissed by tapping outside it.
     */
    private void showPermissionDialog(List permissions) {
        if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle("权限申请")
                    .setMessage(permissionTip)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AndPermission.with(UserSettingActivity.this)
                                    .runtime()
                                    .setting()
                                    .onComeback(()->{

                                    }).start();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle("权限申请")
                    .setMessage(cameraPermissionTip)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestCameraPermission();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * Requests the profile again as request 67, but only when the viewed user is the signed-in
     * user; updateViewData then redraws the screen.
     */
    private void refreshUserInfo() {
        if (UserSessionManager.isCurrentUser(userId)) {
            RequestManager2.openUserSettings(67, userId, false);
        }
    }

    /**
     * Last step of the camera permission chain: hides the chooser and opens the camera.
     */
    private void onStorageGranted(List permissions) {
        photoChooseLayout.setVisibility(View.GONE);
        openCamera();
    }

    /**
     * Receives the upload outcome from FileUploader on the thread that created handler, the main
     * thread in onCreate. A message with what 0 counts as success, and the profile is reloaded one
     * second later so the new avatar and audit state appear. A message with what 1 only shows a
     * failure toast.
     */
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 0:
                ToastTool.showToast("上传头像成功");
                handler.postDelayed(() -> refreshUserInfo(), 1000);
                break;
            case 1:
                ToastTool.showToast("上传头像失败");
                break;
        }
        // Returning false lets Handler run its own handleMessage after this callback.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed camera, gallery or crop result ends the avatar flow here without
        // changing anything.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Reached after the crop, since cropImage uses code 0. The image is shown at once with
            // Glide. It is then decoded only to check that the file is readable before it is
            // uploaded; the bitmap is not kept.
            case REQUEST_CODE_GETIMAGE_BYSDCARD:
                Glide.with(this)
                        .load(photoUri)
                        .into(userImg);
                Bitmap bitmap = decodeBitmapFromUri(photoUri);
                if(bitmap==null){
                    ToastTool.showToast("上传失败");
                    return;
                }
                uploadPhotoInBackground();
                break;
            // The capture is written to cameraUri rather than returned in data, so that URI is
            // passed to the crop step.
            case REQUEST_CODE_GETIMAGE_BYCAMERA:
                // 获取图片成功，调用图片裁剪功能
                cropImage(cameraUri, true);
                break;
            case REQUEST_CODE_GETIMAGE_BYCROP:
                // For a gallery pick, the chosen image's URI comes in the result intent.
                cropImage(data.getData(), false);
                break;
        }
    }



    /**
     * Binds views and click handlers. The title and which rows show depend on whether userId,
     * taken from initRequest, belongs to the signed-in user.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        setStatusBarPaddingAndHeightInsertView(findViewById(R.id.statusBarInsert));
        // The handler uses this activity as its callback, so upload messages reach handleMessage.
        handler = new Handler(this);
        userId = initRequest.getUserId();

        if (UserSessionManager.isCurrentUser(userId)) {
            titleNameView.setText("个人资料");
        } else {
            titleNameView.setText("Ta的资料");
        }

        otherLayout= findViewById(R.id.otherLayout);
        myLayout= findViewById(R.id.myLayout);
        userNameView = findViewById(R.id.userName);
        userNameText = findViewById(R.id.userNameText);
        updateUserNameLayout=findViewById(R.id.updateUserName);
        sexText = findViewById(R.id.sexText);
        sloganText = findViewById(R.id.sloganText);
        userInfoText = findViewById(R.id.userInfoText);

        mobileText = findViewById(R.id.userMobileText);
        tvRealName= (TextView) findViewById(R.id.tv_realName);
        authText=(TextView)findViewById(R.id.rzText);
        mobileLayout = findViewById(R.id.userMobileLayout);
        mobileLayout.setOnClickListener(clickListener);
        userImg = (RoundImageView) findViewById(R.id.userImg);


        myImg= (RoundImageView) findViewById(R.id.myImg);
        myImgTag=findViewById(R.id.tv_myImg_tag);
        sloganLayout = findViewById(R.id.sloganLayout);
        sexLayout = findViewById(R.id.sexLayout);
        realNameLayout=findViewById(R.id.realNameLayout);
        authLayout=findViewById(R.id.rzLayout);

        sloganLayout.setOnClickListener(clickListener);
        sexLayout.setOnClickListener(clickListener);
        realNameLayout.setOnClickListener(clickListener);
        authLayout.setOnClickListener(clickListener);
        icon1Image = findViewById(R.id.icon1Img);
        icon2Image = findViewById(R.id.icon2Img);
        icon3Image = findViewById(R.id.icon3Img);
        icon4Image = findViewById(R.id.icon4Img);
        genderImage = findViewById(R.id.gender);

        genderChooseLayout = findViewById(R.id.chooseLayout);
        manText = findViewById(R.id.manText);
        womanText = findViewById(R.id.womanText);
        // The tags hold the gender codes 0 and 1 that the click handler sends in request 63.
        manText.setTag(0);
        womanText.setTag(1);

        headImgLayout = findViewById(R.id.headImgLayout);
        photoChooseLayout = findViewById(R.id.headLayout);
        photoChooseLayout.setOnClickListener(clickListener);
        headImgLayout.setOnClickListener(clickListener);
        photoBtn = findViewById(R.id.photoBtn);
        choosePhotoBtn = findViewById(R.id.choosePhotoBtn);
        cancelBtn = findViewById(R.id.cancelBtn);
        sexCancelBtn=findViewById(R.id.sexCancelBtn);
        bigPictureBtn=findViewById(R.id.bigPictureBtn);


        photoBtn.setOnClickListener(clickListener);
        choosePhotoBtn.setOnClickListener(clickListener);
        cancelBtn.setOnClickListener(clickListener);
        sexCancelBtn.setOnClickListener(clickListener);
        bigPictureBtn.setOnClickListener(clickListener);
        manText.setOnClickListener(clickListener);
        womanText.setOnClickListener(clickListener);
        genderChooseLayout.setOnClickListener(clickListener);
        updateUserNameLayout.setOnClickListener(clickListener);


        isVisible = true;
        // For the signed-in user whose user type is "0", the mobile row is hidden.
        if (UserSessionManager.isCurrentUser(userId)) {
            String secId = UserSessionManager.getUserType();
            if (secId != null && secId.equals("0")) {
                mobileLayout.setVisibility(View.GONE);
            }
        }
        // The auth row is always hidden, so its click branch cannot be reached from this screen.
        authLayout.setVisibility(View.GONE);
    }

    /**
     * Clears the two UserSessionManager values that onResume copies into the slogan and mobile
     * rows.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserSessionManager.savedToken = "";
        UserSessionManager.savedPassword = "";
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the screen as paused so the next onResume refreshes the slogan and mobile rows.
        isVisible = false;
    }

    /**
     * When coming back from a pause, shows savedToken as the slogan and, if set, savedPassword as
     * the mobile text. It then chooses between the own and other layouts and reloads the profile
     * for a signed-in owner.
     */
    @Override
    protected void onResume() {
        super.onResume();
        RequestManager2.initOpenAccountStep();
        if (!isVisible) {
            sloganText.setText(UserSessionManager.savedToken);
            slogan = UserSessionManager.savedToken;
            if (!CommonUtils.isEmptyString(UserSessionManager.savedPassword)) {
                mobileText.setText(UserSessionManager.savedPassword);
            }
        }
        if(UserSessionManager.isCurrentUser(userId)){
            otherLayout.setVisibility(View.GONE);
            myLayout.setVisibility(View.VISIBLE);
        }else{
            otherLayout.setVisibility(View.VISIBLE);
            myLayout.setVisibility(View.GONE);
        }
        if (UserSessionManager.isLogin() && UserSessionManager.isCurrentUser(userId)) {
            RequestManager2.openUserSettings(67, UserSessionManager.getUserId(), false);
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.usersettings);
    }

    /*
     * 绑定点击监听器
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Every tap is ignored unless the profile belongs to the signed-in user, so a
            // visitor's screen is read-only.
            int id = view.getId();
            if (!UserSessionManager.isCurrentUser(userId)) {
                return;
            }
            if (id == R.id.sloganLayout) {
                if(personData==null) {
                    return;
                }
                // The slogan can't be edited while it is under audit, or when the user's icons
                // contain 3; otherwise EditActivity opens with the current slogan.
                if(personData.getIsSloganAuditing()==1) {
                    ToastTool.showToast("简介正在审核，审核通过查看。");
                }else{
                    if (!CommonUtils.isEmptyList(personData.getUserIcons())
                            && personData.getUserIcons().contains(3)) {
                    ToastTool.showToast("如需修改个人简介，请联系示例应用工作人员");
                }else {
                    ActivityRequestContext context = new ActivityRequestContext(-1);
                    context.setContent(slogan);
                    moveNextActivity(EditActivity.class, context);
                }
                    }
            }
            else if(id==R.id.realNameLayout){
                // No action for the real-name entry.
            }
            else if(id==R.id.rzLayout){
                if(personData==null) {
                    return;
                }
                ActivityRequestContext context = new ActivityRequestContext();
                context.setRequestID(-1);
                context.setTitle(personData.getAuthTitle());
                context.setUrl(personData.getAuthUrl());
                context.setType(1);
                moveNextActivity(WebActivity.class, context);
            }
            else if (id == R.id.sexLayout) {
                genderChooseLayout.setVisibility(View.VISIBLE);
            } else if (id == R.id.manText) {
                // getTag returns 0 from onCreate; genderText is kept so the reply to request 63
                // can show the chosen label.
                selectedGender = (int) manText.getTag();
                genderText = manText.getText().toString();
                genderChooseLayout.setVisibility(View.GONE);
                RequestManager2.requestUpdateSlogan(63, selectedGender, "");
            } else if (id == R.id.womanText) {
                selectedGender = (int) womanText.getTag();
                genderText = womanText.getText().toString();
                genderChooseLayout.setVisibility(View.GONE);
                RequestManager2.requestUpdateSlogan(63, selectedGender, "");
            } else if (id == R.id.chooseLayout) {
                genderChooseLayout.setVisibility(View.GONE);
            } else if (id == R.id.headImgLayout) {
                // A new avatar can't be submitted while one is under audit; the chooser opens if
                // personData is still null.
                if(personData!=null&&personData.getIsAvatarAuditing()==1) {
                    ToastTool.showToast("头像正在审核，不可再提交。");
                    return;
                }
                photoChooseLayout.setVisibility(View.VISIBLE);
            } else if (id == R.id.photoBtn) {
                requestCameraPermission();
            } else if (id == R.id.choosePhotoBtn) {
                // The gallery path needs only storage permission, not the camera.
                PermissionHelper.requestPermission(UserSettingActivity.this, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions) {
                        photoChooseLayout.setVisibility(View.GONE);
                        openImagePicker();
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        ToastTool.showToast("授权失败，无法执行该功能！");
                    }
                },Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
            } else if (id == R.id.cancelBtn) {
                photoChooseLayout.setVisibility(View.GONE);
            } else if (id == R.id.sexCancelBtn) {
                genderChooseLayout.setVisibility(View.GONE);
            } else if (id == R.id.headLayout) {
                photoChooseLayout.setVisibility(View.GONE);
            } else if (id == R.id.userMobileLayout) {
                // Opens FindPwdNewActivity with request code 1111 only when the profile has a
                // mobile. Type 2 means no phone number; type 1 passes the number, and a masked
                // number (one containing *) is replaced by the value decoded from getMcrpt.
                if (personData == null || CommonUtils.isEmptyString(personData.getMobile())) {
                    return;
                }
                ActivityRequestContext context = new ActivityRequestContext();
                context.setBoo(true);
                if (CommonUtils.isEmptyString(personData.getPhoneNum())) {
                    context.setType(2);
                } else {
                    String phone1 = personData.getPhoneNum();
                   if(phone1.contains("*") ){
                       phone1 = ResponseDecoder.decode(personData.getMcrpt());
                   }
                    context.setType(1);
                    context.setUserPhone(phone1);
                }
                moveActivityForResult(FindPwdNewActivity.class, context,1111);
            } else if(id==R.id.updateUserName){
                if(personData==null){
                    return;
                }
                // A username change is allowed only when loginState is "-1" or "-2"; otherwise the
                // server's tip is shown, or a default text when the tip is empty.
                if("-1".equals(personData.getLoginState()) || "-2".equals(personData.getLoginState())){
                    moveNextActivity(UpdateUserNameActivity.class, null);
                }else{
                    Toast.makeText(UserSettingActivity.this, TextUtils.isEmpty(personData.getUsernameupdatetip()) ? "用户名每月只允许修改一次" : personData.getUsernameupdatetip(),Toast.LENGTH_SHORT).show();
                }
            }
            else if(id == R.id.bigPictureBtn) {
                if(personData==null) {
                    return;
                }
                photoChooseLayout.setVisibility(View.GONE);
                // The image viewer takes an array, so the single large avatar URL is wrapped in a
                // one-element array and opened at index 0.
                String urls[] = new String[1];
                urls[0] = "" + personData.getUserLogoUrlLarge();
                CommonUtils.showImageViewer(0, urls, UserSettingActivity.this);
            }

        }
    };

    /**
     * Handles network replies by request ID: 67 is the profile load that fills the screen, and 63
     * is the gender update.
     */
    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        if (requestID == 67) {

            // A reply that can't be parsed leaves the screen and the stored personData unchanged.
            PersonData personData = PersonDataParser.parseVerifyIntent(resultStr);
            if(personData==null){
                return;
            }
            this.personData=personData;
            // The slogan is also stored in UserSessionManager.savedToken, which onResume shows
            // after a pause.
            UserSessionManager.savedToken = slogan = personData.getSlogan();
            userNameView.setText(personData.getUserName());
            userNameText.setText(personData.getUserName());
            sexText.setText(personData.getGenderView());
            userInfoText.setText(personData.getSlogan());

            // While a slogan is under audit, the pending text is shown with a tag icon. Otherwise
            // the live slogan replaces the hint only when it isn't empty.
            if(personData.getIsSloganAuditing()==1) {
                sloganText.setText(personData.getSloganAuditing());
                sloganText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_user_setting_slogan_tag,0,0,0);
                sloganText.setHint(null);
            }else {
                if(!TextUtils.isEmpty(personData.getSlogan())) {
                    sloganText.setText(personData.getSlogan());
                    sloganText.setHint(null);
                }
                sloganText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }
            // myImg shows the pending avatar with its tag while under audit; userImg always shows
            // the approved logo.
            if(personData.getIsAvatarAuditing()==1) {
                myImgTag.setVisibility(View.VISIBLE);
                CommonUtils.loadImage(personData.getAvatarAuditing(), myImg, R.drawable.user_male);
            }else{
                CommonUtils.loadImage(personData.getLogoPhoneUrl(), myImg, R.drawable.user_male);
            }
            CommonUtils.loadImage(personData.getLogoPhoneUrl(), userImg, R.drawable.user_male);
            // Shows getMobile when there is no phone number; otherwise setPhoneText formats the
            // phone number.
            if (CommonUtils.isEmptyString(personData.getPhoneNum())) {
                mobileText.setText(personData.getMobile());
            } else {
                CommonUtils.setPhoneText(personData.getPhoneNum(), mobileText);
            }

            if(CommonUtils.isEmptyString(personData.getAuthView())){
                authText.setText("申请认证");
            }else{
                authText.setText(personData.getAuthView());
            }
            UserSessionManager.setGenderIcon(genderImage, personData.getGenderType());

            TopicHelper.bindUserIconsPrimary(personData.getUserIcons(), icon1Image, icon2Image, icon3Image, icon4Image);
        } else if (requestID == 63) {

            UserData userData = UserResolver.parseUserAuth(resultStr);
            if (userData == null) {
                return;
            }
            String result = userData.getResult();
            // Only a result of "1" updates sexText, using the label saved at tap time; both
            // outcomes show the server's message.
            if (result != null && "1".equals(result)) {
                ToastTool.showToast(userData.getMessage());
                sexText.setText(genderText);
            } else {
                ToastTool.showToast(userData.getMessage());
            }
        }
    }

    /**
     * Left empty, so this screen adds no behaviour to the base class's refresh.
     */
    @Override
    protected void refreshData() {

    }
}
