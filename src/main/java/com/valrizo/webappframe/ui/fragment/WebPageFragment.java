/*
 * Shows one web page in a fragment and sends every outside request to whichever web view and
 * controller pair it built. onCreateView reads the url argument and calls createWebView, which
 * picks the pair from ContentValue.webKernel. After that, each public method checks
 * androidController for null to choose the system path or the X5 path. The host activity forwards
 * keys, bar clicks, new intents, activity results, network events, image choices and audio results
 * here. resetWebView and onDestroy tear the pair down through destroyWebView, and resetWebView
 * then builds a new pair in the same container.
 */
package com.valrizo.webappframe.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valrizo.webappframe.R;
import com.valrizo.webappframe.frame.model.AudioInfo;
import com.valrizo.webappframe.frame.receiver.NetEvent;
import com.valrizo.webappframe.frame.ui.web.WebProgress;
import com.valrizo.webappframe.frame.ui.web.android.MWebView;
import com.valrizo.webappframe.frame.utils.ContentValue;
import com.valrizo.webappframe.frame.utils.PermissionUtils;
import com.valrizo.webappframe.ui.controller.BackPressHandler;
import com.tencent.smtt.sdk.WebView;

import java.io.File;

/**
 * One web page (a tab of MainActivity, or WebActivity's page). Builds the web view for
 * ContentValue.webKernel: 1 the system WebView with the android controller, otherwise the X5
 * WebView with the client controller. Exactly one of the two controllers is set.
 */
public class WebPageFragment extends Fragment {

    /**
     * Request code that chooseImage starts with; onActivityResult only rewrites results that carry
     * this code, and it passes every code on to the controller.
     */
    private static final int REQUEST_CHOOSE_FILE = 2;

    /**
     * The tab's own url from the arguments; backToHome loads it, and resetWebView falls back to it
     * when nothing is loaded.
     */
    private String url;
    private FrameLayout webContainer;
    private WebProgress webProgress;
    private ImageView loadingImage;

    /**
     * createWebView sets these in pairs and destroyWebView clears them together; the system pair
     * is non-null only when webKernel is 1, and the X5 pair otherwise.
     */
    private MWebView systemWebView;
    private WebView x5WebView;
    private com.valrizo.webappframe.frame.ui.web.android.WebPageController androidController;
    private com.valrizo.webappframe.frame.ui.web.client.WebPageController clientController;

    /**
     * Photo target set by chooseImage for the camera; onActivityResult uses its being non-null to
     * tell a camera result from an album pick.
     */
    private File cameraFile;
    /**
     * Becomes true on a disconnected NetEvent and stays true until the next connected event
     * triggers a reload.
     */
    private boolean netLost;

    /**
     * Both controllers get this handler for back-key handling; it finishes the host activity, so
     * it only works while the fragment is attached.
     */
    private final BackPressHandler exitHandler = new BackPressHandler() {
        @Override
        public void onExit() {
            getActivity().finish();
        }
    };

    /**
     * Puts the url in the arguments bundle, which the framework keeps when it recreates the
     * fragment; onCreateView reads it back under the same "url" key.
     */
    public static WebPageFragment newInstance(String url) {
        WebPageFragment fragment = new WebPageFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_page, container, false);
        webContainer = view.findViewById(R.id.fl_web_container);
        webProgress = view.findViewById(R.id.web_progress);
        loadingImage = view.findViewById(R.id.iv_loading);
        // Read before createWebView so that url is set for the first load and for later fallbacks.
        url = getArguments().getString("url");
        createWebView(url);
        return view;
    }

    /**
     * Builds a new web view and its controller in the container and loads pageUrl.
     */
    private void createWebView(String pageUrl) {
        // The web view is built in code and added to webContainer, filling it, so resetWebView can
        // swap it without changing the layout; the controller gets the progress views before the
        // first load so that load shows progress.
        Activity activity = getActivity();
        // Only 1 selects the system WebView; every other value, including the 2 used by the X5
        // test, takes the X5 branch.
        if (ContentValue.webKernel == 1) {
            systemWebView = new MWebView(activity);
            webContainer.addView(systemWebView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            androidController = new com.valrizo.webappframe.frame.ui.web.android.WebPageController(activity);
            androidController.initProgress(webProgress, loadingImage);
            androidController.loadPage(systemWebView, pageUrl);
        } else {
            x5WebView = new WebView(activity);
            webContainer.addView(x5WebView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            clientController = new com.valrizo.webappframe.frame.ui.web.client.WebPageController(activity);
            clientController.initProgress(webProgress, loadingImage);
            clientController.openUrl(x5WebView, pageUrl);
        }
    }

    /**
     * Calls the web view directly rather than the controller's loadPage or openUrl used at
     * creation.
     */
    public void loadUrl(String url) {
        if (androidController != null) {
            systemWebView.loadUrl(url);
        } else {
            x5WebView.loadUrl(url);
        }
    }

    /**
     * Asks the controller rather than the view; resetWebView treats a null or empty answer as
     * nothing loaded.
     */
    public String getCurrentUrl() {
        if (androidController != null) {
            return androidController.getCurrentUrl();
        }
        return clientController.getUrl();
    }

    /**
     * Loads this tab's own url.
     */
    public void backToHome() {
        loadUrl(url);
    }

    /**
     * After a cache clear: replaces the web view with a fresh one at the current url, or at the
     * tab's url when nothing is loaded.
     */
    public void resetWebView() {
        // Read before destroyWebView, because destroyWebView nulls the controllers this call goes
        // through.
        String currentUrl = getCurrentUrl();
        destroyWebView();
        // Example: if the tab url is A and the page has moved on to B, the new view opens B; if
        // the current url comes back empty, it opens A.
        createWebView(TextUtils.isEmpty(currentUrl) ? url : currentUrl);
    }

    /**
     * Each branch runs only when its controller exists, so a second call, or a call with nothing
     * built, does nothing.
     */
    private void destroyWebView() {
        if (androidController != null) {
            androidController.destroyWebView();
            androidController = null;
            systemWebView = null;
        }
        if (clientController != null) {
            clientController.destroyWebView();
            clientController = null;
            x5WebView = null;
        }
    }

    /**
     * Goes through the controller for both kernels, unlike loadUrl, which uses the view itself.
     */
    private void reload() {
        if (androidController != null) {
            androidController.reloadPage();
        } else {
            clientController.reload();
        }
    }

    /**
     * Click codes: 1 back key, 5 history back, 6 forward, 7 reload; others are ignored.
     */
    public void onClickEvent(int clickType) {
        // Code 1 builds an ACTION_DOWN back event and sends it through onKeyDown, so a back button
        // in the bars acts like the hardware key, including the exit handler; codes 5 and 6 first
        // check canGoBack or canGoForward, so a click with no history does nothing.
        switch (clickType) {
            case 1:
                onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                break;
            case 5:
                if (androidController != null) {
                    if (systemWebView.canGoBack()) {
                        systemWebView.goBack();
                    }
                } else if (x5WebView.canGoBack()) {
                    x5WebView.goBack();
                }
                break;
            case 6:
                if (androidController != null) {
                    if (systemWebView.canGoForward()) {
                        systemWebView.goForward();
                    }
                } else if (x5WebView.canGoForward()) {
                    x5WebView.goForward();
                }
                break;
            case 7:
                reload();
                break;
        }
    }

    /**
     * Hands the key to the controller; when the page wants to leave, the host activity finishes.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns whatever the controller reports for the key; exitHandler is the only way this
        // path closes the activity.
        if (androidController != null) {
            return androidController.onKeyDown(keyCode, event, exitHandler);
        }
        return clientController.onBackKey(keyCode, event, exitHandler);
    }

    /**
     * Passes the intent to the active controller unchanged; the controller decides what the intent
     * opens.
     */
    public void handleNewIntent(Intent intent) {
        if (androidController != null) {
            androidController.handleIntent(intent);
        } else {
            clientController.handleIntent(intent);
        }
    }

    /**
     * Gets results for every request code that the activity relays; only REQUEST_CHOOSE_FILE with
     * a pending cameraFile is rewritten.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A camera photo is written to cameraFile; hand its uri to the file chooser.
        if (requestCode == REQUEST_CHOOSE_FILE && cameraFile != null) {
            // The camera writes to EXTRA_OUTPUT and returns no data uri, so a new intent carries
            // the file uri; on cancel, data passes through unchanged.
            if (resultCode == Activity.RESULT_OK) {
                data = new Intent();
                data.setData(Uri.fromFile(cameraFile));
            }
            // Cleared whatever the outcome, so a later album result is not taken for a photo.
            cameraFile = null;
        }
        if (androidController != null) {
            androidController.onActivityResult(requestCode, resultCode, data);
        } else {
            clientController.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reloads the page when the connection comes back after it was lost.
     */
    public void onNetStateChanged(NetEvent event) {
        // Example: connected, then connected again, does nothing; lost, then connected, reloads
        // once; a further connected event does nothing because netLost was reset.
        if (!event.isConnected) {
            netLost = true;
        } else if (netLost) {
            netLost = false;
            reload();
        }
    }

    /**
     * Answers the page's pending image input: 0 takes a photo, 1 picks one from the album. The
     * result comes back through the host activity to onActivityResult. Without the camera
     * permission the page is answered with nothing and the permission is asked for.
     */
    public void chooseImage(int type) {
        Intent intent;
        if (type == 0) {
            // The cancel goes through onActivityResult, so the same controller path that answers
            // real results also answers the page's pending input here.
            if (!PermissionUtils.checkCameraPermission(getActivity())) {
                onActivityResult(REQUEST_CHOOSE_FILE, Activity.RESULT_CANCELED, null);
                return;
            }
            // The folder is created if missing, and the result of mkdirs is ignored; the
            // millisecond timestamp gives each photo its own file name.
            File dir = new File(ContentValue.DOWNLOAD_PATH);
            dir.mkdirs();
            cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        } else {
            // Cleared so the album's content uri in data reaches the controller unchanged.
            cameraFile = null;
            intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        }
        // Started on the activity rather than the fragment, so the result reaches the activity
        // with the plain request code 2; the activity must hand it back to onActivityResult.
        getActivity().startActivityForResult(intent, REQUEST_CHOOSE_FILE);
    }

    /**
     * Sends a finished recording to the active controller; the two controllers name this call
     * differently.
     */
    public void onAudioRecordFinished(AudioInfo audioInfo) {
        if (androidController != null) {
            androidController.sendAudioRecord(audioInfo);
        } else {
            clientController.sendAudioResult(audioInfo);
        }
    }

    /**
     * Resumes the web view through its controller after the fragment itself has resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (androidController != null) {
            androidController.onResume();
        } else {
            clientController.onResume();
        }
    }

    /**
     * Pauses the web view through its controller along with the fragment.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (androidController != null) {
            androidController.onPause();
        } else {
            clientController.onPause();
        }
    }

    /**
     * Releases the web view with the fragment; if resetWebView or an earlier call already tore it
     * down, destroyWebView's null checks do nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyWebView();
    }
}
