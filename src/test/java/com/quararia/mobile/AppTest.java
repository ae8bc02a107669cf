package com.quararia.mobile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.StubBackend;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in back end, started fresh for every test on
 * this machine at the port that res/values/urls.xml names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubBackend backend;
    private PrintStream console;
    private final StringBuffer log = new StringBuffer();

    @Before
    public void startBackend() {
        console = System.out;
        System.setOut(new PrintStream(console, true) {
            @Override
            public void println(String line) {
                console.println(line);
                log.append(line).append('\n');
            }
        });
        String url = RuntimeEnvironment.getApplication().getString(R.string.h_base_url);
        backend = StubBackend.start(Uri.parse(url).getPort());
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.setOut(console);
    }

    /** What the back end has logged in this test: each request, SMS codes, orders, advice. */
    protected String backendLog() {
        return log.toString();
    }

    /** Runs the main looper until the condition holds, letting io-thread replies arrive. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call())
                    return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return start(screen, null);
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(screen) : Robolectric.buildActivity(screen, intent);
        return controller.setup().get();
    }

    /** Starts the screen that the activity last asked for, once it has asked. */
    protected static <T extends Activity> T next(final Activity from, Class<T> expected) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        if (!expected.getName().equals(intent.getComponent().getClassName()))
            fail("opened " + intent.getComponent().getClassName() + " instead of " + expected.getName());
        return start(expected, intent);
    }

    /** Logs in from the launcher as a user does and returns the launcher. */
    protected static LoginActivity login(String user, String password) {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
        return login;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void waitForToast(final String expected) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Lays the list out and returns its row whose view {@code id} shows {@code shown}, or null. */
    protected static View row(RecyclerView list, int id, String shown) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shown.equals(text(list.getChildAt(i), id)))
                return list.getChildAt(i);
        }
        return null;
    }

    /** The view of the main screen's home fragment (tag "home"). */
    protected static View home(FragmentActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("home").getView();
    }

    /** Waits until the view with this id under root shows exactly the expected text. */
    protected static void waitForText(final View root, final int id, final String expected) {
        try {
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return expected.equals(text(root, id));
                }
            });
        } catch (AssertionError e) {
            assertEquals(expected, text(root, id));
            throw e;
        }
    }

    protected static void waitForText(Activity activity, int id, String expected) {
        waitForText(activity.getWindow().getDecorView(), id, expected);
    }

    /** Waits for the main screen the login opens and taps its bottom "account" item. */
    protected static Activity account(LoginActivity login, Class<? extends Activity> main) {
        final Activity screen = next(login, main);
        screen.findViewById(R.id.navigation_account).performClick();
        waitFor(() -> accountView(screen) != null);
        return screen;
    }

    /** The view of the main screen's account fragment (tag "account"), or null before it is shown. */
    protected static View accountView(Activity main) {
        Fragment account = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("account");
        return account == null ? null : account.getView();
    }

    /**
     * Leaves the home tab and comes back while a command waits, then runs the clock past the 20 s
     * command count, one 15 s poll at a time, until the condition holds.
     */
    protected static void outwaitCommandAfterTabSwitch(Activity main, TestScheduler clock, Callable<Boolean> condition) {
        main.findViewById(R.id.navigation_account).performClick();
        main.findViewById(R.id.navigation_home).performClick();
        clock.advanceTimeBy(20, TimeUnit.SECONDS);
        waitFor(() -> {
            clock.advanceTimeBy(15, TimeUnit.SECONDS);
            return condition.call();
        });
    }

    /** Taps a row of the account fragment. */
    protected static void tap(Activity main, int id) {
        accountView(main).findViewById(id).performClick();
    }
}
