package com.talrevel.stock;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talrevel.base.provider.ContextProvider;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.find.PersonPageActivity;
import com.talrevel.stock.topic.NewTopicActivity;

import cn.com.selmelin.android.activity.BankCardPreviewActivity;
import cn.com.selmelin.android.activity.JzFailActivity;
import cn.com.selmelin.android.activity.PreviewActivity;
import cn.com.selmelin.android.activity.VideoActivity;
import cn.com.selmelin.android.activity.X5WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.talrevel.stock.MineSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ways into the app's screens: a deep link through Splash, a push click and a launcher shortcut,
 * the update check of the About page, a web page and its bridge, and the account-opening module's
 * page, ID-card camera and video witness.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LinksTest {

    @Before
    public void phone() throws Exception {
        phoneOnStandIn();
        Robolectric.setupContentProvider(ContextProvider.class, "com.talrevel.stock.contextprovider");
    }

    /** The screen {@code first} names, shown, and the MainActivity it leads to (through Splash), shown. */
    private static MainActivity main(Intent first) throws Exception {
        Activity shown = Robolectric.buildActivity(Class.forName(first.getComponent().getClassName()).asSubclass(Activity.class), first).setup().get();
        Intent next = waitFor(() -> shadowOf(shown).getNextStartedActivity());
        if (next != null && next.getComponent().getClassName().equals(Splash.class.getName())) {
            Activity splash = Robolectric.buildActivity(Splash.class, next).setup().get();
            next = waitFor(() -> shadowOf(splash).getNextStartedActivity());
        }
        assertNotNull(shown.getClass().getSimpleName() + " reaches nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }

    private static ActivityRequestContext request(Activity a) {
        return (ActivityRequestContext) a.getIntent().getSerializableExtra("initRequest");
    }

    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setClass(RuntimeEnvironment.getApplication(), Splash.class);
    }

    @Test
    public void deepLinkOpensItsScreen() throws Exception {
        MainActivity main = main(link("talrevel.scheme://2/10101"));
        PersonPageActivity person = next(main, PersonPageActivity.class);
        assertNotNull(person);
    }

    @Test
    public void deepLinkOfUnknownTypeOrMissingPartsOpensOnlyTheHome() throws Exception {
        MainActivity unknown = main(link("talrevel.scheme://9/10001"));
        assertNull("an unknown link type opens a screen", waitFor(() -> shadowOf(unknown).getNextStartedActivity()));
        // a stock link without its code, name and market: the quote tab, no stock page
        MainActivity stock = main(link("talrevel.scheme://4/600519"));
        assertNull("a stock link without its parts opens a screen", waitFor(() -> shadowOf(stock).getNextStartedActivity()));
        assertEquals(MainActivity.INDEX_QUOTE, stock.getCurrentIndex());
        // no host: the path alone opens the home once; neither host nor path opens the home
        Activity splash = Robolectric.buildActivity(Splash.class, link("talrevel.scheme:///2?id=10101")).setup().get();
        assertNotNull(waitFor(() -> shadowOf(splash).getNextStartedActivity()));
        assertNull("the home is started twice", shadowOf(splash).getNextStartedActivity());
        MainActivity bare = main(link("talrevel.scheme:///"));
        assertNull("a bare link opens a screen", waitFor(() -> shadowOf(bare).getNextStartedActivity()));
    }

    @Test
    public void pushClickOpensItsPostAndShortcutItsTab() throws Exception {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), com.talrevel.stock.push.OpenClickActivity.class)
                .putExtra("pushType", "10").putExtra("pushId", "611").putExtra("menuIndex", 0);
        MainActivity main = main(push);
        NewTopicActivity post = next(main, NewTopicActivity.class);
        assertEquals("611", request(post).getMid());
        // the post's body: the page its h5url serves, with the post's own text
        String url = waitFor(() -> webView(post.getWindow().getDecorView()) == null ? null
                : shadowOf(webView(post.getWindow().getDecorView())).getLastLoadedUrl());
        assertNotNull("the post page loads no body", url);
        java.net.HttpURLConnection body = (java.net.HttpURLConnection) new java.net.URL(
                com.talrevel.stock.network.ServerHost.resolve(url)).openConnection();
        assertEquals(url, 200, body.getResponseCode());
        assertTrue(new String(body.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)
                .contains("按今年的利润算，市盈率回到了近五年的中位数附近，分红率也在提高。"));

        Intent shortcut = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), Splash.class).putExtra("menuIndex", 3);
        assertEquals(3, main(shortcut).getCurrentIndex());
    }

    @Test
    public void aboutPageFindsTheNewerReleaseAndOpensTheUpdateDialog() throws Exception {
        MainActivity main = mineTab();
        mine(main).getView().findViewById(R.id.settingLayout).performClick();
        SettingsActivity settings = next(main, SettingsActivity.class);
        settings.findViewById(R.id.about).performClick();
        AboutActivity about = next(settings, AboutActivity.class);
        assertNotNull("no new version found", waitFor(() -> "发现新版本".equals(text(about.getWindow().getDecorView(), R.id.tv_update_tips)) ? true : null));
        about.findViewById(R.id.updateLayout).performClick();
        UpdateSoftDialogActivity dialog = next(about, UpdateSoftDialogActivity.class);
        assertTrue(request(dialog).getContent().contains("3.6.0"));
    }

    @Test
    public void webPageLinkLoadsThePageAndItsBridgeActs() throws Exception {
        MainActivity main = main(link("talrevel.scheme://7/https%3A%2F%2Fh5.stockapp.example%2Factivity%2Fshare%2Findex.html"));
        WebActivity web = next(main, WebActivity.class);
        WebView view = webView(web.getWindow().getDecorView());
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("https://h5.stockapp.example/activity/share/index.html?usertoken="));
        Object bridge = shadowOf(view).getJavascriptInterface("android");
        assertEquals("", bridge.getClass().getMethod("getUserToken").invoke(bridge));
        bridge.getClass().getMethod("toOpenAccount").invoke(bridge);
        BrokerOpenActivity brokers = next(web, BrokerOpenActivity.class);
        assertNotNull("no broker listed", waitFor(() -> byText(brokers.getWindow().getDecorView(), "海通证券")));
    }

    @Test
    public void riskPreferenceIsSetForASignedInUserOnly() throws Exception {
        riskPage(mineTab(), false);
        MainActivity main = mineTab();
        loginByPhone(main, "13800000000");
        riskPage(main, true);
    }

    /** Settings' risk preference set to high from the Mine tab: set, or refused. */
    private static void riskPage(MainActivity main, boolean set) throws Exception {
        mine(main).getView().findViewById(R.id.settingLayout).performClick();
        SettingsActivity settings = next(main, SettingsActivity.class);
        settings.findViewById(R.id.riskSet).performClick();
        AccountOpenActivity risk = next(settings, AccountOpenActivity.class);
        risk.findViewById(R.id.highrisk).performClick();
        risk.findViewById(R.id.finishBtn).performClick();
        String expected = set ? "设置成功" : "设置失败";
        assertNotNull(expected, waitFor(() -> expected.equals(toast()) ? true : null));
        assertEquals(set, risk.isFinishing());
    }

    private static WebView webView(View root) {
        if (root instanceof WebView) {
            return (WebView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The broker's account-opening page in the module's web view: camera, storage and microphone asked as the page
     * opens and answered as a phone does (allowed when the manifest declares them), then the page loads.
     */
    private static X5WebViewActivity accountPage(String client) {
        for (int facing = 0; facing < 2; facing++) {
            android.hardware.Camera.CameraInfo camera = new android.hardware.Camera.CameraInfo();
            camera.facing = facing;
            org.robolectric.shadows.ShadowCamera.addCameraInfo(facing, camera);
        }
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X5WebViewActivity.class)
                .putExtra("url", "https://openaccount.broker.example/kh/index.html?clientid=" + client);
        X5WebViewActivity page = Robolectric.buildActivity(X5WebViewActivity.class, intent).setup().get();
        assertTrue("no permissions asked", AppLaunch.answerPermissionRequest(page, shadowOf(page).getNextStartedActivity()));
        idle();
        assertFalse("the permissions are refused: " + toast(), page.isFinishing());
        assertTrue(shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl().contains("clientid=" + client));
        return page;
    }

    /** The witness the page asks for: one question, the recording's screenshot uploaded every second. */
    private static VideoActivity witness(X5WebViewActivity page, String client, int checkAnswer) throws Exception {
        Object camera = shadowOf(webView(page.getWindow().getDecorView())).getJavascriptInterface("camera");
        camera.getClass().getMethod("openDxsp", String.class).invoke(camera, "{\"workstep\":1,\"clientid\":\"" + client
                + "\",\"actionid\":\"kh\",\"loop_time\":1,\"checkanswer\":" + checkAnswer
                + ",\"uploadImageUrl\":\"https://openaccount.broker.example/kh/uploadImage\",\"dxspCheckUrl\":"
                + "\"https://openaccount.broker.example/kh/checkVideo\",\"beginRecordHs\":\"开始\",\"endRecordHs\":\"提交\","
                + "\"hs\":[{\"question\":\"您是否本人自愿开户？\",\"voicequestion\":\"自愿\",\"answer\":[\"是\"]}]}");
        VideoActivity video = next(page, VideoActivity.class);
        video.findViewById(R.id.button_capture).performClick();
        return video;
    }

    @Test
    public void accountOpeningIdCardIsRefusedAndTheWitnessPasses() throws Exception {
        X5WebViewActivity page = accountPage("c-pass");
        Object camera = shadowOf(webView(page.getWindow().getDecorView())).getJavascriptInterface("camera");
        camera.getClass().getMethod("openAutoCamera", String.class).invoke(camera, "{\"yxlx\":1}");
        PreviewActivity idCard = next(page, PreviewActivity.class);
        // the scan engine's licence is refused: the camera page closes, cancelled
        assertNotNull(waitFor(() -> idCard.isFinishing() ? true : null));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(idCard).getResultCode());
        // the bank card's engine refuses its key too: the page says so
        camera.getClass().getMethod("openAutoCamera", String.class).invoke(camera, "{\"yxlx\":3}");
        next(page, BankCardPreviewActivity.class);
        assertNotNull("no refusal shown", waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()));
        assertTrue(shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("\nMSG:app key not accepted"));

        VideoActivity video = witness(page, "c-pass", 0);
        assertNotNull("the witness does not pass", waitFor(() -> video.isFinishing() ? true : null));
        assertEquals(1200, shadowOf(video).getResultCode());
    }

    @Test
    public void witnessStartedBeforeTheIdCardPasses() throws Exception {
        // its screenshot's folder is made by the capture itself, not by the ID-card camera
        VideoActivity video = witness(accountPage("c-first"), "c-first", 0);
        assertNotNull("the witness does not pass", waitFor(() -> video.isFinishing() ? true : null));
        assertEquals(1200, shadowOf(video).getResultCode());
    }

    @Test
    public void witnessWithAnAnswerNotHeardFails() throws Exception {
        VideoActivity video = witness(accountPage("c-fail"), "c-fail", 1);
        Intent fail = waitFor(() -> shadowOf(video).getNextStartedActivity());
        assertEquals(JzFailActivity.class.getName(), fail.getComponent().getClassName());
        assertEquals(1, fail.getIntExtra("errType", -1));
    }
}
