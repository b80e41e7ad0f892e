/*
 * Runs a recorded question-and-answer session. The front camera previews into a surface, and once
 * recording starts each question from the launch JSON is shown and spoken. The user's spoken reply
 * is saved to a WAV file and recognized, and the result either moves on to the next question or
 * opens JzFailActivity. Control moves through the FailCallback methods onRecordClick, onRecognized
 * and onRecordTimeout, with questionIndex, recording and answerPending as shared state deciding
 * each step. While recording, one handler ticks a mm:ss clock and another repeatedly uploads a
 * screenshot. After the closing prompt, the next record tap stops the recording and asks the
 * server to check the video.
 */
package cn.com.selmelin.android.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.selmelin.android.R;
import cn.com.selmelin.android.config.AppConfig;
import cn.com.selmelin.android.speech.SpeechRecognizer;
import cn.com.selmelin.android.speech.TextTypingHelper;
import cn.com.selmelin.android.interfaces.JsInterface;
import cn.com.selmelin.android.interfaces.FailCallback;
import cn.com.selmelin.android.utils.FileUtil;
import cn.com.selmelin.android.utils.DialogUtils;
import cn.com.selmelin.android.widget.VolumCircleBar;

import com.bumptech.glide.Glide;
import com.jiangdg.mediacodec4mp4.RecordMp4;
import com.jiangdg.mediacodec4mp4.model.H264EncodeConsumer;
import com.jiangdg.mediacodec4mp4.model.SaveYuvImageTask;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.talrevel.stock.network.ServerHost;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoActivity extends BaseActivity implements SurfaceHolder.Callback, FailCallback {

    /**
     * Rewritten by timerTask once per tick while recording, and reset to 00:00 on the first tick
     * after recording stops.
     */
    public TextView timeText;
    private SurfaceView surfaceView;
    /**
     * Obtained in onCreate from getMp4RecordInstance; it drives the camera preview, MP4 encoding,
     * the picture capture and the WAV saving of answers.
     */
    private RecordMp4 recorder;

    /**
     * Created in onResume when null, so it must exist before showStartPrompt, askCurrentQuestion
     * or showEndPrompt play anything.
     */
    private TextTypingHelper ttsPlayer;

    ImageView waitingImage;

    ValueAnimator volumeAnimator;


    TextView messageText;

    PopupWindow popupWindow;
    VolumCircleBar volumeCircleBar;

    /**
     * Set when the answer window closes; onRecognized subtracts it from the current time to log
     * how long recognition took.
     */
    long recordStartTime;

    /**
     * Replaced with an empty buffer each time an answer window closes, then appended to in
     * onRecognized and compared whole against the accepted answers.
     */
    private StringBuffer recognizedText;


    private SpeechRecognizer speechRecognizer;


    /**
     * Replaced in onCreate by the "hs" array; each entry is read for "question", "voicequestion"
     * and an "answer" array.
     */
    JSONArray questions = new JSONArray();
    /**
     * Reset to 0 in startRecording and advanced on each accepted answer; once it equals
     * questions.length() the end prompt is shown instead of another question.
     */
    private int questionIndex = 0;

    private TextView questionText;
    private String endRecordText;
    private String beginRecordText;
    private String checkUrl;
    /**
     * A value of 1 makes onRecognized match replies against the answer list; any other value
     * accepts every reply.
     */
    private int checkAnswerEnabled;

    private Handler timerHandler = new Handler();

    private static int tickMillis = 1000;

    private Handler uploadHandler = new Handler();

    /**
     * True from startRecording until stopRecording; timerTask and uploadTask reschedule themselves
     * only while it is set.
     */
    protected boolean recording = false;

    /**
     * Set by showEndPrompt and cleared by the next onRecordClick, which then finishes the session
     * instead of opening an answer window.
     */
    boolean answerPending = false;


    /**
     * Seconds the answer popup stays open before recognition starts; defaults to 3 when the launch
     * JSON omits answer_timeout.
     */
    int answerTimeout = 3;

    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * If Glide throws while loading, the exception is caught and logged so the label colors below
     * are still applied.
     */
    private void bindViews() {
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        timeText = (TextView) findViewById(R.id.surface_time);
        questionText = (TextView) findViewById(R.id.tv_hs);
        TextView rlsbText = (TextView) findViewById(R.id.tv_rlsb);
        TextView htsbText = (TextView) findViewById(R.id.tv_htsb);
        TextView splzText = (TextView) findViewById(R.id.tv_splz);

        ImageView rlsbImage = (ImageView) findViewById(R.id.imv_rlsb_st);
        ImageView htsbImage = (ImageView) findViewById(R.id.imv_htsb_st);
        ImageView splzImage = (ImageView) findViewById(R.id.imv_splz_st);


        try {
            Glide.with(this).load(R.mipmap.sbjz_tg_pic).into(rlsbImage);
            Glide.with(this).load(R.mipmap.sbjz_tg_pic).into(htsbImage);
            Glide.with(this).load(R.mipmap.jzbz_loading).into(splzImage);
        } catch (Exception e) {
            e.printStackTrace();
        }


        rlsbText.setTextColor(getResources().getColor(R.color.color_000000));
        htsbText.setTextColor(getResources().getColor(R.color.color_000000));
        splzText.setTextColor(getResources().getColor(R.color.redtitle));
    }

    /**
     * Setting answerPending here means the next onRecordClick stops the recording and calls
     * checkVideo.
     */
    private void showEndPrompt() {
        questionText.setText(endRecordText);
        answerPending = true;
        ttsPlayer.play(endRecordText, questionText, textHandler);
    }

    /**
     * Each span object is reused on every message; setting a span already attached to the same
     * Spannable moves it rather than adding another, so one highlight just grows.
     */
    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.MAGENTA);
    ForegroundColorSpan graySpan = new ForegroundColorSpan(Color.GRAY);

    // Colors the leading part of the text view, msg.arg1 giving the progress in percent.
    private Handler textHandler = new Handler() {

        // Both copies are rebuilt whenever the view's text stops equalling lastText, so a new
        // prompt gets fresh spannables of its own text.
        SpannableString redText;
        SpannableString grayText;

        CharSequence lastText = "";

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // msg.obj must be a TextView; the prompts in this class pass questionText.
            TextView textView = (TextView) msg.obj;


            CharSequence currentText = textView.getText();

            if (!lastText.equals(currentText)) {
                lastText = textView.getText();
                redText = new SpannableString(lastText);
                grayText = new SpannableString(textView.getText().toString());


            }

            // Flag passed to setSpan; case 2 replaces it with its own value.
            int strategy = 17;
            switch (what) {
                case 1:
                    long startTime = System.currentTimeMillis();


                    int length = textView.getText().length();

                    int argPercent = msg.arg1;

                    // For a 20-character prompt with arg1 = 50, offset is 50 * 20 / 100 = 10, so
                    // the first 10 characters turn magenta.
                    int offset = argPercent * length / 100;

                    System.out.println("参数： " + offset);


                    // From 98 percent up the span covers the whole text, so integer rounding
                    // cannot leave the last characters uncolored.
                    if (argPercent < 98) {
                        redText.setSpan(redSpan, 0, offset, strategy);
                    } else {
                        redText.setSpan(redSpan, 0, length, strategy);
                    }

                    textView.setText(redText);

                    long endTime = System.currentTimeMillis();
                    System.out.println("程序运行时间： " + (endTime - startTime) + "ms");


                    break;
                case 2:
                    strategy = 33;

                    int textLength = grayText.toString().length();
                    // For 20 characters and arg1 = 50 this gives 11; at arg1 = 100 it gives 21,
                    // which exceeds 20, so the else branch clamps it to the text length.
                    int textOffset = msg.arg1 * textLength / 100 + 1;
                    if (textOffset <= textLength) {

                        grayText.setSpan(graySpan, 0, textOffset, strategy);
                    } else {
                        grayText.setSpan(graySpan, 0, textLength, strategy);
                    }

                    textView.setText(grayText);
                    break;
            }


        }
    };


    /**
     * elapsedSeconds lives in the runnable and only returns to 0 when a tick runs with recording
     * false; at 75 seconds it shows "01:15".
     */
    private Runnable timerTask = new Runnable() {
        int elapsedSeconds = 0;

        @Override
        public void run() {
            if (recording) {
                elapsedSeconds++;
                timeText.setText(String.format("%02d:%02d", elapsedSeconds / 60, elapsedSeconds % 60));
                timerHandler.postDelayed(timerTask, tickMillis);
            } else {
                elapsedSeconds = 0;
                timeText.setText("00:00");
            }
        }
    };

    /**
     * Repeats every JsInterface.LOOPTIME seconds, converted to milliseconds for postDelayed, and
     * stops rescheduling once recording is false.
     */
    private Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            if (recording) {
                uploadScreenshot();
                uploadHandler.postDelayed(uploadTask, JsInterface.LOOPTIME * 1000);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display on for the whole session, since the user may only speak and not touch
        // the screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        AudioManager mAudioManager = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
        // Raises the music stream to its maximum before any prompt is played.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_PLAY_SOUND);


        bindViews();
        initPopup();


        recorder = RecordMp4.getMp4RecordInstance();
        recorder.init(this);
        recorder.setOverlayType(RecordMp4.OverlayType.TIME);
        // surfaceCreated and surfaceDestroyed start and stop the camera preview with the surface's
        // lifetime.
        surfaceView.getHolder().addCallback(this);
        surfaceView.setOnClickListener(emptyClickListener);

        Intent intent = getIntent();

        String params = intent.getStringExtra("params");

        // Malformed params text raises JSONException, which is logged, leaving the fields at their
        // defaults.
        try {
            JSONObject param = new JSONObject(params);
            param.optString("clientid");
            param.optString("actionid");
            questions = param.optJSONArray("hs");

            param.optString("dxspUploadUrl");


            checkUrl = param.optString("dxspCheckUrl");

            beginRecordText = param.optString("beginRecordHs");
            endRecordText = param.optString("endRecordHs");
            param.optString("uploadImageUrl");
            param.optString("kdxfAppId");
            param.optString("kdxfUsr");
            param.optString("kdxfpwd");
            param.optString("engine_mode");
            param.optString("force_login");
            answerTimeout = param.optInt("answer_timeout", 3);
            param.optInt("loop_time", 5);

            checkAnswerEnabled = param.optInt("checkanswer", 1);

            speechRecognizer = new SpeechRecognizer(this, this);


            questionText.setText(beginRecordText);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Encoder settings must be applied before startRecord; the captured picture is the file
     * uploadScreenshot later sends.
     */
    private void startRecording() {
        recorder.setEncodeParams(buildRecordConfig());


        recorder.capturePicture(AppConfig.imagePath, new SaveYuvImageTask.OnSaveYuvResultListener() {
            @Override
            public void onSaveResult(boolean isSuccess, String imgPath) {
                System.out.println("图片保存成功");
            }

        });

        recorder.startRecord();
        recording = true;
        // Both loops first run one interval after recording begins, then reschedule themselves.
        timerHandler.postDelayed(timerTask, tickMillis);
        uploadHandler.postDelayed(uploadTask,
                JsInterface.LOOPTIME * 1000);
        // The first question is asked as soon as recording starts, so each session begins from the
        // top of the list.
        questionIndex = 0;
        askCurrentQuestion();
    }

    /**
     * It is called from several places (onStop, onDestroy, the back key, exitPage, failures), so
     * it can run more than once per session. It shows the capture button again so a new session
     * can begin.
     */
    private void stopRecording() {
        recorder.stopRecord();
        recorder.stopCamera();
        recording = false;

        View captureButton = findViewById(R.id.button_capture);
        captureButton.setVisibility(View.VISIBLE);

    }

    /**
     * Deletes any earlier file at AppConfig.videoPath before the encoder writes a new one; the
     * audio settings are passed to the encoder as raw numbers.
     */
    private com.jiangdg.mediacodec4mp4.bean.EncoderParams buildRecordConfig() {
        File videoFile = new File(AppConfig.videoPath);

        if (videoFile.exists()) {
            videoFile.delete();
        }

        com.jiangdg.mediacodec4mp4.bean.EncoderParams config = new com.jiangdg.mediacodec4mp4.bean.EncoderParams();
        config.setVideoPath(AppConfig.videoPath);

        config.setPicWidth(com.jiangdg.mediacodec4mp4.utils.CameraUtils.PREVIEW_WIDTH);
        config.setPicHeight(com.jiangdg.mediacodec4mp4.utils.CameraUtils.PREVIEW_HEIGHT);
        config.setBitRateQuality(H264EncodeConsumer.Quality.LOW);
        config.setFrameRateDegree(H264EncodeConsumer.FrameRate._20fps);

        config.setAudioSampleRate(16000);
        config.setAudioBitrate(16000);
        config.setAudioChannelConfig(16);
        config.setAudioChannelCount(1);
        config.setAudioFormat(2);
        config.setAudioSource(1);
        return config;
    }


    /**
     * The displayed text and the spoken text come from separate fields. An index past the array
     * raises JSONException, which is only logged.
     */
    private void askCurrentQuestion() {

        try {
            JSONObject questionObj = questions.getJSONObject(questionIndex);
            String question = questionObj.optString("question");
            String voiceQuestion = questionObj.optString("voicequestion");
            questionText.setText(question);

            ttsPlayer.play(voiceQuestion, questionText, textHandler);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The popup is half the screen wide and a quarter high. The volume animator runs from 0 to 1,
     * and its end marks the close of the answer window.
     */
    private void initPopup() {
        View popView = View.inflate(this, R.layout.view_audio_popup_window, null);
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        popupWindow = new PopupWindow();
        volumeCircleBar = (VolumCircleBar) popView.findViewById(R.id.volumCircleBar);
        waitingImage = (ImageView) popView.findViewById(R.id.imv_waiting);
        messageText = (TextView) popView.findViewById(R.id.tv_message);
        popupWindow.setContentView(popView);
        popupWindow.setWidth(displayMetrics.widthPixels / 2);
        popupWindow.setHeight(displayMetrics.heightPixels / 4);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.shape_popup_window));

        volumeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        volumeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                volumeCircleBar.setVolume((float) animation.getAnimatedValue());
            }
        });

        // WAV saving is stopped before the file is handed to the recognizer, so recognition reads
        // the finished recording of this answer.
        volumeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                recordStartTime = System.currentTimeMillis();
                recognizedText = new StringBuffer();

                recorder.mAacConsumer.stopSaveWav();
                speechRecognizer.recognize(FileUtil.getBasePath() + "/aac/video.wav");

                volumeCircleBar.setVisibility(View.GONE);
                waitingImage.setVisibility(View.VISIBLE);
                messageText.setText("识别中...");

                Animation rotate = AnimationUtils.loadAnimation(VideoActivity.this, R.anim.rotate_anim);
                if (rotate != null) {
                    waitingImage.startAnimation(rotate);
                } else {
                    waitingImage.setAnimation(rotate);
                    waitingImage.startAnimation(rotate);
                }


            }
        });

    }

    /**
     * With answerTimeout = 3 the circle fills over 3000 ms, and onAnimationEnd then starts
     * recognition. The inflated root view only serves as the anchor for showAtLocation.
     */
    private void showAnswerPopup() {
        DialogUtils.dismiss();
        View rootView = LayoutInflater.from(this).inflate(R.layout.android_video, null);
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);

        volumeCircleBar.setVisibility(View.VISIBLE);
        waitingImage.setVisibility(View.GONE);
        messageText.setText("请回答");

        volumeAnimator.setDuration(answerTimeout * 1000);
        volumeAnimator.start();
    }

    /**
     * Sends a multipart POST with the client and action ids and the image at AppConfig.imagePath;
     * success and failure are only logged.
     */
    private void uploadScreenshot() {
        System.out.println("======上传截图======");
        PostRequest<String> request = OkGo.<String>post(ServerHost.resolve(JsInterface.UPLOADIMAGEURL))
                .tag(this)
                .params("clientid", JsInterface.CLIENDID)
                .params("actionid", JsInterface.ACTIONID)
                .params("file", new File(AppConfig.imagePath))
                .isMultipart(true);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("上传截图成功");
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                System.out.println("上传截图失败");
            }
        });
    }


    /**
     * When JzFailActivity returns 1100, this activity passes 1100 back to its own caller and
     * closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 1100) {
            setResult(1100, null);
            finish();
        }

    }

    /**
     * Hides the button and plays the opening prompt; recording is false, so the following
     * onRecordClick starts recording.
     */
    public void onCaptureClick(View button) {
        if (button.getId() == R.id.button_capture) {

            button.setVisibility(View.GONE);
            showStartPrompt();

        }
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (recorder != null) {
            // The front camera is selected before the preview starts on the new surface.
            recorder.getCameraManager().setFrontCamera(true);
            recorder.startCamera(holder);
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (recorder != null) {
            recorder.stopCamera();
        }

    }

    /**
     * The camera is stopped and recording ended before the pending timer and upload callbacks are
     * removed and the speech helpers are released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recorder != null) {
            recorder.stopCamera();
        }
        stopRecording();
        timerHandler.removeCallbacks(timerTask);
        uploadHandler.removeCallbacks(uploadTask);

        ttsPlayer.release();
        speechRecognizer.release();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed: the recording is stopped and the activity closed without a
        // result being set.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopRecording();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ttsPlayer.release();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ttsPlayer == null) {
            ttsPlayer = new TextTypingHelper(this, this);
        }

    }


    @Override
    protected void onStop() {
        super.onStop();
        stopRecording();
    }

    private void showStartPrompt() {
        questionText.setText(beginRecordText);
        recording = false;
        ttsPlayer.play(beginRecordText, questionText, textHandler);
    }


    /**
     * Posts the client and action ids to checkUrl. A JSON body with success true returns result
     * 1200 with the video path and closes. Otherwise JzFailActivity opens with errType 2 and the
     * server's note. Network errors are only logged.
     */
    private void checkVideo() {
        System.out.println("======视频检测======");
        PostRequest<String> request = OkGo.<String>post(ServerHost.resolve(checkUrl))
                .tag(this)
                .params("clientid", JsInterface.CLIENDID)
                .params("actionid", JsInterface.ACTIONID)
                .isMultipart(true);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                System.out.println("视频检测成功");

                try {
                    JSONObject resultObject = new JSONObject(response.body().toString());
                    if (resultObject.optBoolean("success")) {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("RECORD_VIDEO_RESULT_DATA", AppConfig.videoPath);
                        VideoActivity.this.setResult(1200, resultIntent);
                        VideoActivity.this.finish();
                    } else {
                        Intent intent = new Intent(VideoActivity.this, JzFailActivity.class);
                        intent.putExtra("errType", 2);
                        intent.putExtra("errNote", resultObject.optString("note"));
                        intent.putExtra("video_puth", AppConfig.videoPath);
                        VideoActivity.this.startActivityForResult(intent, 1100);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                System.out.println("视频检测失败");
            }
        });


    }

    @Override
    protected int getLayoutId() {
        return R.layout.android_video;
    }

    @Override
    protected void exitPage() {
        stopRecording();
        finish();
    }

    @Override
    public void onRecordTimeout() {
        popupWindow.dismiss();
        stopRecording();
        Intent intent = new Intent(VideoActivity.this, JzFailActivity.class);
        intent.putExtra("errType", 0);
        intent.putExtra("video_puth", AppConfig.videoPath);
        startActivityForResult(intent, 1100);
    }

    /**
     * recognizedText was emptied when the answer window closed, so after a single recognition it
     * holds exactly this result.
     */
    @Override
    public void onRecognized(String result) {
        waitingImage.clearAnimation();
        popupWindow.dismiss();

        long timeSpan = System.currentTimeMillis() - recordStartTime;

        recognizedText.append(result);
        System.out.println("识别结果：" + result + "      时间差：" + timeSpan);
        try {
            JSONObject questionObj = questions.getJSONObject(questionIndex);

            // Matching uses exact String equality, so any difference in spacing or punctuation
            // counts as a wrong answer. For example, answers ["yes"] and result "yes" advance the
            // index. On the last question the index reaches questions.length() and the end prompt
            // plays.
            if (checkAnswerEnabled == 1) {

                JSONArray answers = questionObj.optJSONArray("answer");

                boolean succeed = false;

                for (int i = 0; i < answers.length(); i++) {
                    String answer = answers.getString(i);
                    if (answer.equals(recognizedText.toString())) {
                        succeed = true;
                        break;
                    }
                }

                if (succeed) {
                    questionIndex++;
                    if (questionIndex < questions.length()) {
                        askCurrentQuestion();
                    } else {
                        showEndPrompt();
                    }
                } else {
                    // A wrong reply ends the session: JzFailActivity gets errType 1 with the
                    // recognized text as its note.
                    stopRecording();
                    Intent intent = new Intent(VideoActivity.this, JzFailActivity.class);
                    intent.putExtra("errType", 1);
                    intent.putExtra("errNote", result);
                    intent.putExtra("video_puth", AppConfig.videoPath);
                    startActivityForResult(intent, 1100);
                }
            } else {
                questionIndex++;
                if (questionIndex < questions.length()) {
                    askCurrentQuestion();
                } else {
                    showEndPrompt();
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRecordClick() {
        if (!recording) {
            startRecording();
        } else {
            if (answerPending) {
                answerPending = false;

                speechRecognizer.start();
                stopRecording();
                checkVideo();

            } else {
                // The answer window opens only while a question remains unanswered.
                if (questionIndex < questions.length()) {
                    Toast.makeText(this, "请回答", Toast.LENGTH_SHORT).show();
                    // WAV saving starts before the popup opens, so the whole reply is captured
                    // until the animator's end handler stops it.
                    recorder.mAacConsumer.startSaveWav();
                    showAnswerPopup();
                }

            }

        }
    }
}
