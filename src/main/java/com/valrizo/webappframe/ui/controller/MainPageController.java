/*
 * Builds and drives the main screen's chrome from the settings in ContentValue: status bar, top
 * bar, bottom tab bar, bottom tool bar, side drawer, floating button and the function-panel
 * dialog. Clicks from these pieces meet in onClickEvent, which handles scan, home, share,
 * clear-cache and exit itself and hands every other click type to the current WebPageFragment.
 * Sharing goes through the Umeng share board, whose clicks are reported to ShareResultListener.
 * The drawer views must be handed over by updateDrawer before openDrawer can work, and
 * initShareListener must run before a share is started. handleActivityResult finishes both the
 * share SDK callbacks and the QR-scan result.
 */
package com.valrizo.webappframe.ui.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrizo.webappframe.R;
import com.valrizo.webappframe.adapter.FunctionPanelAdapter;
import com.valrizo.webappframe.frame.model.BottomTab;
import com.valrizo.webappframe.frame.model.DrawerMenu;
import com.valrizo.webappframe.frame.model.FunctionPanel;
import com.valrizo.webappframe.frame.model.MsgEvent;
import com.valrizo.webappframe.frame.ui.button.DragFloatActionButton;
import com.valrizo.webappframe.frame.utils.AppUtils;
import com.valrizo.webappframe.frame.utils.ConfirmDialogListener;
import com.valrizo.webappframe.frame.utils.ContentValue;
import com.valrizo.webappframe.frame.utils.ExternalLinkOpener;
import com.valrizo.webappframe.frame.utils.FileUtils;
import com.valrizo.webappframe.frame.utils.OkGoHttpUtil;
import com.valrizo.webappframe.frame.utils.PermissionUtils;
import com.valrizo.webappframe.ui.MainActivity;
import com.valrizo.webappframe.ui.WebActivity;
import com.valrizo.webappframe.ui.fragment.WebPageFragment;
import com.bumptech.glide.Glide;
import com.common.zxing.CaptureActivity;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.h;
import com.umeng.socialize.shareboard.d;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.vector.update_app.HttpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MainPageController {
    /**
     * Owning activity, set once by create. It is used for views, dialogs and Glide, and as the
     * host that returns the current fragment.
     */
    private MainActivity activity;
    /**
     * Drawer panel stored by updateDrawer. openDrawer opens this view, so it stays null until
     * updateDrawer has run.
     */
    private RelativeLayout drawerView;
    /**
     * Stored by updateDrawer together with drawerView. openDrawer calls it only when
     * ContentValue.hasDrawer is set.
     */
    private DrawerLayout drawerLayout;
    /**
     * create sets it to a fresh ShareAction, so closeShareBoard has an object to close even before
     * any board is opened.
     */
    private ShareAction shareAction;
    /**
     * Callback handed to each share started from the board. It stays null until initShareListener
     * runs, so that call should come before setupShareBoard.
     */
    private ShareResultListener shareListener;

    /**
     * Factory that binds the controller to one activity. The ShareAction held here is replaced by
     * each setupShareBoard, and the latest one is the one that closeShareBoard closes.
     */
    public static MainPageController create(MainActivity activity) {
        MainPageController controller = new MainPageController();
        controller.activity = activity;
        controller.shareAction = new ShareAction(activity);
        return controller;
    }

    // 检查APP状态
    public void checkAppStatus() {
        // Identifies the app to the status service. The app name is read as a string resource, so
        // ContentValue.appAppName holds a resource id and not text.
        Map<String, String> params = new HashMap<>();
        params.put("bundleid", activity.getPackageName());
        params.put("appname", activity.getResources().getString(ContentValue.appAppName));
        // The reply is handled asynchronously in the callback, so this method returns before any
        // toast can appear.
        OkGoHttpUtil.getInstance().asyncPost(ContentValue.app_time_url, params, new HttpManager.Callback() {
            @Override
            public void onResponse(String json) {
                try {
                    // Expects a body such as {"data":{"code":1,"msg":"..."}}. That reply shows the
                    // msg text. A code of 0 shows nothing.
                    JSONObject response = new JSONObject(json);
                    JSONObject data = response.getJSONObject("data");
                    int code = data.getInt("code");
                    String msg = data.getString("msg");
                    // Any non-zero code counts as a notice for the user. The server decides the
                    // wording through msg.
                    if (code != 0) {
                        AppUtils.showToast(activity, msg);
                    }
                } catch (Exception e) {
                    // A body that is not JSON, or that lacks data, code or msg, raises a
                    // JSONException. It ends up here and only prints a stack trace, with no toast.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errormsg) {
                // A network failure shows the generic net_error_tip string. The server's error
                // text is not shown.
                AppUtils.showToast(activity, activity.getResources().getString(R.string.net_error_tip));
            }
        });
    }

    public void initShareListener() {
        // Must run before any share starts. Otherwise setupShareBoard passes a null callback to
        // each ShareAction.
        shareListener = new ShareResultListener();
    }

    /**
     * Shows the same four platforms either way. addCopyItem only decides whether the extra
     * copy-link button is added. Each call replaces the board click callback, so the latest event
     * is the one shared. The board is built afresh, so an earlier copy-link button is not kept.
     */
    public void setupShareBoard(boolean addCopyItem, final MsgEvent event) {
        // The field is reassigned here, so closeShareBoard always acts on the board opened last.
        shareAction = new ShareAction(activity);
        if (addCopyItem) {
            // The extra button is matched in the board callback by its label, so that label and
            // the string compared below must stay the same.
            shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                    .addButton("复制链接", "复制链接", "umeng_socialize_copyurl", "umeng_socialize_copyurl");
        } else {
            shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
        }
        // The board only reports which entry was tapped. The actual share is built afterwards with
        // a new ShareAction aimed at the chosen platform.
        shareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void a(d boardEntry, SHARE_MEDIA share_media) {
                // The custom copy button is recognised by its label, not by share_media. Its tap
                // copies event.content to the clipboard and starts no share.
                if (boardEntry.b.equals("复制链接")) {
                    AppUtils.copyToClipboard(activity, event.content, "复制成功");
                } else {
                    // shareType picks the media: 0 shares event.content as text, 1 as an image
                    // source, 2 wrapped for the web. Any other value shares nothing after the tap.
                    int shareType = event.shareType;
                    if (shareType == 0) {
                        // Each share uses its own new ShareAction, so the board object in the
                        // field keeps only its display list and callback.
                        new ShareAction(activity).withText(event.content)
                                .setPlatform(share_media)
                                .setCallback(shareListener)
                                .share();
                    } else if (shareType == 1) {
                        // event.content is handed to UMImage as the image source. With shareType 1
                        // it must therefore be something UMImage can load.
                        new ShareAction(activity).withMedia(new UMImage(activity, event.content))
                                .setPlatform(share_media)
                                .setCallback(shareListener)
                                .share();
                    } else if (shareType == 2) {
                        // Wraps event.content, the page URL in shareCurrentPage's case. The calls
                        // that follow fill it with two fixed strings and an image built from
                        // ContentValue.shareThumbResId before it is shared.
                        h web = new h(event.content);
                        web.b("来自分享面板标题");
                        web.a("来自分享面板内容");
                        web.a(new UMImage(activity, ContentValue.shareThumbResId));
                        new ShareAction(activity).withMedia(web)
                                .setPlatform(share_media)
                                .setCallback(shareListener)
                                .share();
                    }
                }
            }
        });
        // Shows the board. Nothing is shared until the user taps an entry and the callback above
        // runs.
        shareAction.open();
    }

    public void setToolIcon(ImageView iconImageView, int clickType) {
        // Maps a tool click type to its icon. The codes are the same ones onClickEvent acts on: 4
        // gives the share icon, and 9 the exit icon. A code outside 1–9 leaves the current image
        // unchanged.
        switch (clickType) {
            case 1:
                iconImageView.setImageResource(R.drawable.icon_back);
                break;
            case 8:
                iconImageView.setImageResource(R.drawable.icon_clean);
                break;
            case 2:
                iconImageView.setImageResource(R.drawable.icon_sweep);
                break;
            case 3:
                iconImageView.setImageResource(R.drawable.icon_home);
                break;
            case 4:
                iconImageView.setImageResource(R.drawable.icon_share);
                break;
            case 7:
                iconImageView.setImageResource(R.drawable.icon_refresh);
                break;
            case 5:
                iconImageView.setImageResource(R.drawable.icon_go_back);
                break;
            case 6:
                iconImageView.setImageResource(R.drawable.icon_go_forward);
                break;
            case 9:
                iconImageView.setImageResource(R.drawable.icon_exit);
                break;
        }
    }

    public void setToolItem(ImageView iconImageView, TextView toolNameTextView, int clickType) {
        // Same code-to-icon table as setToolIcon, plus a caption. For example, code 7 gives the
        // refresh icon and its label. Unknown codes leave both the icon and the text untouched, so
        // the two switches must be kept in step.
        switch (clickType) {
            case 1:
                iconImageView.setImageResource(R.drawable.icon_back);
                toolNameTextView.setText("返回");
                break;
            case 8:
                iconImageView.setImageResource(R.drawable.icon_clean);
                toolNameTextView.setText("清空缓存");
                break;
            case 2:
                iconImageView.setImageResource(R.drawable.icon_sweep);
                toolNameTextView.setText("扫一扫");
                break;
            case 3:
                iconImageView.setImageResource(R.drawable.icon_home);
                toolNameTextView.setText("首页");
                break;
            case 4:
                iconImageView.setImageResource(R.drawable.icon_share);
                toolNameTextView.setText("分享");
                break;
            case 7:
                iconImageView.setImageResource(R.drawable.icon_refresh);
                toolNameTextView.setText("刷新");
                break;
            case 5:
                iconImageView.setImageResource(R.drawable.icon_go_back);
                toolNameTextView.setText("回退");
                break;
            case 6:
                iconImageView.setImageResource(R.drawable.icon_go_forward);
                toolNameTextView.setText("前进");
                break;
            case 9:
                iconImageView.setImageResource(R.drawable.icon_exit);
                toolNameTextView.setText("退出");
                break;
        }
    }

    public void onClickEvent(WebPageFragment webPageFragment, int clickType) {
        // Only these five codes are handled by the controller. They need the activity, for
        // dialogs, permissions and other activities, or the EventBus.
        if (clickType == 2 || clickType == 3 || clickType == 4 || clickType == 8 || clickType == 9) {
            if (clickType == 2) {
                scanQrCode();
            } else if (clickType == 3) {
                if (ContentValue.tabNum == 1) {
                    webPageFragment.backToHome(); // 只有一个标签页时由当前页面回到首页
                } else {
                    EventBus.getDefault().post(new MsgEvent(0, "", 2)); // 有多个标签页时发送事件
                }
            } else if (clickType == 4) {
                shareCurrentPage(webPageFragment);
            } else if (clickType == 8) {
                confirmClearCache();
            } else {
                confirmExit();
            }
        } else {
            // Codes 1, 5, 6 and 7, and any unlisted value, go to the fragment, which owns the page
            // navigation.
            webPageFragment.onClickEvent(clickType);
        }
    }

    // 初始化系统状态栏
    public void initSystemStatusBar(View statusBarView) {
        // The flag and the placeholder view move together. In full screen the placeholder is
        // removed so it does not leave an empty band at the top.
        if (ContentValue.fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            statusBarView.setVisibility(View.GONE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            statusBarView.setVisibility(View.VISIBLE);
        }
    }

    // 更新标题栏
    public void updateTopBar(LinearLayout topLayout, RelativeLayout backLayout, RelativeLayout sweepLayout, RelativeLayout homeLayout, RelativeLayout shareLayout, RelativeLayout refreshLayout) {
        // Child buttons are only updated while the bar is shown. When it is hidden they keep
        // whatever visibility they had before.
        if (ContentValue.showTopBar) {
            topLayout.setVisibility(View.VISIBLE);
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
            // topBarColor must be a valid colour such as "#FFFFFF".
            topLayout.setBackgroundColor(Color.parseColor(ContentValue.topBarColor));
            if (ContentValue.showTopBack) {
                backLayout.setVisibility(View.VISIBLE);
            } else {
                backLayout.setVisibility(View.GONE);
            }
            // The scan button needs both switches. With showTopSweep on but enableSweep off it
            // stays hidden.
            if (ContentValue.showTopSweep && ContentValue.enableSweep) {
                sweepLayout.setVisibility(View.VISIBLE);
            } else {
                sweepLayout.setVisibility(View.GONE);
            }
            if (ContentValue.showTopHome) {
                homeLayout.setVisibility(View.VISIBLE);
            } else {
                homeLayout.setVisibility(View.GONE);
            }
            if (ContentValue.showTopShare) {
                shareLayout.setVisibility(View.VISIBLE);
            } else {
                shareLayout.setVisibility(View.GONE);
            }
            if (ContentValue.showTopRefresh) {
                refreshLayout.setVisibility(View.VISIBLE);
            } else {
                refreshLayout.setVisibility(View.GONE);
            }
        } else {
            topLayout.setVisibility(View.GONE);
        }
    }

    public void updateBottomTabBar(View tabBarLine, LinearLayout bottomTabBarLayout, LinearLayout tabContainer, LinearLayout tabLayout1, LinearLayout tabLayout2, LinearLayout tabLayout3, LinearLayout tabLayout4, LinearLayout tabLayout5, ImageView iconImageView1, ImageView iconImageView2, ImageView iconImageView3, ImageView iconImageView4, ImageView iconImageView5, TextView nameTextView1, TextView nameTextView2, TextView nameTextView3, TextView nameTextView4, TextView nameTextView5) {
        // Both colours go through Color.parseColor, so they must be valid colour strings or the
        // call throws.
        if (ContentValue.showBottomTabBar) {
            bottomTabBarLayout.setVisibility(View.VISIBLE);
            tabBarLine.setBackgroundColor(Color.parseColor(ContentValue.bottomLineColor));
            tabContainer.setBackgroundColor(Color.parseColor(ContentValue.bottomBarTabColor));
            // tabShowType 0 shows icons and names, 1 only icons and 2 only names. Other values
            // leave the earlier visibility in place.
            if (ContentValue.tabShowType == 0) {
                iconImageView1.setVisibility(View.VISIBLE);
                iconImageView2.setVisibility(View.VISIBLE);
                iconImageView3.setVisibility(View.VISIBLE);
                iconImageView4.setVisibility(View.VISIBLE);
                iconImageView5.setVisibility(View.VISIBLE);
                nameTextView1.setVisibility(View.VISIBLE);
                nameTextView2.setVisibility(View.VISIBLE);
                nameTextView3.setVisibility(View.VISIBLE);
                nameTextView4.setVisibility(View.VISIBLE);
                nameTextView5.setVisibility(View.VISIBLE);
            } else if (ContentValue.tabShowType == 1) {
                iconImageView1.setVisibility(View.VISIBLE);
                iconImageView2.setVisibility(View.VISIBLE);
                iconImageView3.setVisibility(View.VISIBLE);
                iconImageView4.setVisibility(View.VISIBLE);
                iconImageView5.setVisibility(View.VISIBLE);
                nameTextView1.setVisibility(View.GONE);
                nameTextView2.setVisibility(View.GONE);
                nameTextView3.setVisibility(View.GONE);
                nameTextView4.setVisibility(View.GONE);
                nameTextView5.setVisibility(View.GONE);
            } else if (ContentValue.tabShowType == 2) {
                iconImageView1.setVisibility(View.GONE);
                iconImageView2.setVisibility(View.GONE);
                iconImageView3.setVisibility(View.GONE);
                iconImageView4.setVisibility(View.GONE);
                iconImageView5.setVisibility(View.GONE);
                nameTextView1.setVisibility(View.VISIBLE);
                nameTextView2.setVisibility(View.VISIBLE);
                nameTextView3.setVisibility(View.VISIBLE);
                nameTextView4.setVisibility(View.VISIBLE);
                nameTextView5.setVisibility(View.VISIBLE);
            }
            // tabNum decides how many of the five slots are shown. Tab i is filled from
            // ContentValue.tabs index i-1, so tabs must hold at least tabNum entries or get throws
            // IndexOutOfBoundsException. A tabNum outside 1–5 only sets the bar's colours.
            int tabNum = ContentValue.tabNum;
            if (tabNum == 1) {
                tabLayout1.setVisibility(View.VISIBLE);
                tabLayout2.setVisibility(View.GONE);
                tabLayout3.setVisibility(View.GONE);
                tabLayout4.setVisibility(View.GONE);
                tabLayout5.setVisibility(View.GONE);
                // With one tab only slot 1 is filled. Its name comes from the bean, and its icon
                // is loaded by Glide from the bean's img field.
                List<BottomTab> iconList = ContentValue.tabs;
                BottomTab iconBean = iconList.get(0);
                nameTextView1.setText(iconBean.name);
                Glide.with(activity)
                        .load(iconBean.img)
                        .into(iconImageView1);
            } else if (tabNum == 2) {
                tabLayout1.setVisibility(View.VISIBLE);
                tabLayout2.setVisibility(View.VISIBLE);
                tabLayout3.setVisibility(View.GONE);
                tabLayout4.setVisibility(View.GONE);
                tabLayout5.setVisibility(View.GONE);
                List<BottomTab> iconList = ContentValue.tabs;
                BottomTab iconBean = iconList.get(0);
                nameTextView1.setText(iconBean.name);
                Glide.with(activity)
                        .load(iconBean.img)
                        .into(iconImageView1);
                BottomTab iconBean2 = iconList.get(1);
                nameTextView2.setText(iconBean2.name);
                Glide.with(activity)
                        .load(iconBean2.img)
                        .into(iconImageView2);
            } else if (tabNum == 3) {
                tabLayout1.setVisibility(View.VISIBLE);
                tabLayout2.setVisibility(View.VISIBLE);
                tabLayout3.setVisibility(View.VISIBLE);
                tabLayout4.setVisibility(View.GONE);
                tabLayout5.setVisibility(View.GONE);
                List<BottomTab> iconList = ContentValue.tabs;
                BottomTab iconBean = iconList.get(0);
                nameTextView1.setText(iconBean.name);
                Glide.with(activity)
                        .load(iconBean.img)
                        .into(iconImageView1);
                BottomTab iconBean2 = iconList.get(1);
                nameTextView2.setText(iconBean2.name);
                Glide.with(activity)
                        .load(iconBean2.img)
                        .into(iconImageView2);
                BottomTab iconBean3 = iconList.get(2);
                nameTextView3.setText(iconBean3.name);
                Glide.with(activity)
                        .load(iconBean3.img)
                        .into(iconImageView3);
            } else if (tabNum == 4) {
                tabLayout1.setVisibility(View.VISIBLE);
                tabLayout2.setVisibility(View.VISIBLE);
                tabLayout3.setVisibility(View.VISIBLE);
                tabLayout4.setVisibility(View.VISIBLE);
                tabLayout5.setVisibility(View.GONE);
                List<BottomTab> iconList = ContentValue.tabs;
                BottomTab iconBean = iconList.get(0);
                nameTextView1.setText(iconBean.name);
                Glide.with(activity)
                        .load(iconBean.img)
                        .into(iconImageView1);
                BottomTab iconBean2 = iconList.get(1);
                nameTextView2.setText(iconBean2.name);
                Glide.with(activity)
                        .load(iconBean2.img)
                        .into(iconImageView2);
                BottomTab iconBean3 = iconList.get(2);
                nameTextView3.setText(iconBean3.name);
                Glide.with(activity)
                        .load(iconBean3.img)
                        .into(iconImageView3);
                BottomTab iconBean4 = iconList.get(3);
                nameTextView4.setText(iconBean4.name);
                Glide.with(activity)
                        .load(iconBean4.img)
                        .into(iconImageView4);
            } else if (tabNum == 5) {
                tabLayout1.setVisibility(View.VISIBLE);
                tabLayout2.setVisibility(View.VISIBLE);
                tabLayout3.setVisibility(View.VISIBLE);
                tabLayout4.setVisibility(View.VISIBLE);
                tabLayout5.setVisibility(View.VISIBLE);
                List<BottomTab> iconList = ContentValue.tabs;
                BottomTab iconBean = iconList.get(0);
                nameTextView1.setText(iconBean.name);
                Glide.with(activity)
                        .load(iconBean.img)
                        .into(iconImageView1);
                BottomTab iconBean2 = iconList.get(1);
                nameTextView2.setText(iconBean2.name);
                Glide.with(activity)
                        .load(iconBean2.img)
                        .into(iconImageView2);
                BottomTab iconBean3 = iconList.get(2);
                nameTextView3.setText(iconBean3.name);
                Glide.with(activity)
                        .load(iconBean3.img)
                        .into(iconImageView3);
                BottomTab iconBean4 = iconList.get(3);
                nameTextView4.setText(iconBean4.name);
                Glide.with(activity)
                        .load(iconBean4.img)
                        .into(iconImageView4);
                BottomTab iconBean5 = iconList.get(4);
                nameTextView5.setText(iconBean5.name);
                Glide.with(activity)
                        .load(iconBean5.img)
                        .into(iconImageView5);
            }
        } else {
            bottomTabBarLayout.setVisibility(View.GONE);
        }
    }

    public void updateBottomToolBar(LinearLayout bottomToolBarLayout, View bottomToolBarLine, LinearLayout bottomToolLayout, ImageView backIconImageView, ImageView forwardIconImageView, ImageView refreshIconImageView, ImageView cleanIconImageView, ImageView homeIconImageView) {
        // The sub-items are only updated while the bar is shown, as in updateTopBar.
        if (ContentValue.showBottomToolBar) {
            bottomToolBarLayout.setVisibility(View.VISIBLE);
            bottomToolLayout.setBackgroundColor(Color.parseColor(ContentValue.bottomToolBarColor));
            bottomToolBarLine.setBackgroundColor(Color.parseColor(ContentValue.bottomToolLineColor));
            // The tint is applied to all five icons, hidden or not. The flags below then hide
            // individual icons.
            AppUtils.setIconColor(ContentValue.bottomToolBarIconColor, backIconImageView, forwardIconImageView, refreshIconImageView, cleanIconImageView, homeIconImageView);
            if (ContentValue.showBottomToolGoBack) {
                backIconImageView.setVisibility(View.VISIBLE);
            } else {
                backIconImageView.setVisibility(View.GONE);
            }

            if (ContentValue.showBottomToolForward) {
                forwardIconImageView.setVisibility(View.VISIBLE);
            } else {
                forwardIconImageView.setVisibility(View.GONE);
            }
            if (ContentValue.showBottomToolFresh) {
                refreshIconImageView.setVisibility(View.VISIBLE);
            } else {
                refreshIconImageView.setVisibility(View.GONE);
            }
            if (ContentValue.showBottomToolClean) {
                cleanIconImageView.setVisibility(View.VISIBLE);
            } else {
                cleanIconImageView.setVisibility(View.GONE);
            }
            if (ContentValue.showBottomToolHome) {
                homeIconImageView.setVisibility(View.VISIBLE);
            } else {
                homeIconImageView.setVisibility(View.GONE);
            }
        } else {
            bottomToolBarLayout.setVisibility(View.GONE);
        }
}

    public void updateDrawer(DrawerLayout drawerLayout, RelativeLayout drawerView, RelativeLayout drawerTopLayout, ImageView topBgImageView, ImageView appLogoImageView, TextView appNameTextView, LinearLayout drawerItemLayout, LinearLayout customMenuLayout, LinearLayout customMenuContainer, LinearLayout shareLayout, LinearLayout refreshLayout, LinearLayout cleanLayout, LinearLayout sweepLayout, LinearLayout exitLayout, ImageView shareIconImageView, ImageView refreshIconImageView, ImageView cleanIconImageView, ImageView sweepIconImageView, ImageView exitIconImageView, TextView shareTextView, TextView refreshTextView, TextView cleanTextView, TextView sweepTextView, TextView exitTextView) {
        // Kept for openDrawer. They are stored before the hasDrawer check, so openDrawer has them
        // even when the drawer is locked.
        this.drawerLayout = drawerLayout;
        this.drawerView = drawerView;
        // With a drawer, the drawer layout is unlocked so swipes can open it. Without one, the
        // else branch locks it closed and hides the panel.
        if (ContentValue.hasDrawer) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            drawerView.setVisibility(View.VISIBLE);
            if (ContentValue.showDrawerHeadImg) {
                drawerTopLayout.setVisibility(View.VISIBLE);
                // headImgType 1 treats headBackground as a colour string. Any other value hands
                // the same field to Glide as an image source.
                if (ContentValue.headImgType == 1) {
                    topBgImageView.setBackgroundColor(Color.parseColor(ContentValue.headBackground));
                } else {
                    Glide.with(activity)
                            .load(ContentValue.headBackground)
                            .into(topBgImageView);
                }
                // appIcon and appAppName are resource ids here. setText with an int resolves the
                // string resource, as in checkAppStatus.
                appLogoImageView.setImageResource(ContentValue.appIcon);
                appNameTextView.setText(ContentValue.appAppName);
                AppUtils.setTextColor(ContentValue.headFontColor, appNameTextView);
            } else {
                drawerTopLayout.setVisibility(View.GONE);
            }
            drawerItemLayout.setBackgroundColor(Color.parseColor(ContentValue.sideMenuBackgroundColor));
            AppUtils.setIconColor(ContentValue.sideMenuIconColor, shareIconImageView, refreshIconImageView, cleanIconImageView, sweepIconImageView, exitIconImageView);
            AppUtils.setTextColor(ContentValue.sideMenuFontColor, shareTextView, refreshTextView, cleanTextView, sweepTextView, exitTextView);
            // Each DrawerMenu becomes one inflated row. The block is shown only when the list is
            // not empty.
            List<DrawerMenu> menuList = ContentValue.customMenuList;
            int size = menuList.size();
            if (size > 0) {
                customMenuLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < size; i++) {
                    // Inflated without a parent. The row is attached below with addView, which
                    // applies the container's own layout params.
                    View view = LayoutInflater.from(activity).inflate(R.layout.layout_custom_drawer_menu, null);
                    LinearLayout customItemLayout = view.findViewById(R.id.ll_menu);
                    ImageView iconImageView = view.findViewById(R.id.iv_icon);
                    TextView textView = view.findViewById(R.id.tv_title);
                    DrawerMenu drawerMenu = menuList.get(i);
                    Glide.with(activity)
                            .load(drawerMenu.iconUrl)
                            .into(iconImageView);
                    textView.setText(drawerMenu.menuTitle);
                    AppUtils.setIconColor(ContentValue.sideMenuIconColor, iconImageView);
                    AppUtils.setTextColor(ContentValue.sideMenuFontColor, textView);
                    customItemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row's DrawerMenu is read when the row is tapped, so the click
                            // uses this entry's URL and show type.
                            int menuType = drawerMenu.menuShowType;
                            String url = drawerMenu.menuUrl;
                            // A tel: URL always dials, whatever menuShowType says.
                            if (url.startsWith("tel:")) {
                                AppUtils.callPhone(activity, url);
                            } else {
                                // Type 0 loads the URL in the current page and type 1 opens it in
                                // WebActivity under the extra "url". Type 2 hands it to
                                // ExternalLinkOpener. Any other type does nothing.
                                if (menuType == 0) {
                                    activity.getCurrentFragment().loadUrl(url);
                                } else if (menuType == 1) {
                                    Intent intent = new Intent();
                                    intent.putExtra("url", url);
                                    AppUtils.startActivity(activity, WebActivity.class, intent);
                                } else if (menuType == 2) {
                                    ExternalLinkOpener.open(activity, url);
                                }
                            }
                        }
                    });
                    // Inserting at index i keeps the rows in list order and places them ahead of
                    // anything already in the container.
                    customMenuContainer.addView(view, i);
                }
            } else {
                customMenuLayout.setVisibility(View.GONE);
            }

            if (ContentValue.showDrawerShare) {
                shareLayout.setVisibility(View.VISIBLE);
            } else {
                shareLayout.setVisibility(View.GONE);
            }

            if (ContentValue.showDrawerRefresh) {
                refreshLayout.setVisibility(View.VISIBLE);
            } else {
                refreshLayout.setVisibility(View.GONE);
            }

            if (ContentValue.showDrawerClean) {
                cleanLayout.setVisibility(View.VISIBLE);
            } else {
                cleanLayout.setVisibility(View.GONE);
            }

            // As in the top bar, the drawer's scan entry needs both showDrawerSweep and
            // enableSweep.
            if (ContentValue.showDrawerSweep && ContentValue.enableSweep) {
                sweepLayout.setVisibility(View.VISIBLE);
            } else {
                sweepLayout.setVisibility(View.GONE);
            }

            if (ContentValue.showDrawerExit) {
                exitLayout.setVisibility(View.VISIBLE);
            } else {
                exitLayout.setVisibility(View.GONE);
            }
        } else {
            // LOCK_MODE_LOCKED_CLOSED stops the user from swiping the drawer open. openDrawer also
            // checks hasDrawer before opening it.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            drawerView.setVisibility(View.GONE);
        }
    }

    public void updateFloatButton(DragFloatActionButton dragFloatActionButton) {
        // The button is only shown or hidden here. Its click handling is set elsewhere and leads
        // to showFunctionPanel.
        if (ContentValue.showFloatPanel) {
            dragFloatActionButton.setVisibility(View.VISIBLE);
        } else {
            dragFloatActionButton.setVisibility(View.GONE);
        }
    }

    public void confirmExit() {
        // With backExitDialogTip off the app exits at once. With it on it exits only after the
        // user confirms.
        if (ContentValue.backExitDialogTip) {
            AppUtils.showConfirmDialog(activity, "确定要退出APP吗？", Gravity.CENTER, new ConfirmDialogListener() {
                @Override
                public void onConfirm(AlertDialog dialog) {
                    // The dialog is closed before exitApp, so it is not left attached to an
                    // activity that is finishing.
                    dialog.dismiss();
                    exitApp();
                }
            });
        } else {
            exitApp();
        }
    }

    private void exitApp() {
        // exitAppType 0 finishes the activity and then ends the process. Any other value only
        // sends the user to the home screen, and the app keeps running in the background.
        if (ContentValue.exitAppType == 0) {
            activity.finish();
            System.exit(0);
        } else {
            // A MAIN intent with CATEGORY_HOME opens the device launcher. This activity is not
            // finished.
            Intent home = new Intent();
            home.setAction(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            activity.startActivity(home);
        }
    }

    public void shareCurrentPage(WebPageFragment webPageFragment) {
        // wxShareType 1 uses a plain text share through ExternalLinkOpener. Any other value opens
        // the Umeng board with the copy-link button added.
        if (ContentValue.wxShareType == 1) {
            String title = activity.getString(R.string.action_share);
            ExternalLinkOpener.shareText(activity, title, webPageFragment.getCurrentUrl(), null);
        } else {
            // The event carries the current URL as its content. The board callback reads that
            // content to share or copy it.
            setupShareBoard(true, new MsgEvent(3, webPageFragment.getCurrentUrl(), 2));
        }
    }

    public void scanQrCode() {
        // The scanner starts only when the permission check returns true. Its request code 4 is
        // the one handleActivityResult looks for.
        if (PermissionUtils.checkCameraPermission(activity)) {
            AppUtils.startActivityForResult(activity, CaptureActivity.class, 4);
        }
    }

    public void openDrawer() {
        if (ContentValue.hasDrawer) {
            drawerLayout.openDrawer(drawerView);
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to the share SDK first, so share callbacks complete even for
        // request codes this method does not handle.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or a missing Intent is ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 4) {
                // The scanner returns its text under the "result" extra. It is copied to the
                // clipboard and shown in no other way.
                String result = data.getStringExtra("result");
                AppUtils.copyToClipboard(activity, result, "识别结果已复制到粘贴板");
            }
        }
    }

    public void closeShareBoard() {
        // Closes only the board created by the latest setupShareBoard, or the one made in create
        // if none has been opened.
        shareAction.close();
    }

    public void confirmClearCache() {
        // Clearing starts only from the confirm button. Dismissing the dialog any other way does
        // nothing.
        AppUtils.showConfirmDialog(activity, "确定要清理缓存吗？", Gravity.CENTER, new ConfirmDialogListener() {
            @Override
            public void onConfirm(AlertDialog dialog) {
                dialog.dismiss();
                clearCache();
            }
        });
    }

    private void clearCache() {
        // Shown for the whole job and dismissed in onPostExecute.
        final AlertDialog progressDialog = AppUtils.showLoadingDialog(activity, "清理中...");
        // The WebView is built here on the calling thread, so the later calls on it can be posted
        // to that same thread. webKernel 1 chooses the system WebView, and every other value
        // builds the Tencent one.
        final android.webkit.WebView systemWebView = ContentValue.webKernel == 1 ? new android.webkit.WebView(activity) : null;
        final WebView webView = ContentValue.webKernel != 1 ? new WebView(activity) : null;
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // File clearing runs off the main thread, so the loading dialog keeps drawing
                // while the files are removed.
                FileUtils.clearAppCache(activity);
                // A WebView takes calls only on the thread that built it, the main thread here.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ContentValue.webKernel == 1 && systemWebView != null) {
                            systemWebView.clearCache(true);
                        } else if (ContentValue.webKernel == 2 && webView != null) {
                            webView.clearCache(true);
                        }
                    }
                });
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // onPostExecute runs on the main thread after doInBackground returns, so dialogs,
                // WebViews and fragments can be touched here.
                progressDialog.dismiss();
                if (ContentValue.webKernel == 1 && systemWebView != null) {
                    // The temporary WebView is destroyed once its cache call is done, so it does
                    // not outlive the job.
                    systemWebView.clearCache(false);
                    systemWebView.destroy();
                } else if (ContentValue.webKernel == 2 && webView != null) {
                    webView.clearCache(false);
                    webView.destroy();
                }
                // Reloads every page so they stop showing content from the cleared cache.
                activity.refreshAllFragments();
            }
        }.execute();
    }

    public void showFunctionPanel() {
        // Each call builds a new dialog and a new item list. Nothing from an earlier panel is
        // reused.
        AlertDialog functionPanelDialog = AppUtils.showCustomDialog(activity, R.layout.layout_float_funtion_panel, true);
        GridView panelGridView = functionPanelDialog.findViewById(R.id.gv_function_panel);
        List<FunctionPanel> list = buildFunctionPanelItems();
        panelGridView.setAdapter(new FunctionPanelAdapter(list, activity));
        panelGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items come from buildFunctionPanelItems through the adapter, so functionType
                // holds one of 0 to 7.
                FunctionPanel functionPanel = (FunctionPanel) parent.getItemAtPosition(position);
                if (functionPanel != null) {
                    // Types 0, 1, 2, 3 and 5 replay a configured bottom-tool click through
                    // onClickEvent, while 4, 6 and 7 are handled here. For example, the first
                    // item, type 0, sends ContentValue.bottomTool5Click. If that value is 3 and
                    // tabNum is 1, the current page goes back home.
                    switch (functionPanel.functionType) {
                        case 1:
                            onClickEvent(activity.getCurrentFragment(), ContentValue.bottomTool1Click);
                            break;
                        case 2:
                            onClickEvent(activity.getCurrentFragment(), ContentValue.bottomTool2Click);
                            break;
                        case 3:
                            onClickEvent(activity.getCurrentFragment(), ContentValue.bottomTool3Click);
                            break;
                        case 5:
                            onClickEvent(activity.getCurrentFragment(), ContentValue.bottomTool4Click);
                            break;
                        case 0:
                            onClickEvent(activity.getCurrentFragment(), ContentValue.bottomTool5Click);
                            break;
                        case 4:
                            shareCurrentPage(activity.getCurrentFragment());
                            break;
                        case 6:
                            confirmExit();
                            break;
                        case 7:
                            // Copies the URL of the page currently shown, not one saved when the
                            // panel opened.
                            AppUtils.copyToClipboard(activity, activity.getCurrentFragment().getCurrentUrl(), "复制成功");
                            break;
                    }
                    // The panel closes after any non-null item, including a type the switch does
                    // not match.
                    functionPanelDialog.dismiss();
                }
            }
        });
    }

    private List<FunctionPanel> buildFunctionPanelItems() {
        // The order added here is the grid order. functionType, not the position, decides what a
        // tap does, so items can be reordered without changing their actions.
        List<FunctionPanel> list = new ArrayList<>();
        FunctionPanel homeItem = new FunctionPanel();
        homeItem.functionName = "回到首页";
        homeItem.iconResId = R.drawable.icon_panel_home;
        homeItem.functionType = 0;
        list.add(homeItem);

        FunctionPanel backItem = new FunctionPanel();
        backItem.functionName = "后退";
        backItem.iconResId = R.drawable.icon_panel_back;
        backItem.functionType = 1;
        list.add(backItem);

        FunctionPanel forwardItem = new FunctionPanel();
        forwardItem.functionName = "前进";
        forwardItem.iconResId = R.drawable.icon_panel_forward;
        forwardItem.functionType = 2;
        list.add(forwardItem);

        FunctionPanel refreshItem = new FunctionPanel();
        refreshItem.functionName = "刷新";
        refreshItem.iconResId = R.drawable.icon_panel_refresh;
        refreshItem.functionType = 3;
        list.add(refreshItem);

        FunctionPanel shareItem = new FunctionPanel();
        shareItem.functionName = "分享";
        shareItem.iconResId = R.drawable.icon_panel_share;
        shareItem.functionType = 4;
        list.add(shareItem);

        FunctionPanel cleanItem = new FunctionPanel();
        cleanItem.functionName = "清理";
        cleanItem.iconResId = R.drawable.icon_panel_clean;
        cleanItem.functionType = 5;
        list.add(cleanItem);

        // Copy-link is added before exit but keeps type 7. The switch in showFunctionPanel copies
        // the current URL for type 7 and exits for type 6.
        FunctionPanel copyLinkItem = new FunctionPanel();
        copyLinkItem.functionName = "复制链接";
        copyLinkItem.iconResId = R.drawable.icon_panel_copylink;
        copyLinkItem.functionType = 7;
        list.add(copyLinkItem);

        FunctionPanel exitItem = new FunctionPanel();
        exitItem.functionName = "退出";
        exitItem.iconResId = R.drawable.icon_panel_exit;
        exitItem.functionType = 6;
        list.add(exitItem);
        return list;
    }

    /**
     * Turns share SDK callbacks into toasts. One instance is made by initShareListener and passed
     * to every share started from the board.
     */
    private class ShareResultListener implements UMShareListener {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Platforms in this list get no success toast. Every other platform shows its name
            // with the success text.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST

                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                Toast.makeText(activity, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST

                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                // An error message containing the 2008 error code is shown as a not-installed
                // notice. Any other error, or a null message, gets the general failure toast.
                if (t.getMessage() != null && t.getMessage().contains("错误码：2008")) {
                    Toast.makeText(activity, "未安装" + platform, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, platform + " 分享失败", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Unlike onResult and onError, a cancel shows a toast for every platform.
            Toast.makeText(activity, platform + " 分享取消了", Toast.LENGTH_SHORT).show();

        }
    }

}
