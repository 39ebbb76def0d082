/*
 * Hosts a single WebPageFragment for the given URL and forwards the activity-level events the
 * fragment cannot receive on its own: the back key, activity results and image-choice requests.
 */
package com.valrizo.webappframe.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.umeng.socialize.UMShareAPI;
import com.valrizo.webappframe.R;
import com.valrizo.webappframe.ui.fragment.WebPageFragment;

/**
 * Shows the page at extra "url" in its own screen. The back key goes to the page, which closes
 * this screen when it has nothing to go back to.
 */
public class WebActivity extends FragmentActivity {

    private WebPageFragment webPageFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // The fragment is created from the extra and kept in a field, because the key, result and
        // image calls below all go through it.
        webPageFragment = WebPageFragment.newInstance(getIntent().getStringExtra("url"));
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_web_content, webPageFragment)
                .commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true means the activity's own back handling never runs, so closing the
            // screen is left to the fragment.
            webPageFragment.onKeyDown(keyCode, event);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share library gets the result first so its share and login callbacks can finish. The
        // fragment then gets the same result, for example a picked photo.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        webPageFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * This page's image input: 0 takes a photo, 1 picks one from the album.
     */
    public void chooseImage(int type) {
        // Only forwards the call; the fragment does the work.
        webPageFragment.chooseImage(type);
    }
}
