/*
 * Starts LoginActivity and walks its window's views depth first, printing each visible TextView's
 * text, or its hint in brackets when the text is empty. It then checks that the account hint and
 * the login label are shown.
 */
package com.quararia.mobile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * The start: the launcher as a user first sees it, printed line by line (the README's start
 * command runs this test alone).
 */
public class StartTest extends AppTest {
    @Test
    public void launcherShowsLogin() {
        LoginActivity login = start(LoginActivity.class);
        StringBuilder screen = new StringBuilder();
        print(login.getWindow().getDecorView(), screen);
        System.out.println("== " + login.getTitle() + " ==\n" + screen);
        assertTrue(screen.toString().contains("[请输入账号]"));
        assertTrue(screen.toString().contains("登录"));
    }

    private static void print(View view, StringBuilder out) {
        // A hidden view returns before its children, so nothing inside a hidden group is printed.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint, so a field hinted 请输入账号 gives "[请输入账号]"; a null hint
            // prints "[null]". Buttons are TextViews too, so the 登录 label is printed.
            out.append(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]").append('\n');
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), out);
    }
}
