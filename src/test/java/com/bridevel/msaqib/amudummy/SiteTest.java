package com.bridevel.msaqib.amudummy;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import site.SiteServer;

/** Runs the app against the stand-in site, which each test starts on the sample site. */
@RunWith(RobolectricTestRunner.class)
public abstract class SiteTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void startSite() throws Exception {
        // Snackbars queue in a static manager, which a test's ended looper would leave stuck.
        Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
        SiteServer.start(SiteServer.SAMPLE);
    }

    /** Serves, in place of the sample site, its page with from replaced by to. */
    void serveSampleWith(String page, String from, String to) throws Exception {
        String text = new String(Files.readAllBytes(SiteServer.SAMPLE.resolve(page)));
        Files.write(folder.getRoot().toPath().resolve(page), text.replace(from, to).getBytes());
        SiteServer.start(folder.getRoot().toPath());
    }

    @After
    public void stopSite() {
        SiteServer.stop();
    }

    /**
     * The app's AsyncTasks and Picasso run on real threads: runs the main looper, with the clock
     * going on, until condition holds.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /**
     * Does step, then waits, with the main looper stopped, until the AsyncTask that step starts has
     * done its background work; what the task hands over on the main thread waits for the looper.
     */
    static void backgroundWork(Callable<?> step) throws Exception {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long done = tasks.getCompletedTaskCount();
        step.call();
        long end = System.currentTimeMillis() + 20000;
        while (tasks.getCompletedTaskCount() == done) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }

    /** A pull-down, as SwipeRefreshLayout reports it to its listener. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    static List<String> cache(String name) throws Exception {
        return Files.readAllLines(new File(RuntimeEnvironment.getApplication().getFilesDir(), name).toPath());
    }

    static void writeCache(String name, String text) throws Exception {
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), name).toPath(), text.getBytes());
    }
}
