/*
 * Base for the app's screens. After a subclass calls setContentView, the shared header and tab
 * views are bound with ButterKnife, every slot gets this activity as its click listener, and then
 * initView and initListener run. onClick maps each view id to a hook that does nothing by default
 * and that subclasses override. When isMainActivity is true at onCreate, the activity registers
 * with EventBus and for connectivity broadcasts, and it undoes both in onDestroy.
 */
package com.valrizo.webappframe.ui.base;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrizo.webappframe.R;
import com.valrizo.webappframe.frame.receiver.NetReceiver;
import com.valrizo.webappframe.frame.utils.ContentValue;

import org.greenrobot.eventbus.EventBus;

/**
 * Binds the shared top bar and bottom tab bar, dispatches their clicks to the overridable
 * callbacks below, and on the main screen listens to EventBus and connectivity changes.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    protected Context context;
    /**
     * Must be set by a subclass before super.onCreate runs, because onCreate reads it once to
     * register and onDestroy reads it again to unregister. Changing it between the two would leave
     * them unbalanced.
     */
    protected boolean isMainActivity;
    /**
     * Created only on the main screen and null everywhere else.
     */
    private NetReceiver netReceiver;

    @BindView(R.id.tv_title)
    protected TextView tv_title;
    @BindView(R.id.statusBarView)
    protected View statusBarView;

    // The five top bar slots: back, scan, home, share and refresh.
    @BindView(R.id.topBar)
    protected RelativeLayout topLeft;
    /**
     * Field names and view ids differ here; for example, topLeft2 is bound to topBarLine. onClick
     * dispatches by view id, so renaming a field does not change which hook a view calls.
     */
    @BindView(R.id.topBarLine)
    protected RelativeLayout topLeft2;
    @BindView(R.id.topBarLeft)
    protected RelativeLayout topRight;
    @BindView(R.id.topBarRight)
    protected RelativeLayout topRight2;
    @BindView(R.id.topBarCenter)
    protected RelativeLayout topRight3;
    @BindView(R.id.iv_topLeft)
    protected ImageView iv_topLeft;
    @BindView(R.id.iv_topLeft2)
    protected ImageView iv_topLeft2;
    @BindView(R.id.iv_topRight)
    protected ImageView iv_topRight;
    @BindView(R.id.iv_topRight2)
    protected ImageView iv_topRight2;

    /**
     * Bound but given no click listener here; only the five tab slots below are clickable.
     */
    @BindView(R.id.bottomTabBar)
    protected LinearLayout bottomTabBar;
    @BindView(R.id.ll_tab1)
    protected LinearLayout ll_tab1;
    @BindView(R.id.ll_tab2)
    protected LinearLayout ll_tab2;
    @BindView(R.id.ll_tab3)
    protected LinearLayout ll_tab3;
    @BindView(R.id.ll_tab4)
    protected LinearLayout ll_tab4;
    @BindView(R.id.ll_tab5)
    protected LinearLayout ll_tab5;
    @BindView(R.id.iv_tab1)
    protected ImageView iv_tab1;
    @BindView(R.id.iv_tab2)
    protected ImageView iv_tab2;
    @BindView(R.id.iv_tab3)
    protected ImageView iv_tab3;
    @BindView(R.id.iv_tab4)
    protected ImageView iv_tab4;
    @BindView(R.id.iv_tab5)
    protected ImageView iv_tab5;
    @BindView(R.id.tv_tab1)
    protected TextView tv_tab1;
    @BindView(R.id.tv_tab2)
    protected TextView tv_tab2;
    @BindView(R.id.tv_tab3)
    protected TextView tv_tab3;
    @BindView(R.id.tv_tab4)
    protected TextView tv_tab4;
    @BindView(R.id.tv_tab5)
    protected TextView tv_tab5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (isMainActivity) {
            // EventBus.register requires at least one @Subscribe method in the class, which the
            // main-screen subclass has to supply.
            EventBus.getDefault().register(this);
            netReceiver = new NetReceiver();
            // Connectivity changes go to NetReceiver for as long as the main screen lives.
            registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // bind must come after super.setContentView, because the views exist only once the layout
        // has been inflated. ButterKnife expects every bound id to be in the layout that was
        // passed in.
        ButterKnife.bind(this);
        topLeft.setOnClickListener(this);
        topLeft2.setOnClickListener(this);
        topRight.setOnClickListener(this);
        topRight2.setOnClickListener(this);
        topRight3.setOnClickListener(this);
        ll_tab1.setOnClickListener(this);
        ll_tab2.setOnClickListener(this);
        ll_tab3.setOnClickListener(this);
        ll_tab4.setOnClickListener(this);
        ll_tab5.setOnClickListener(this);
        // initView runs before initListener, and both run after binding, so overrides can use the
        // bound fields.
        initView();
        initListener();
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    @Override
    public void onClick(View v) {
        // Views other than these ten are ignored.
        switch (v.getId()) {
            case R.id.topBar:
                // On the main screen with a drawer, the first slot goes to the drawer hook;
                // everywhere else it acts as the ordinary left click.
                if (isMainActivity && ContentValue.hasDrawer) {
                    leftDrawClick();
                } else {
                    leftClick();
                }
                break;
            case R.id.topBarLine:
                leftClick2();
                break;
            case R.id.topBarLeft:
                rightClick();
                break;
            case R.id.topBarRight:
                rightClick2();
                break;
            case R.id.topBarCenter:
                rightClick3();
                break;
            case R.id.ll_tab1:
                bottomTabClick();
                break;
            case R.id.ll_tab2:
                bottomTabClick2();
                break;
            case R.id.ll_tab3:
                bottomTabClick3();
                break;
            case R.id.ll_tab4:
                bottomTabClick4();
                break;
            case R.id.ll_tab5:
                bottomTabClick5();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isMainActivity) {
            // Mirrors onCreate, which is why isMainActivity must still hold the same value here.
            EventBus.getDefault().unregister(this);
            unregisterReceiver(netReceiver);
        }
    }

    /**
     * These hooks do nothing by default; subclasses override the ones their bars use.
     */
    public void leftDrawClick() {
    }

    public void leftClick() {
    }

    public void leftClick2() {
    }

    public void rightClick() {
    }

    public void rightClick2() {
    }

    public void rightClick3() {
    }

    public void bottomTabClick() {
    }

    public void bottomTabClick2() {
    }

    public void bottomTabClick3() {
    }

    public void bottomTabClick4() {
    }

    public void bottomTabClick5() {
    }
}
