/*
 * Hosts five tabs (home, course, inspirational, exam, my) in a TabHost, each backed by an activity
 * Intent and mirrored by a RadioButton. The selected tab is kept in appContext.iType, which other
 * screens also write: 0 home, 1 my, 2 course, 3 inspirational, 4 exam. The tab is chosen from the
 * "type" extra at creation and in onNewIntent, from appContext.iType in onRestart, and from radio
 * clicks in onCheckedChanged. The check methods recolor the five labels to mark the chosen one.
 * Back presses are intercepted, and two presses within 2000 ms exit the app through AppManager.
 */
package com.dordaren.edutrain.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.dordaren.edutrain.AppContext;
import com.dordaren.edutrain.AppManager;
import com.dordaren.edutrain.R;
import com.dordaren.edutrain.core.UpdateManager;
import com.dordaren.edutrain.utils.BuglyHelper;
import com.dordaren.edutrain.utils.DebugLog;

/**
 * 主界面
 */
public class MainActivity extends TabActivity implements CompoundButton.OnCheckedChangeListener {
    private TabHost tabHost;
    private PopupWindow popupWindow;
    private Handler mHandler = new Handler();
    private int ID_DOWN = 1;
    private AppContext appContext;
    private Resources res;
    private Intent intentHome;
    private Intent intentCourse;
    private Intent intentConsult;
    private Intent intentInspirational;
    private Intent intentMy;
    private RadioButton rbHome, rbCourse, rbInspirational, rbMy, rbConsult;
    /**
     * Tag of the tab last selected, updated at the same points where appContext.iType is set.
     */
    private String whichTab;
    /**
     * Time of the last back press in milliseconds. Because it starts at 0, the first press always
     * shows the toast.
     */
    private long exitTime = 0;
    private boolean backMerchant = false;

    /**
     * The tab Intents must exist before InitialTab uses them as tab content, and the radios must
     * be bound before InitialSelectedTab calls setChecked on them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ShareSDK.initSDK(this);
        UpdateManager.getUpdateManager().checkAppUpdate(this, false);
        appContext = (AppContext) getApplication();
        res = this.getResources();
        intentHome = new Intent(this, IndexActivity.class);
        intentCourse = new Intent(this, CourseActivity.class);
        intentInspirational = new Intent(this, SelfhelpActivity.class);
        intentConsult = new Intent(this,ExamIndexActivity.class);
        intentMy = new Intent(this, MyActivity.class);
        InitialRadios();
        InitialTab();
        InitialSelectedTab();
        BuglyHelper.getInstance().doUpdateNow(this,false);
    }

    private void InitialRadios() {
        rbHome = (RadioButton) findViewById(R.id.TabHome);
        rbHome.setOnCheckedChangeListener(this);
        rbCourse = (RadioButton) findViewById(R.id.TabCourse);
        rbCourse.setOnCheckedChangeListener(this);
        rbConsult = (RadioButton) findViewById(R.id.TabConsult);
        rbConsult.setOnCheckedChangeListener(this);
        rbInspirational = (RadioButton) findViewById(R.id.TabInspirational);
        rbInspirational.setOnCheckedChangeListener(this);
        rbMy = (RadioButton) findViewById(R.id.TabMy);
        rbMy.setOnCheckedChangeListener(this);
    }

    private void InitialTab() {
        tabHost = this.getTabHost();
        tabHost.addTab(buildTabSpec("home", R.string.app_name, R.drawable.ic_launcher, intentHome));
        tabHost.addTab(buildTabSpec("course", R.string.app_name, R.drawable.ic_launcher, intentCourse));
        tabHost.addTab(buildTabSpec("inspirational", R.string.app_name, R.drawable.ic_launcher, intentInspirational));
        tabHost.addTab(buildTabSpec("exam", R.string.app_name, R.drawable.ic_launcher, intentConsult));
        tabHost.addTab(buildTabSpec("my", R.string.app_name, R.drawable.ic_launcher, intentMy));
    }

    /**
     * Only type values 1 or 2 overwrite appContext.iType; 0, 3, 4 or a missing extra keep the
     * stored value. For example, extra 0 with a stored 3 selects the inspirational tab.
     * setChecked(true) fires onCheckedChanged when the check state changes, and that callback is
     * what switches the TabHost here.
     */
    private void InitialSelectedTab() {
        int type = this.getIntent().getIntExtra("type", 0);
        if (type == 1) {
            appContext.iType = 1;
        } else if (type == 2) {
            appContext.iType = 2;
        }
        if (appContext.iType == 1) {
            whichTab = "my";
            rbMy.setChecked(true);
            checkMy();
        } else if (appContext.iType == 2) {
            whichTab = "course";
            rbCourse.setChecked(true);
            checkCourse();
        } else if (appContext.iType == 3) {
            whichTab = "inspirational";
            rbInspirational.setChecked(true);
            checkInspirational();
        } else if (appContext.iType == 4) {
            whichTab = "exam";
            rbConsult.setChecked(true);
            checkExam();
        } else {
            whichTab = "home";
            rbHome.setChecked(true);
            checkHome();
        }
    }

    /**
     * All five tabs share the app_name label and the launcher icon. They differ only by tag, which
     * is the key every selection path uses.
     */
    private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon, final Intent content) {
        return tabHost.newTabSpec(tag).setIndicator(getString(resLabel), getResources().getDrawable(resIcon)).setContent(content);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The callback for a button being unchecked is ignored, so each switch is handled once, by
        // the newly checked button. Each case writes the same iType code that the restart and
        // new-intent paths read back.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.TabHome:
                    whichTab = "home";
                    tabHost.setCurrentTabByTag("home");
                    appContext.iType = 0;
                    checkHome();
                    break;
                case R.id.TabCourse:
                    whichTab = "course";
                    tabHost.setCurrentTabByTag("course");
                    appContext.iType = 2;
                    checkCourse();
                    break;
                case R.id.TabInspirational:
                    checkInspirational();
                    whichTab = "inspirational";
                    tabHost.setCurrentTabByTag("inspirational");
                    appContext.iType = 3;
                    break;
                case R.id.TabConsult:
                    checkExam();
                    whichTab = "exam";
                    tabHost.setCurrentTabByTag("exam");
                    appContext.iType = 4;
                    break;
                case R.id.TabMy:
                    checkMy();
                    whichTab = "my";
                    tabHost.setCurrentTabByTag("my");
                    appContext.iType = 1;
                    break;
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled;
        // Every BACK event, both down and up, is consumed, so the default back handling never
        // finishes this activity. Only the first key-down with repeat count 0 counts as a press,
        // so holding the key does not count as a second press.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                exitApp();
            }
            handled = true;
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    /**
     * 按两次退出可以退出系统
     */
    private void exitApp() {
        // Example: a press at 10000 ms shows the toast and stores 10000. A press at 11500 ms gives
        // a gap of 1500, which is not over 2000, so the app exits. A press at 12500 ms instead
        // would show the toast again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            // Resetting to 0 makes a later selection with no stored tab fall back to home for as
            // long as this AppContext instance lives.
            appContext.iType = 0;
            AppManager.getAppManager().AppExit(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        DebugLog.e("start onStart~~~");

    }

    /**
     * Other screens, such as LoginActivity, may change appContext.iType while this one is stopped,
     * so the radios are re-synced from it here. The TabHost switch itself relies on the setChecked
     * callback.
     */
    protected void onRestart() {
        super.onRestart();
        if (appContext.iType == 1) {
            whichTab = "my";
            rbMy.setChecked(true);
            checkMy();
        } else if (appContext.iType == 2) {
            whichTab = "course";
            rbCourse.setChecked(true);
            checkCourse();
        } else if (appContext.iType == 3) {
            whichTab = "inspirational";
            rbInspirational.setChecked(true);
            checkInspirational();
        } else if (appContext.iType == 4) {
            whichTab = "exam";
            rbConsult.setChecked(true);
            checkExam();
        } else {
            whichTab = "home";
            rbHome.setChecked(true);
            checkHome();
        }
        DebugLog.e("start onRestart~~~");
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.e("start onResume~~~");
    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugLog.e("start onPause~~~");
    }

    @Override
    protected void onStop() {
        super.onStop();
        DebugLog.e("start onStop~~~");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with ShareSDK.initSDK in onCreate.
        ShareSDK.stopSDK();
        DebugLog.e("start onDestroy~~~");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike creation, any value overwrites appContext.iType, and a missing extra resets it to
        // 0 (home). The tab is also set by tag directly, so the TabHost still switches when the
        // radio is already checked and no callback fires.
        appContext.iType = intent.getIntExtra("type", 0);
        DebugLog.e("" + appContext.iType);
        if (appContext.iType == 1) {
            whichTab = "my";
            rbMy.setChecked(true);
            tabHost.setCurrentTabByTag("my");
            checkMy();
        } else if (appContext.iType == 2) {
            whichTab = "course";
            rbCourse.setChecked(true);
            tabHost.setCurrentTabByTag("course");
            checkCourse();
        } else if (appContext.iType == 3) {
            whichTab = "inspirational";
            rbInspirational.setChecked(true);
            tabHost.setCurrentTabByTag("inspirational");
            checkInspirational();
        } else if (appContext.iType == 4) {
            whichTab = "exam";
            rbConsult.setChecked(true);
            tabHost.setCurrentTabByTag("exam");
            checkExam();
        } else {
            whichTab = "home";
            rbHome.setChecked(true);
            tabHost.setCurrentTabByTag("home");
            checkHome();
        }
        DebugLog.e("start onNewIntent~~~");
    }

    /**
     * Each check method gives the chosen tab's RadioButton the first color and the other four the
     * second color. Callers always pair a check method with the radio for the same tab.
     */
    public void checkHome() {
        rbHome.setTextColor(Color.parseColor("#005ab4"));
        rbCourse.setTextColor(Color.parseColor("#636363"));
        rbInspirational.setTextColor(Color.parseColor("#636363"));
        rbMy.setTextColor(Color.parseColor("#636363"));
        rbConsult.setTextColor(Color.parseColor("#636363"));
    }

    public void checkCourse() {
        rbHome.setTextColor(Color.parseColor("#636363"));
        rbCourse.setTextColor(Color.parseColor("#005ab4"));
        rbInspirational.setTextColor(Color.parseColor("#636363"));
        rbMy.setTextColor(Color.parseColor("#636363"));
        rbConsult.setTextColor(Color.parseColor("#636363"));
    }

    public void checkInspirational() {
        rbHome.setTextColor(Color.parseColor("#636363"));
        rbCourse.setTextColor(Color.parseColor("#636363"));
        rbInspirational.setTextColor(Color.parseColor("#005ab4"));
        rbMy.setTextColor(Color.parseColor("#636363"));
        rbConsult.setTextColor(Color.parseColor("#636363"));
    }

    public void checkMy() {
        rbHome.setTextColor(Color.parseColor("#636363"));
        rbCourse.setTextColor(Color.parseColor("#636363"));
        rbInspirational.setTextColor(Color.parseColor("#636363"));
        rbMy.setTextColor(Color.parseColor("#005ab4"));
        rbConsult.setTextColor(Color.parseColor("#636363"));
    }

    public void checkExam() {
        rbHome.setTextColor(Color.parseColor("#636363"));
        rbCourse.setTextColor(Color.parseColor("#636363"));
        rbInspirational.setTextColor(Color.parseColor("#636363"));
        rbMy.setTextColor(Color.parseColor("#636363"));
        rbConsult.setTextColor(Color.parseColor("#005ab4"));
    }
}
