/*
 * Hosts a native game engine in one full-screen landscape Activity and bridges it to Android
 * services. onCreate initialises the native side, fits an EGLView to a 960x640 virtual screen and
 * adds a hidden text field; lifecycle callbacks are then forwarded to both the native side and
 * ChannelManager. Most other members are static entry points called from native code, and they
 * reach the activity through myClass, so they work only after onCreate has run. View work is
 * posted to the main thread through mHandler, mWebViewHandler or View.post, and results go back
 * through native methods such as purchaseFinished, SetDownloadResSucc and EnterEditString.
 */
package com.miveza.android014;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.miveza.android014.util.ChannelManager;
import com.miveza.android014.util.FCMManager;
import com.miveza.android014.util.FCMReceiver;
import com.miveza.android014.util.GameHelper;
import com.miveza.android014.util.IabHelper;
import com.miveza.android014.util.IabResult;
import com.miveza.android014.util.Inventory;
import com.miveza.android014.util.LedoAppDataCollectManager;
import com.miveza.android014.util.NotificationUtility;
import com.miveza.android014.util.Purchase;

import dalvik.system.PathClassLoader;

import it.partytrack.sdk.Track;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements GameHelper.GameHelperListener {

	static {
		// Runs when the class is loaded, so every native method declared below is bound before
		// onCreate calls ApplicationInit; if the library cannot be loaded, the failure happens
		// here rather than at the first native call.
		System.loadLibrary("AppMain");
	}

	/**
	 * The rendering view. The handlers and the exit dialog reach it statically, onStop and
	 * onResume pause and resume it, and onDestroy clears it.
	 */
	static EGLView       mView;
	/**
	 * Set to the live activity as the first step after super.onCreate. Every static helper that
	 * needs a Context, the package name, a system service or startActivity goes through it.
	 */
	static MainActivity myClass;
	/**
	 * Root container that stacks the EGLView, the EditString and any opened WebView. onTouchEvent
	 * makes touch coordinates relative to its position on screen.
	 */
	static FrameLayout     layout;
	static WebView		   mWebView;
	public static final boolean  FixScalingScreen = true;

	/**
	 * Display size in pixels as read in onCreate, with the axes ordered so width is the landscape
	 * side. openEditStringEx uses it to dock the input bar along the bottom edge.
	 */
	public  static float  ScreenViewWidth;
	public  static float  ScreenViewHeight;
	/**
	 * Size of the letterboxed game area and its uniform scale, both derived in onCreate from the
	 * 960x640 virtual screen. onTouchEvent divides raw touch positions by these scales to get
	 * virtual coordinates.
	 */
	public  static int  RealViewWidth;
	public  static int  RealViewHeight;
	public  static float  RealViewScaleX;
	public  static float  RealViewScaleY;
	/**
	 * Virtual resolution the native side works in. Every display is fitted to this 3:2 aspect
	 * ratio on its tighter axis.
	 */
	public  static final float  GAME_SCREEN_WIDTH = 960.0f;
	public  static final float  GAME_SCREEN_HEIGHT = 640.0f;
	static TextView deviceView;

	private static final String BILLING_PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

	static final int RC_RESOLVE = 5000, RC_UNUSED = 5001;
	static final int GAMECENTER_SCORE_SUCCESS = 0;
	static final int GAMECENTER_SCORE_FAULT = 1;
	static final int GAMECENTER_ACHIEVEMENT_SUCCESS = 2;
	static final int GAMECENTER_ACHIEVEMENT_FAULT = 3;
	static final int GAMECENTER_ACHIEVEMENT_OPEN = 4;
	/**
	 * Number of tag slots in m_ProgressDialog; the indicator methods ignore tags outside 0 to 15.
	 */
	static final int INDICATOR_MAX = 16;
	static AssetManager  assetManager;
	
	/**
	 * Exit prompt text indexed by getDefaultLanguageNo. strAppExitYes and strAppExitNo must keep
	 * the same eleven-entry order, and the exit dialog falls back to index 0 for any number past
	 * the end, such as 11.
	 */
	static final String[] strAppExitWhich = {
			//0:英語, 1:日本語, 2:韓国語, 3:スペイン語, 4:ポルトガル語, 5:フランス語, 6:ドイツ語, 7:イタリア語, 8:中国語(簡体), 9:中国語(繁体), 10:ロシア語
			"Close the application?","アプリを終了しますか？","애플리케이션을 종료하시겠습니까?","¿Cerrar la aplicación?","Chiudi l'applicazione? ","Fermer l'application?","Anwendung schließen?","Chiudere l'applicazione?","是否结束该程(序)式？","是否要關閉App？","Закрыть приложение?"
	};
	static final String strAppExitYes[] =  {
			"Yes","はい","네","Sí","SI'","Oui","Ja","Sì","是","是","Да"
	};
	static final String strAppExitNo[] =  {
			"No","いいえ","아니오","No","No","Non","Nein","No","不是","否","Нет"
	};
	static final String strGoogleLoginErrorMessageSelect = "OK";
	static final String strGoogleLoginErrorMessage[] =  {
			"Login failed.","ログインできませんでした。","","","","",
			"","","",""
	};
	private static final int GOOGLE_PLAY_NO_DATA	= 0;
	private static final int GOOGLE_PLAY_BUY		= 1;
	private static final int GOOGLE_PLAY_NO_BUY		= 2;
	public static final int JSON_ARRAY_STACK_MAX = 10;
	public static final int JSON_OBJECT_STACK_MAX = 10;
	/**
	 * Names of resource archives still expected. DelResList removes each one after it unzips and
	 * tells the native side once the list is empty, so names must be added before their downloads
	 * finish.
	 */
	public static List<String> resList = new ArrayList<String>();
	/**
	 * Names of XML files still expected; DelXMLList removes each one as its download completes and
	 * reports success once the list is empty.
	 */
	public static List<String> xmlList = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window flags and the no-title feature are applied before super.onCreate and
		// setContentView, because requestWindowFeature has to be called before any content is
		// added.
		Window win = getWindow();
		win.setFormat(PixelFormat.TRANSPARENT); 
		
		win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Lollipop and later get the Material full-screen theme without an action bar; older
		// releases get the black no-title theme.
		if (Build.VERSION_CODES.LOLLIPOP <= android.os.Build.VERSION.SDK_INT)
		{
			setTheme(android.R.style.Theme_Material_NoActionBar_Fullscreen);
		} else {
			setTheme(android.R.style.Theme_Black_NoTitleBar);
		}

		super.onCreate(savedInstanceState);

		myClass = this;
		// Both maps are recreated on every create, so download ids from an earlier instance are
		// not kept.
		downloadResMap = new ConcurrentHashMap<Long, String>();
		downloadXmlMap = new ConcurrentHashMap<Long, String>();
		// 画面表示方向固定
		Configuration config = getResources().getConfiguration();
		// If the activity starts in portrait it requests landscape at once; ScreenLandscape then
		// chooses sensor-driven or fixed landscape from the auto-rotate setting.
		if( config.orientation == Configuration.ORIENTATION_PORTRAIT ){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		ScreenLandscape();
		// 画面が点灯し続ける
		win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Must be set before the first DBGPRINTF, which logs only when this is true.
		isDebugMode = isDebuggable(this.getApplicationContext());

		// create layout
		layout = new FrameLayout(this);
		layout.setForegroundGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
		layout.setBackgroundColor(Color.rgb(0,0,0));

		// create view
		setContentView(layout);
		// get asset manager
		assetManager = getAssets();

		// init the native lib
		String Android_ID  = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Native initialisation comes first. PartyTrackInit, called right after it, reads its app
		// id and key through native calls.
		ApplicationInit(assetManager,getPackageName(),Environment.getExternalStorageDirectory().toString(),Android_ID,getFilesDir().getPath());
		PartyTrackInit();
		Point dsSize = new Point();
		win.getWindowManager().getDefaultDisplay().getSize(dsSize);
		DBGPRINTF("DBGPRINTF",String.format("getWidth() = %d, getHeight() = %d",dsSize.x,dsSize.y));

		KeyguardManager keyguardManager = (KeyguardManager)this.getSystemService(KEYGUARD_SERVICE);

		// While the keyguard is showing, the reported display size is taken with its axes swapped,
		// so ScreenViewWidth still ends up as the landscape side.
		if( keyguardManager.inKeyguardRestrictedInputMode() )
		{
			ScreenViewWidth = dsSize.y;
			ScreenViewHeight = dsSize.x;
		}else{
			ScreenViewWidth = dsSize.x;
			ScreenViewHeight = dsSize.y;
		}
		

		// Fits the 960x640 game into the display on the tighter axis. For 1920x1080, wscale is 2.0
		// and hscale 1.6875, so both scales become 1.6875, height stays 1080 and width becomes
		// 1620, leaving side bars. For 1024x768, wscale 1.0667 is the smaller one, giving
		// 1024x682.
		float wscale = ScreenViewWidth/GAME_SCREEN_WIDTH;
		float hscale = ScreenViewHeight/GAME_SCREEN_HEIGHT;

		if(wscale>hscale)
		{
			RealViewScaleX = hscale;
			RealViewScaleY = hscale;
			RealViewHeight = (int)ScreenViewHeight;
			RealViewWidth  = (int)(GAME_SCREEN_WIDTH  * RealViewScaleX);
		}else{
			RealViewScaleX = wscale;
			RealViewScaleY = wscale;
			RealViewWidth = (int)ScreenViewWidth;
			RealViewHeight  = (int)(GAME_SCREEN_HEIGHT  * RealViewScaleY);
		}
		DBGPRINTF("DBGPRINTF",String.format("ViewW = %d, ViewH = %d, ScaleX,Y = %f / %f",RealViewWidth,RealViewHeight,RealViewScaleX,RealViewScaleY));
		mView = new EGLView(this.getApplicationContext());

		// 表示画面にEGLViewを追加
		mView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));
		mView.setBackgroundColor(Color.TRANSPARENT);
		layout.addView(mView);
		mView.setVisibility(View.VISIBLE);
		mView.buildDrawingCache();
		PackageManager pack = getPackageManager();
		PackageInfo packageInfo = null;
		// Falls back to an empty string when the package lookup fails, so getAppVersionName still
		// has a value to return.
		try {
			packageInfo = pack.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
			versionName = new String(packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			versionName = new String("");
		}

		DBGPRINTF("LOG", "create");
		{
			// One 1024x1024 ARGB bitmap, its canvas and a matching pixel array are shared by every
			// onTextDraw call. The null check keeps them from being rebuilt if onCreate runs again
			// in the same process.
			if( paint == null )
			{
				paint = new Paint(); 
				bitmap = Bitmap.createBitmap(TEX_WIDTH_MAX, TEX_HEIGHT_MAX, Bitmap.Config.ARGB_8888 );
				canvas = new Canvas( bitmap );
				pixels =  new int[TEX_WIDTH_MAX * TEX_HEIGHT_MAX];
				widths = new float[256];
			}
		} 
		
		// Creates the per-package folder on external storage that downloads, unzipped resources,
		// localversion.xml and the daily log use. mkdir returns false when the folder already
		// exists or cannot be made, and the result is only logged.
		File file = new File( "/sdcard/" +  getPackageName() );
		boolean ret =  file.mkdir();
		DBGPRINTF("LOG", "mkdir:"+ret);

		// Each manager receives the activity through setUp before any other call to it, and the
		// collector is given the short time zone name.
		ChannelManager.setUp(this);
		ChannelManager.sdkInit();
		LedoAppDataCollectManager.setUp(this);
		LedoAppDataCollectManager.InitCollector(getCurrentTimeZone());
		LedoAppDataCollectManager.RecordEvent("MSA_EVENT_SDK_INIT", true);
		LedoAppDataCollectManager.RecordEvent("MSA_EVENT_SDK_INIT_ONCE", false);
		{
			// The edit field starts at 0x0 and invisible. openEditString and openEditStringEx
			// later size it, place it through its margins and show it.
			FrameLayout.LayoutParams _param
					= new FrameLayout.LayoutParams
					(0, 0);
			_param.gravity = Gravity.NO_GRAVITY;
			editString = new EditString( MainActivity.myClass );
			editString.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// On the keyboard's Done action the text goes to the native side and InputEnd
					// turns true, which getInputEnd reports when the native side polls. Returning
					// false lets TextView's own Done handling run as well.
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						v.setCursorVisible(false);
						String str = editString.getText().toString();
						EnterEditString(str);
						InputEnd = true;
					}

					return false;
				}
			});
			// A touch on the field brings back the cursor that Done hid. Returning false keeps the
			// normal touch handling so the field still takes focus.
			editString.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							((TextView) v).setCursorVisible(true);
							editString.setBackgroundColor(Color.WHITE);
							break;
					}

                    return false;
                }
			});
			editString.setTextColor(Color.BLACK);
			editString.setBackgroundColor(Color.WHITE);
			editString.setSingleLine();
			editString.setNextFocusDownId(View.NO_ID);
			editString.setVisibility(View.INVISIBLE);
			layout.addView(editString, _param);
		}
		FCMManager.initialize(this.getApplicationContext());
		FCMReceiver.initialize(this.getApplicationContext());
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Sets bit 1 of the flag kept on the native side, marking that the explanation has been
		// shown. When the first result is a denial it asks again, and because the bit is now set,
		// requestExternalStoragePermission goes to the settings dialog if the system will no
		// longer show its rationale. An empty grantResults array changes only the flag.
		if(REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE == requestCode)
		{
			// 説明済みフラグ(書き込み権限)を立てる
			setExplainPermissionFlagInBackup(getExplainPermissionFlagInBackup() | 1);
			if(0 < grantResults.length && PackageManager.PERMISSION_GRANTED != grantResults[0])
			{
			  requestExternalStoragePermission();
			}
		}
	}

	/**
	 * Tells the native side the activity started, then checks write permission on every start, so
	 * a user who left for the settings page is checked again on return.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// goto started
		started();
		
		if( true == isGoogleAnalytics )
		{
			EasyTracker.getInstance(this).activityStart(this);
		}

		// 書き込み権限が無い場合は取得する
		requestExternalStoragePermission();

		// チャンネルSDK更新
		ChannelManager.onStart();
	}

	/**
	 * Pauses the view first, then suspends and stops the native side, before the analytics and
	 * channel SDKs are told.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// goto stop
		mView.onPause();
		suspend();
		stoped();

		if( true == isGoogleAnalytics )
		{
			EasyTracker.getInstance(this).activityStop(this);
		}

		// チャンネルSDK更新
		ChannelManager.onStop();
	}

	/**
	 * Only the native side and the channel SDK are told; the view itself is resumed in onResume.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// goto restart
		restart();

		// チャンネルSDK更新
		ChannelManager.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// チャンネルSDK更新
		ChannelManager.onPause();
	}

	/**
	 * Resumes the view before the native side, then reapplies the landscape choice in case the
	 * auto-rotate setting changed while away.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// goto resume
		mView.onResume();
		resume();
		ScreenLandscape();
		
		// チャンネルSDK更新
		ChannelManager.onResume();
	}
	
	/**
	 * A launch through the custom URL scheme while running arrives here and is parsed in the same
	 * way as the first launch intent.
	 */
	@Override
	public void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		
		customUrlSchemePresent(intent);
		ChannelManager.onNewIntent(intent);
	}

	/**
	 * Switches back to portrait, releases receivers, billing, text buffers and native state, then
	 * kills the process, so no static field outlives this activity. The try block absorbs the
	 * exception when the bitmap was never created.
	 */
	@Override
	protected void onDestroy() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onDestroy();
		if (resDownloadReceiver != null) { unregisterReceiver(resDownloadReceiver); resDownloadReceiver = null; }
		if (xmlDownloadReceiver != null) { unregisterReceiver(xmlDownloadReceiver); xmlDownloadReceiver = null; }
		purchasesFinalize();
		try { 
		canvas = null;
		bitmap.recycle();
		bitmap=null;
		pixels=null;
		widths=null;
		paint=null;
		mView=null;
		layout=null;
		}catch( Exception e ){}
		assetManager = null;
		ApplicationDestroy();

		// チャンネルSDK更新
		ChannelManager.OnDestroy();
		
		// データ収集SDKの終了処理
		LedoAppDataCollectManager.DestroyCollector();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();

		// チャンネルSDK更新
		ChannelManager.onBackPressed();
	}

	/**
	 * The billing helper has first claim on each result, and only results it does not consume
	 * reach super. The saved-games check and ChannelManager still see every result, purchase
	 * results included.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("GooglePlayService", "GooglePlayService========== requestCode:" + requestCode);
        Log.d("GooglePlayService", "GooglePlayService========== resultCode:" + resultCode);
		if (mBillingHelper == null || !mBillingHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
			DBGPRINTF("google", "requestCode : " + requestCode + "resultCode : " + resultCode);
		}
		GooglePlaySaveGamesExe(requestCode, resultCode, data);

		// チャンネルSDK更新
		ChannelManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Back key down on a build whose package name contains one of these substrings goes to the
	 * channel SDK; these are plain substring checks, so any name containing mz matches. Every
	 * other build sends key code 4096 to the native side. Returning true on both down and up keeps
	 * the default back handling, which would finish the activity, from running.
	 */
	@Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        if(e.getAction() == KeyEvent.ACTION_DOWN){
            switch (e.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
					// 戻るキーはチャンネルSDKごとに処理を振り分ける
					if(getPackageName().contains("aligames") || getPackageName().contains("coolpad") || getPackageName().contains("gamecenter")
							|| getPackageName().contains("guopan") || getPackageName().contains("baidu") || getPackageName().contains("douyu")
							|| getPackageName().contains("mz") || getPackageName().contains("downjoy") ) {
						ChannelManager.onBackPressed();
						return true;
					}
                    SetKeyTrigger(4096);
                    return true;

				default:
					break;
            }
        }
		else if(e.getAction() == KeyEvent.ACTION_UP)
		{
			switch (e.getKeyCode()) {
				case KeyEvent.KEYCODE_BACK:
					return true;
				default:
					break;
			}
		}

        return super.dispatchKeyEvent(e);
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			System.out.println();
		}
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			System.out.println();
		}
	}

	/**
	 * Text of the dialog shown before the system permission prompt.
	 */
	private static String getExternalStoragePermissionExplainText() {
		return "\u6e38\u620f\u9700\u8981\u8bbf\u95ee\u60a8\u7684\u8bbe\u5907\u5b58\u50a8\uff0c\n\u91cd\u8981\u7684\u6e38\u620f\u6570\u636e\u88ab\u4fdd\u5b58\u5728\u8bbe\u5907\u7684\u5b58\u50a8\u5668\u4e2d\u3002";
	}

	/**
	 * Text of the dialog that sends the user to this app's settings page.
	 */
	private static String getExternalStoragePermissionDeniedText() {
		return "\u6e38\u620f\u65e0\u6cd5\u542f\u52a8\uff0c\u65e0\u6cd5\u8bbf\u95ee\u8bbe\u5907\u7684\u5b58\u50a8\u8bbf\u95ee\u6743\u9650\u3002\n\u60a8\u53ef\u4ee5\u901a\u8fc7\u8bbe\u5907\u8bbe\u7f6e\u66f4\u6539\u8bbf\u95ee\u6743\u9650";
	}

	/**
	 * Checks through myClass, so it can be called only after onCreate.
	 */
	public static boolean isEnableExternalStoragePermission() {
		return ContextCompat.checkSelfPermission(myClass, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Runs only while write permission is missing. shouldShowRequestPermissionRationale is also
	 * false before the first request, which is why bit 1 is checked as well: with both, the dialog
	 * sends the user to this app's details settings, otherwise it explains and then asks. OK and
	 * cancel lead to the same action, so the dialog cannot be dismissed without it.
	 */
	private void requestExternalStoragePermission() {
		if (!isEnableExternalStoragePermission()) {
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")
					&& (getExplainPermissionFlagInBackup() & 1) != 0) {
				// 説明済みで再表示されない場合は設定画面へ誘導する
				new AlertDialog.Builder(this)
						.setMessage(getExternalStoragePermissionDeniedText())
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								Intent intent = new Intent();
								intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
								intent.setData(Uri.parse("package:" + MainActivity.this.getPackageName()));
								MainActivity.this.startActivity(intent);
							}
						})
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								Intent intent = new Intent();
								intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
								intent.setData(Uri.parse("package:" + MainActivity.this.getPackageName()));
								MainActivity.this.startActivity(intent);
							}
						}).show();
			} else {
				new AlertDialog.Builder(this)
						.setMessage(getExternalStoragePermissionExplainText())
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								ActivityCompat.requestPermissions(myClass,
										new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE);
							}
						})
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								ActivityCompat.requestPermissions(myClass,
										new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE);
							}
						}).show();
			}
		}
	}
//////////////////////////////////////////クロスソースC++側へ///////////////////////////////////////////////////////////////////////////////
	public static native String  GetAdMobApplicationIdNative();
	public static native String  GetAdMobLocationIdNative(int nIndex);
	public static native String  GetAdMobVideoRewardLocationIdNative(int nIndex);
	public static native String  GetMaioMediaIdNative();
	public static native int     GetPartyTrackAppIdNative();
	public static native String  GetPartyTrackKeyNative();
	public static native void  HideWXandQQLogin();
	public static native void  ShowWXandQQLogin();
	/**
	 * Flag word stored on the native side; bit 1 marks that the storage permission explanation has
	 * been shown.
	 */
	public static native int   getExplainPermissionFlagInBackup();
	public static native void  setExplainPermissionFlagInBackup(int newValue);
	public static native void  sound();
	/// 登陆
	public static native void LoginResult(String openId, String access_token, String pay_token, String error_msg);
	/// 登出
	public static native void LogoutResult(int errocode);
	public static native void GiveAward();
	/// 分享
	public static native void ShareResult(boolean succ);
	public static native void CloseSCNewShopDef();
	public static native void SetYSDKBillID(String str);
	public static native void SetYSDKParam(String str);
	public static native void SendYSDKParams();
	public static native void SendYSDKResult();
	// セーブゲームを閉じる
	public static native void CloseSavedGames(int requestCode);
	// セーブゲームをアップロードする
	public static native void SavedGamesUploadComplete();
	// グーグルログイン失敗
	public static native void GoogleSignInFailed();
	public static native void SetCloudSaveDataNative(byte[] data);
	// キー入力
	public static native void SetKeyTrigger(int KeyCode);
	public static native void SetDownloadPackageSucc(boolean succ);
	public static native void SetDownloadForceUpdateFileSucc(boolean succ);
	public static native void SetDownloadResSucc(boolean succ);
	public static native void SetDownloadXMLFileSucc(boolean succ);
	public static native void ResDownloadFinished(String filename);
	public static native void BindResult(int type, int succ, String uid);
	public static native void ShopSendInfoSave();
	public static native void ApplicationInit( AssetManager assets, String packageName , String storagePath, String androidId, String filesPath);
	public static native void init( int x, int y, int x1, int y1, float scrw, float scrh);
	public static native void resume();
	public static native void restart();
	public static native void step();
	public static native void suspend();
	public static native void ApplicationDestroy();
	public static native void stoped();
	public static native void started();

	/**
	 * Receives intArr and floatArr in the layout filled by the Activity's onTouchEvent.
	 */
	public static native void onTouchEvent(int[] x, float[] y);

	public static native void achievementFinished( int id, int succ );
	public static native void sendScoreFinished( boolean ret, int id );
	public static native void purchaseFinished( int ret, String id );
	/**
	 * The string arrays are parallel, each holding count entries in the order the details came
	 * back.
	 */
	public static native void purchaseListFinished( int count, String[] titleStrings, String[] priceStrings, String[] typeStrings, String[] descriptionStrings, String[] SKUstrings, String[] priceCurrencyCodeStrings, String[] priceOnlyStrings );

/////////////////////////////////////////////////////////////////////////////////////////////
	boolean InputEnd;
	private final int FP = FrameLayout.LayoutParams.MATCH_PARENT;
	private final int WC = FrameLayout.LayoutParams.WRAP_CONTENT;
	
	/**
	 * Posted to mHandler so the dialog is built on its thread; arg1 and obj are not read for this
	 * message.
	 */
	public static void showEndDialogView() {
		Message msg = new Message();
		msg.what = CALLBACK_HANDLE_ENDDIALOG_VIEW;
		msg.arg1 = 3;
		msg.obj = "obj";
		mHandler.sendMessage(msg);
	}
	
	
	/**
	 * Reads the system auto-rotate setting. A value of 1 allows both landscape directions by
	 * sensor; anything else, including a missing setting, fixes a single landscape direction.
	 */
	public void ScreenLandscape()
	{
		int value = 0;

		try {
			value = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		if (value == 1) { // Auto-rotate is on
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

	}

	/**
	 * Checks run in order and a later match overwrites an earlier one. zh_CN yields 8, zh_TW
	 * yields 9, and any language not listed stays 0.
	 */
	public static int getDefaultLanguageNo() {
		
		DBGPRINTF("LANG", "Locale.getDefault().toString() :"+Locale.getDefault().toString());
		DBGPRINTF("LANG", "Locale.getDefault().getCountry() :"+Locale.getDefault().getCountry());
		DBGPRINTF("LANG", "Locale.getDefault().getLanguage() :"+Locale.getDefault().getLanguage());
		int iLang = 0;

		//0:英語, 1:日本語, 2:韓国語, 3:スペイン語, 4:ポルトガル語, 5:フランス語, 6:ドイツ語, 7:イタリア語, 8:中国語(簡体), 9:中国語(繁体), 10:ロシア語, 11:トルコ語
		if( "en".equals(Locale.getDefault().getLanguage())) {
			iLang = 0;
		}
		if( "ja".equals(Locale.getDefault().getLanguage())) {
			iLang = 1;
		}
		if( "ko".equals(Locale.getDefault().getLanguage())) {
			iLang = 2;
		}
		if( "es".equals(Locale.getDefault().getLanguage())) {
			iLang = 3;
		}
		if( "pt".equals(Locale.getDefault().getLanguage())				//ポルトガル
				|| "pt-PT".equals(Locale.getDefault().getLanguage())	//ポルトガル・ポルトガル
				|| "pt-BR".equals(Locale.getDefault().getLanguage())	//ポルトガル・ブラジル
		) {
			iLang = 4;
		}
		if( "fr".equals(Locale.getDefault().getLanguage())) {
			iLang = 5;
		}
		if( "de".equals(Locale.getDefault().getLanguage())) {
			iLang = 6;
		}
		if( "it".equals(Locale.getDefault().getLanguage())) {
			iLang = 7;
		}
		if( "zh".equals(Locale.getDefault().getLanguage())) {
			iLang = 8;
		}
		// Traditional Chinese is chosen by script Hant, or, when no script is set, by country TW,
		// HK or MO.
		if( "zh".equals(Locale.getDefault().getLanguage()) && ("Hant".equals(Locale.getDefault().getScript())
				|| (Locale.getDefault().getScript().isEmpty() && Locale.getDefault().getCountry().matches("TW|HK|MO")))) {
			iLang = 9;
		}
		if( "ru".equals(Locale.getDefault().getLanguage())) {
			iLang = 10;
		}
		if( "tr".equals(Locale.getDefault().getLanguage())) {
			iLang = 11;
		}
		DBGPRINTF("LANG", "return lang :"+iLang);
		return iLang;
	}

	/**
	 * Hands the url to whichever activity handles VIEW for it.
	 */
	public static void openURL(String url)
	{
		DBGPRINTF("BANNER_SYSTEM_DEBUG URL:%s",url);
		   Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		   myClass.startActivity(intent);
	}
	/**
	 * Shared by onTextDraw and the font metric helpers. Each helper sets the text size again
	 * before measuring, because the Paint keeps whatever size the previous call left.
	 */
	private static Paint paint = null;
	static Bitmap bitmap = null;
	static Canvas canvas = null;
	static int[] pixels = null;
	static float[] widths = null;
	
	private static final String DEFAULT_DEVELOPER_PAY_LOAD = "";
	/**
	 * Expected payload of the current request. Every request method overwrites it, and purchase
	 * and consume callbacks compare against the value current when they run.
	 */
	private static String DEVELOPER_PAY_LOAD = DEFAULT_DEVELOPER_PAY_LOAD;

	public static boolean isDebugMode = false;
	public static String versionName=null;
	private static long 	m_LeaderboardMyRank = 0;
	/**
	 * The IabHelper path, used for purchase flows, inventory queries and consumes; it is separate
	 * from the directly bound mService below.
	 */
	private static IabHelper mBillingHelper = null;
	/**
	 * Bound billing service interface used for the synchronous getPurchases and getSkuDetails
	 * calls; it is null until onServiceConnected runs.
	 */
	private static IInAppBillingService mService = null;
	/**
	 * Last inventory from IabHelper. It is cleared before each unmanaged step, so hasPurchase
	 * reports false until the new query answers.
	 */
	private static Inventory		m_Inventory = null;				// 今回のインベントリ情報
	private static Bundle ownedItems = null;
    /**
     * Purchase behind getReceipt and getSignature; it is reset at the start of every request.
     */
    private static Purchase myPurchase;
	private static boolean bPurchaseInit = false;         //購入機能初期化状態
	/**
	 * Holds one of the APPSTORE_STATE values and is read by the native side through
	 * getAppStoreState.
	 */
	private static int     iPurchaseState = 0;     //購入機能状態
	/**
	 * Codes passed as the first argument of purchaseFinished.
	 */
	private static final int APPSTORE_FUNC_COMP = 0;            //機能無し or 購入完了
	private static final int APPSTORE_FUNC_RESTORE = 1;         //購入復元中
	private static final int APPSTORE_FUNC_FAILED = 2;          //エラー発生
	private static final int APPSTORE_FUNC_COMP_RESTORE = 3;    //復元終了
	private static final int APPSTORE_FUNC_FAILED_RESTORE = 4;  //復元エラー終了
    private static final int APPSTORE_FUNC_CONSUME = 5;			// Android課金消費中
    private static final int APPSTORE_FUNC_FAILED_CONSUME = 6;				// Android課金消費失敗

    private static final int APPSTORE_STATE_NONE = 0;			// 購入機能なし
    private static final int APPSTORE_STATE_INIT = 1;			// 購入機能初期化中
    private static final int APPSTORE_STATE_SUCCESS = 2;		// 購入機能初期化完了
    private static final int APPSTORE_STATE_INIT_ERROR = 3;		// 購入機能初期化エラー
    private static final int APPSTORE_STATE_CONNECT_ERROR = 4;	// サーバー接続エラー
    private static final int APPSTORE_STATE_NO_DATA = 5;//課金アイテムが登録されていない
    private static final int APPSTORE_STATE_SERVER_ERROR = 6;	// サーバー処理エラー
	private static Intent serviceIntent = null;
	/**
	 * Size of the shared text bitmap; onTextDraw caps its power-of-two texture size at these
	 * values.
	 */
	public static final int TEX_HEIGHT_MAX = 1024;
	public static final int TEX_WIDTH_MAX = 1024;
	
	/**
	 * Once bound, this queries owned in-app items synchronously with API version 3 and keeps the
	 * bundle in ownedItems for the restore and check methods. The state ends as SUCCESS, as
	 * CONNECT_ERROR when no interface came back, or as INIT_ERROR on a RemoteException; a non-zero
	 * response code still ends as SUCCESS.
	 */
	static ServiceConnection mServiceConn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = IInAppBillingService.Stub.asInterface(service);
			DBGPRINTF("Tag", "Connection Success!");

			try {
				if (mService == null) {
					DBGPRINTF("Tag", "Service not found!!!!");
					iPurchaseState = APPSTORE_STATE_CONNECT_ERROR;
					return;
				} else {
					//引数　#1:APIのversion  #2:パッケージ名  #3:決済タイプ
					ownedItems = mService.getPurchases(3, myClass.getPackageName(), "inapp", null);
					int response = ownedItems.getInt("RESPONSE_CODE");
					DBGPRINTF("Tag", "response:" + response);
					if (response == 0) {
						//購入済みアイテムリストが返ってきます。
						ArrayList<?> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
						ArrayList<?> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
						DBGPRINTF("Tag", "purchaseDataList:" + purchaseDataList.size());
						DBGPRINTF("Tag", "ownedSkus.size:" + ownedSkus.size());
						if (ownedSkus.size() != 0) {
							for (int i = 0; i < ownedSkus.size(); i++) {
								DBGPRINTF("Tag", "ownedSkus:" + i);
								//ここで購入済みのアイテムを確認
								String sku = ownedSkus.get(i).toString();

								if (ownedSkus.get(i).equals(sku)) {
									DBGPRINTF("Tag", sku + " は Google Playに問い合わせた結果、購入済みです");
								} else {
									DBGPRINTF("Tag", sku + " は Google Playに問い合わせた結果、未購入です");
								}
							}
						}
					}
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				iPurchaseState = APPSTORE_STATE_INIT_ERROR;	//購入機能初期化エラー
				return;
			}
            iPurchaseState = APPSTORE_STATE_SUCCESS;//購入機能初期化完了
		}
	};
	
	/**
	 * Error states 3 to 6 are first torn down to NONE, so a retry starts over. From NONE it marks
	 * INIT, creates the helper and binds the service, but only when the Play Store service can be
	 * resolved. INIT and SUCCESS make the call a no-op.
	 */
	public static void purchasesInit() {
		if(iPurchaseState != APPSTORE_STATE_SUCCESS && iPurchaseState != APPSTORE_STATE_INIT && iPurchaseState != APPSTORE_STATE_NONE) {

			//前に操作した機能のクリーンアップ処理
			purchasesFinalize();
		}

		if(iPurchaseState == APPSTORE_STATE_NONE) {
			//サーバー接続開始をセット
			iPurchaseState = APPSTORE_STATE_INIT;
			createBilling();
			serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
			serviceIntent.setPackage("com.android.vending");

			// Without a resolvable service nothing is bound, and the state stays INIT.
			if (!myClass.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()) {
				DBGPRINTF("count", "com.android.vending.billing.InAppBillingService.BIND");
				myClass.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
			}
		}
	}
	
	/**
	 * Unbinding or stopping when nothing is bound throws, so the try absorbs it; the state always
	 * ends as NONE.
	 */
	public static void purchasesFinalize() {
		//課金用サービス解除
		mService = null;
		m_Inventory = null;
		unManagedSKU = null;
		try {
			myClass.unbindService(mServiceConn);
			myClass.stopService(serviceIntent);
			serviceIntent=null;
		} catch (Exception e) {
		}
		deleteBilling();
		iPurchaseState = APPSTORE_STATE_NONE;//購入機能なし
	}
	
	/**
	 * Looks up details for the given SKUs through the bound service and hands them to the native
	 * side as parallel arrays. It needs mService and the ownedItems bundle from the service
	 * connection; without a service it reports a count of 0 and sets CONNECT_ERROR.
	 */
	public static void getPurchasesData(Object[] SKUStrings){
		int i = 0;
		if ( mService == null ) {
			DBGPRINTF("Tag", "Service not found!!!!");
			purchaseListFinished( 0, null, null, null, null, null, null,null);
			iPurchaseState = APPSTORE_STATE_CONNECT_ERROR;	//サーバ接続エラー
		}
		else {
			DBGPRINTF("Tag", "getPurchasesData Start!");
			try {
				if(ownedItems == null) {
					iPurchaseState = APPSTORE_STATE_CONNECT_ERROR;	//サーバ接続エラー
				}else {

					ArrayList<String> skuList = new ArrayList<String>();
					for (i=0; i<SKUStrings.length; i++){
						skuList.add((String)SKUStrings[i]);
					}

					Bundle querySkus = new Bundle();
					querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
					// A blocking remote call, so the caller waits for the store's answer.
					Bundle skuDetails = mService.getSkuDetails(3, myClass.getPackageName(), "inapp", querySkus);
					int response = skuDetails.getInt("RESPONSE_CODE");
					DBGPRINTF("Tag", "response:" + response);
					if (response == 0) {
						ArrayList<String> responseList  = skuDetails.getStringArrayList("DETAILS_LIST");

						i = 0;

						int iListSize = responseList.size();
						if(iListSize != 0) {
							String title[] = new String[iListSize];
							String price[] = new String[iListSize];
							String type[] = new String[iListSize];
							String description[] = new String[iListSize];
							String sku[] = new String[iListSize];
							String priceCurrencyCode[] = new String[iListSize];
							String priceOnly[] = new String[iListSize];


							DBGPRINTF("Tag", "List:" + iListSize);
							for( String thisResponse : responseList ){
								JSONObject object = new JSONObject(thisResponse);
								title[i] = object.getString("title");
								price[i] = object.getString("price");
								type[i] = object.getString("type");
								description[i] = object.getString("description");
								sku[i] = object.getString("productId");
								priceCurrencyCode[i] = object.getString("price_currency_code");
								// price_amount_micros of 1200000000 becomes 1200.0, written with
								// six decimals as 1200.000000, using the default locale's number
								// format.
								priceOnly[i] = String.format("%f",(((double)object.getLong("price_amount_micros"))/1000000));

								DBGPRINTF("Tag", "thisResponse:" + thisResponse);
								DBGPRINTF("Tag", "productId:" +  sku[i] + " price:" + price[i]);

								i++;

							}

							DBGPRINTF("Tag", "iListSize:" + iListSize);
							purchaseListFinished( iListSize, title, price, type, description, sku,priceCurrencyCode,priceOnly);

						}else{
							iPurchaseState = APPSTORE_STATE_NO_DATA;	//価格リストの受信ができない
						}
					}
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				iPurchaseState = APPSTORE_STATE_CONNECT_ERROR;	//サーバ接続エラー
			} catch (JSONException e) {
				e.printStackTrace();
				iPurchaseState = APPSTORE_STATE_SERVER_ERROR;	//サーバー処理エラー
			}
		}
	}

	/**
	 * Builds the helper only once. On successful setup it calls restoreBilling, which, with
	 * m_Inventory still null, only stores the inventory and reports nothing.
	 */
	private static void createBilling(){
		String KEY = BILLING_PUBLIC_KEY;
		if ( mBillingHelper == null )
		{
			DBGPRINTF("billing", "createBilling.");
			mBillingHelper = new IabHelper(myClass, KEY);
			if (isDebugMode) {
				mBillingHelper.enableDebugLogging(true);
			}
			mBillingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					DBGPRINTF("billing", "Setup finished.");

					if (result.isFailure()) {
						return;
					}
					DBGPRINTF("billing", "Setup successful. Querying inventory.");
					// 購入履歴復元処理を発行
					restoreBilling();
				}
			});
		}
	}

	private static void deleteBilling(){
		if( mBillingHelper != null ) {
			mBillingHelper.dispose();
		}
		mBillingHelper = null;
	}

	private static void restoreRequest(){
		Message msg = new Message();
		msg.what = CALLBACK_HANDLE_STORE_RESTORE;
		msg.arg1 = 0;
		msg.obj = null;
		mHandler.sendMessage(msg);
	}

	/**
	 * Works in two modes. The first answer, with m_Inventory still null, is only stored. Later
	 * answers replace the inventory, report every owned SKU from ownedItems as RESTORE, then send
	 * COMP_RESTORE; a failed query returns before either.
	 */
	private static void restoreBilling(){

		// 復元処理
		IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
			public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
				DBGPRINTF("Debug","Debug ----- Query inventory finished.");
				
				if (result.isFailure()) {
					return;
				}
				
				DBGPRINTF("Debug","Debug ----- Query inventory was successful.");
				
				if ( m_Inventory == null ){
					if (result.isFailure()) {
					} else {
						m_Inventory = inventory;
					}
				}
				else {
					if (result.isFailure()) {
						// 失敗時とする
						purchaseFinished(APPSTORE_FUNC_FAILED_RESTORE, null);
					} else {
						// 成功時
						m_Inventory = inventory;

						// Uses the SKU list from the bundle that the service connection or the
						// check methods fetched, not from the inventory just received.
						ArrayList<String> skuList  = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
						DBGPRINTF("Debug","Debug -----  restoreList:" + skuList.size());

						for (int i=0; i<skuList.size(); i++)
						{
							if( hasPurchase( skuList.get(i) ) )
							{

						        DBGPRINTF("Debug", "Debug ----- Purchase successful. skuList.get(" + i + "):" + skuList.get(i));
						        purchaseFinished(APPSTORE_FUNC_RESTORE, skuList.get(i));
							}
						}
						purchaseFinished(APPSTORE_FUNC_COMP_RESTORE, null);
					}
				}
			}
        };
        mBillingHelper.queryInventoryAsync(mGotInventoryListener);
	}
	
	/**
	 * Returns false until an inventory has been received.
	 */
	public static boolean hasPurchase(String SKUstr) {
		// SKUstrが購入済みの場合はtrue、それ以外はfalse
		if (m_Inventory == null)
		{
			return false;
		}
		return m_Inventory.hasPurchase(SKUstr);	
	}

	public static void requestBilling(String SKUstr){
		requestBilling(SKUstr,"");
	}

	/**
	 * An already-owned SKU is reported as COMP_RESTORE at once. Otherwise the Play purchase flow
	 * starts under request code 10001, and its result returns through onActivityResult and
	 * mBillingHelper.handleActivityResult.
	 */
	public static void requestBilling(String SKUstr,String payload){
		myPurchase = null;
		DEVELOPER_PAY_LOAD = payload;
		DBGPRINTF("billing", "requestBilling: SKUstr:" + SKUstr + " purchase: " + payload);
		if ( hasPurchase(SKUstr) )
		{
			DBGPRINTF("billing", "requestBilling.　購入済み SKUstr:" + SKUstr );
			purchaseFinished(APPSTORE_FUNC_COMP_RESTORE,SKUstr);
		}
		else
		{
			try {
				IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
					// アイテム購入時に実行されるリスナ
					public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
						DBGPRINTF("billing", "Purchase finished: " + result + ", purchase: " + purchase);
						// The purchase is read only when the result succeeded, because of the
						// short circuit. A failure or a payload mismatch is reported as
						// FAILED_CONSUME for response 8 and as FAILED for everything else.
						if (result.isFailure() || purchase.getDeveloperPayload().compareTo(DEVELOPER_PAY_LOAD) != 0) {
							switch ( result.getResponse()){
								case -1005:
								case 1:
									purchaseFinished(APPSTORE_FUNC_FAILED, null);
									break;

								case 3:
								case 4:
								case 5:
								case 6:
									purchaseFinished(APPSTORE_FUNC_FAILED, null);
									break;

								case 8:
									purchaseFinished(APPSTORE_FUNC_FAILED_CONSUME, null);
									break;

								default:
									purchaseFinished(APPSTORE_FUNC_FAILED, null);
									break;
							}
						} else {
							// 購入に成功しました。
							myPurchase = purchase;
							DBGPRINTF("billing", "Purchase successful.");
							purchaseFinished(APPSTORE_FUNC_COMP, purchase.getSku());
						}
					}
				};
				mBillingHelper.launchPurchaseFlow(myClass, SKUstr, REQUEST_CODE_PURCHASE, mPurchaseFinishedListener, DEVELOPER_PAY_LOAD);
			} catch (Exception e) {
				DBGPRINTF("billing", "Purchase request fault. " + e.getMessage());
				purchaseFinished(APPSTORE_FUNC_FAILED, null);
			}
		}
	}

	/**
	 * Returns false for a null purchase or payload. With an empty expected payload any non-null
	 * payload passes; otherwise it must match exactly. The do-while(false) lets each check break
	 * out to the single return.
	 */
	static boolean verifyDeveloperPayload(Purchase p)
    {
        boolean bRet = false;
		do
		{
			if ( p == null ) break;
			String payload = p.getDeveloperPayload();
			if ( payload == null ) break;
			if ( "".compareTo(DEVELOPER_PAY_LOAD) == 0 )
			{
				// ペイロード未指定の場合は照合しない
				bRet = true;
			} else {
				if  (
					   payload.compareTo(DEVELOPER_PAY_LOAD) == 0 // 一致する場合はtrue
				)
				{
					bRet = true;
				}
			}
		}while(false);
        return bRet;
    }

	public static void consumeBilling(String SKUstr){
		consumeBilling(SKUstr,"");
	}

	/**
	 * Consumes only an owned SKU whose payload passes. The consume is posted to mHandler and
	 * reported there as CONSUME or FAILED_CONSUME; an unowned SKU is only logged, so the native
	 * side gets no callback.
	 */
	public static void consumeBilling(String SKUstr,String payload){

	    DBGPRINTF("billing", "consumeBilling SKUstr:"+SKUstr);

		DEVELOPER_PAY_LOAD = payload;
		myPurchase = null;
        if( m_Inventory != null && hasPurchase(SKUstr) )    // 購入済みか
        {
		    DBGPRINTF("billing", "consumeBilling start");

            Purchase consumePurchase = m_Inventory.getPurchase(SKUstr);

            if ( consumePurchase != null
			&& verifyDeveloperPayload(consumePurchase))
            {
	            try{
	            	Message msg = new Message();
	            	msg.what = CALLBACK_HANDLE_STORE_CONSUME;
	            	msg.arg1 = 6;
	            	msg.obj = consumePurchase;
	            	mHandler.sendMessage(msg);
					// Set as soon as the message is posted, before the consume finishes, so
					// getReceipt already returns this purchase.
					myPurchase = consumePurchase;
                } catch (Exception e) {
                    DBGPRINTF("billing", "Purchase consume fault. " + e.getMessage());
                }
            }
            else
            {
				DBGPRINTF("billing", "consumeBilling NotOwned2 SKUstr:"+SKUstr);
            }
        }
        else
        {
			DBGPRINTF("billing", "consumeBilling NotOwned1 SKUstr:"+SKUstr);
        }
	}

	public static int getAppStoreState () {
		//購入機能の状態を返す
		return iPurchaseState;
	}

	/**
	 * Non-null while an unmanaged buy or consume is in flight. Every end path of unManagedBilling
	 * and unManagedConsume clears it, and purchasesFinalize resets it.
	 */
	static String unManagedSKU = null;

	public static void requestUnManagedConsume(String SKUstr) {
		//指定されたアイテムを課金し、消費する
		requestUnManagedConsume(SKUstr, "");
	}

	/**
	 * Starts the buy-then-consume chain. Message 8 runs unManagedBilling on mHandler, a successful
	 * purchase posts message 7 through the private overload, and unManagedConsume reports COMP
	 * with the SKU once consumed.
	 */
	public static void requestUnManagedConsume(String SKUstr, String payload) {
		//指定されたアイテムを課金し、消費する
		//SKUstr : 商品のID
		//payload : 課金用ペイロード
		myPurchase = null;
		DEVELOPER_PAY_LOAD = payload;

		// A request made while another is in flight is only logged and dropped, with no callback.
		if ( unManagedSKU != null)
		{
			// 処理中は発行しない
			DBGPRINTF("billing", "unManagedSKU is not null. SKUstr:" + SKUstr + "unManagedSKU:"+ unManagedSKU );
		}
		else
		{
			// リクエスト開始
			DBGPRINTF("billing", "unManagedConsumeRequest start. SKUstr:" + SKUstr);
			
			unManagedSKU = SKUstr;
			m_Inventory = null;
			Message msg = new Message();
		    msg.what = CALLBACK_HANDLE_STORE_UNMANAGED_BILLING;
		    msg.arg1 = 8;
		    msg.obj = null;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Consume-only variant. Clearing the payload means verifyDeveloperPayload accepts any non-null
	 * payload on the owned purchase.
	 */
	public static void requestUnManagedConsumption(String SKUstr) {
		//指定されたアイテムを消費する
		//SKUstr : 商品のID
        myPurchase = null;
		DEVELOPER_PAY_LOAD = "";

		if ( unManagedSKU != null) {
			// 処理中は発行しない
			DBGPRINTF("billing", "requestUnManagedConsumption is not null. SKUstr:" + SKUstr + "unManagedSKU:"+ unManagedSKU );
		}
		else
		{
			// リクエスト開始
			DBGPRINTF("billing", "requestUnManagedConsumption start. SKUstr:" + SKUstr);
			
			unManagedSKU = SKUstr;
			m_Inventory = null;
			
			Message msg = new Message();
		    msg.what = CALLBACK_HANDLE_STORE_UNMANAGED_CONSUME;
		    msg.arg1 = 7;
		    msg.obj = null;
			mHandler.sendMessage(msg);
		}
	}
	/**
	 * Refreshes the inventory first so that a purchase just made is visible, then consumes
	 * unManagedSKU if it is owned and its payload passes. Any failure, whether in the query,
	 * ownership, payload or consume, reports FAILED with a null SKU and clears unManagedSKU.
	 */
	private static void unManagedConsume(){
		DBGPRINTF("billing", "billing ----- unManagedConsume start. unManagedSKU:" + unManagedSKU);

		IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
			public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
				DBGPRINTF("billing", "billing ----- unManagedConsume onQueryInventoryFinished.");
				if (result.isFailure() || inventory == null) {
					DBGPRINTF("billing", "billing ----- unManagedConsume onQueryInventoryFinished. 失敗 or m_Inventory:" + inventory);
					purchaseFinished(APPSTORE_FUNC_FAILED, null);
					unManagedSKU = null;
				} else {
					m_Inventory = inventory;

					if(m_Inventory != null && hasPurchase(unManagedSKU)){

					    Purchase consumePurchase = m_Inventory.getPurchase(unManagedSKU);

						if ( consumePurchase != null && verifyDeveloperPayload(consumePurchase) )
                        {
                            try {
                                IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
                                    public void onConsumeFinished(Purchase purchase, IabResult result) {
                                        DBGPRINTF("billing","unManagedConsume onConsumeFinished.");
                                        if (result.isSuccess()) {
                                            myPurchase = purchase;
                                            DBGPRINTF("billing", "billing ----- unManagedConsume onConsumeFinished. 成功した");
                                            DBGPRINTF("billing", "購入後の消費処理完了");
                                            purchaseFinished(APPSTORE_FUNC_COMP, purchase.getSku());
                                            unManagedSKU = null;
                                        } else {
                                            DBGPRINTF("billing", "unManagedConsume onConsumeFinished. 失敗した");
                                            purchaseFinished(APPSTORE_FUNC_FAILED, null);
                                            unManagedSKU = null;
                                        }
                                    }
                                };
                                DBGPRINTF("billing", "billing ----- unManagedConsume mBillingHelper.consumeAsync()" );
                                mBillingHelper.consumeAsync(consumePurchase, mConsumeFinishedListener);
                            } catch (Exception e) {
                                DBGPRINTF("billing", "billing ----- Purchase consume fault. " + e.getMessage());
                                purchaseFinished(APPSTORE_FUNC_FAILED, null);
                                unManagedSKU = null;
                            }
                        }else{
                            DBGPRINTF("billing", "billing ----- 購入済みなのにパーチェイスが取得できない。普通ありえない ");
                            purchaseFinished(APPSTORE_FUNC_FAILED, null);
                            unManagedSKU = null;
                        }
					}else{
						DBGPRINTF("billing", "billing ----- 購入済みじゃないときの購入処理 ");
						DBGPRINTF("billing", "billing ----- 購入済みじゃないので消費できない。　unManagedSKU:" + unManagedSKU);
						purchaseFinished(APPSTORE_FUNC_FAILED, null);
                        unManagedSKU = null;
					}

				}
			}
		};
		DBGPRINTF("billing", "billing ----- unManagedBuy mBillingHelper.launchPurchaseFlow()" );
		mBillingHelper.queryInventoryAsync(mGotInventoryListener);
	}

    /**
     * Keeps unManagedSKU set, so no other unmanaged request can slip in between the purchase and
     * its consume.
     */
    private static void requestUnManagedConsume(){
        DBGPRINTF("billing", "unManagedBillingRequest" );
        m_Inventory = null;

        Message msg = new Message();
        msg.what = CALLBACK_HANDLE_STORE_UNMANAGED_CONSUME;
        msg.arg1 = 7;
        msg.obj = null;
        mHandler.sendMessage(msg);
    }

	/**
	 * Queries the inventory first, storing it, then launches the purchase for unManagedSKU with
	 * the current payload. On success it calls ShopSendInfoSave before queueing the consume, and
	 * every failure path reports FAILED and clears unManagedSKU.
	 */
	private static void unManagedBilling(){
	    DBGPRINTF("billing", "billing ----- unManagedBilling start. unManagedSKU:" + unManagedSKU);

		IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

			public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			    DBGPRINTF("billing", "billing ----- unManagedBilling onQueryInventoryFinished.");
				if (result.isFailure() || inventory == null) {
				    DBGPRINTF("billing", "billing ----- unManagedBilling onQueryInventoryFinished. 失敗 or m_Inventory:" + inventory);
					purchaseFinished(APPSTORE_FUNC_FAILED, null);
					unManagedSKU = null;
				} else {
					m_Inventory = inventory;

                    try {
                        // 購入処理開始
                        IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
                            // アイテム購入時に実行されるリスナ
                            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                                DBGPRINTF("billing", "billing ----- unManagedBilling　onIabPurchaseFinished: " + result + ", purchase: " + purchase);

                                if (result.isFailure() || purchase.getDeveloperPayload().compareTo(DEVELOPER_PAY_LOAD) != 0) {

                                    DBGPRINTF("billing", "billing ----- unManagedBilling　onIabPurchaseFinished　error: " + result.getResponse());

                                    switch ( result.getResponse()){
                                        case -1005:
                                        case 1:
                                        case 3:
                                        case 4:
                                        case 5:
                                        case 6:
                                        case 7:
                                        case 8:
                                            purchaseFinished(APPSTORE_FUNC_FAILED, null);
                                            break;

                                        default:
                                            purchaseFinished(APPSTORE_FUNC_FAILED, null);
                                            break;
                                    }
                                    unManagedSKU = null;

                                } else {
                                    myPurchase = purchase;
                                    DBGPRINTF("billing", "billing ----- Purchase successful.");
                                    ShopSendInfoSave();
                                    DBGPRINTF("billing", "billing ----- 購入成功したので、次は消費の処理を行います。");
                                    requestUnManagedConsume();
                                }

                            }
                        };
                        DBGPRINTF("billing", "billing ----- unManagedBilling mBillingHelper.launchPurchaseFlow()" );
                        mBillingHelper.launchPurchaseFlow(myClass, unManagedSKU, REQUEST_CODE_PURCHASE, mPurchaseFinishedListener, DEVELOPER_PAY_LOAD);
                    } catch (Exception e) {
                        DBGPRINTF("billing", "billing ----- Purchase request fault. " + e.getMessage());
                        purchaseFinished(APPSTORE_FUNC_FAILED, null);
                        unManagedSKU = null;
                    }

				}
			}
		};
		DBGPRINTF("billing", "unManagedBilling mBillingHelper.launchPurchaseFlow()" );
		mBillingHelper.queryInventoryAsync(mGotInventoryListener);
	}
	
	/**
	 * A blocking call that refreshes ownedItems and returns true when sku is among the owned
	 * items. It returns false with no service, on a non-zero response, or on a RemoteException.
	 */
	public static boolean checkUnCosumableData( String sku ){
		DBGPRINTF("UnCosumble", "UnCosumble ----- checkUnCosumbleData start");
		
		boolean info = false;
		if ( mService == null ) {
			DBGPRINTF("UnCosumble", "UnCosumble ----- Service not found!!!!");
		}
		else {
			
			try {
				ownedItems = mService.getPurchases(3, myClass.getPackageName(), "inapp", null);
		        int response = ownedItems.getInt("RESPONSE_CODE");
		        DBGPRINTF("UnCosumble", "UnCosumble ----- response:" + response);
		        if (response == 0) {
		            ArrayList<?> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
		            DBGPRINTF("UnCosumble", "UnCosumble ----- ownedSkus.size:" + ownedSkus.size());
		            if(ownedSkus.size() != 0){
		            	for(int i = 0; i < ownedSkus.size(); ++i){
		            		DBGPRINTF("UnCosumble", "UnCosumble ----- ownedSkus:" + i);
		                	if(ownedSkus.get(i).equals(sku)){
		                		DBGPRINTF("UnCosumble", "UnCosumble ----- " + sku + " は Google Playに問い合わせた結果、購入済みです");
		                		info = true;
		                	}else{
		                		DBGPRINTF("UnCosumble", "UnCosumble ----- " + sku + " は Google Playに問い合わせた結果、未購入です");
		                	}
		            		
		            	}
		            }
		        }
			} catch (RemoteException e) {
			}
		}
		return info;
	}
	/**
	 * Returns true when any in-app item is owned, under the same conditions as the overload above.
	 */
	public static boolean checkUnCosumableData(){
		boolean info = false;
		DBGPRINTF("UnCosumble", "UnCosumble ----- checkUnCosumbleData start");
		DBGPRINTF("UnCosumble", "UnCosumble ----- checkUnCosumbleData start");
		if ( mService == null ) {
			DBGPRINTF("UnCosumble", "UnCosumble ----- Service not found!!!!");
		}
		else {
			
			try {
				ownedItems = mService.getPurchases(3, myClass.getPackageName(), "inapp", null);
		        int response = ownedItems.getInt("RESPONSE_CODE");
		        DBGPRINTF("UnCosumble", "UnCosumble ----- response:" + response);
		        if (response == 0) {
                    ArrayList<?> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                    DBGPRINTF("UnCosumble", "UnCosumble ----- ownedSkus.size:" + ownedSkus.size());
                    if(ownedSkus.size() != 0){
                    	info = true;
                    }
		        }
			} catch (RemoteException e) {
			}
		}
        return info;
	}
	/**
	 * Returns the first owned SKU from a fresh query, or an empty string when none is owned or the
	 * service is missing.
	 */
	public static String getItemString( ){
		DBGPRINTF("UnCosumble", "UnCosumble ----- checkUnCosumbleData start");
		
        int i= 0;
		if ( mService == null ) {
			DBGPRINTF("UnCosumble", "UnCosumble ----- Service not found!!!!");
		}
		else {
			
			try {
				ownedItems = mService.getPurchases(3, myClass.getPackageName(), "inapp", null);
		        int response = ownedItems.getInt("RESPONSE_CODE");
		        DBGPRINTF("UnCosumble", "UnCosumble ----- response:" + response);
		        if (response == 0) {
		            ArrayList<?> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
		            DBGPRINTF("UnCosumble", "UnCosumble ----- ownedSkus.size:" + ownedSkus.size());
		            if(ownedSkus.size() != 0){
		            	for(i = 0; i < ownedSkus.size(); ++i){
		            		DBGPRINTF("UnCosumble", "UnCosumble ----- ownedSkus:" + i);
		                	return ownedSkus.get(i).toString();
		            	}
		            }
		        }
			} catch (RemoteException e) {
			}
		}
        return "";
	}

	/**
	 * Returns the raw purchase JSON of the last purchase, or an empty string when there is none.
	 */
	public static String getReceipt() {
		if( myPurchase != null )
		{
			return myPurchase.getOriginalJson();
		}
		return "";
	}

	public static String getSignature() {
		if( myPurchase != null )
		{
			return myPurchase.getSignature();
		}
		return "";
	}

	public static int min(int a,int b) {
		if(a>=b) return b;
		return a;
	}
	public static int max(int a,int b) {
		if(a<=b) return b;
		return a;
	}
	
	//フォントテクスチャ作成
	public  static int[]  onTextDraw(int[] info,float F,int[] Size,int[] Col,int[] x,int[] y,boolean[] edge,Object[] str) 
	{
		// Renders up to info[0] strings into the shared bitmap and returns its pixels. info holds
		// count, width, height and a frame flag; the texture size is the next power of two from 32
		// that covers width and height times F, capped at 1024. Width 100 with F 1.5 gives dw 150,
		// so width doubles through 32, 64 and 128 to 256.
		int str_count = info[0];
		int width    = info[1];
		int height    = info[2];
		boolean frame;
		int dw,dh;
		if(info[3]==1) frame=true ; else frame=false;
		
		dw = (int)(width*F);
		dh = (int)(height*F);
		
		width = 32;
		height = 32;
		while(width<dw) width*=2;
		while(height<dh) height*=2;
		if(width>TEX_WIDTH_MAX) width = TEX_WIDTH_MAX;
		if(height>TEX_HEIGHT_MAX) height = TEX_HEIGHT_MAX;
		// Resets and rescales the canvas for this call, then clears the whole bitmap to
		// transparent so text from the previous call does not remain.
		canvas.setMatrix(null);
		canvas.scale(F,F);
		canvas.drawColor( Color.TRANSPARENT,PorterDuff.Mode.CLEAR );
		
		//frame Data
		int fx[] = new int[8];
		// fx and fy give the eight neighbours around a point; drawing text at all eight gives a
		// one-step outline.
		fx[0] = -1;fx[1] = 0;fx[2] = 1;fx[3] = -1;
		fx[4] = 1;fx[5] = -1;fx[6] = 0;fx[7] = 1;
		int fy[] = new int[8];
		fy[0] = -1;fy[1] = -1;fy[2] = -1;fy[3] = 0;
		fy[4] = 0;fy[5] = 1;fy[6] = 1;fy[7] = 1;
		//文字の描画
		//　フレーム独自フォント描画
		if(frame==true){
			// With the frame flag, every string is first drawn in black at the eight offsets, so
			// the coloured pass below sits on a black outline. These offsets are in canvas units,
			// which the scale F already enlarges.
			paint.setSubpixelText(true);
			paint.setAntiAlias(true);
			paint.setColor(Color.BLACK);
			   
			for(int nH = 0;nH<8;nH++)
			{
				for(int i = 0;i<str_count;i++)
				{  
					if( str[i] != null &&  ((String)str[i]).length() > 0 )
					{
						paint.setTextSize(Size[i]);    
						Paint.FontMetrics fontMetrics = paint.getFontMetrics();
						// y marks the top of the text: ascent is negative, so adding -ascent moves
						// the baseline down by the ascent height.
						float ajustedY = -fontMetrics.ascent;
						canvas.drawText(str[i].toString(),x[i]+fx[nH],y[i]+ajustedY+fy[nH],paint);
					}
				}
			}
		}
		//　フォント描画
		for(int i = 0;i<str_count;i++)
		{
			try
			{
				paint.setSubpixelText(true);
				paint.setAntiAlias(true); 
			    
				// データ無し対策
				if( str[i] != null &&  ((String)str[i]).length() > 0 )
				{
					// Col packs alpha in the top byte and red, green and blue from the lowest byte
					// upward. 0xFF0000FF gives alpha 255, red 255, green 0 and blue 0, an opaque
					// red.
					paint.setColor(Color.argb(((Col[i] >> 24) & 0xff), ((Col[i] >> 0) & 0xff), ((Col[i] >> 8) & 0xff), ((Col[i] >> 16) & 0xff)));
					paint.setTextSize(Size[i]);    
					Paint.FontMetrics fontMetrics = paint.getFontMetrics();
					float ajustedY = -fontMetrics.ascent;
					// An edge string is drawn only at the eight offsets, each multiplied by F and
					// truncated to int, in its own colour, with no pass at the centre.
					if(edge[i])
					{
						for(int nH = 0;nH<8;nH++)
						{
							int edgeX = (int)(x[i]+fx[nH]*F);
							int edgeY = (int)(y[i]+fy[nH]*F);
							canvas.drawText( str[i].toString(),edgeX,edgeY+ajustedY,paint);
						}
					}else{
						canvas.drawText(str[i].toString(),x[i],y[i]+ajustedY,paint);
					}
				}
			}
			catch (Exception e)
			{
				 // The catch sits inside the loop, so one failing string is logged and the rest
				 // are still drawn.
				 DBGPRINTF("EGLView.java", e.getMessage()  );    
			}
		}  
		
		// Rows are copied with the texture width as stride, so only the first width times height
		// entries of the returned shared array belong to this call.
		bitmap.getPixels(pixels, 0,width, 0, 0, width, height);
		return pixels;
	}
	
	//フォント幅取得
	public static float getFontWidthJava(int size, String str) {
		
		// Uses the same flags as onTextDraw, so measured widths match the drawn text.
		paint.setSubpixelText(true);
		paint.setAntiAlias(true); 
		
		paint.setTextSize(size);
		return paint.measureText(str);
	}
	
	//フォント高さ取得
	public static float getFontHeightJava(int size) {
		// ascent is negative, so an ascent of -28 with a descent of 7 gives a height of 35.
		paint.setSubpixelText(true);
		paint.setAntiAlias(true); 
		paint.setTextSize(size);
		
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		return -fontMetrics.ascent + fontMetrics.descent;
	}
		
	//フォントアッセント取得
	public static float getFontAscentJava(int size) {
		// Returns the raw negative ascent, unlike getFontHeightJava, which negates it.
		paint.setSubpixelText(true);
		paint.setAntiAlias(true); 
		paint.setTextSize(size);
		
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		return fontMetrics.ascent;
	}
	
	//フォントディセント取得
	public static float getFontDescentJava(int size) {
		paint.setSubpixelText(true);
		paint.setAntiAlias(true); 
		paint.setTextSize(size);
		
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		return fontMetrics.descent;
	}
	//フォント推奨行高さ取得
	public static float getFontLineHeightJava(int size){

		// Uses bottom rather than descent, so the result covers the lowest extent of the font.
		paint.setSubpixelText(true);
		paint.setAntiAlias(true);
		paint.setTextSize(size);

		Paint.FontMetrics fm = paint.getFontMetrics();
		return -fm.ascent + fm.bottom;
	}	//アニメーションインターバル取得
	/**
	 * These wrappers hand the native side the frame timing kept by EGLView.
	 */
	public static int getAnimationInterval() 
	{ 
    	return EGLView.getAnimationInterval();
	}
	//アニメーションインターバル設定
	public static void setAnimationInterval( int interval ) 
	{ 
		EGLView.setAnimationInterval( interval );
	}
	//アニメーションタイム取得
	public static int getFrameTime() 
	{ 
		return EGLView.getFrameTime();
	}
	//FPSカウント取得
	public static int getFpsCount() 
	{  
		return EGLView.getFpsCount();
	}
	//FPSフラグ取得
	public static boolean isEnableAdjustFPS() 
	{  
		return EGLView.isEnableAdjustFPS();
	}
	//FPSフラグ設定
	public static void setEnableAdjustFPS( boolean value ) 
	{  
		EGLView.setEnableAdjustFPS(value);
	}

	public static boolean isMediaMounted() {
		String state = Environment.getExternalStorageState();
		if (state.equalsIgnoreCase( Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	public static String getAppVersionName( ) {

		return versionName;
	}
	public static String getDeviceName() {
		return Build.MODEL;
	}
	
	public static String getVerfileName( )
	{
		return myClass.getString(R.string.verfile_name);
	}

	/**
	 * intArr holds three header ints plus one pointer id per pointer, and floatArr holds an x,y
	 * pair per pointer. Both are sized for 11 pointers and reused by every event.
	 */
	public static int			TOUCH_INFO_MAX	= 11;			// 処理対象のタッチ数
	public static int			intArr[]		= new int[TOUCH_INFO_MAX + 3];
	public static float		floatArr[]		= new float[TOUCH_INFO_MAX * 2];

	/**
	 * Touches are forwarded to the native side with coordinates made relative to the layout and
	 * divided by the game scale. With scale 1.6875 and the layout at 0,0, a touch at x 1000
	 * becomes 592.6 in virtual space.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// アクションとタッチ数
		int iAction		=	event.getAction();
		int iTouchCount	=	event.getPointerCount();

		// アクション情報を取得
		intArr[0]	=	-1;						// 処理種別
		intArr[1]	=	event.getActionIndex();	// イベント発生時のタッチ（ポインタ）IDのインデックス
		intArr[2]	=	iTouchCount;			// イベントの処理に必要なタッチ（ポインタ）
		
		// Before Lollipop the offset stays 0,0.
		int lytScreenLoc[] = new int[]{0, 0};
		if (Build.VERSION_CODES.LOLLIPOP <= android.os.Build.VERSION.SDK_INT)
			layout.getLocationOnScreen(lytScreenLoc);

		// タッチInfo
		for(int i=0;i<iTouchCount;i++)
		{
			intArr[i + 3]		=	event.getPointerId(i);
			floatArr[i * 2]		=	(event.getX(i) - lytScreenLoc[0]) / RealViewScaleX;
			floatArr[i * 2 + 1]	=	(event.getY(i) - lytScreenLoc[1]) / RealViewScaleY;
		}

		// パターンを振り分け
		switch (iAction & MotionEvent.ACTION_MASK)	//マルチタッチフレームワーク
		{
		// intArr[0] becomes 1 for down, 2 for pointer down, 3 for up, 4 for pointer up, 5 for move
		// and 0 for cancel; ACTION_MASK removes the pointer index bits first. Any other action
		// keeps -1 and is not sent.
		case MotionEvent.ACTION_DOWN    :
			intArr[0]	=	1;
			break;

		case MotionEvent.ACTION_UP      :
			intArr[0]	=	3;
			break;

		case MotionEvent.ACTION_MOVE    :
			intArr[0]	=	5;
			break;

		case MotionEvent.ACTION_CANCEL  :
			intArr[0]	=	0;
			break;

		case MotionEvent.ACTION_POINTER_DOWN	:
			intArr[0]	=	2;
			break;

		case MotionEvent.ACTION_POINTER_UP      :
			intArr[0]	=	4;
			break;

		default :
			break;
		}

		if (intArr[0] >= 0)
			onTouchEventCatch( intArr, floatArr );

		return	true;
	}

	public static void onTouchEventCatch( int intArr[], float floatArr[] )
	{
		onTouchEvent(intArr,floatArr);
	}

	// タグごとのインジケータ
	static    ProgressDialog m_ProgressDialog[] = new ProgressDialog[INDICATOR_MAX];
	/**
	 * m_ProgressDialog keeps one spinner per tag, created and dismissed only on mHandler; a null
	 * slot means that tag has no indicator. This method checks the tag range and posts the
	 * creation.
	 */
	public static void CreateIndicator(int iPx, int iPy, int iSize, int iTag ) {
		DBGPRINTF("_dialog" , "tag:"+iTag);
		if (iTag >= INDICATOR_MAX || iTag < 0)
		{
			return;
		}

		Message msg = new Message();
		msg.what = CALLBACK_HANDLE_INDICATOR_START;
		msg.arg1 = iTag;
		msg.obj = "obj";
		mHandler.sendMessage(msg);
		
	}
	/**
	 * Does nothing when the slot is already empty at call time; the dismiss and the clearing of
	 * the slot run later on mHandler.
	 */
	public static void DeleteIndicator(int iTag) {
		if (iTag >= INDICATOR_MAX || iTag < 0)
		{
			return;
		}
		if ( m_ProgressDialog[iTag] == null)
		{
			return;
		}
		
		Message msg = new Message();
		msg.what = CALLBACK_HANDLE_INDICATOR_END;
		msg.arg1 = iTag;
		msg.obj = "obj";
		mHandler.sendMessage(msg);
	}
	/**
	 * hide keeps each dialog object in its slot, so ResumeIndicator can show the same ones again.
	 */
	public static void SuspendIndicator() {
		mHandler.post(new Runnable() {
			public void run() {
				for (int iLoop = 0; iLoop < INDICATOR_MAX; iLoop++)
				{
					if (m_ProgressDialog[iLoop] != null) m_ProgressDialog[iLoop].hide();
				}
			}
		});
	}
	public static void ResumeIndicator() {
		mHandler.post(new Runnable() {
			public void run() {
				for (int iLoop = 0; iLoop < INDICATOR_MAX; iLoop++)
				{
					if (m_ProgressDialog[iLoop] != null) m_ProgressDialog[iLoop].show();
				}
			}
		});
	}

	/**
	 * A hidden but undeleted indicator counts as inactive, because isShowing is false after hide.
	 */
	public static boolean IsActiveIndicator(int iTag) {

		if (iTag >= INDICATOR_MAX || iTag < 0 || m_ProgressDialog[iTag] == null)
		{
			return false;
		}
		return m_ProgressDialog[iTag].isShowing();
	}

	/**
	 * what codes for mHandler. The web view and ad handlers use their own codes 1 and 2, which is
	 * fine because each handler reads only its own messages.
	 */
	private static final int CALLBACK_HANDLE_INDICATOR_START = 2;
	private static final int CALLBACK_HANDLE_INDICATOR_END = 3;

	private static final int CALLBACK_HANDLE_MSGBOX_VIEW = 4;
	private static final int CALLBACK_HANDLE_ENDDIALOG_VIEW = 5;

	/**
	 * Request code for the purchase flow; onActivityResult passes results to mBillingHelper, which
	 * recognises this code.
	 */
	private static final int REQUEST_CODE_PURCHASE                        = 10001;
	public static final  int RC_LEADERBOARD = 9007;
	public static final  int RC_SCOREBOARD = 9008;
	public static final  int RC_SAVED_GAMES = 9009;		// セーブゲーム表示状態
	public static final  String                 mDefaultSaveName = "MSD-SaveData";    // デフォルトネーム
	private String                       mCurrentSaveName;
	public static GameHelper                    gamehelper;
	private static byte[]                      m_SaveData;
	public static final boolean UseGooglePlayGame = false;
	
	private static final int CALLBACK_WEBVIEW_HANDLE_OPEN	= 1;
	private static final int CALLBACK_WEBVIEW_HANDLE_CLOSE	= 2;

	/**
	 * The three strings travel as one array so the dialog is built on mHandler; its single button
	 * only closes it.
	 */
	public static void alertDialog(String strTitle, String strMessage, String strButton){
		String[] str = {strTitle, strMessage, strButton};
		Message msg = new Message();
		msg.what = CALLBACK_HANDLE_MSGBOX_VIEW;
		msg.arg1 = 3;
		msg.obj = str;
		mHandler.sendMessage(msg);
	}
	
    private static final int CALLBACK_ADMOB_HANDLE_VIDEO_REWARD_LOAD_REQUEST = 1;
    private static final int CALLBACK_ADMOB_HANDLE_VIDEO_REWARD_SHOW = 2;

    private static final int ADMOB_VIDEO_REWARD_STATE_NONE = 0;
    private static final int ADMOB_VIDEO_REWARD_STATE_LOADING = 1;
    private static final int ADMOB_VIDEO_REWARD_STATE_READY = 2;
    private static final int ADMOB_VIDEO_REWARD_STATE_SHOWING = 3;

	/**
	 * Logs only when the app was built debuggable, as detected in onCreate.
	 */
	public static void DBGPRINTF(String TagStr,String  TextStr) {
		if( isDebugMode )
		{
			Log.d(TagStr, TextStr);
		}
	}
	
	/**
	 * Reads the debuggable flag from the installed application info; returns false when the
	 * package lookup fails.
	 */
	public static boolean isDebuggable(Context context) {
		boolean debuggable = false;

		PackageManager manager = context.getPackageManager();
		ApplicationInfo info;
		try {
			info = manager.getApplicationInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return debuggable;
		}

		return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE;
	}
	
	private static boolean IsLoadedInterstitial = false;
    private static boolean IsShowMoreAppsFlag = false;

    static ConcurrentHashMap<String, Boolean>  achievementData;
	static ConcurrentHashMap<String, Integer>  checkAchievementData;
	static ConcurrentHashMap<String, Integer>  sendAchievementData;

	private static final int REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE = 1;

	public static boolean isGameCenterEnable() {
		return false;
	}
	public static void signIn() {
		DBGPRINTF("GooglePlayServices","signIn");
	}
	@Override
	public void onSignInSucceeded() {
	}
	/**
	 * Reports the failed sign-in to the native side.
	 */
	@Override
	public void onSignInFailed() {
		// 終了通知
		GoogleSignInFailed();
	}
	public static void signOut() {
	}
	public static void showLeaderboard(String table_id) {
	}
	public static boolean showAchievementboard() {
		return false;
	}

	public static boolean sendScore(String table_id,int sendScore,int no) {
		return false;
	}
	public static void unlockAchievemnt(String key,int no) {
		Log.d("GooglePlayServices", "GooglePlayServices : 実績解除");
	}
	
	public static boolean checkAchievement(String key,int no) {
		return false;
	}

	public static void resetAchievements() {
	}

	public static void getLeaderboardMyRank(String table_id) {
	}

	public static int getLeaderboardMyRankNum()
	{
		return (int) m_LeaderboardMyRank;
	}


    /////////////////////////AdMob////////////////////////////////////////////////////

    public static boolean bAdMobShowInterstitial = false;
    public static boolean bAdMobRequest = false;
    private static int mAdMobVideoRewardState = ADMOB_VIDEO_REWARD_STATE_NONE;
    private static boolean mAdMobVideoRewardNeedPresentReward = false;

    public static void AdMobSetInterstitial(int propertyID) {
    }

    public static boolean AdMobShowInterstitial(int propertyID)
    {
        return true;
    }
	
	public static boolean AdMobIsLoadedInterstitial(int propertyID){
		return true;
	}
	
	public void AdMobIsLoadedInterstitial2(int propertyID){
	}
	public static void AdMobShowCancel() {
		bAdMobRequest = false;
	}
	public static void AdMobShowBanner(int idx) {
	}

	public static int AdMobVideoRewardGetState() {
		return mAdMobVideoRewardState;
	}

	public static boolean AdMobVideoRewardIsNeedPresentReward() {
		return mAdMobVideoRewardNeedPresentReward;
	}

	/**
	 * Moves to LOADING and clears the pending reward flag before posting the request to
	 * mAdMobHandler.
	 */
	public static void AdMobVideoRewardLoadRequest(int propertyID) {
		mAdMobVideoRewardState = ADMOB_VIDEO_REWARD_STATE_LOADING;
		mAdMobVideoRewardNeedPresentReward = false;
		Message msg = new Message();
		msg.what = CALLBACK_ADMOB_HANDLE_VIDEO_REWARD_LOAD_REQUEST;
		msg.arg1 = propertyID;
		mAdMobHandler.sendMessage(msg);
	}

	/**
	 * Showing is requested only from READY; the state then moves to SHOWING and true is returned,
	 * and in any other state nothing is posted.
	 */
	public static boolean AdMobVideoRewardShow() {
		// 準備完了時のみ表示を要求する
		if( ADMOB_VIDEO_REWARD_STATE_READY == mAdMobVideoRewardState )
		{
			Message msg = new Message();
			msg.what = CALLBACK_ADMOB_HANDLE_VIDEO_REWARD_SHOW;
			mAdMobHandler.sendMessage(msg);
			mAdMobVideoRewardState = ADMOB_VIDEO_REWARD_STATE_SHOWING;
			return true;
		}
		return false;
	}

	/////////////////////////Chartboost////////////////////////////////////////////////////

	public static boolean chartboostShowInterstitial(String location) {
		return true;
	}

	public static boolean chartboostShowMoreApps(String location) {
		return true;
	}

	public static void chartboostShowVideoInterstitials(String location) {
	}

	public static boolean isShowMoreAppsState() {
		return IsShowMoreAppsFlag;
	}

	public static void chartboostSetInterstitial(String locationID) {
	}

	public static void chartboostSetMoreApps(String locationID) {
	}

	public static void callChartboostTrackPurchase(String productId, String currencyCode, String price, String receipt, String signature) {
	}

	/////////////////////////PartyTrack////////////////////////////////////////////////////

	public void PartyTrackInit() {
		// The debug mode follows isDebugMode, and the launch intent is passed along with the app
		// id and key read from the native side.
		if( isDebugMode ) {
			Track.setDebugMode(true);
		} else {
			Track.setDebugMode(false);
		}
		int appId = GetPartyTrackAppIdNative();
		String key = GetPartyTrackKeyNative();
		Track.start(getApplicationContext(), appId, key, getIntent());
	}

	/**
	 * The price is narrowed to float and sent with a quantity of 1.
	 */
	public static void callPartyTrackSendPaymentWithParameters(String productId, String currencyCode, double price) {
		DBGPRINTF("PartyTrack", "callPartyTrackSendPaymentWithParameters() productId=\"" + productId + "\" price=" + String.valueOf(price) + "currencyCode=\"" + currencyCode + "\" ");
		Track.payment(productId, (float) price, currencyCode, 1);
	}

	public static void PartyTrackEvent(int eventID) {
		Track.event(eventID);
	}

	private void MaioInit() {
	}

	public static void InMobiSetInterstitial(int propertyID) {
	}

	public static void InMobiShowInterstitial() {
	}
	
	/* *****************************************************
	 * dialog画面を表示
	 * *****************************************************/
	private static final int CALLBACK_HANDLE_STORE_RESTORE			= 9;
	/**
	 * Billing message codes for mHandler; arg1 is not read by the handler for any of them.
	 */
	private static final int CALLBACK_HANDLE_STORE_CONSUME			= 6;
	private static final int CALLBACK_HANDLE_STORE_UNMANAGED_BILLING = 8;
	private static final int CALLBACK_HANDLE_STORE_UNMANAGED_CONSUME = 7;

	/**
	 * Created during class initialisation, so it is bound to that thread's looper, the main thread
	 * when the system creates the activity. Every dialog, indicator and billing step routed
	 * through it therefore runs there, in the order posted.
	 */
	private static Handler mHandler = new Handler() {
		@Override
			public void handleMessage(Message msg) {
				if (msg.what == CALLBACK_HANDLE_INDICATOR_START) {
					int tagIdx = msg.arg1;
					// A new dialog replaces whatever is already stored in this tag's slot.
					m_ProgressDialog[tagIdx] = new ProgressDialog(myClass);
					m_ProgressDialog[tagIdx].setProgressStyle(ProgressDialog.STYLE_SPINNER);
					m_ProgressDialog[tagIdx].show();

				} else if (msg.what == CALLBACK_HANDLE_INDICATOR_END) {
					int tagIdx = msg.arg1;
					// Dismissed and then cleared, so IsActiveIndicator and DeleteIndicator see an
					// empty slot afterwards.
					m_ProgressDialog[tagIdx].dismiss();
					m_ProgressDialog[tagIdx] = null;

				} else if (msg.what == CALLBACK_HANDLE_MSGBOX_VIEW) {
					String[] str = (String[]) msg.obj;
					new AlertDialog.Builder( myClass )
							.setTitle(str[0])
							.setMessage(str[1])
							.setPositiveButton(str[2], null)
							.show();

				} else if (msg.what == CALLBACK_HANDLE_ENDDIALOG_VIEW) {

					// Languages past the end of the exit arrays, such as Turkish at 11, fall back
					// to the English entry at 0.
					int lang = getDefaultLanguageNo();
					if( lang >= strAppExitWhich.length )
					{
						lang = 0;
					}
					new AlertDialog.Builder(myClass)
							.setMessage(strAppExitWhich[lang])
							.setCancelable(true)
							.setPositiveButton(strAppExitYes[lang], new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// Finishing leads to onDestroy, which ends the process.
									myClass.finish();
								}
							})
							.setNegativeButton(strAppExitNo[lang], new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// The app keeps running, and mView.suspendOff is called on the
									// view.
									mView.suspendOff();
								}
							}).show();
				}else if (msg.what == CALLBACK_HANDLE_STORE_CONSUME) {
                    try {
                        // msg.obj carries the purchase checked by consumeBilling; the result is
                        // reported as CONSUME with its SKU or as FAILED_CONSUME.
                        Purchase consumePurchase = (Purchase)msg.obj;
                        IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
                            public void onConsumeFinished(Purchase purchase, IabResult result) {
                                if ( result.isSuccess() ){
                                    purchaseFinished(APPSTORE_FUNC_CONSUME, purchase.getSku());
                                } else {
                                    purchaseFinished(APPSTORE_FUNC_FAILED_CONSUME, "Failed");
                                }
                            }
                        };
                        mBillingHelper.consumeAsync(consumePurchase, mConsumeFinishedListener);
                    } catch (Exception e) {
                        DBGPRINTF("billing", "Purchase consume fault. " + e.getMessage());
                    }

				}else if (msg.what == CALLBACK_HANDLE_STORE_UNMANAGED_CONSUME) {
			        unManagedConsume();
			    }else if (msg.what == CALLBACK_HANDLE_STORE_UNMANAGED_BILLING) {
			    	unManagedBilling();
				}else if (msg.what == CALLBACK_HANDLE_STORE_RESTORE) {
					restoreBilling();
				}
			}   
		};
	/**
	 * Sentinel for eventTracking: passing -50000 sends the event with a null value instead.
	 */
	public static long errorValue = -50000;

	private static Handler	mAdMobHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {

			if( msg.what == CALLBACK_ADMOB_HANDLE_VIDEO_REWARD_LOAD_REQUEST )
			{

			}
			else if( msg.what == CALLBACK_ADMOB_HANDLE_VIDEO_REWARD_SHOW )
			{
			}
		}
	};

	public static boolean isGoogleAnalytics = false;
	public static boolean isGoogleAnalyticsLog = false;

	/* *****************************************************
	 * Google Analyticsイベントトラッキング
	 * *****************************************************/
	public static void eventTracking( String category, String action, String label, long value ) 
	{
		// Builds a category, action, label and value event and sends it through the shared
		// tracker; with the sentinel value the value field is null.
		Tracker easyTracker = EasyTracker.getInstance(myClass);
		easyTracker.send(MapBuilder.createEvent(category,
                action,
                label,
                value == errorValue ? null : value).build());
		if( true == isGoogleAnalyticsLog )
		{
			DBGPRINTF("GoogleAnalytics","implementation:"+category+":"+action+":"+label+":"+value);
		}
	}
	
	public static void screenMeasurement( String screenType ) 
	{
		Tracker easyTracker = EasyTracker.getInstance(myClass);
		// The screen name is set on the tracker before the app view is sent, and it stays set
		// there for later hits.
		easyTracker.set("&cd", screenType);
		easyTracker.send(MapBuilder.createAppView().build());
		if( true == isGoogleAnalyticsLog )
		{
			DBGPRINTF("GoogleAnalytics","screenMeasurement:"+screenType);
		}
	}
	
	
	public static void dispatch() 
	{
		// Sends queued hits now instead of waiting for the next scheduled dispatch.
		GAServiceManager.getInstance().dispatchLocalHits();
		if( true == isGoogleAnalyticsLog )
		{
			DBGPRINTF("GoogleAnalytics","dispatch");
		}
	}
	
	public static void dryRun( boolean flag)
	{
		GoogleAnalytics.getInstance(myClass).setDryRun(flag);
		if( true == isGoogleAnalyticsLog )
		{
			DBGPRINTF("GoogleAnalytics","dryRun:"+flag);
		}
	}
	
	public static void showSavedGamesUI(byte[] saveData) {
	}

	/**
	 * Only a cancelled saved-games screen is handled; it tells the native side with code 0.
	 */
	void GooglePlaySaveGamesExe(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == RC_SAVED_GAMES)
		{
			if (resultCode == Activity.RESULT_CANCELED)
			{
				// ユーザーが中止
				CloseSavedGames(0);
			}
		}
	}

	///////////////////////////JSON/////////////////////////////////////////////
	public static int   m_JsonArrayCnt     = 0;
	/**
	 * Counts returned by the JSON query methods; getJsonKeyArrayObjectNe returns m_JsonObjectCnt
	 * for an array id from 0 to 9 with a non-negative object id, and -1 otherwise.
	 */
	public static int   m_JsonObjectCnt     = 0;
	public static JSONObject m_pJsonkeyObject[] = new JSONObject[JSON_OBJECT_STACK_MAX];

	public static void resetJsonKeyDataNe() {
	}
	public static int  getJsonKeyArrayNe(String jsonret, String keyname) {
		return m_JsonArrayCnt;
	}

	public static int   getJsonKeyArrayObjectNe( int arrayid,int objectid) {
		int  ret = m_JsonObjectCnt;
		if ( arrayid >= 0 && arrayid < JSON_ARRAY_STACK_MAX ) {
			if ( objectid < 0 ) {
				ret = -1;
			}
		}
		else
		{
			ret = -1;
		}
		return ret;
	}

	public static String getJsonKeyStrNe(int objectid,String keyname) {
		return null;
	}

	public static int   getJsonKeyIntNe(int objectid, String keyname) {
		return -1;
	}

	//////////////////////////////////////////////////////////////
	static String editStringRequest = "";
	/**
	 * Written by the open methods and read inside the posted runnables, so the values present when
	 * a runnable runs are the ones used.
	 */
	static Rect   editStringRect  = new Rect();
	static boolean editStringModeNumber = false;
	public static native void EnterEditString(String str);
	/**
	 * Zero top and bottom padding with centred text lets the field fit short rectangles. The IME
	 * flags keep the keyboard from opening a full-screen extract editor, which would otherwise
	 * cover the game in landscape.
	 */
	class EditString extends EditText {
		public EditString(Context c) {
			super(c);
			int pleft = getPaddingLeft();
			int pright = getPaddingRight();
			setPadding(pleft, 0, pright, 0);
			setGravity(Gravity.CENTER_VERTICAL);
			setImeOptions(EditorInfo.IME_ACTION_DONE|EditorInfo.IME_FLAG_NO_EXTRACT_UI|EditorInfo.IME_FLAG_NO_FULLSCREEN);
		}
	}

	/**
	 * Places the field over the given rectangle in layout pixels and shows the given text; the
	 * layout change runs on the UI thread through post.
	 */
	public static void openEditString(int x,int y,int w,int h,String string)
	{
		editStringRequest = string;
		editStringRect.set(x, y, x + w, y+h);
		myClass.InputEnd = false;
		editString.post(new Runnable() {
			public void run() {
				// The field sits in a FrameLayout, so its parameters are margin-based; the left
				// and top margins position it and width and height size it.
				ViewGroup.LayoutParams lp = editString.getLayoutParams();
				lp.width = editStringRect.width();
				lp.height = editStringRect.height();
				ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
				mlp.setMargins( editStringRect.left, editStringRect.top , 0 , 0 );
				editString.setLayoutParams(mlp);
				editString.setVisibility(View.VISIBLE);
				editString.setText(editStringRequest, TextView.BufferType.NORMAL);
			}
		});
	}

	/**
	 * Docks a full-width bar of height size just above the bottom edge, then focuses it, puts the
	 * cursor at the end and opens the soft keyboard. With ScreenViewHeight 1080 and size 40, the
	 * bar runs from top 1038 to bottom 1078.
	 */
	public static void openEditStringEx(int size, boolean modeNumber, String string) {
		editStringRequest = string;
		editStringRect.set(0, (int) ScreenViewHeight - size - 2, (int) ScreenViewWidth, (int) ScreenViewHeight - 2 );
		editStringModeNumber = modeNumber;
		myClass.InputEnd = false;
		editString.post(new Runnable() {
			public void run() {
				ViewGroup.LayoutParams lp = editString.getLayoutParams();
				lp.width = editStringRect.width();
				lp.height = editStringRect.height();
				ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
				mlp.setMargins( editStringRect.left, editStringRect.top , 0 , 0 );
				editString.setLayoutParams(mlp);
				editString.setVisibility(View.VISIBLE);
				editString.setText(editStringRequest, TextView.BufferType.NORMAL);
				editString.setBackgroundColor(Color.WHITE);
				editString.requestFocus();
				editString.setSelection(editStringRequest.length());
				if( true == editStringModeNumber ) {
					editString.setInputType(InputType.TYPE_CLASS_NUMBER);
				} else {
					editString.setInputType(InputType.TYPE_CLASS_TEXT);
				}
				InputMethodManager imm = (InputMethodManager)myClass.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(editString, 0);
			}
		});
	}
	
	/**
	 * Only hides the field; its text and InputEnd stay as they were.
	 */
	public static void closeEditString()
	{
		editString.post(new Runnable() {
			public void run() {
				editString.setVisibility(View.INVISIBLE);
			}
		});
	}

	public static void setEditStringTouch( boolean flg )
	{
		editString.setFocusable(flg);
		editString.setFocusableInTouchMode(flg);
	}

	public static void setEditStringHide( boolean flg )
	{
		if( true == flg ) {
			editString.setVisibility(View.INVISIBLE);
		} else {
			editString.setVisibility(View.VISIBLE);
		}
	}
	
	static  EditString editString;
	
	/**
	 * False from the moment an open method runs until the user presses Done.
	 */
	public static boolean getInputEnd() {
		return myClass.InputEnd;
	}

	public static native void callCustomUrlSchemeDataReceiverReceiveAndroid(String data);

	/**
	 * Handles a custom URL scheme in the intent that started the activity; later launches arrive
	 * through onNewIntent.
	 */
	public static void customUrlSchemePresentFirst()
	{
		customUrlSchemePresent( myClass.getIntent() );
	}

	/**
	 * These wrappers pass the application context to NotificationUtility.
	 */
	public static void registLocalNotification(String title, String message, int icon, int delaySec)
	{
		NotificationUtility.registLocalNotification(getContext(), title, message, icon, delaySec);
	}

	public static void registLocalNotificationRepeat(String title, String message, int icon, int delaySec, int intervalSec)
	{
		NotificationUtility.registLocalNotificationRepeat(getContext(), title, message, icon, delaySec, intervalSec);
	}

	public static void unregistLocalNotification(int icon)
	{
		NotificationUtility.unregistLocalNotification(getContext(), icon);
	}

	public static void unregistAllLocalNotification()
	{
		NotificationUtility.unregistAllLocalNotification(getContext());
	}

	/**
	 * Accepts only scheme android014 with host present and forwards each data value from the
	 * query. For a query a=1&data=xyz the native side receives xyz.
	 */
	private static void customUrlSchemePresent(Intent intent)
	{
		DBGPRINTF("LOG", "Call customUrlSchemePresent()");
		Uri  uri = intent.getData();
		if( null != uri )
		{
			String scheme = uri.getScheme();
			String host = uri.getHost();
			if( scheme.equals("android014") && host.equals("present") )
			{
				if( null != uri.getQuery() )
				{
					// The -1 limit keeps empty pieces, and the limit of 2 on the next split keeps
					// any further = in the value, so data=a=b yields a=b.
					String[] queries = uri.getQuery().split("&", -1);
					for(String query : queries)
					{
						String[] keyValue = query.split("=", 2);
						if( 2 == keyValue.length && keyValue[0].equals("data") )
						{
							callCustomUrlSchemeDataReceiverReceiveAndroid(keyValue[1]);
						}
					}
				}
			}
		}
	}

	/**
	 * The view is created hidden with JavaScript on. Setting a plain WebViewClient keeps link
	 * navigation inside this view rather than handing it to a browser.
	 */
	private static void initializeWebView(int left, int top, int width, int height)
	{
		FrameLayout.LayoutParams flparam = new FrameLayout.LayoutParams(width, height);
		flparam.setMargins(left, top, 0, 0);

		mWebView = new WebView(getContext());
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.setLayoutParams(flparam);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setVisibility(View.GONE);
	}

	private static void finalizeWebView()
	{
		if(mWebView != null)
		{
			mWebView.stopLoading();
			mWebView.setWebChromeClient(null);
			mWebView.setWebViewClient(null);
			mWebView.destroy();
			mWebView = null;
		}
	}

	private static Handler	mWebViewHandler = new Handler() {

		@Override
		public void handleMessage(Message msg)
		{
			if( msg.what == CALLBACK_WEBVIEW_HANDLE_OPEN )
			{
				// An open request while a window already exists is ignored, including its url.
				if(mWebView == null)
				{
					WebViewOpenInfo info = (WebViewOpenInfo)msg.obj;

					initializeWebView(info.getLeft(), info.getTop(), info.getWidth(), info.getHeight());
					mWebView.loadUrl(info.getUrl());

					layout.addView(mWebView);
					layout.bringChildToFront(mWebView);
					mWebView.setVisibility(View.VISIBLE);
					mWebView.setFocusable(true);
					mWebView.setFocusableInTouchMode(true);
				}
			}
			else if(msg.what == CALLBACK_WEBVIEW_HANDLE_CLOSE)
			{
				if(mWebView != null)
				{
					layout.removeView(mWebView);
					mWebView.setVisibility(View.GONE);
					// Closing gives focus back to the game view before the web view is destroyed.
					mView.setFocusable(true);
					mView.setFocusableInTouchMode(true);

					finalizeWebView();
				}
			}
		}
	};

	/**
	 * The position, size and url travel in a WebViewOpenInfo so the view is built on the handler's
	 * thread.
	 */
	public static void openWebViewWindow(int left, int top, int width, int height, String url)
	{
		Message msg = new Message();
		msg.what = CALLBACK_WEBVIEW_HANDLE_OPEN;
		msg.obj = new WebViewOpenInfo(left, top, width, height, url);
		mWebViewHandler.sendMessage(msg);
	}

	public static void closeWebViewWindow()
	{
		Message msg = new Message();
		msg.what = CALLBACK_WEBVIEW_HANDLE_CLOSE;
		mWebViewHandler.sendMessage(msg);
	}

	/**
	 * Returns the application context, not the activity, so it can be held without keeping the
	 * activity alive.
	 */
	public static Context getContext()
	{
		return myClass.getApplicationContext();
	}

	// ネイティブライブラリとキーからMD5を求める
	public static String getAnoyStr(String userId)
	{
		// MD5 over the bytes of the native library followed by the userId bytes in the default
		// charset, returned as 32 lowercase hex digits. The library path is nativeLibraryDir plus
		// mapLibraryName, which gives libAppMain.so, with the class loader lookup as fallback. It
		// returns null when MD5 or the file is unavailable, and a read error becomes a
		// RuntimeException.
		String apkPath = "";
		File soFile;
		try {
			if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)//android2.2
				apkPath = getContext().getApplicationInfo().nativeLibraryDir;
		} catch (Exception e) {
			e.printStackTrace();
			apkPath = "";
		}
		if (apkPath == null || apkPath.equals("")) {
			apkPath = ((PathClassLoader) getContext().getClassLoader()).findLibrary("AppMain");
		} else {
			apkPath += "/" + System.mapLibraryName("AppMain");
		}

		soFile = new File(apkPath);
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			DBGPRINTF("LOG","Exception while getting digest");
			return null;
		}

		InputStream is;
		try {
			is = new FileInputStream(soFile);
		}
		catch (FileNotFoundException e) {
			DBGPRINTF("LOG","Exception while getting FileInputStream");
			return null;
		}

		byte[] buffer = new byte[8192];
		int read;
		try {
			while ((read = is.read(buffer)) > 0) {
				digest.update(buffer, 0, read);
			}

			byte[] userIdBytes = userId.getBytes();
			read = userIdBytes.length;
			digest.update(userIdBytes, 0, read);

			byte[] md5sum = digest.digest();
			BigInteger bigInt = new BigInteger(1, md5sum);
			// BigInteger drops leading zeros, so a digest starting with 0x0a yields 31 hex digits
			// and one 0 is prepended.
			String output = bigInt.toString(16);
			while (output.length() < 32) {
				output = "0" + output;
			}
			return output;
		} catch (IOException e) {
			throw new RuntimeException("Unable to process file for MD5", e);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				DBGPRINTF("LOG","Exception on closing MD5 input stream");
			}
		}
	}

	/**
	 * The url and load mode are stored on LedowebviewActivity before it starts, so it can read
	 * them when it opens.
	 */
	public static void loadUrlWebview(String poststr)
	{
		LedowebviewActivity.setPreLoadUrl(poststr);
		LedowebviewActivity.setLoadType("load");
		Intent webviewAc = new Intent(myClass, LedowebviewActivity.class);
		myClass.startActivity(webviewAc);//开启新的Activity
	}

	public static String getCurrentTimeZone()
	{
		//获取当前时区
		java.util.TimeZone tz = java.util.TimeZone.getDefault();
		// Short display name of the default zone ignoring daylight time; onCreate passes it to the
		// data collector.
		return tz.getDisplayName(false, java.util.TimeZone.SHORT);
	}

	/**
	 * platSpec2 is passed before platSpec1 to submitExtendDataToSDK before the video activity
	 * starts.
	 */
	public static void playOpeningVideo(String platSpec1, String platSpec2){
		ChannelManager.submitExtendDataToSDK(platSpec2, platSpec1, "0", null, null);
		Intent videoIntent = new Intent(myClass, PlayOpeningVideoActivity.class);
		myClass.startActivity(videoIntent);
	}
	
	/**
	 * Returns the first non-loopback address found. An IPv4 address is returned as is; an IPv6 one
	 * loses its zone suffix and is upper-cased, so fe80::1%wlan0 becomes FE80::1. Any error, or no
	 * address, gives an empty string.
	 */
	public static String getIPAddress(){

		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
				for (InetAddress addr : addrs) {
					if (!addr.isLoopbackAddress()) {
						String ipv4 = addr.getHostAddress();
						boolean isIPv4 = ipv4.indexOf(':')<0;

						if (isIPv4)
							return ipv4;

						int delim = ipv4.indexOf('%'); // drop ip6 zone suffix
						return delim<0 ? ipv4.toUpperCase() : ipv4.substring(0, delim).toUpperCase();
					}
				}
			}
		} catch (Exception ex) {}
	    return "";
	}

	/**
	 * Returns the part after the last slash, so /a/b/c.zip gives c.zip; a name without a slash
	 * gives null.
	 */
	public static String GetFileName(String pathandname){

		int start=pathandname.lastIndexOf("/");
		int end=pathandname.length();
		if(start!=-1)
		{
			return pathandname.substring(start+1,end);
		}else{
			return null;
		}
	}
	/**
	 * Both map download ids from DownloadManager to file names; the receivers look up names here
	 * and UnzipDownloadResFile walks the resource map.
	 */
	public static ConcurrentHashMap<Long, String> downloadResMap;
	public static ConcurrentHashMap<Long, String> downloadXmlMap;


	public static String GetPlatformSuffix(){
		return ChannelManager.GetPlatformLoginSuffix();
	}

	public static void DownloadResAndUnzip(String downloadUrl,String downloadFileName){

		DownloadManager downloadManager = (DownloadManager)myClass.getSystemService(myClass.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
		// Saves into the packageName folder at the root of external storage, the same folder
		// Unzip, IsXmlFileExist and the log use.
		request.setDestinationInExternalPublicDir(myClass.getPackageName(), downloadFileName);
		long downloadid = downloadManager.enqueue(request);
		downloadResMap.put(downloadid,downloadFileName);
		DownloadResListener(downloadid);
	}
	/**
	 * Holds only the newest resource receiver; each receiver also unregisters itself when its
	 * download completes.
	 */
	public static BroadcastReceiver resDownloadReceiver;

	public static void DownloadResListener(final long Reference){
		IntentFilter intentFilter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");

		resDownloadReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// DOWNLOAD_COMPLETE broadcasts arrive for every download, so each receiver acts
				// only on its own id and ignores the rest.
				long id = intent.getLongExtra("extra_download_id", -1);
				if (id == Reference) {
					myClass.unregisterReceiver(this);
					if (resDownloadReceiver == this) resDownloadReceiver = null;
					String strSource = downloadResMap.get(id);
					// The package archive is reported through SetDownloadPackageSucc; every other
					// file goes to ResDownloadFinished. The map entry is kept so
					// UnzipDownloadResFile can still find the file.
					if("msapackage.zip".equals(strSource)) {
						SetDownloadPackageSucc(true);
					} else {
						writeToLog("ResUpdate:", strSource + " Download Succ!");
						ResDownloadFinished(strSource);
					}
				}
			}
		};
		myClass.registerReceiver(resDownloadReceiver, intentFilter);
	}

	/**
	 * Unzips every file still in the map into the package folder and removes each entry; a
	 * ConcurrentHashMap allows removing entries while iterating its keys.
	 */
	public static void UnzipDownloadResFile(){
		Iterator<Long> it = downloadResMap.keySet().iterator();
		while (it.hasNext()) {
			Long key = it.next();
			String fileName = downloadResMap.get(key);
			Unzip(Environment.getExternalStorageDirectory() + "/" + myClass.getPackageName() + "/" + fileName , Environment.getExternalStorageDirectory() + "/" + myClass.getPackageName() + "/");
			downloadResMap.remove(key);
		}

	}

	/**
	 * Extracts every entry of ZipFile under targetDir, which must end with a slash because entry
	 * names are appended to it. A failing entry marks the run as failed but the rest are still
	 * extracted. A full success for anything but msapackage.zip is logged and removed from
	 * resList.
	 */
	public static void Unzip(String ZipFile, String targetDir) {

        String fileName = GetFileName(ZipFile);
        ZipInputStream zis = null;
        boolean unzipped = true;

	    try {
	        int BUFFER = 4096;
	        String strEntry;
	        BufferedOutputStream dest = null;
	        FileInputStream fis = new FileInputStream(ZipFile);
	        zis = new ZipInputStream(new BufferedInputStream(fis));
	        ZipEntry entry;
	        while ((entry = zis.getNextEntry()) != null) {
	            try {
	                int count;
	                byte data[] = new byte[BUFFER];
	                strEntry = entry.getName();
	                // Entries whose canonical path falls outside targetDir are skipped. With
	                // targetDir /x/pkg/, an entry ../a resolves to /x/a and is not written.
	                File entryFile = new File(targetDir + strEntry);
	                // 展開先ディレクトリの外を指すエントリは展開しない
	                if (!entryFile.getCanonicalPath().startsWith(new File(targetDir).getCanonicalPath() + File.separator)) {
	                    continue;
	                }
	                if (entry.isDirectory()) { entryFile.mkdirs(); continue; }
	                File entryDir = new File(entryFile.getParent());
	                if (!entryDir.exists()) {
	                    entryDir.mkdirs();
	                }

	                FileOutputStream fos = new FileOutputStream(entryFile);
	 
	                dest = new BufferedOutputStream(fos, BUFFER);
	                while ((count = zis.read(data, 0, BUFFER)) != -1) {
	                    dest.write(data, 0, count);
	                }
	                dest.flush();
	                dest.close();
	            } catch (Exception ex) {
	                ex.printStackTrace();
	                unzipped = false;
	            }
	        }
	        // A single failed entry keeps the name in resList, so SetDownloadResSucc is not sent
	        // for this round.
	        if(unzipped && !fileName.equals("msapackage.zip")) {
	        	writeToLog("ResUpdate:", fileName + " Unzip Succ!");
	        	DelResList(fileName);
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    } finally {
	        try { if (zis != null) zis.close(); } catch (IOException e) { e.printStackTrace(); }
	    }
	}

	public static void DownloadXmlFile(String downloadUrl,String downloadFileName){

		DownloadManager downloadManager = (DownloadManager) myClass.getSystemService(myClass.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
		request.setDestinationInExternalPublicDir(myClass.getPackageName(), downloadFileName);
		long downloadid = downloadManager.enqueue(request);
		downloadXmlMap.put(downloadid, downloadFileName);
		DownloadXmlListener(downloadid);
	}

	public static BroadcastReceiver xmlDownloadReceiver;
	/**
	 * Same matching as the resource listener, but the map entry is removed here because XML files
	 * need no later step.
	 */
	public static void DownloadXmlListener(final long Reference){
		IntentFilter intentFilter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");

		xmlDownloadReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				long id = intent.getLongExtra("extra_download_id", -1);
				if (id == Reference) {
					myClass.unregisterReceiver(this);
					if (xmlDownloadReceiver == this) xmlDownloadReceiver = null;
					String strSource = downloadXmlMap.get(id);
					// The forced-update file is reported through its own native call and is not
					// counted against xmlList.
					if("update.xml".equals(strSource)) {
						SetDownloadForceUpdateFileSucc(true);
					} else {
						writeToLog("ResUpdate:", strSource + " Download Succ!");
						DelXMLList(strSource);
					}
					downloadXmlMap.remove(id);
				}
			}
		};
		myClass.registerReceiver(xmlDownloadReceiver, intentFilter);
	}

	public static void DeleteDownloadRes(String FileName){

		try {
			File file = new File(Environment.getExternalStorageDirectory() + "/" + myClass.getPackageName() + "/" + FileName);
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The presence of localversion.xml is the flag; SetPackageUpdateFlag creates it empty and
	 * SetLocalResVersion fills it.
	 */
	public static boolean NeedPackageUpdate(){
		return IsXmlFileExist("localversion.xml");
	}

	public static boolean IsXmlFileExist(String filename){
		boolean ret = false;
		try{
			File file = new File(Environment.getExternalStorageDirectory() + "/" + myClass.getPackageName() + "/" + filename);
			if (file.exists()) {
				ret = true;
			} else {
				ret = false;
			}
		}catch (Exception e){
			ret = false;
		}
		return ret;
	}

	public static void SetPackageUpdateFlag(){
		String strFilePath = Environment.getExternalStorageDirectory() + "/" + myClass.getPackageName() + "/localversion.xml";
		File newxmlfile = new File(strFilePath);
		try {
			if (!newxmlfile.exists()) {
				newxmlfile.createNewFile();
			}
		} catch (IOException e) {
		}
	}

	public static void SetLocalResVersion(String ResVersion){
		String strFilePath = Environment.getExternalStorageDirectory() + "/" + myClass.getPackageName() + "/localversion.xml";
		File newxmlfile = new File(strFilePath);
		try{
			if(!newxmlfile.exists()) {
				newxmlfile.createNewFile();
			}
			RandomAccessFile raf = new RandomAccessFile(newxmlfile, "rwd");
			// Truncating first keeps a shorter version from leaving old bytes behind: writing 1.9
			// over 1.10 without it would leave 1.90. The rwd mode writes content synchronously to
			// the device.
			raf.setLength(0);
			raf.write(ResVersion.getBytes());
			raf.close();
		}catch(IOException e){
			return;
		}
		writeToLog("ResUpdate:", " ########## ResUpdate Finished ##########");
	}

	/**
	 * Returns an empty string when the file is missing, because ReadFile absorbs the error.
	 */
	public static String GetLocalResVersion(){
		String strFilePath = Environment.getExternalStorageDirectory() + "/" + myClass.getPackageName() + "/localversion.xml";
		return ReadFile(strFilePath);
	}

	public static String GetFileContent(String strFilePath){
		strFilePath = Environment.getExternalStorageDirectory() + "/" + myClass.getPackageName() + "/" + strFilePath;
		return ReadFile(strFilePath);
	}

	/**
	 * Writes to app-private storage, replacing any existing file of that name.
	 */
	public void writeFile(String FILENAME, String writeSound) {
		try {
			FileOutputStream fout = openFileOutput(FILENAME, MODE_PRIVATE);
			byte[] bytes = writeSound.getBytes();
			fout.write(bytes);
			fout.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lines are joined without their line breaks, so a file holding a, newline, b returns ab. Any
	 * error is printed and returns what was read so far, usually an empty string.
	 */
	public static String ReadFile(String strFilePath){
		String res="";
		try {
			StringBuffer sb = new StringBuffer();
			BufferedReader buffreader = new BufferedReader(new FileReader(strFilePath));
			String line = null;
			while ((line = buffreader.readLine()) != null) {
			    sb.append(line);
			}
			buffreader.close();
			res = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	public static void AddXMLList(String filename){
		xmlList.add(filename);
	}
	/**
	 * Removing a name that is not in the list still reports success when the list is empty.
	 */
	public static void DelXMLList(String filename){
		xmlList.remove(filename);
		if(xmlList.isEmpty()){
			 SetDownloadXMLFileSucc(true);
		 }
	}

	public static void AddResList(String filename){
		resList.add(filename);
	}
	public static void DelResList(String filename){
		resList.remove(filename);
		if(resList.isEmpty()){
			 SetDownloadResSucc(true);
		 }
	}

	public static String GetLocalVersionCode(){
		return String.valueOf(103);
	}

	public static void OpenUrl(String url){
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		myClass.startActivity(intent);
	}


	public static boolean IsNetworkConnect() {
		// 获得网络连接服务
		ConnectivityManager connManager = (ConnectivityManager)(MainActivity.myClass).getSystemService(getContext().CONNECTIVITY_SERVICE);

		// Returns true when any known network is in the CONNECTED state.
		if(connManager != null) {
		    NetworkInfo[] net_info = connManager.getAllNetworkInfo();
            if (net_info != null) {
                for (int i = 0; i < net_info.length; i++) {
                    if (net_info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;

                    }
                }
            }
		}
        return false;
	}
	/**
	 * Shared formatters for writeToLog: one names the daily file, the other stamps each line.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA);
	private static SimpleDateFormat dateFormatSimple = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	private static Date date = new Date();

	/**
	 * Appends one line to a file per day, named log_ followed by the yyyy-MM-dd date, in the
	 * package folder, creating the folder when it is missing. Errors are printed and the line is
	 * lost.
	 */
	public static void writeToLog(String tag, String info) {
		final String logPath = Environment.getExternalStorageDirectory() + "/" + myClass.getPackageName();
		final String fileName = logPath + "/" + "log_" + dateFormatSimple.format(new Date()) + ".log";
		String log = dateFormat.format(new Date()) + " " + tag + " " + info + "\n";
		File file = new File(logPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		BufferedWriter writer = null;
		try {
			FileOutputStream fos = new FileOutputStream(fileName, true);
			writer = new BufferedWriter(new OutputStreamWriter(fos));
			writer.write(log);
		} catch (FileNotFoundException e){
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Immutable carrier for one open request, passed from openWebViewWindow to mWebViewHandler in
	 * msg.obj.
	 */
	static class WebViewOpenInfo {
		private int mLeft;
		private int mTop;
		private int mWidth;
		private int mHeight;
		private String mUrl;

		public WebViewOpenInfo(int left, int top, int width, int height, String url) {
			mLeft = left;
			mTop = top;
			mWidth = width;
			mHeight = height;
			mUrl = url;
		}

		public int getLeft() {
			return mLeft;
		}

		public int getTop() {
			return mTop;
		}

		public int getWidth() {
			return mWidth;
		}

		public int getHeight() {
			return mHeight;
		}

		public String getUrl() {
			return mUrl;
		}
	}

}
