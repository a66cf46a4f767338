/*
 * Tests the services MainActivity gives the native engine: text drawing and font metrics, the
 * on-screen text box, dialogs and indicators, the storage permission flow, device information,
 * present links, the integrity key and resource updates. Each test launches the game and checks
 * views, Robolectric shadows, files in external storage or the text of log().
 */
package com.miveza.android014;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class EngineServicesTest extends GameTestBase {

	private static int[] draw(float scale, int frame, boolean edge) {
		// Draws "Hi" with fixed arguments, varying only scale, the last value of the first array
		// and the edge flag; the clone keeps each result unchanged by later draws, which the
		// equality check relies on.
		return MainActivity.onTextDraw(new int[] {1, 60, 30, frame}, scale, new int[] {20}, new int[] {0xFF0000FF},
				new int[] {4}, new int[] {2}, new boolean[] {edge}, new Object[] {"Hi"}).clone();
	}

	/** Pixels of that colour, at least half opaque. */
	private static int count(int[] pixels, int color) {
		int n = 0;
		for (int p : pixels) {
			// Needs alpha of at least 0x80 and equal RGB bits; the mask drops alpha, so 0x90FF0000
			// counts as red while 0x40FF0000 does not.
			n += Color.alpha(p) >= 0x80 && (p & 0xFFFFFF) == (color & 0xFFFFFF) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void textIsDrawnIntoTheTextureInItsColour() {
		launch(null);
		int[] plain = draw(1, 0, false);
		assertTrue(count(plain, Color.RED) > 20);
		// The black check tells frame 0 from frame 1: only frame 1 draws black pixels.
		assertEquals(0, count(plain, Color.BLACK));
		assertTrue(count(draw(1, 1, false), Color.BLACK) > 20);
		assertTrue(count(draw(1, 0, true), Color.RED) > count(plain, Color.RED));
		int[] scaled = draw(2, 0, false);
		// Doubling the scale roughly quadruples the glyph area, so more than twice the red pixels
		// is expected.
		assertTrue(count(scaled, Color.RED) > 2 * count(plain, Color.RED));
		// Drawing the same text twice gives identical pixels.
		assertArrayEquals(scaled, draw(2, 0, false));

		Paint paint = new Paint();
		paint.setTextSize(20);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		assertEquals(paint.measureText("Hi"), MainActivity.getFontWidthJava(20, "Hi"), 0.01f);
		assertTrue(MainActivity.getFontWidthJava(20, "Hi") > 10);
		// Height is descent minus ascent; ascent is negative, so for example ascent -18.5 and
		// descent 4.9 give 23.4.
		assertEquals(metrics.descent - metrics.ascent, MainActivity.getFontHeightJava(20), 0.01f);
		assertEquals(metrics.ascent, MainActivity.getFontAscentJava(20), 0.01f);
		assertEquals(metrics.descent, MainActivity.getFontDescentJava(20), 0.01f);
		// Line height uses bottom rather than descent, so it includes the extra space below the
		// descent.
		assertEquals(metrics.bottom - metrics.ascent, MainActivity.getFontLineHeightJava(20), 0.01f);
	}

	@Test
	public void textBoxOpensWhereAskedAndHandsOnTheText() {
		launch(null);
		MainActivity.EditString box = MainActivity.editString;
		MainActivity.openEditString(10, 20, 300, 40, "abc");
		idle();
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) box.getLayoutParams();
		assertEquals(View.VISIBLE, box.getVisibility());
		assertEquals("abc", box.getText().toString());
		// openEditString places the box by margins: left 10, top 20, width 300, height 40.
		assertArrayEquals(new int[] {10, 20, 300, 40}, new int[] {params.leftMargin, params.topMargin, params.width, params.height});
		// Input counts as ended only after the done action.
		assertFalse(MainActivity.getInputEnd());
		box.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue(MainActivity.getInputEnd());

		MainActivity.openEditStringEx(50, true, "12");
		idle();
		params = (ViewGroup.MarginLayoutParams) box.getLayoutParams();
		// openEditStringEx(50, ...) gives a full-width box 50 high at top 668, so its bottom edge
		// is at 718.
		assertArrayEquals(new int[] {0, 668, 1280, 50}, new int[] {params.leftMargin, params.topMargin, params.width, params.height});
		// The true flag switches the box to number input.
		assertEquals(InputType.TYPE_CLASS_NUMBER, box.getInputType());
		assertFalse(MainActivity.getInputEnd());
		box.setText("345");
		box.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// Done after setText hands the box's current text, 345 rather than the opening 12, to the
		// engine.
		assertTrue(log().endsWith("EnterEditString 345\n"));
		MainActivity.openEditString(10, 20, 300, 40, "");
		// Opening again resets the ended flag.
		assertFalse(MainActivity.getInputEnd());

		MainActivity.setEditStringTouch(false);
		assertFalse(box.isFocusableInTouchMode());
		MainActivity.setEditStringTouch(true);
		assertTrue(box.isFocusableInTouchMode());

		MainActivity.closeEditString();
		idle();
		// Closing hides the box; setEditStringHide then shows or hides it directly.
		assertEquals(View.INVISIBLE, box.getVisibility());
		MainActivity.setEditStringHide(false);
		assertEquals(View.VISIBLE, box.getVisibility());
		MainActivity.setEditStringHide(true);
		assertEquals(View.INVISIBLE, box.getVisibility());
	}

	@Test
	public void dialogsAndIndicatorsShowByTag() {
		launch(null);
		MainActivity.alertDialog("Title", "Message", "Close");
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Title", shadowOf(dialog).getTitle());
		assertEquals("Message", shadowOf(dialog).getMessage());
		assertEquals("Close", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());

		MainActivity.CreateIndicator(0, 0, 0, 3);
		idle();
		// Indicators are looked up by the last argument given to CreateIndicator; 3 and 5 both go
		// inactive while suspended and come back on resume.
		assertTrue(MainActivity.IsActiveIndicator(3));
		assertFalse(MainActivity.IsActiveIndicator(4));
		MainActivity.CreateIndicator(0, 0, 0, 5);
		idle();
		MainActivity.SuspendIndicator();
		idle();
		assertFalse(MainActivity.IsActiveIndicator(3) || MainActivity.IsActiveIndicator(5));
		MainActivity.ResumeIndicator();
		idle();
		assertTrue(MainActivity.IsActiveIndicator(3) && MainActivity.IsActiveIndicator(5));
		MainActivity.DeleteIndicator(3);
		MainActivity.DeleteIndicator(5);
		idle();
		assertFalse(MainActivity.IsActiveIndicator(3));
		MainActivity.CreateIndicator(0, 0, 0, 16);
		MainActivity.CreateIndicator(0, 0, 0, -1);
		idle();
		// Tags 16 and -1 are not reported active after creation.
		assertFalse(MainActivity.IsActiveIndicator(16));
		assertFalse(MainActivity.IsActiveIndicator(-1));
	}

	@Test
	public void storagePermissionIsExplainedAskedAndThenSentToSettings() {
		// Flag 0 before launch makes the start show the explanation dialog; its positive button
		// asks for the permission with request code 1.
		MainActivity.setExplainPermissionFlagInBackup(0);
		launch(null);
		AlertDialog explain = ShadowAlertDialog.getLatestAlertDialog();
		explain.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);

		activity.onRequestPermissionsResult(1, new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"},
				new int[] {PackageManager.PERMISSION_DENIED});
		assertEquals(1, MainActivity.getExplainPermissionFlagInBackup());
		AlertDialog denied = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(explain, denied);
		denied.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
		assertEquals(Uri.parse("package:com.miveza.android014"), settings.getData());

		shadowOf(activity.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
		game.pause().stop().restart().resume();
		// Once the permission is granted, pausing and resuming shows no new dialog.
		assertSame(denied, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void deviceInfoAnswersTheEngine() {
		launch(null);
		Locale[] locales = {Locale.ENGLISH, Locale.JAPAN, Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE,
				Locale.forLanguageTag("zh-Hant"), Locale.forLanguageTag("zh-Hans-HK"), Locale.forLanguageTag("sv")};
		// Expected numbers pair with the locales by index: zh-Hant matches TRADITIONAL_CHINESE (9)
		// and zh-Hans-HK matches SIMPLIFIED_CHINESE (8), so the script decides over the region,
		// and sv falls back to 0 like English.
		int[] numbers = {0, 1, 8, 9, 9, 8, 0};
		for (int i = 0; i < locales.length; i++) {
			Locale.setDefault(locales[i]);
			// The locale message shows which case failed.
			assertEquals(locales[i].toString(), numbers[i], MainActivity.getDefaultLanguageNo());
		}
		assertEquals(Build.MODEL, MainActivity.getDeviceName());
		assertEquals("1.0.3", MainActivity.getAppVersionName());
		assertEquals("version.xml", MainActivity.getVerfileName());
		TimeZone zone = TimeZone.getDefault();
		// The default time zone is restored in finally so later tests keep it.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
		try {
			assertEquals("JST", MainActivity.getCurrentTimeZone());
		} finally {
			TimeZone.setDefault(zone);
		}
		assertTrue(MainActivity.IsNetworkConnect());
		for (NetworkInfo info : ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
			// Marking every network disconnected turns IsNetworkConnect false.
			shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		assertFalse(MainActivity.IsNetworkConnect());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(MainActivity.isMediaMounted());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(MainActivity.isMediaMounted());
	}

	@Test
	public void presentLinksHandTheirDataToTheEngine() {
		// The launch intent's data reaches the engine only when customUrlSchemePresentFirst is
		// called; a later link through onNewIntent reaches it at once, and the data parameter is
		// found among others.
		launch(new Intent(Intent.ACTION_VIEW, Uri.parse("android014://present?data=FIRST")));
		MainActivity.customUrlSchemePresentFirst();
		assertTrue(log().endsWith("callCustomUrlSchemeDataReceiverReceiveAndroid FIRST\n"));
		game.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("android014://present?from=mail&data=NEXT")));
		assertTrue(log().endsWith("callCustomUrlSchemeDataReceiverReceiveAndroid NEXT\n"));
		// Wrong scheme, wrong host, a missing data parameter or an intent without data must not
		// reach the engine; the check looks for "Android X", which any of them would leave in the
		// log.
		for (String other : new String[] {"other://present?data=X", "android014://gift?data=X", "android014://present?from=X"}) {
			game.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(other)));
		}
		game.newIntent(new Intent(Intent.ACTION_MAIN));
		assertFalse(log().contains("Android X"));
	}

	@Test
	public void integrityKeyIsTheMd5OfTheEngineAndTheUser() throws Exception {
		launch(null);
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		// The key is MD5 over the bytes of libAppMain.so followed by the user string, written as
		// 32 lowercase hex digits; %032x restores leading zeros that BigInteger drops.
		md5.update(Files.readAllBytes(new File(System.getProperty("java.library.path"), "libAppMain.so").toPath()));
		md5.update("user42".getBytes());
		assertEquals(String.format("%032x", new BigInteger(1, md5.digest())), MainActivity.getAnoyStr("user42"));
	}

	private static void zip(File file, String... entries) throws Exception {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
			for (String entry : entries) {
				out.putNextEntry(new ZipEntry(entry));
				// Directory entries, ending in /, get no content; files hold their own name as
				// bytes, which GetFileContent later returns.
				out.write(entry.endsWith("/") ? new byte[0] : entry.getBytes());
			}
		}
	}

	private static void downloaded(long id) {
		// Sends the download-complete broadcast for this id and runs the main looper so the
		// receiver acts before the next assertion.
		MainActivity.myClass.sendBroadcast(new Intent("android.intent.action.DOWNLOAD_COMPLETE").putExtra("extra_download_id", id));
		idle();
	}

	@Test
	public void resourceUpdateDownloadsUnpacksAndRecordsVersions() throws Exception {
		launch(null);
		File dir = new File(Environment.getExternalStorageDirectory(), "com.miveza.android014");
		dir.mkdirs();
		// The ../outside.txt entry points out of the folder and must not be written beside it.
		zip(new File(dir, "res1.zip"), "img/", "img/a.png", "../outside.txt");
		zip(new File(dir, "msapackage.zip"), "pkg.apk");
		MainActivity.AddResList("res1.zip");
		// Id 7 is mapped to the file name before it is listened for, so the broadcast for 7
		// completes res1.zip.
		MainActivity.downloadResMap.put(7L, "res1.zip");
		MainActivity.DownloadResListener(7);
		downloaded(7);
		assertTrue(log().endsWith("ResDownloadFinished res1.zip\n"));
		MainActivity.downloadResMap.put(8L, "msapackage.zip");
		MainActivity.DownloadResListener(8);
		downloaded(8);
		assertTrue(log().endsWith("SetDownloadPackageSucc true\n"));

		// Unzipping writes img/a.png and pkg.apk into the folder and skips the entry that points
		// outside it.
		MainActivity.UnzipDownloadResFile();
		assertEquals("img/a.png", MainActivity.GetFileContent("img/a.png"));
		assertTrue(new File(dir, "pkg.apk").exists());
		assertFalse(new File(dir.getParentFile(), "outside.txt").exists());
		assertTrue(log().endsWith("SetDownloadResSucc true\n"));

		MainActivity.AddXMLList("list.xml");
		// update.xml ends with the force-update success line and list.xml, the one added to the
		// XML list, with the XML-file line.
		MainActivity.downloadXmlMap.put(9L, "update.xml");
		MainActivity.DownloadXmlListener(9);
		downloaded(9);
		assertTrue(log().endsWith("SetDownloadForceUpdateFileSucc true\n"));
		MainActivity.downloadXmlMap.put(10L, "list.xml");
		MainActivity.DownloadXmlListener(10);
		downloaded(10);
		assertTrue(log().endsWith("SetDownloadXMLFileSucc true\n"));

		assertFalse(MainActivity.NeedPackageUpdate());
		MainActivity.SetPackageUpdateFlag();
		assertTrue(MainActivity.NeedPackageUpdate());
		MainActivity.SetLocalResVersion("1.0.10");
		// The version set last is the one read back, 1.1.0.
		MainActivity.SetLocalResVersion("1.1.0");
		assertEquals("1.1.0", MainActivity.GetLocalResVersion());
		MainActivity.DeleteDownloadRes("res1.zip");
		assertFalse(new File(dir, "res1.zip").exists());
		// The daily log is named by today's date in yyyy-MM-dd form.
		String dailyLog = MainActivity.ReadFile(dir + "/log_" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()) + ".log");
		assertTrue(dailyLog.contains(" ResUpdate: res1.zip Download Succ!"));
		assertTrue(dailyLog.contains(" ResUpdate: res1.zip Unzip Succ!"));
		assertTrue(dailyLog.contains(" ResUpdate: list.xml Download Succ!"));
	}
}
