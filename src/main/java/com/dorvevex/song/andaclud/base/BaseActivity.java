/*
 * Base screen for the app's activities: onCreate installs a shared layout with a title bar and a
 * content frame, then calls hooks in a fixed order: doBeforeSetContent, title-bar lookup,
 * initViews, initData, setListener. Every setContentView overload is redirected into that frame,
 * so subclass layouts sit under the shared title bar. It implements the BaseView callbacks with a
 * progress dialog and toasts and registers with ActivityManager for its lifetime. It offers
 * skip/skipForResult helpers that build intents with optional extras, hides the soft keyboard on
 * taps outside a focused EditText, and tracks in a static flag whether the app went to the
 * background.
 */
package com.dorvevex.song.andaclud.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvevex.song.andaclud.R;
import com.dorvevex.song.andaclud.mvp.BaseView;
import com.dorvevex.song.andaclud.utils.ActivityManager;
import com.dorvevex.song.andaclud.utils.ToastUtil;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends RxAppCompatActivity implements BaseView {

	/**
	 * Built from the runtime class, so log lines name the concrete subclass rather than
	 * BaseActivity.
	 */
	protected final String TAG = getClass().getName();
	/**
	 * Static, so one value is shared by every activity; onStop clears it when no foreground
	 * process of this package remains, and onResume sets it again.
	 */
	public static boolean  isActive  = true;
	public Context mContext;
	public View actionbar;
	public ImageButton actionbar_left_back;
	public TextView actionbar_title;
	public TextView actionbar_right_title;
	public LinearLayout actionbar_right_arrow;
	public  LayoutInflater inflater;
	private long exitTime = 0;
	private ProgressDialog progressDialog;
	public View title_line;
	/**
	 * Frame from activity_base that receives subclass content; it stays null until initActionBar
	 * looks it up, and the setContentView overrides throw while it is null.
	 */
	private FrameLayout fl_content;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//Activity打开默认键盘不会自动弹出
		// Calls super directly, because this class's own setContentView would try to add into
		// fl_content, which has not been looked up yet.
		super.setContentView(R.layout.activity_base);
		Log.i(TAG, "onCreate:");
		// Runs after the base layout is in place but before the title-bar views are looked up and
		// before initViews.
		doBeforeSetContent();
		ActivityManager.addActivity(this);
		mContext = this;
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Must come before initViews so fl_content is non-null when the subclass calls
		// setContentView there.
		initActionBar();

		// One non-cancelable dialog per activity: back presses and outside taps do not close it,
		// only hideProgressDialog does.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("正在加载数据");

		// Subclass hooks run in this order, so initData and setListener can rely on the views that
		// initViews has bound.
		initViews(savedInstanceState);
		initData();
		setListener();
	}

	protected void doBeforeSetContent(){}

	@Override
	public void setContentView(int layoutResID) {
		if (fl_content != null) {
			// Inflating with a null parent drops the root's layout_ attributes, so FrameLayout's
			// default params apply when it is added.
			View view = LayoutInflater.from(this).inflate(layoutResID, null);
			fl_content.addView(view);
		} else {
			throw  new RuntimeException("Please execute super.onCreate before anything in your onCreate!!");
		}
	}

	@Override
	public void setContentView(View view) {
		if (fl_content != null) {
			fl_content.addView(view);
		} else {
			throw  new RuntimeException("Please execute super.onCreate before anything in your onCreate!!");
		}
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if (fl_content != null) {
			fl_content.addView(view, params);
		} else {
			throw  new RuntimeException("Please execute super.onCreate before anything in your onCreate!!");
		}
	}

	@Override
	public Context getContext() {
		return this;
	}

	private void initActionBar(){
		fl_content = (FrameLayout) findViewById(R.id.fl_content);
		actionbar = findViewById(R.id.title_bar);
		actionbar_left_back = (ImageButton) findViewById(R.id.actionbar_left_back);
		actionbar_title = (TextView) findViewById(R.id.tv_actionbar_title);
		actionbar_right_title = (TextView) findViewById(R.id.tv_actionbar_right_title);
		// The right-hand title starts hidden; subclasses must make it visible themselves.
		actionbar_right_title.setVisibility(View.GONE);
		title_line = findViewById(R.id.title_line);
		actionbar_right_arrow = (LinearLayout) findViewById(R.id.lin_actionbar_right_arrow);
		// The back button finishes this activity.
		actionbar_left_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	@Override
	public void showProgressDialog() {
		// The isShowing guards make repeated show or hide calls harmless instead of re-showing or
		// re-dismissing the dialog.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	@Override
	public void hideProgressDialog() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}	}

	@Override
	public void showError(String errorMsg) {
		showtToast(errorMsg);
	}

	@Override
	public void showtToast(String msg) {
		Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_LONG).show();
	}

	protected void initData(){}
	protected void setListener(){}
	protected abstract void initViews(Bundle savedInstanceState);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate, so the registry holds this activity only while it
		// exists.
		ActivityManager.removeActivity(this);
	}

	/**
	 * true shows the keyboard for view, false hides it using view's window token; a null Boolean
	 * throws NullPointerException when unboxed.
	 */
	public void showOrHideImn(Boolean bln, View view) {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (bln) {
			imm.showSoftInput(view, 0);
		} else {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘
		}
	}

	protected void showShortToast(String msg){
		ToastUtil.showShortToast(this,msg);
	}

	protected void showLongToast(String msg){
		ToastUtil.showLongToast(this,msg);
	}

	public void showImm(EditText edit) {

		InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard open until it is hidden explicitly, so the outside-tap
		// hiding in hideKeyboard leaves it up.
		inputMethodManager.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
	}

	public void closeImm(EditText edit) {

		InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
	}

	/**
	 * Starts clz and, when isThreadFinish is true, finishes this activity so it leaves the back
	 * stack.
	 */
	protected void skip(Class<?> clz, boolean isThreadFinish) {
		startActivity(new Intent(mContext, clz));
		if (isThreadFinish) {
			finish();
		}
	}

	protected void skipForResult(Class<?> clz, int requestCode) {
		startActivityForResult(new Intent(mContext, clz), requestCode);
	}

	protected void skip(String key, String str, Class<?> clz, boolean isThreadFinish) {
		Intent intent = new Intent();
		intent.setClass(mContext, clz);
		// The extra is added only under a non-empty key; a null str is still put when the key is
		// non-empty.
		if (!TextUtils.isEmpty(key)) {
			intent.putExtra(key, str);
		}
		startActivity(intent);
		if (isThreadFinish) {
			finish();
		}
	}

	protected void skipForResult(String key, String str, Class<?> clz, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(mContext, clz);
		if (!TextUtils.isEmpty(key)) {
			intent.putExtra(key, str);
		}
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Same as the String overload but carries an int extra back into the result flow.
	 */
	protected void skipForResult(String key, int str, Class<?> clz, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(mContext, clz);
		if (!TextUtils.isEmpty(key)) {
			intent.putExtra(key, str);
		}
		startActivityForResult(intent, requestCode);
	}

	protected void skip(String key, Serializable clz, Class<?> clzs, boolean isThreadFinish) {
		Intent intent = new Intent();
		intent.setClass(mContext, clzs);
		if (!TextUtils.isEmpty(key)) {
			intent.putExtra(key, clz);
		}
		startActivity(intent);
		if (isThreadFinish) {
			finish();
		}
	}

	protected void skipForResult(String key, Serializable clz, Class<?> clzs, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(mContext, clzs);
		if (!TextUtils.isEmpty(key)) {
			intent.putExtra(key, clz);
		}
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Pairs keys[i] with values[i], so values must be at least as long as keys; a pair is skipped
	 * when its key is empty or its value is null, e.g. keys {"a", ""} with values {x, y} puts only
	 * "a".
	 */
	protected void skip(String[] keys, Serializable[] values, Class<?> clzs, boolean isThreadFinish) {
		Intent intent = new Intent();
		intent.setClass(mContext, clzs);
		for (int i = 0; i < keys.length; i++) {
			String key = keys[i];
			Serializable value = values[i];
			if (!TextUtils.isEmpty(key) && value != null) {
				intent.putExtra(key, value);
			}
		}
		startActivity(intent);
		if (isThreadFinish) {
			finish();
		}
	}

	protected void skipForResult(String[] keys, Serializable[] values, Class<?> clzs, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(mContext, clzs);
		for (int i = 0; i < keys.length; i++) {
			String key = keys[i];
			Serializable value = values[i];
			if (!TextUtils.isEmpty(key) && value != null) {
				intent.putExtra(key, value);
			}
		}
		startActivityForResult(intent, requestCode);
	}

	/**
	 * The whole list goes in as one parcelable ArrayList extra, added only when key is non-empty.
	 */
	protected void skip(String key, ArrayList<Parcelable> lists, Class<?> clz, boolean isThreadFinish) {
		Intent intent = new Intent();
		intent.setClass(mContext, clz);
		if (!TextUtils.isEmpty(key)) {
			intent.putParcelableArrayListExtra(key, lists);
		}
		startActivity(intent);
		if (isThreadFinish) {
			finish();
		}
	}

	protected void skip(String key, int token, Class<?> clz, boolean isThreadFinish) {
		Intent intent = new Intent();
		intent.setClass(mContext, clz);
		if (!TextUtils.isEmpty(key)) {
			intent.putExtra(key, token);
		}
		startActivity(intent);
		if (isThreadFinish) {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 return  super.onKeyDown(keyCode, event);

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) { // 用于解决edittext软键盘遮挡问题
		// Checked on ACTION_DOWN before dispatch, so getCurrentFocus still returns the field that
		// was focused before this tap; the event is always passed on, so hiding the keyboard never
		// swallows the tap.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideKeyboard(v, ev)) {
				hideKeyboard(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * True only when the focused view is an EditText and the touch lies outside its window bounds,
	 * e.g. an EditText at (100,200) sized 300x50 spans x 100 to 400 and y 200 to 250, so a tap at
	 * (50,220) returns true; the comparisons are strict, so a point on the edge counts as outside.
	 */
	private boolean isShouldHideKeyboard(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	private void hideKeyboard(IBinder token) {
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS does not hide a keyboard that was opened with SHOW_FORCED.
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		} } // 用于解决edittext软键盘遮挡问题结束

	@Override
	protected void onResume() {
		super.onResume();
		if (!isActive) {
			isActive = true;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Runs after the activity is no longer visible; switching to another screen of this app
		// keeps the flag true because that screen's process is foreground, while pressing home
		// makes isAppOnFreground false.
		if (!this.isAppOnFreground()) {
			Log.d("app", "back");
			isActive = false;
		} }

	/**
	 * Scans running processes for one named exactly as the package with IMPORTANCE_FOREGROUND; a
	 * null process list yields false, and processes with a ":suffix" name never match.
	 */
	public boolean isAppOnFreground() {
		android.app.ActivityManager activityManager = (android.app.ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = this.getApplicationContext().getPackageName();
		List<android.app.ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null){
			return false;
		}
		for (android.app.ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName) && appProcess.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}
}
