/*
 * Installs a process-wide uncaught-exception handler that writes each crash to a dated log file
 * and then passes the crash on to the handler that was installed before it. getInstance returns
 * the single shared object. init must be called to put it in front of the current default handler.
 */
package com.valrizo.webappframe.frame.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File logging under ContentValue.LOG_PATH: uncaught exceptions are appended to
 * crash-yyyy-MM-dd.log before the previous handler runs.
 */
public class LogHelper implements Thread.UncaughtExceptionHandler {
    private static LogHelper instance;
    private Thread.UncaughtExceptionHandler previousHandler;

    private LogHelper() {
    }

    public static synchronized LogHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LogHelper();
        }
        return instance;
    }

    /**
     * May be called again (MApplication.initLogging is public); the handler is installed once.
     */
    public void init() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Comparing with this stops a second call from recording this object as its own previous
        // handler, which would make a crash call itself without end.
        if (current != this) {
            previousHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        writeCrash(thread, throwable);
        // Handing the crash on lets the earlier handler's behaviour, such as the platform ending
        // the process, still happen after the log is written.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }

    private void writeCrash(Thread thread, Throwable throwable) {
        Date now = new Date();
        // Locale.US keeps the file name and timestamp in ASCII digits whatever the device locale
        // is.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now);
        File dir = new File(ContentValue.LOG_PATH);
        dir.mkdirs();
        // The true argument opens the file in append mode, so every crash on the same day goes
        // into one crash-yyyy-MM-dd.log. try-with-resources closes the writer.
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + day + ".log"), true))) {
            writer.println(time + " thread: " + thread.getName());
            throwable.printStackTrace(writer);
            writer.println();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
