/*
 * Hosts up to five web-page fragments behind a bottom tab bar, along with a side drawer, top bar
 * buttons, a bottom tool bar and a draggable floating button, and routes user and system events to
 * the fragment of the selected tab. onCreate sets up the web kernel before the base onCreate runs.
 * initView then opens the starting tab, optionally clears caches, and hands the bound views to
 * MainPageController, which configures them and carries out most actions. currentTab is the shared
 * state: showTab sets it, and clicks, key presses, new intents, activity results, EventBus events
 * and the title cache all read it to find their target fragment. Fragments are created the first
 * time their tab is visited and are only hidden and shown after that, so each tab keeps its page
 * between switches.
 */
package com.valrizo.webappframe.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valrizo.webappframe.R;
import com.valrizo.webappframe.frame.model.AudioInfo;
import com.valrizo.webappframe.frame.model.BottomTab;
import com.valrizo.webappframe.frame.model.MsgEvent;
import com.valrizo.webappframe.frame.receiver.NetEvent;
import com.valrizo.webappframe.frame.ui.button.DragFloatActionButton;
import com.valrizo.webappframe.frame.utils.AppUtils;
import com.valrizo.webappframe.frame.utils.ContentValue;
import com.valrizo.webappframe.frame.utils.FileUtils;
import com.valrizo.webappframe.ui.controller.MainPageController;
import com.valrizo.webappframe.ui.base.BaseActivity;
import com.valrizo.webappframe.ui.fragment.WebPageFragment;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Tab state lives in five separate fragment fields, picked by index in several if and switch
 * chains. Adding a tab means extending showTab, hideAllFragments, updateTabIconColors,
 * getCurrentFragment and every forwarding method below.
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.rl_drawer_container)
    RelativeLayout rl_drawer_container;
    @BindView(R.id.iv_drawer_img)
    ImageView iv_drawer_img;
    @BindView(R.id.rl_drawer_head)
    RelativeLayout rl_drawer_head;

    @BindView(R.id.ll_drawer_menu)
    LinearLayout ll_drawer_menu;

    @BindView(R.id.ll_customMenuContainer)
    LinearLayout ll_customMenuContainer;

    /**
     * Only the drawer rows listen for clicks. The matching icon and text views below are just
     * passed to updateDrawer in initView.
     */
    @BindView(R.id.ll_drawer_clean)
    LinearLayout ll_drawer_clean;
    @BindView(R.id.ll_drawer_refresh)
    LinearLayout ll_drawer_refresh;
    @BindView(R.id.ll_drawer_sweep)
    LinearLayout ll_drawer_sweep;
    @BindView(R.id.ll_drawer_share)
    LinearLayout ll_drawer_share;
    @BindView(R.id.ll_drawer_exit)
    LinearLayout ll_drawer_exit;

    @BindView(R.id.ll_customMenu)
    LinearLayout ll_customMenu;

    @BindView(R.id.iv_drawer_clean)
    ImageView iv_drawer_clean;
    @BindView(R.id.iv_drawer_refresh)
    ImageView iv_drawer_refresh;
    @BindView(R.id.iv_drawer_sweep)
    ImageView iv_drawer_sweep;
    @BindView(R.id.iv_drawer_share)
    ImageView iv_drawer_share;
    @BindView(R.id.iv_drawer_exit)
    ImageView iv_drawer_exit;

    @BindView(R.id.tv_drawer_clean)
    TextView tv_drawer_clean;
    @BindView(R.id.tv_drawer_refresh)
    TextView tv_drawer_refresh;
    @BindView(R.id.tv_drawer_sweep)
    TextView tv_drawer_sweep;
    @BindView(R.id.tv_drawer_share)
    TextView tv_drawer_share;
    @BindView(R.id.tv_drawer_exit)
    TextView tv_drawer_exit;


    /**
     * ll_tab_top_container goes to updateTopBar, while iv_appIcon and tv_appName go to
     * updateDrawer.
     */
    @BindView(R.id.ll_tab_top_container)
    LinearLayout ll_tab_top_container;
    @BindView(R.id.iv_appIcon)
    ImageView iv_appIcon;
    @BindView(R.id.tv_appName)
    TextView tv_appName;

    @BindView(R.id.ll_bottom_container)
    LinearLayout ll_bottom_container;
    @BindView(R.id.bottom_line)
    View bottom_line;

    /**
     * Bottom tool bar views. The five icons are wired to onClick and map to bottomTool1Click
     * through bottomTool5Click.
     */
    @BindView(R.id.bottom_tool)
    LinearLayout bottom_tool;
    @BindView(R.id.bottomToolLine)
    View bottomToolLine;
    @BindView(R.id.ll_bottom_tool)
    LinearLayout ll_bottom_tool;
    @BindView(R.id.iv_tool_goBack)
    ImageView iv_tool_goBack;
    @BindView(R.id.iv_tool_goForward)
    ImageView iv_tool_goForward;
    @BindView(R.id.iv_tool_refresh)
    ImageView iv_tool_refresh;
    @BindView(R.id.iv_tool_clean)
    ImageView iv_tool_clean;
    @BindView(R.id.iv_tool_home)
    ImageView iv_tool_home;
    /**
     * Draggable floating button; a click on it opens the function panel through the controller.
     */
    @BindView(R.id.btn_function)
    DragFloatActionButton btn_function;


    /**
     * One fragment per tab position 0 to 4. Each stays null until showTab first visits that
     * position.
     */
    private WebPageFragment firstTabFragment;
    private WebPageFragment secondTabFragment;
    private WebPageFragment thirdTabFragment;
    private WebPageFragment fourthTabFragment;
    private WebPageFragment fifthTabFragment;
    private MainPageController activityController;
    /**
     * Titles keyed by tab index: saveTabTitle writes them and restoreTabTitle reads them, so a
     * tab's title returns when the user switches back to it.
     */
    private Map<Integer, String> tabTitles = new HashMap<>(); // 缓存各个tab的title
    /**
     * Index of the selected tab. It starts at 0, only showTab changes it, and every routing method
     * below reads it.
     */
    private int currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag already holds if the base onCreate reads it.
        isMainActivity = true;
        // The kernel setup runs before super.onCreate and setContentView, ahead of any WebView
        // being created. WebView.enableSlowWholeDocumentDraw must be called before the first
        // system WebView is made, and it applies to the whole process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (ContentValue.webKernel == 1) {
                WebView.enableSlowWholeDocumentDraw();
            } else {
                // Any webKernel value other than 1 takes this branch and prepares the
                // com.tencent.smtt.sdk WebView instead.
                com.tencent.smtt.sdk.WebView.enablePlatformNotifications();
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs on every creation of the activity; requestStoragePermissions decides whether a
        // request is needed.
        requestStoragePermissions();
    }

    /**
     * EasyPermissions.hasPermissions is true only when both storage permissions are granted. The
     * request is therefore made when either one is missing and skipped otherwise.
     */
    private void requestStoragePermissions() {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            AppUtils.requestPermissions(this);
        }
    }

    /**
     * The StaticFieldLeak suppression covers the anonymous AsyncTask below. As an inner class, it
     * holds a reference to this activity until it finishes.
     */
    @Override
    @SuppressLint("StaticFieldLeak")
    protected void initView() {
        // A configured app title is set once here. showTab then skips restoring per-tab titles, so
        // this text stays across tab switches.
        if (!TextUtils.isEmpty(ContentValue.appNameTitle)) {
            tv_title.setText(ContentValue.appNameTitle);
        }
        // Opens the starting tab before the controller exists. showTab never touches
        // activityController, so this order works.
        showTab(ContentValue.mainTabPosition);
        activityController = MainPageController.create(this);

        // The app status check runs only when requestAppEndTime is on.
        if (ContentValue.requestAppEndTime) activityController.checkAppStatus();

        if (ContentValue.clearCacheBeforeLoad) { //进入应用清除缓存
            // Both WebViews are built here on the main thread, because a WebView must be used on
            // the thread that created it. Only one of the pair is non-null, chosen by whether
            // webKernel is 1.
            final WebView systemWebView = ContentValue.webKernel == 1 ? new WebView(this) : null;
            final com.tencent.smtt.sdk.WebView tbsWebView = ContentValue.webKernel == 1 ? null : new com.tencent.smtt.sdk.WebView(this);
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // The file cache is cleared on the AsyncTask worker thread, which keeps this
                    // disk work off the main thread.
                    FileUtils.clearAppCache(context);
                    // The checks are on webKernel 1 and 2 exactly, so any other kernel value
                    // clears only the app cache through FileUtils. A WebView takes calls only on
                    // the thread that built it, so its disk cache is cleared on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ContentValue.webKernel == 1 && systemWebView != null) {
                                systemWebView.clearCache(true);
                            } else if (ContentValue.webKernel == 2 && tbsWebView != null) {
                                tbsWebView.clearCache(true);
                            }
                        }
                    });
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // onPostExecute runs on the main thread after doInBackground returns. The
                    // runnable posted above reached the main queue first, so clearCache(true) has
                    // already run before this second clear and the destroy. The temporary WebView
                    // is never added to any layout here, and destroying it frees it.
                    if (ContentValue.webKernel == 1 && systemWebView != null) {
                        systemWebView.clearCache(false);
                        systemWebView.destroy();
                    } else if (ContentValue.webKernel == 2 && tbsWebView != null) {
                        tbsWebView.clearCache(false);
                        tbsWebView.destroy();
                    }
                }
            }.execute();
        }
        // From here the controller configures views from ContentValue. Views such as tv_title,
        // statusBarView, the top bar buttons and the bottom tab views are inherited from
        // BaseActivity rather than bound in this class.
        activityController.initShareListener();
        activityController.initSystemStatusBar(statusBarView);
        activityController.updateTopBar(ll_tab_top_container, topLeft, topLeft2, topRight, topRight2, topRight3);
        activityController.updateBottomTabBar(bottom_line, bottomTabBar, ll_bottom_container, ll_tab1, ll_tab2, ll_tab3, ll_tab4, ll_tab5, iv_tab1, iv_tab2, iv_tab3, iv_tab4, iv_tab5, tv_tab1, tv_tab2, tv_tab3, tv_tab4, tv_tab5);
        activityController.updateBottomToolBar(bottom_tool, bottomToolLine, ll_bottom_tool, iv_tool_goBack, iv_tool_goForward, iv_tool_refresh, iv_tool_clean, iv_tool_home);
        // Each top button icon is chosen from the same click code that leftClick, leftClick2,
        // rightClick or rightClick2 later passes to onClickEvent, so icon and action stay paired.
        activityController.setToolIcon(iv_topLeft, ContentValue.topLeftClick);
        activityController.setToolIcon(iv_topLeft2, ContentValue.topLeftClick2);
        activityController.setToolIcon(iv_topRight, ContentValue.topRightClick);
        activityController.setToolIcon(iv_topRight2, ContentValue.topRightClick2);
        activityController.updateDrawer(drawerLayout, rl_drawer_container, rl_drawer_head, iv_drawer_img, iv_appIcon, tv_appName, ll_drawer_menu, ll_customMenu, ll_customMenuContainer, ll_drawer_share, ll_drawer_refresh, ll_drawer_clean, ll_drawer_sweep, ll_drawer_exit, iv_drawer_share, iv_drawer_refresh, iv_drawer_clean, iv_drawer_sweep, iv_drawer_exit, tv_drawer_share, tv_drawer_refresh, tv_drawer_clean, tv_drawer_sweep, tv_drawer_exit);
        activityController.updateFloatButton(btn_function); //设置浮动按钮
    }

    @Override
    protected void initListener() {
        // This activity is the single click listener for all these views; onClick tells them apart
        // by view id.
        ll_drawer_share.setOnClickListener(this);
        ll_drawer_refresh.setOnClickListener(this);
        ll_drawer_clean.setOnClickListener(this);
        ll_drawer_sweep.setOnClickListener(this);
        ll_drawer_exit.setOnClickListener(this);
        iv_tool_goBack.setOnClickListener(this);
        iv_tool_goForward.setOnClickListener(this);
        iv_tool_refresh.setOnClickListener(this);
        iv_tool_clean.setOnClickListener(this);
        iv_tool_home.setOnClickListener(this);
        btn_function.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // The base handler sees every click first. Ids listed below are then matched here, and any
        // other id does nothing further in this method.
        super.onClick(v);
        switch (v.getId()) {
            // Each bottom tool button passes its configured click code, together with the current
            // tab's fragment, to the controller, which decides the action.
            case R.id.iv_tool_goBack:
                activityController.onClickEvent(getCurrentFragment(), ContentValue.bottomTool1Click);
                break;
            case R.id.iv_tool_goForward:
                activityController.onClickEvent(getCurrentFragment(), ContentValue.bottomTool2Click);
                break;
            case R.id.iv_tool_refresh:
                activityController.onClickEvent(getCurrentFragment(), ContentValue.bottomTool3Click);
                break;
            case R.id.iv_tool_clean:
                activityController.onClickEvent(getCurrentFragment(), ContentValue.bottomTool4Click);
                break;
            case R.id.iv_tool_home:
                activityController.onClickEvent(getCurrentFragment(), ContentValue.bottomTool5Click);
                break;

            case R.id.btn_function:
                activityController.showFunctionPanel();
                break;

            // Every drawer item runs its action and then closes the drawer.
            case R.id.ll_drawer_share:
                activityController.shareCurrentPage(getCurrentFragment());
                drawerLayout.closeDrawer(rl_drawer_container);
                break;
            // The drawer refresh item reuses bottomTool3Click, so it does exactly what the third
            // bottom tool button does.
            case R.id.ll_drawer_refresh:
                activityController.onClickEvent(getCurrentFragment(), ContentValue.bottomTool3Click);
                drawerLayout.closeDrawer(rl_drawer_container);
                break;
            case R.id.ll_drawer_sweep:
                activityController.scanQrCode(); //扫一扫
                drawerLayout.closeDrawer(rl_drawer_container);
                break;
            case R.id.ll_drawer_clean:
                activityController.confirmClearCache();
                drawerLayout.closeDrawer(rl_drawer_container);
                break;
            case R.id.ll_drawer_exit:
                activityController.confirmExit();
                drawerLayout.closeDrawer(rl_drawer_container);
                break;
        }
    }

    private void showTab(int position) {
        // currentTab must be set first, because restoreTabTitle and the later routing methods read
        // it.
        currentTab = position;
        // 恢复title
        if (TextUtils.isEmpty(ContentValue.appNameTitle)) {
            // Per-tab titles are restored only when no fixed app title is configured. A tab with
            // no saved title leaves tv_title showing the previous tab's text.
            restoreTabTitle();
        }
        // Hiding every existing fragment and adding or showing the target happen in one
        // transaction, so the switch is applied in a single step.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragments(transaction);

        // 改变各个底部tab按钮颜色
        updateTabIconColors(position);
        // fragment处理
        BottomTab bottomTab = null;
        // A configured tab supplies its own url. With the bottom bar hidden, or a position beyond
        // the configured tabs, the page falls back to hostUrl. For example, with three tabs,
        // position 1 uses tabs.get(1).url and position 4 uses hostUrl.
        if (ContentValue.showBottomTabBar) {
            if (position < ContentValue.tabs.size()) {
                bottomTab = ContentValue.tabs.get(position);
            } else {
                bottomTab = new BottomTab();
                bottomTab.url = ContentValue.hostUrl;
            }
        } else {
            bottomTab = new BottomTab();
            bottomTab.url = ContentValue.hostUrl;
        }
        // A fragment is created with the chosen url only on its first visit. Later visits just
        // show the existing instance, so its page survives and bottomTab goes unused. A position
        // outside 0 to 4 adds nothing, leaving every fragment hidden.
        switch (position) {
            case 0:
                if (firstTabFragment == null) {
                    firstTabFragment = WebPageFragment.newInstance(bottomTab.url);
                    transaction.add(R.id.fl_content, firstTabFragment);
                } else {
                    transaction.show(firstTabFragment);
                }
                break;
            case 1:
                if (secondTabFragment == null) {
                    secondTabFragment = WebPageFragment.newInstance(bottomTab.url);
                    transaction.add(R.id.fl_content, secondTabFragment);
                } else {
                    transaction.show(secondTabFragment);
                }
                break;
            case 2:
                if (thirdTabFragment == null) {
                    thirdTabFragment = WebPageFragment.newInstance(bottomTab.url);
                    transaction.add(R.id.fl_content, thirdTabFragment);
                } else {
                    transaction.show(thirdTabFragment);
                }
                break;
            case 3:
                if (fourthTabFragment == null) {
                    fourthTabFragment = WebPageFragment.newInstance(bottomTab.url);
                    transaction.add(R.id.fl_content, fourthTabFragment);
                } else {
                    transaction.show(fourthTabFragment);
                }
                break;
            case 4:
                if (fifthTabFragment == null) {
                    fifthTabFragment = WebPageFragment.newInstance(bottomTab.url);
                    transaction.add(R.id.fl_content, fifthTabFragment);
                } else {
                    transaction.show(fifthTabFragment);
                }
                break;
        }
        // commitAllowingStateLoss applies the switch even after the activity's state has been
        // saved, for example when an event arrives in the background. In that case the change is
        // not kept in the saved state.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Only fragments that already exist are hidden; null slots are skipped.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (firstTabFragment != null) {
            transaction.hide(firstTabFragment);
        }
        if (secondTabFragment != null) {
            transaction.hide(secondTabFragment);
        }
        if (thirdTabFragment != null) {
            transaction.hide(thirdTabFragment);
        }
        if (fourthTabFragment != null) {
            transaction.hide(fourthTabFragment);
        }
        if (fifthTabFragment != null) {
            transaction.hide(fifthTabFragment);
        }
    }

    /**
     * The chosen tab's icon and label get the selected color and the other four get the normal
     * color. A position outside 0 to 4 changes nothing, so the previous colors stay.
     */
    private void updateTabIconColors(int position) {
        switch (position) {
            case 0:
                AppUtils.setImageColor(ContentValue.bottomBarTabIconFontSelectColor, iv_tab1);
                AppUtils.setImageColor(ContentValue.bottomBarTabIconFontColor, iv_tab2);
                AppUtils.setImageColor(ContentValue.bottomBarTabIconFontColor, iv_tab3);
                AppUtils.setImageColor(ContentValue.bottomBarTabIconFontColor, iv_tab4);
                AppUtils.setImageColor(ContentValue.bottomBarTabIconFontColor, iv_tab5);

                AppUtils.setTextColor(ContentValue.bottomBarTabIconFontSelectColor, tv_tab1);
                AppUtils.setTextColor(ContentValue.bottomBarTabIconFontColor, tv_tab2);
                AppUtils.setTextColor(ContentValue.bottomBarTabIconFontColor, tv_tab3);
                AppUtils.setTextColor(ContentValue.bottomBarTabIconFontColor, tv_tab4);
                AppUtils.setTextColor(ContentValue.bottomBarTabIconFontColor, tv_tab5);
                break;
            case 1:
                AppUtils.setImageColor(ContentValue.bottomBarTabIconFontColor, iv_tab1);
                AppUtils.setImageColor(ContentValue.bottomBarTabIconFontSelectColor, iv_tab2);
                AppUtils.setImageColor(ContentValue.bottomBarTabIconFontColor, iv_tab3);
                AppUtils.setImageColor(ContentValue.bottomBarTabIconFontColor, iv_tab4);
                AppUtils.setImageColor(ContentValue.bottomBarTabIconFontColor, iv_tab5);

                AppUtils.setTextColor(ContentValue.bottomBarTabIconFontColor, tv_tab1);
                AppUtils.setTextColor(ContentValue.bottomBarTabIconFontSelectColor, tv_tab2);
                AppUtils.setTextColor(ContentValue.bottomBarTabIconFontColor, tv_tab3);
                AppUtils.setTextColor(ContentValue.bottomBarTabIconFontColor, tv_tab4);
                AppUtils.setTextColor(ContentValue.bottomBarTabIconFontColor, tv_tab5);
                break;
            case 2:
                AppUtils.setImageColor(ContentValue.bottomBarTabIconFontColor, iv_tab1);
                AppUtils.setImageColor(ContentValue.bottomBarTabIconFontColor, iv_tab2);
                AppUtils.setImageColor(ContentValue.bottomBarTabIconFontSelectColor, iv_tab3);
                AppUtils.setImageColor(ContentValue.bottomBarTabIconFontColor, iv_tab4);
                AppUtils.setImageColor(ContentValue.bottomBarTabIconFontColor, iv_tab5);

                AppUtils.setTextColor(ContentValue.bottomBarTabIconFontColor, tv_tab1);
                AppUtils.setTextColor(ContentValue.bottomBarTabIconFontColor, tv_tab2);
                AppUtils.setTextColor(ContentValue.bottomBarTabIconFontSelectColor, tv_tab3);
                AppUtils.setTextColor(ContentValue.bottomBarTabIconFontColor, tv_tab4);
                AppUtils.setTextColor(ContentValue.bottomBarTabIconFontColor, tv_tab5);
                break;
            case 3:
                AppUtils.setImageColor(ContentValue.bottomBarTabIconFontColor, iv_tab1);
                AppUtils.setImageColor(ContentValue.bottomBarTabIconFontColor, iv_tab2);
                AppUtils.setImageColor(ContentValue.bottomBarTabIconFontColor, iv_tab3);
                AppUtils.setImageColor(ContentValue.bottomBarTabIconFontSelectColor, iv_tab4);
                AppUtils.setImageColor(ContentValue.bottomBarTabIconFontColor, iv_tab5);

                AppUtils.setTextColor(ContentValue.bottomBarTabIconFontColor, tv_tab1);
                AppUtils.setTextColor(ContentValue.bottomBarTabIconFontColor, tv_tab2);
                AppUtils.setTextColor(ContentValue.bottomBarTabIconFontColor, tv_tab3);
                AppUtils.setTextColor(ContentValue.bottomBarTabIconFontSelectColor, tv_tab4);
                AppUtils.setTextColor(ContentValue.bottomBarTabIconFontColor, tv_tab5);
                break;
            case 4:
                AppUtils.setImageColor(ContentValue.bottomBarTabIconFontColor, iv_tab1);
                AppUtils.setImageColor(ContentValue.bottomBarTabIconFontColor, iv_tab2);
                AppUtils.setImageColor(ContentValue.bottomBarTabIconFontColor, iv_tab3);
                AppUtils.setImageColor(ContentValue.bottomBarTabIconFontColor, iv_tab4);
                AppUtils.setImageColor(ContentValue.bottomBarTabIconFontSelectColor, iv_tab5);

                AppUtils.setTextColor(ContentValue.bottomBarTabIconFontColor, tv_tab1);
                AppUtils.setTextColor(ContentValue.bottomBarTabIconFontColor, tv_tab2);
                AppUtils.setTextColor(ContentValue.bottomBarTabIconFontColor, tv_tab3);
                AppUtils.setTextColor(ContentValue.bottomBarTabIconFontColor, tv_tab4);
                AppUtils.setTextColor(ContentValue.bottomBarTabIconFontSelectColor, tv_tab5);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK resources held for this context after the base teardown has run.
        UMShareAPI.get(context).release(); //释放
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent goes only to the selected tab's fragment, and any currentTab other than 0
        // to 3 falls to the fifth one. The fragment for currentTab must already exist, since it is
        // called without a null check.
        if (currentTab == 0) {
            firstTabFragment.handleNewIntent(intent);
        } else if (currentTab == 1) {
            secondTabFragment.handleNewIntent(intent);
        } else if (currentTab == 2) {
            thirdTabFragment.handleNewIntent(intent);
        } else if (currentTab == 3) {
            fourthTabFragment.handleNewIntent(intent);
        } else {
            fifthTabFragment.handleNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The controller sees the result first, then only the selected tab's fragment. Fragments
        // of other tabs never receive it.
        activityController.handleActivityResult(requestCode, resultCode, data);
        if (currentTab == 0) {
            firstTabFragment.onActivityResult(requestCode, resultCode, data);
        } else if (currentTab == 1) {
            secondTabFragment.onActivityResult(requestCode, resultCode, data);
        } else if (currentTab == 2) {
            thirdTabFragment.onActivityResult(requestCode, resultCode, data);
        } else if (currentTab == 3) {
            fourthTabFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            fifthTabFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is not called, so every key, back included, is handled only as the
        // selected fragment decides. Its return value is what the system receives.
        if (currentTab == 0) {
            return firstTabFragment.onKeyDown(keyCode, event);
        } else if (currentTab == 1) {
            return secondTabFragment.onKeyDown(keyCode, event);
        } else if (currentTab == 2) {
            return thirdTabFragment.onKeyDown(keyCode, event);
        } else if (currentTab == 3) {
            return fourthTabFragment.onKeyDown(keyCode, event);
        } else {
            return fifthTabFragment.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void leftDrawClick() {
        // The left drawer button opens the drawer through the controller instead of sending a
        // click code.
        activityController.openDrawer();
    }

    @Override
    public void rightClick() {
        // Each top bar callback passes its configured click code and the current fragment to the
        // controller's shared handler, the same path the bottom tool buttons take.
        activityController.onClickEvent(getCurrentFragment(), ContentValue.topRightClick);
    }

    @Override
    public void rightClick2() {
        activityController.onClickEvent(getCurrentFragment(), ContentValue.topRightClick2);
    }

    @Override
    public void rightClick3() {
        activityController.onClickEvent(getCurrentFragment(), ContentValue.topRightClick3);
    }

    @Override
    public void leftClick() {
        activityController.onClickEvent(getCurrentFragment(), ContentValue.topLeftClick);
    }

    @Override
    public void leftClick2() {
        activityController.onClickEvent(getCurrentFragment(), ContentValue.topLeftClick2);
    }

    @Override
    public void bottomTabClick() {
        // The five bottom tab callbacks map tabs one to five onto positions 0 to 4.
        showTab(0);
    }

    @Override
    public void bottomTabClick2() {
        showTab(1);
    }

    @Override
    public void bottomTabClick3() {
        showTab(2);
    }

    @Override
    public void bottomTabClick4() {
        showTab(3);
    }

    @Override
    public void bottomTabClick5() {
        showTab(4);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any open share board is closed whenever this activity receives a configuration change,
        // such as a rotation.
        activityController.closeShareBoard(); //关闭分享控制面板
    }

    public void saveTabTitle(String title) {
        // Stores the title under the tab selected at call time; a later call for the same tab
        // overwrites it.
        tabTitles.put(currentTab, title);
    }

    public void restoreTabTitle() {
        // A missing or empty entry for currentTab leaves tv_title unchanged.
        String title = tabTitles.get(currentTab);
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
            // Selecting the TextView is what lets it scroll when it is set to marquee ellipsizing.
            tv_title.setSelected(true);
        }
    }


    /**
     * Returns null if the selected tab's fragment has not been created yet. Any currentTab outside
     * 0 to 3 maps to the fifth fragment.
     */
    public WebPageFragment getCurrentFragment() {
        if (currentTab == 0) {
            return firstTabFragment;
        } else if (currentTab == 1) {
            return secondTabFragment;
        } else if (currentTab == 2) {
            return thirdTabFragment;
        } else if (currentTab == 3) {
            return fourthTabFragment;
        } else {
            return fifthTabFragment;
        }
    }

    /**
     * Resets the WebView of every created tab, not just the selected one; tabs never visited are
     * skipped.
     */
    public void refreshAllFragments() {
        if (firstTabFragment != null) {
            firstTabFragment.resetWebView();
        }
        if (secondTabFragment != null) {
            secondTabFragment.resetWebView();
        }
        if (thirdTabFragment != null) {
            thirdTabFragment.resetWebView();
        }
        if (fourthTabFragment != null) {
            fourthTabFragment.resetWebView();
        }
        if (fifthTabFragment != null) {
            fifthTabFragment.resetWebView();
        }
    }

    /**
     * EventBus delivers this on the main thread, and only the selected tab's fragment hears of the
     * network change. Unlike the if chains above, a currentTab outside 0 to 4 is ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netState(NetEvent event) {
        switch (currentTab) {
            case 0:
                firstTabFragment.onNetStateChanged(event);
                break;
            case 1:
                secondTabFragment.onNetStateChanged(event);
                break;
            case 2:
                thirdTabFragment.onNetStateChanged(event);
                break;
            case 3:
                fourthTabFragment.onNetStateChanged(event);
                break;
            case 4:
                fifthTabFragment.onNetStateChanged(event);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMsgEvent(MsgEvent msgEvent) {
        // eventType 0 switches to the first tab, 1 and 2 pass 0 and 1 to chooseImage on the
        // current fragment, and 3 sets up the share board with the event. Any other value is
        // ignored.
        if (msgEvent.eventType == 0) {
            showTab(0); //切换到第一个TAB
        } else if (msgEvent.eventType == 1) {
            getCurrentFragment().chooseImage(0);
        } else if (msgEvent.eventType == 2) {
            getCurrentFragment().chooseImage(1);
        } else if (msgEvent.eventType == 3) {
            activityController.setupShareBoard(false, msgEvent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioRecordFinished(AudioInfo result) {
        // EventBus delivers the recorded audio result on the main thread, and it goes only to the
        // selected tab's fragment.
        getCurrentFragment().onAudioRecordFinished(result);
    }


}
