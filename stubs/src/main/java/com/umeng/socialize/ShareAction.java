// Stand-in for Umeng's com.umeng.socialize.ShareAction: a plain share board and a share to one platform's app.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.h;
import com.umeng.socialize.shareboard.d;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    /** Added buttons in order, each {keyword, showWord}. */
    private final List<String[]> buttons = new ArrayList<>();
    private ShareBoardlistener boardListener;
    private AlertDialog board;

    private String text;
    private UMImage image;
    private h web;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        // The icon arguments are ignored here, while the SDK's board shows them.
        buttons.add(new String[]{keyword, showWord});
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(h web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** Sends the text or media to the platform's app (see UMShareAPI). */
    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // EXTRA_TEXT is set in turn, so a web link replaces an image URL, which replaces the text,
        // and everything goes out as plain text; the SDK shares the image itself.
        if (text != null)
            intent.putExtra(Intent.EXTRA_TEXT, text);
        if (image != null)
            intent.putExtra(Intent.EXTRA_TEXT, image.url);
        if (web != null) {
            intent.putExtra(Intent.EXTRA_TEXT, web.url);
            intent.putExtra(Intent.EXTRA_SUBJECT, web.title);
        }
        UMShareAPI.get(activity).share(activity, platform, intent, listener);
    }

    /** Shows the board: the display list's platforms, then the added buttons. */
    public void open() {
        final List<String> keywords = new ArrayList<>();
        final List<SHARE_MEDIA> platforms = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (SHARE_MEDIA media : displayList) {
            keywords.add(media.name());
            platforms.add(media);
            names.add(media.name());
        }
        for (String[] button : buttons) {
            keywords.add(button[0]);
            platforms.add(null);
            names.add(button[1]);
        }
        // A plain list dialog labelled with enum names stands where the SDK shows its icon board.
        board = new AlertDialog.Builder(activity)
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        d entry = new d();
                        entry.b = keywords.get(which);
                        boardListener.a(entry, platforms.get(which));
                    }
                })
                .show();
    }

    public void close() {
        if (board != null && board.isShowing())
            board.dismiss();
    }
}
