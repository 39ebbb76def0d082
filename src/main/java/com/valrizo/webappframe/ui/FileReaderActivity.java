/*
 * Displays a local or remote document in one of two ways. onCreate tries to build the X5 reader
 * view; if that fails, the field stays null and every file goes to another app through
 * ACTION_VIEW. A path starting with http is downloaded on an OkHttp thread into the download
 * folder and opened back on the UI thread, and any other path is opened directly. openFile asks
 * the reader whether it can show the file's extension and otherwise falls back to the system
 * viewer, which then closes this screen.
 */
package com.valrizo.webappframe.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.tencent.smtt.sdk.TbsReaderView;
import com.valrizo.webappframe.frame.utils.ContentValue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows the document at extra "filePath" with the X5 document reader, or with the system viewer
 * where the SDK has no reader. An http(s) path is first downloaded into ContentValue.DOWNLOAD_PATH.
 */
public class FileReaderActivity extends FragmentActivity {

    private TbsReaderView readerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        setContentView(root);
        try {
            // The reader callback ignores every action, because the view is needed only to render
            // the file.
            readerView = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {
                @Override
                public void onCallBackAction(Integer actionType, Object args, Object result) {
                }
            });
            root.addView(readerView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } catch (IllegalAccessError e) {
            // This SDK build no longer carries the X5 reader ("Current SDK not support TbsReaderView"):
            // the document goes to the system's viewer instead.
            readerView = null;
        }

        String filePath = getIntent().getStringExtra("filePath");
        // Any string starting with http, so both http and https URLs, counts as remote; everything
        // else is taken as a local file path.
        if (filePath.startsWith("http")) {
            download(filePath);
        } else {
            openFile(new File(filePath));
        }
    }

    private void download(String url) {
        File dir = new File(ContentValue.DOWNLOAD_PATH);
        dir.mkdirs();
        // Named from the URL's end, which ends in the document's extension: ".../a.pdf", "...?file=a.pdf"
        String[] parts = url.split("[/?=&]");
        final File file = new File(dir, parts[parts.length - 1]);
        Request request = new Request.Builder().url(url).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx answer is thrown as an IOException, so it takes the same
                        // failure path as a broken stream.
                        throw new IOException("HTTP " + response.code());
                    }
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        // The file is closed even when reading the stream fails partway.
                        out.close();
                    }
                } catch (IOException e) {
                    onDownloadFailed();
                    return;
                } finally {
                    // This finally runs even after the return in the catch, so the response is
                    // always closed.
                    response.close();
                }
                // openFile touches views, so it is moved from the OkHttp thread to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openFile(file);
                    }
                });
            }
        });
    }

    private void onDownloadFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(FileReaderActivity.this, "文件下载失败", Toast.LENGTH_SHORT).show();
                // Without the file the screen has nothing to show, so it closes after the toast.
                finish();
            }
        });
    }

    private void openFile(File file) {
        // A download can finish after the user has left the screen; in that case nothing is
        // opened.
        if (isFinishing()) {
            return;
        }
        String name = file.getName();
        // Takes the lowercased text after the last dot, so "Report.PDF" gives "pdf". With no dot,
        // lastIndexOf returns -1 and the whole name is used.
        String fileType = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        // The reader is given a temp folder inside the app's cache dir, which is created first.
        File tempDir = new File(getCacheDir(), "TbsReaderTemp");
        tempDir.mkdirs();
        Bundle bundle = new Bundle();
        bundle.putString(TbsReaderView.KEY_FILE_PATH, file.getAbsolutePath());
        bundle.putString(TbsReaderView.KEY_TEMP_PATH, tempDir.getAbsolutePath());
        // openFile is called only after preOpen accepts the type. A null reader or a refused type
        // goes to the system viewer.
        if (readerView != null && readerView.preOpen(fileType, false)) {
            readerView.openFile(bundle);
        } else {
            openWithSystemViewer(file, fileType);
        }
    }

    private void openWithSystemViewer(File file, String fileType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The MIME type comes from the extension. For an unknown extension it is null, and the
        // intent carries only the data Uri.
        intent.setDataAndType(Uri.fromFile(file), MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileType));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "无法打开此文件", Toast.LENGTH_SHORT).show();
        }
        // The screen closes whether or not a viewer started, since from here the document can only
        // be shown by another app.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (readerView != null) {
            // Releases the reader, skipped when it was never built.
            readerView.onStop();
        }
    }
}
