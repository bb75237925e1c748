/*
 * Exercises the app's scanning and code-redeeming flows under Robolectric against the test server,
 * which `server()` starts once for the class. Before each test `signIn` resets singletons and logs
 * in reader 1001. After each test `leaveScans` destroys every scan screen that was opened. Scan
 * tests go through `ScanSupport.scan`, which encodes a code into a gallery picture for the scan
 * screen to decode, then poll `dialogText` or the latest toast until the expected outcome appears
 * and confirm with `clickPositive`. Activation and coupon pages have their script run by `press`
 * or `callBridge`. Each test then checks the local book and activation databases and
 * `ScanQuizRoutes.codeUses`, which lists the user IDs that have spent a code.
 */
package com.syviria.dreambook.scan;

import static com.syviria.dreambook.TestSupport.waitUntil;
import static com.syviria.dreambook.scan.ScanSupport.clickPositive;
import static com.syviria.dreambook.scan.ScanSupport.dialogText;
import static com.syviria.dreambook.scan.ScanSupport.callBridge;
import static com.syviria.dreambook.scan.ScanSupport.get;
import static com.syviria.dreambook.scan.ScanSupport.press;
import static com.syviria.dreambook.scan.ScanSupport.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import backend.BackendState;
import backend.ScanQuizRoutes;

import com.google.zxing.BarcodeFormat;
import com.syviria.dreambook.R;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.activity.DeblockingActivity;
import com.syviria.dreambook.activity.ExchangeCouponsActivity;
import com.syviria.dreambook.activity.MainManageActivity;
import com.syviria.dreambook.activity.ModelViewActivity;
import com.syviria.dreambook.activity.ScanPreviewDownloadActivity;
import com.syviria.dreambook.activity.ScanActivity;
import com.syviria.dreambook.activity.UniformDeblockingActivity;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.model.BookInfo;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.db.DBActivationManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Scanning and codes: J33, J34 and J35 from the main screen's scan button, J30 and J31 on their pages (J30
 * through the page's own script).
 */
@RunWith(RobolectricTestRunner.class)
public class ScanJobsTest {

    /**
     * Book GUIDs that the asserts look up in the local database after a code or page has added,
     * downloaded or activated a book.
     */
    static final String STARS = "5A1C2E10-0003-4B1D-9D2A-000000000003";
    static final String NIGHT = "5A1C2E10-0006-4B1D-9D2A-000000000006";
    static final String MITTEN = "5A1C2E10-0009-4B1D-9D2A-000000000009";
    static final String ROBOT = "5A1C2E10-0004-4B1D-9D2A-000000000004";
    static final String OWL = "5A1C2E10-0007-4B1D-9D2A-000000000007";
    static final String PAPER_BOATS = "5A1C2E10-0010-4B1D-9D2A-000000000010";
    static final String MOON_CAKE = "5A1C2E10-0012-4B1D-9D2A-000000000012";
    static final String MY_GARDEN = "D1Y0B00C-0001-4B1D-9D2A-000000000046";

    @BeforeClass
    public static void server() {
        // Runs once before any test, so every test shares one server and the state it keeps
        // between tests.
        TestSupport.server();
    }

    @Before
    public void signIn() {
        // Runs before each test so every scan starts signed in, with downloads allowed over mobile
        // data and the scan hint already seen.
        ScanSupport.signIn();
    }

    @After
    public void leaveScans() {
        // Destroys the scan screens, ending their scan-line threads, which would otherwise keep
        // moving the clock for later tests.
        ScanSupport.leaveScans();
    }

    /** The screen the activity starts, passing over others started meanwhile (the main screen's reading-time reminder). */
    private static Intent started(Activity a, Class<? extends Activity> screen) {
        // A one-element array, because the lambda below cannot assign a captured local variable.
        Intent[] found = new Intent[1];
        waitUntil(screen.getSimpleName(), () -> {
            // Drains the activity's queue of started intents on each poll and stops at the first
            // match. Intents for other screens, such as the reading-time reminder, are consumed
            // and dropped.
            for (Intent i = shadowOf(a).getNextStartedActivity(); found[0] == null && i != null; i = shadowOf(a).getNextStartedActivity()) {
                // An intent with no component yields null here, which never equals a class name,
                // so it is skipped.
                found[0] = screen.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName()) ? i : null;
            }
            // `waitUntil` calls this again until it returns true, so a screen started later is
            // still found.
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void j33_isbnBarcodeFindsTheBookAndDownloadsIt() throws Exception {
        MainManageActivity main = ScanSupport.main();
        ScanActivity a = scan(main, BarcodeFormat.EAN_13, "9787300000077");
        // Waits only for the book name to appear, then asserts the exact formatted text of the "no
        // book" prompt.
        waitUntil("the book found", () -> dialogText().contains("The Sleepy Owl"));
        assertEquals(a.getString(R.string.single_no_book, "The Sleepy Owl"), dialogText());
        clickPositive();
        // The positive button adds the barcode's book to the local database under OWL's GUID.
        assertNotNull(MXRDBManager.getInstance(a).getBook(OWL));

        ScanActivity b = scan(main, BarcodeFormat.EAN_13, "9780306406157");
        // A second ISBN that finds no book ends in the not-recognised dialog instead.
        waitUntil("no result", () -> dialogText().equals(b.getString(R.string.isbn_not_recoginze)));
    }

    @Test
    public void j34_scannedCodesTakeEffectAndAUsedCodeIsRefused() throws Exception {
        // Every code in this test is a server URL whose single query parameter picks the kind:
        // `vId` for VIP, `cid` for a channel batch and `a_c` for activation.
        String qr = TestSupport.server().url() + "/scan?";
        BackendState.Account reader = TestSupport.server().state().user(ScanSupport.USER);
        MainManageActivity main = ScanSupport.main();
        // a VIP code
        ScanActivity a = scan(main, BarcodeFormat.QR_CODE, qr + "vId=VIP30-7K2M");
        waitUntil("VIP activated", () -> dialogText().contains(a.getString(R.string.activation_successful)));
        // The server account's VIP flag becomes 1 once the code is accepted.
        assertEquals(1, reader.vipFlag);
        // The same VIP code scanned again is refused with a toast, not a dialog, so the returned
        // screen is not kept.
        scan(main, BarcodeFormat.QR_CODE, qr + "vId=VIP30-7K2M");
        waitUntil("used VIP code refused", () -> "This code has been used".equals(ShadowToast.getTextOfLatestToast()));
        // a channel's batch code with two books, one sold for coins: both become the reader's and download
        ScanActivity c = scan(main, BarcodeFormat.QR_CODE, qr + "cid=CH-PAPER-03");
        // The batch prompt is formatted with the number of books the code holds, here 2.
        waitUntil("the books offered", () -> dialogText().equals(c.getString(R.string.multi_no_book, 2)));
        clickPositive();
        MXRDBManager db = MXRDBManager.getInstance(c);
        // Both books must reach 100 percent, which shows that the book sold for coins downloads
        // too.
        waitUntil("both downloaded", () -> db.getBook(PAPER_BOATS).getDownloadPercent() >= 100 && db.getBook(MOON_CAKE).getDownloadPercent() >= 100);
        assertTrue(DBActivationManager.getInstance().isBookActivated(c, MOON_CAKE));
        // Exactly one use is recorded, by user "1001", so the batch code is spent once, not once
        // per book.
        assertEquals(Arrays.asList("1001"), ScanQuizRoutes.codeUses("CH-PAPER-03"));
        // an activation code: its book is activated and downloaded
        ScanActivity d = scan(main, BarcodeFormat.QR_CODE, qr + "a_c=AC-STARS-8830");
        waitUntil("activation offered", () -> dialogText().equals(d.getString(R.string.single_activated_and_no_downloaded, "Stars and Planets", 1)));
        clickPositive();
        // The scan screen finishes itself once activation completes, so the checks below run after
        // that point.
        waitUntil("activated", d::isFinishing);
        assertEquals(Arrays.asList("1001"), ScanQuizRoutes.codeUses("AC-STARS-8830"));
        assertTrue(DBActivationManager.getInstance().isBookActivated(d, STARS));
        // its one use is spent
        ScanActivity e = scan(main, BarcodeFormat.QR_CODE, qr + "a_c=AC-STARS-8830");
        // A spent code gets the exceed message formatted with 0 and 0.
        waitUntil("used code refused", () -> dialogText().equals(e.getString(R.string.multi_code_exceed, 0, 0)));
    }

    @Test
    public void j34_diyBookQrCodeFindsTheBookAndDownloadsIt() throws Exception {
        // A DIY book's QR text is JSON naming its type and book GUID, not a URL.
        ScanActivity a = scan(ScanSupport.main(), BarcodeFormat.QR_CODE, "{\"type\":\"diybook\",\"bookguid\":\"" + MY_GARDEN + "\"}");
        waitUntil("the book found", () -> dialogText().equals(a.getString(R.string.single_no_book, "My garden")));
        clickPositive();
        waitUntil("downloaded", () -> MXRDBManager.getInstance(a).getBook(MY_GARDEN).getDownloadPercent() >= 100);
        // The marker config file under the book's folder shows that the download was unpacked, not
        // only recorded.
        assertTrue(new File(ARUtil.getInstance().getBookAbsolutePath(MY_GARDEN) + MXRConstant.MARKER_CONFIG_PATH).isFile());
    }

    @Test
    public void j35_scannedPreviewCodeDownloadsItsModelAndShowsIt() throws Exception {
        // A preview code's URL makes the scan screen start the preview download screen rather than
        // show a dialog.
        ScanActivity a = scan(ScanSupport.main(), BarcodeFormat.QR_CODE, "http://qr.example/preview?qid=PV-DINO-01&type=1&openType=0");
        Intent started = started(a, ScanPreviewDownloadActivity.class);
        // Building the download screen from the captured intent runs the model download, which
        // then starts the model viewer.
        ScanPreviewDownloadActivity download = Robolectric.buildActivity(ScanPreviewDownloadActivity.class, started).setup().get();
        Intent view = started(download, ModelViewActivity.class);
        assertTrue(new File(MXRConstant.PREVIEW_MODEL_PATH + "dino/dino.unity3d").isFile());
        // Clears earlier messages, so only those sent by the model viewer below are checked.
        UnityPlayer.clearSentMessages();
        Robolectric.buildActivity(ModelViewActivity.class, view).setup();
        // Each recorded message is an array in which index 1 is compared with the method name and
        // index 2 with the model's folder.
        assertTrue(UnityPlayer.getSentMessages().stream().anyMatch(m -> m[1].equals("ShowQrCodeScanningPreviewModel")
                && m[2].equals(MXRConstant.PREVIEW_MODEL_PATH + "dino")));
    }

    @Test
    public void j30_activationPageActivatesWithAValidCodeAndRefusesAWrongOne() throws Exception {
        // the pay dialog of a book a code unlocks opens the activation page for it
        BookInfo mitten = new BookInfo();
        mitten.setGUID(MITTEN);
        mitten.setBookName("The Lost Mitten");
        mitten.setCoverImagePath("");
        // A bare activity acts as the screen that opens the activation page for the book.
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        UniformDeblockingActivity.startActivity(detail, mitten);
        // The page is built from the intent that `startActivity` queued on that activity.
        UniformDeblockingActivity a = Robolectric.buildActivity(UniformDeblockingActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        WebView web = a.findViewById(R.id.webView_activate);
        // `press` fetches the page the WebView loaded, sets its `code` field and runs the Activate
        // button's script.
        press(web, "code", "AC-WRONG-0000", "Activate");
        waitUntil("the refusal", () -> "This code is not valid".equals(ShadowToast.getTextOfLatestToast()));
        // The wrong code leaves the valid code with no recorded use.
        assertTrue(ScanQuizRoutes.codeUses("AC-MITTEN-5261").isEmpty());
        press(web, "code", "AC-MITTEN-5261", "Activate");
        // A valid code finishes the page.
        waitUntil("activated", a::isFinishing);
        assertEquals(Arrays.asList("1001"), ScanQuizRoutes.codeUses("AC-MITTEN-5261"));
        assertTrue(DBActivationManager.getInstance().isBookActivated(a, MITTEN));
    }

    @Test
    public void j30_bookActivationPageTakesTheCodeOnceAndRefusesAWrongOne() throws Exception {
        // The book page reads the GUID and book type from these extras.
        Intent intent = new Intent().putExtra("bookGUID", NIGHT).putExtra("bookType", "0");
        DeblockingActivity a = Robolectric.buildActivity(DeblockingActivity.class, intent).setup().get();
        WebView web = a.findViewById(R.id.webView);
        TextView message = a.findViewById(R.id.txt_toastcontent);
        press(web, "code", "AC-WRONG-0000", "Activate");
        // `press` idles the main looper, so the result text is already set when it returns, with
        // no polling.
        assertEquals(a.getString(R.string.key_invalid), message.getText().toString());
        press(web, "code", "AC-NIGHT-4172", "Activate");
        assertEquals(a.getString(R.string.activate_suc), message.getText().toString());
        assertTrue(DBActivationManager.getInstance().isBookActivated(a, NIGHT));
        assertEquals(Arrays.asList("1001"), ScanQuizRoutes.codeUses("AC-NIGHT-4172"));
        // A third press with the code just used shows the exceed message, because the code allows
        // one use.
        press(web, "code", "AC-NIGHT-4172", "Activate");
        assertEquals(a.getString(R.string.key_exceed_num), message.getText().toString());
    }

    @Test
    public void j31_couponPageListsCouponsAndAnExchangeCodeAddsItsBook() throws Exception {
        // Type 0 opens the coupon list and type 1 opens the channel exchange page.
        ExchangeCouponsActivity coupons = Robolectric.buildActivity(ExchangeCouponsActivity.class, new Intent().putExtra("type", 0)).setup().get();
        ShadowWebView web = shadowOf((WebView) coupons.findViewById(R.id.webView));
        // Robolectric's WebView renders nothing, so the loaded URL is fetched with the same
        // headers to check the listed coupons.
        String page = get(web.getLastLoadedUrl(), web.getLastAdditionalHttpHeaders());
        // The page text is the failure message, so a failed check shows what was listed.
        assertTrue(page, page.contains("Free book: Colours of the Garden") && page.contains("Free book: Ocean Friends"));

        ExchangeCouponsActivity channel = Robolectric.buildActivity(ExchangeCouponsActivity.class, new Intent().putExtra("type", 1)).setup().get();
        web = shadowOf((WebView) channel.findViewById(R.id.webView));
        String url = web.getLastLoadedUrl();
        // Builds the exchange URL from the loaded page's server prefix before "/h5/", for user
        // 1001 and the robot code.
        String exchange = url.substring(0, url.indexOf("/h5/")) + "/h5/user/channel/exchange?user_id=1001&code=CH-ROBOT-02";
        // Passes the response's `books` value to the EXCHANGE bridge's `exchangeCoupons`, as the
        // page's script would.
        callBridge(web.getJavascriptInterface("EXCHANGE"), "exchangeCoupons", new JSONObject(get(exchange, new HashMap<>())).getString("books"));
        assertNotNull(MXRDBManager.getInstance(channel).getBook(ROBOT));
        assertEquals(Arrays.asList("1001"), ScanQuizRoutes.codeUses("CH-ROBOT-02"));
        // The same request a second time returns an error, so the channel code counts as used
        // after one exchange.
        assertEquals("This code has been used", new JSONObject(get(exchange, new HashMap<>())).getString("error"));
    }
}
