/*
 * Process-wide crash recorder. init remembers the previous default handler and installs this one.
 * On a crash, uncaughtException first writes a log file, then passes the exception to the
 * remembered handler.
 */
package com.talrilia.training.common;

import android.content.Context;

import com.talrilia.base.utils.HLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 未捕获异常处理：把异常堆栈记到应用文件目录的 crash 文件夹，再交给原来的处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private File mCrashDir;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mCrashDir = new File(context.getFilesDir(), "crash");
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check, a second init would save this object as the previous handler, and
        // uncaughtException would call itself without end.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashInfo(thread, ex);
        // With no previous handler, only the file is written; nothing here ends the process.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 每次崩溃一个文件：crash-时间.log
     */
    private void saveCrashInfo(Thread thread, Throwable ex) {
        // If the folder cannot be made, give up quietly rather than throw while handling a crash.
        if (!mCrashDir.isDirectory() && !mCrashDir.mkdirs()) {
            return;
        }
        // The name uses the crash time in milliseconds, e.g. crash-1500000000000.log.
        File file = new File(mCrashDir, "crash-" + System.currentTimeMillis() + ".log");
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(file));
            writer.println("thread: " + thread.getName());
            ex.printStackTrace(writer);
        } catch (IOException e) {
            HLog.e(TAG, e.toString());
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
}
