/*
 * Exercises the app's lower layers without any screen, against the shared test backend: requests
 * built the way the screens build them, the XML and JSON book parsers, and the local databases.
 * Requests go through send, which wraps a map in an MxrRequest with an encrypted body, puts it on
 * the app's Volley queue and waits for an answer. body then rejects error answers and decrypts the
 * Body field. Singletons are reset before each test, which the database test relies on when it
 * expects no signed-in user.
 */
package com.syviria.dreambook.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.volley.Request;
import com.syviria.dreambook.TestSupport;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.JSONMarker;
import com.syviria.dreambook.model.Marker;
import com.syviria.dreambook.model.ResponseHeader;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.JSONParse;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.XMLParse;
import com.syviria.dreambook.util.db.DBBookShelfManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.BaseServer;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;

import backend.BackendServer;
import backend.BackendState;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The server layer, the parsers and the database as the app's screens call them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    /**
     * Started once; tests read its state directly, such as the code issued for an email, device
     * bindings and user fields.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = TestSupport.server();
    }

    @Before
    public void freshInstall() {
        TestSupport.resetSingletons();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a map from alternating key and value arguments: map("email", e, "code", c) gives two
     * entries. Keys must be Strings; an odd count throws ArrayIndexOutOfBoundsException, and a
     * repeated key keeps the later value.
     */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    /** Sends a request as the screens do (an MxrRequest whose body is its map encrypted, on the app's queue); the answer. */
    private static JSONObject send(int method, String url, Map<String, Object> body) {
        // A one-element array lets both listeners write the outcome, a JSONObject on success or
        // the error object on failure.
        Object[] answer = new Object[1];
        MxrRequest request = new MxrRequest(method, url, null, r -> answer[0] = r, e -> answer[0] = e) {
            @Override
            public byte[] getBody() {
                // A null map sends no body at all, which the empty-body refusal case depends on.
                return body == null ? null : encryptionBody(body);
            }
        };
        VolleyManager.getInstance().addRequest(request);
        // Polls until either listener has run; the URL serves as the wait's label in a timeout
        // message.
        TestSupport.waitUntil(url, () -> answer[0] != null);
        // If the error listener fired, the test fails with the error's text rather than a cast
        // exception.
        assertTrue(String.valueOf(answer[0]), answer[0] instanceof JSONObject);
        return (JSONObject) answer[0];
    }

    /** The decrypted Body of an answer that is no error, as the screens read it. */
    private static JSONObject body(JSONObject answer) throws Exception {
        // An error answer carries no Body, so it fails here with the whole answer shown instead of
        // decrypting nothing.
        assertFalse(answer.toString(), ResponseHelper.isErrorResponse(answer));
        return new JSONObject(Cryption.decryption(answer.optString("Body")));
    }

    /**
     * A plain URL read outside Volley, used for the raw file list and zip downloads;
     * try-with-resources closes the stream.
     */
    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    // ---- the server layer binds a device, registers and signs in, against the stand-in

    @Test
    public void serverLayer_bindsADeviceRegistersAndSignsInWithThatPasswordOnly() throws Exception {
        // checkNetwork must give a non-null answer under Robolectric's default network.
        assertNotNull(ConnectServerFacade.getInstance().checkNetwork(app()));
        String[] device = new String[1];
        // The assertion right after the call expects the completion listener to have run by then;
        // the failure callback leaves device[0] null, so the test fails there.
        ConnectServerFacade.getInstance().getDeviceID(new BaseServer.IServerGetDeviceListener() {
            @Override
            public void onGetCompleted(String deviceID) {
                device[0] = deviceID;
            }

            @Override
            public void onGetFailed(String message) {
            }
        }, "2", MethodUtil.getInstance().getDeviceMsg());
        assertNotNull(device[0]);

        // RegistActivity: the code is asked for and checked, then the account registered and bound to this device
        String email = "core" + System.nanoTime() + "@example.com";
        // The code must be requested before it is checked, because issuedCode(email) only has a
        // value once the backend has issued one.
        assertFalse(ResponseHelper.isErrorResponse(send(Request.Method.POST, URLS.EMAIL_GET_CODE, map("email", email))));
        assertFalse(ResponseHelper.isErrorResponse(send(Request.Method.POST, URLS.EMAIL_CHECK_CODE,
                map("email", email, "code", server.state().issuedCode(email)))));
        // The register answer's Body carries the new userId, used next for the device binding and
        // later for the login check.
        int userId = body(send(Request.Method.POST, URLS.USER_URL + "/register/email",
                map("email", email, "password", "Secret9", "nickName", "Core Reader"))).getInt("userId");
        // The binding sends the user id as a string; the backend must then map this device to that
        // user.
        body(send(Request.Method.POST, URLS.BIND_DEVICE, map("userId", String.valueOf(userId), "deviceId", device[0])));
        assertEquals(Integer.valueOf(userId), server.state().deviceUser(device[0]));

        // LoginActivity: that password signs in and the body names the user; another one is refused
        JSONObject user = body(send(Request.Method.POST, URLS.USER_URL + "/login/email", map("email", email, "pwd", "Secret9")));
        assertEquals(userId, user.optInt("userId"));
        assertEquals("Core Reader", user.optString("userNickName"));
        assertEquals(email, user.optString("userEmail"));
        // Secret8 is not the registered Secret9, so the login is refused.
        JSONObject refused = send(Request.Method.POST, URLS.USER_URL + "/login/email", map("email", email, "pwd", "Secret8"));
        assertTrue(ResponseHelper.isErrorResponse(refused));
        ResponseHeader header = ResponseHelper.getResponseHeader(refused);
        assertEquals(BackendState.BAD_PASSWORD, header.getErrCode());
        // A refused answer keeps only its header with an error code; there is no Body to decrypt.
        assertFalse(refused.has("Body"));
        // the taken address can't register again
        assertTrue(ResponseHelper.isEmailExist(send(Request.Method.GET, URLS.USER_URL + "/check/email?email=" + email, null)));
    }

    // ---- the request round trip, the parsers and the database

    @Test
    public void aRequestRoundTripsThroughCryptionWithTheSignedInUserInItsHeader() throws Exception {
        // a visitor of this device, stored as the signed-in user: the mxr-key header carries its id
        int visitor = body(send(Request.Method.GET, URLS.GET_USERID, null)).getInt("userId");
        // The visitor id comes from a request made with no one signed in; once it is saved as a
        // logged-in user, the later requests act on that user, which the backend confirms by
        // storing the age on it.
        User user = new User();
        user.setUserID(visitor);
        user.setLogin(true);
        MXRDBManager.getInstance(app()).saveUser(user);
        assertFalse(ResponseHelper.isErrorResponse(send(Request.Method.POST, URLS.SAVE_AGE, map("age", "9"))));
        assertEquals("9", server.state().user(visitor).age);
        JSONObject info = body(send(Request.Method.GET, URLS.GET_USER_INFO_NEW, null));
        assertEquals(visitor, info.optInt("userId"));
        assertEquals("9", info.optString("age"));

        // an empty body and a bad value are refused with an error code, not a Body
        JSONObject empty = send(Request.Method.POST, URLS.SAVE_AGE, null);
        // send with a null map sends no body, which the backend refuses with its INVALID code.
        assertEquals(BackendState.INVALID, ResponseHelper.getResponseHeader(empty).getErrCode());
        // A non-numeric age is refused and the stored age stays "9".
        assertTrue(ResponseHelper.isErrorResponse(send(Request.Method.POST, URLS.SAVE_AGE, map("age", "nine"))));
        assertEquals("9", server.state().user(visitor).age);
        // what the screens do with answers that are not the envelope or not a cipher text
        assertFalse(ResponseHelper.isErrorResponse(new JSONObject()));
        assertNull(ResponseHelper.getResponseHeader(new JSONObject()));
        // decryption gives "" for text that is not cipher text and for empty input, rather than
        // throwing.
        assertEquals("", Cryption.decryption("not a cipher"));
        assertEquals("", Cryption.decryption(""));
    }

    @Test
    public void theParsersReadABooksPagesAndButtonsFromWhatTheStandInServes() throws Exception {
        // the book's file list and resource zips, as the downloader fetches and unpacks them
        String guid = "5A1C2E10-0001-4B1D-9D2A-000000000001";
        // The file list arrives in the same envelope as other answers, so body() checks and
        // decrypts it; each entry's fileName is a full URL fetched as is.
        JSONObject list = body(new JSONObject(new String(fetch(URLS.BASIC_URL + "/core/book/download/list/" + guid), StandardCharsets.UTF_8)));
        File book = new File(app().getFilesDir(), guid);
        JSONArray files = list.getJSONArray("fileList");
        for (int i = 0; i < files.length(); i++) {
            // Each zip is saved under its index and unpacked into the same book directory, so
            // later zips add to what earlier ones unpacked.
            File zip = new File(app().getCacheDir(), i + ".zip");
            Files.write(zip.toPath(), fetch(files.getJSONObject(i).getString("fileName")));
            assertTrue(FileOperator.unzip(zip, book.getPath()));
        }
        XMLParse parse = XMLParse.getInstance();
        parse.setContext(app());
        // Parses the config.xml that the zips unpacked under others/; the markers and their size
        // are then read back from the parser singleton.
        parse.parse(guid, book.getPath(), book.getPath() + "/others/config.xml");
        List<String> pages = new ArrayList<>();
        for (Marker m : parse.getMarkers()) {
            pages.add(m.getMarkerID());
            // Each marker's path must point to a file that exists after unpacking.
            assertTrue(m.getPath(), new File(m.getPath()).isFile());
        }
        assertEquals(List.of("m1", "m2"), pages);
        // The config gives markers a size of 120 by 160.
        assertEquals(120, parse.getMarkerSize().getWidth());
        assertEquals(160, parse.getMarkerSize().getHeight());

        // a page's buttons: file addresses are put under the book's, a website's is kept
        File json = new File(book, "markers/marker.json");
        // Two buttons: type 2 with a relative file name and type 4 with a full web address.
        Files.write(json.toPath(), ("{\"btns\":[{\"type\":2,\"url\":\"a.mp3\",\"actionId\":\"b1\",\"btn_x\":0.25,\"btn_y\":0.5},"
                + "{\"type\":4,\"url\":\"https://example.com/\",\"actionId\":\"b2\",\"source\":\"default\"}]}").getBytes(StandardCharsets.UTF_8));
        // The second argument is the base prefixed to relative addresses: with the book path plus
        // "/", "a.mp3" becomes that path followed by a.mp3.
        JSONMarker marker = JSONParse.getInstance().parseJSON(json.getPath(), book.getPath() + "/");
        // Buttons are keyed by their actionId, b1 and b2.
        assertEquals(2, marker.getButton3Ds().size());
        assertEquals(book.getPath() + "/a.mp3", marker.getButton3Ds().get("b1").getUrl());
        assertEquals("https://example.com/", marker.getButton3Ds().get("b2").getUrl());

        // bad input: broken JSON and XML give nothing, not a failure
        Files.write(json.toPath(), "{\"btns\":[".getBytes(StandardCharsets.UTF_8));
        // Truncated JSON makes parseJSONMarkers return null rather than throw, and isJsonString
        // rejects it.
        assertNull(JSONParse.getInstance().parseJSONMarkers(json.getPath(), "/"));
        assertFalse(JSONParse.getInstance().isJsonString("{\"btns\":["));
        File broken = new File(book, "others/broken.xml");
        Files.write(broken.toPath(), "<book><resources><markers>".getBytes(StandardCharsets.UTF_8));
        // Reusing the parser on a broken file leaves its marker list empty, so the two markers
        // from the earlier parse are not carried over.
        parse.parse(guid, book.getPath(), broken.getPath());
        assertTrue(parse.getMarkers().isEmpty());
    }

    @Test
    public void theDatabaseStoresAndReadsBackTheUserAndAShelfBook() {
        MXRDBManager db = MXRDBManager.getInstance(app());
        // After the reset no user is signed in, and the login user id reads 0.
        assertEquals(0, db.getLoginUserID());
        User user = new User();
        user.setUserID(4242);
        user.setName("Core Reader");
        user.setAccount("core.db@example.com");
        user.setLogin(true);
        db.saveUser(user);
        // The device id is stored against the user id given as a string, and read back with the
        // same key.
        DBUserManager.getInstance().setDeviceId(app(), "4242", "DEVICE-4242");
        TestSupport.resetSingletons(); // read back through a new helper: what was stored is on disk
        // The reset replaced the singletons, so the helper must be fetched again; the old
        // reference would not show a read from disk.
        db = MXRDBManager.getInstance(app());
        assertEquals(4242, db.getLoginUserID());
        assertEquals("Core Reader", db.getUserIfExist().getName());
        assertEquals("core.db@example.com", db.getLoginUserAccount());
        assertEquals("DEVICE-4242", DBUserManager.getInstance().getDeviceId(app(), "4242"));

        Book book = new Book();
        book.setGUID("CORE-BOOK-1");
        book.setBookName("The Little Dinosaur");
        // A download percent of 100 makes the book count among the downloaded books checked below.
        book.setDownloadPercent(100);
        db.saveBook(book);
        // The shelf query must return the one saved book with its name intact.
        List<Book> shelf = DBBookShelfManager.getInstance().getShelfItem(app(), 2);
        assertEquals(1, shelf.size());
        assertEquals("The Little Dinosaur", shelf.get(0).getBookName());
        assertEquals(1, DBBookShelfManager.getInstance().getDownloadedBooks(app()).size());
        // an unknown book reads as none
        assertNull(db.getBook("NO-SUCH-BOOK"));
    }
}
