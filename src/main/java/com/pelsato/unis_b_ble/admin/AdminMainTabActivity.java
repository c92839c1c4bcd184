/*
 * Admin screen built on TabActivity with three visible tabs (users, log, settings) and a hidden
 * fourth tab that shows the settings content again. initData picks the log and settings activities
 * from the app_type string resource and SharedManager's terminal kind, then selects the start tab
 * from the intent extra KEY_INTENT_TAB. The tab indicators have no selected state of their own:
 * the touch listeners and onTabChanged set their backgrounds by hand. They share beforeTab, which
 * onTabChanged updates and the listeners read to undo a highlight when a touch is abandoned. The
 * tab bar height is set from the screen's pixel height.
 */
package com.pelsato.unis_b_ble.admin;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;

import com.pelsato.unis_b_ble.R;
import com.pelsato.unis_b_ble.SharedManager;
import com.pelsato.unis_b_ble.admin.log.LogListActivity;
import com.pelsato.unis_b_ble.admin.log.TLogListActivity;
import com.pelsato.unis_b_ble.admin.set.Setting2Activity;
import com.pelsato.unis_b_ble.admin.set.Setting3Activity;
import com.pelsato.unis_b_ble.admin.set.SettingAC2000Activity;
import com.pelsato.unis_b_ble.admin.set.SettingActivity;
import com.pelsato.unis_b_ble.admin.set.TSettingActivity;
import com.pelsato.unis_b_ble.admin.user.UsersListActivity;
import com.pelsato.unis_b_ble.base.BaseValues;
import com.pelsato.virditechblemanager.Trace;

public class AdminMainTabActivity extends TabActivity implements TabHost.OnTabChangeListener, BaseValues{
	View View_1;
	View View_2;
	View View_4;
	
	TabHost tabHost;
	TabWidget tabWidget;
	/**
	 * Start tab index from the intent; the steps after setCurrentTab also use it to choose the
	 * initial highlight and keyboard mode.
	 */
	int currentTab = 0;
	InputMethodManager inputMethodManager;
	LinearLayout linearLayout;
	LinearLayout tablayout;
	/**
	 * Last tab reported by onTabChanged: 0 users, 1 log, 3 settings; the touch listeners restore
	 * highlights from it.
	 */
	int beforeTab = 0;
	
	/**
	 * Static and public, so it is shared across instances: 0 when the screen opened on tab 0, 1
	 * for any other start index.
	 */
	public static int fisrtTabState = 0; // 0 : 처음 선택된 탭이 사용자 탭인 경우
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Trace.d("onCreate");
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}
	
	public void initView() {
		setContentView(R.layout.admin_main_tab);
		linearLayout = (LinearLayout)findViewById(R.id.layout);
		tablayout = (LinearLayout)findViewById(R.id.tablayout);
	}
	
	public void initData() {
		// Falls back to 0, the users tab, when the extra is absent.
		currentTab = getIntent().getIntExtra(KEY_INTENT_TAB, 0);
		tabWidget = getTabWidget();
		tabHost = getTabHost();
		tabHost.setOnTabChangedListener(this);
		
		LayoutInflater inflater1;
		inflater1 = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		
		Intent usersList = new Intent().setClass(this, UsersListActivity.class);
		usersList.putExtra("isMainTab", false);
		TabSpec userstab = tabHost.newTabSpec("user");
		View_1 = inflater1.inflate(R.layout.maintab_icon1, null);
		userstab.setIndicator(View_1);
		userstab.setContent(usersList);
		
		Intent log = null;
		// Only app_type "2" with a terminal kind other than 1 gets TLogListActivity; the other two
		// branches both give LogListActivity, e.g. app_type "1" with kind 1 falls to the final
		// else.
		if(("2").equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1) {
			log = new Intent().setClass(this, TLogListActivity.class);
		} else if(("1").equals(getString(R.string.app_type)) && SharedManager.getTerminalKind() != 1) {
			log = new Intent().setClass(this, LogListActivity.class);
		} else {
			log = new Intent().setClass(this, LogListActivity.class);
		}
		
		TabSpec logtab = tabHost.newTabSpec("log");
		View_2 = inflater1.inflate(R.layout.maintab_icon2, null);
		logtab.setIndicator(View_2);
		logtab.setContent(log);

		
		Intent setting = null;
		// Kind 0 maps to TSettingActivity, 1 to SettingActivity, 2 and 3 to Setting2Activity, 4
		// and 5 to Setting3Activity, 7 to SettingAC2000Activity; 6 and any other value fall back
		// to SettingActivity.
		if (SharedManager.getTerminalKind() == 0) {
			setting = new Intent().setClass(this, TSettingActivity.class);
		} else if (SharedManager.getTerminalKind() == 1) {
			setting = new Intent().setClass(this, SettingActivity.class);
		} else if (SharedManager.getTerminalKind() == 2 || SharedManager.getTerminalKind() == 3) {
			setting = new Intent().setClass(this, Setting2Activity.class);
		} else if (SharedManager.getTerminalKind() == 4 || SharedManager.mTerminalKind == 5) {
			setting = new Intent().setClass(this, Setting3Activity.class);
		} else if (SharedManager.getTerminalKind() == 7) {
			setting = new Intent().setClass(this, SettingAC2000Activity.class);
		} else {
			setting = new Intent().setClass(this, SettingActivity.class);
		}

		TabSpec settingtab = tabHost.newTabSpec("set");
		View_4 = inflater1.inflate(R.layout.maintab_icon4, null);
		settingtab.setIndicator(View_4);
		settingtab.setContent(setting);
		
		// 숨겨진 네 번째 탭
		TabSpec tempTab = tabHost.newTabSpec("temp").setIndicator(new LinearLayout(this)).setContent(setting);
		
		// Start with users highlighted; the block after setCurrentTab adjusts this for tabs 1 and
		// 3.
		View_1.setBackgroundResource(R.drawable.bt_user_onclick);
		View_2.setBackgroundResource(R.drawable.bt_log);
		View_4.setBackgroundResource(R.drawable.bt_seting);
		
		// ACTION_DOWN lights the touched indicator at once; MOVE, OUTSIDE or CANCEL put the
		// highlight back from beforeTab. Returning false leaves the touch to the tab widget, so
		// the actual switch and final highlight come from onTabChanged.
		View_1.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					View_2.setBackgroundResource(R.drawable.bt_log);
					View_4.setBackgroundResource(R.drawable.bt_seting);
					v.setBackgroundResource(R.drawable.bt_user_onclick);
					break;
				case MotionEvent.ACTION_MOVE:
				case MotionEvent.ACTION_OUTSIDE:
				case MotionEvent.ACTION_CANCEL:
					
					if(beforeTab == 0){
						View_1.setBackgroundResource(R.drawable.bt_user_onclick);
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
						View_2.setBackgroundResource(R.drawable.bt_log);
						View_4.setBackgroundResource(R.drawable.bt_seting);
					}
					else if(beforeTab == 1){
						View_2.setBackgroundResource(R.drawable.bt_log_onclick);
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
						View_1.setBackgroundResource(R.drawable.bt_user);
						View_4.setBackgroundResource(R.drawable.bt_seting);
					}
					else if(beforeTab == 3){
						View_4.setBackgroundResource(R.drawable.bt_seting_onclick);
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
						View_2.setBackgroundResource(R.drawable.bt_log);
						View_1.setBackgroundResource(R.drawable.bt_user);
					}
					
					break;
				}
				return false;
			}
		});
		
		// Same scheme as the users indicator, lighting the log indicator on ACTION_DOWN.
		View_2.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.drawable.bt_log_onclick);
					View_1.setBackgroundResource(R.drawable.bt_user);
					View_4.setBackgroundResource(R.drawable.bt_seting);
					break;
				case MotionEvent.ACTION_MOVE:
				case MotionEvent.ACTION_OUTSIDE:
				case MotionEvent.ACTION_CANCEL:
					
					if(beforeTab == 0){
						View_1.setBackgroundResource(R.drawable.bt_user_onclick);
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
						View_2.setBackgroundResource(R.drawable.bt_log);
						View_4.setBackgroundResource(R.drawable.bt_seting);
					}
					else if(beforeTab == 1){
						View_2.setBackgroundResource(R.drawable.bt_log_onclick);
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
						View_1.setBackgroundResource(R.drawable.bt_user);
						View_4.setBackgroundResource(R.drawable.bt_seting);
					}
					else if(beforeTab == 3){
						View_4.setBackgroundResource(R.drawable.bt_seting_onclick);
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
						View_2.setBackgroundResource(R.drawable.bt_log);
						View_1.setBackgroundResource(R.drawable.bt_user);
					}
					break;
				}
				return false;
			}
		});
		// Same scheme again, lighting the settings indicator on ACTION_DOWN.
		View_4.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundResource(R.drawable.bt_seting_onclick);
					View_1.setBackgroundResource(R.drawable.bt_user);
					View_2.setBackgroundResource(R.drawable.bt_log);
					break;
				case MotionEvent.ACTION_MOVE:
				case MotionEvent.ACTION_OUTSIDE:
				case MotionEvent.ACTION_CANCEL:
					
					if(beforeTab == 0){
						View_1.setBackgroundResource(R.drawable.bt_user_onclick);
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
						View_2.setBackgroundResource(R.drawable.bt_log);
						View_4.setBackgroundResource(R.drawable.bt_seting);
					}
					else if(beforeTab == 1){
						View_2.setBackgroundResource(R.drawable.bt_log_onclick);
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
						View_1.setBackgroundResource(R.drawable.bt_user);
						View_4.setBackgroundResource(R.drawable.bt_seting);
					}
					else if(beforeTab == 3){
						View_4.setBackgroundResource(R.drawable.bt_seting_onclick);
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
						View_2.setBackgroundResource(R.drawable.bt_log);
						View_1.setBackgroundResource(R.drawable.bt_user);
					}
					break;
				}
				return false;
			}
		});

		View_1.setEnabled(true);
		View_2.setEnabled(true);
		View_4.setEnabled(true);
		// The order of addTab fixes the indexes: user 0, log 1, set 2, temp 3.
		tabHost.addTab(userstab);
		tabHost.addTab(logtab);
		tabHost.addTab(settingtab);
		tabHost.addTab(tempTab);
		// Hides the fourth indicator so only three show; that tab can still be chosen by index,
		// and its content is the same settings intent.
		tabHost.getTabWidget().getChildAt(3).setVisibility(View.GONE);
		
		if(currentTab == 0){
			fisrtTabState = 0;
		}
		else {
			fisrtTabState = 1;
		}
		// A start index of 3 selects the hidden tab, which shows settings content; 2 selects the
		// visible settings tab.
		tabHost.setCurrentTab(currentTab);
		
		// Tab 2 needs no branch here because switching to it reaches onTabChanged with "set"; tab
		// 3 does, since onTabChanged has no branch for "temp".
		if(currentTab == 0){
			View_1.setBackgroundResource(R.drawable.bt_user_onclick);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}
		else if(currentTab == 1){
			View_2.setBackgroundResource(R.drawable.bt_log_onclick);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}
		else if(currentTab == 3){
			View_4.setBackgroundResource(R.drawable.bt_seting_onclick);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int heightPixels = metrics.heightPixels;
		LinearLayout.LayoutParams params;
		
		// Below 1040 px the bar is 100 px high, from 1040 to 1599 it is 160, and from 1600 up it
		// is 240; a 1920-px-tall screen gets 240.
		if (heightPixels < 1040){
			params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					100);
		}else if(heightPixels < 1600){
			params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					160);
		}else{
			params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					240);
		}
	    // These heights are raw pixels, not dp, so the bar's physical size still varies with
	    // screen density.
	    tablayout.setLayoutParams(params);
	}

	@Override
	public void onTabChanged(String tabId) {
		if("user".equals(tabId)){
			beforeTab = 0;
			View_1.setBackgroundResource(R.drawable.bt_user_onclick);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    		View_2.setBackgroundResource(R.drawable.bt_log);
    		View_4.setBackgroundResource(R.drawable.bt_seting);
		}
		else if("log".equals(tabId)){
			beforeTab = 1;
			View_2.setBackgroundResource(R.drawable.bt_log_onclick);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    		View_1.setBackgroundResource(R.drawable.bt_user);
    		View_4.setBackgroundResource(R.drawable.bt_seting);
		}
		else if("set".equals(tabId)){
			// 3 rather than the tab's index 2, matching the start index initData treats as
			// settings.
			beforeTab = 3;
			View_4.setBackgroundResource(R.drawable.bt_seting_onclick);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    		View_2.setBackgroundResource(R.drawable.bt_log);
    		View_1.setBackgroundResource(R.drawable.bt_user);
		}
		
		// Runs for every tab id, including "temp", and hides any keyboard left open by the
		// previous tab's content.
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(linearLayout.getWindowToken(), 0);
	}
}
