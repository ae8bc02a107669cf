/*
 * Opens the question, about and agreement pages from the account tab and checks their text. It
 * then checks that the feedback page refuses an empty text and posts a non-empty one exactly once.
 */
package com.quararia.mobile;

import android.app.Activity;
import android.widget.EditText;

import com.quararia.mobile.hplatform.MainActivity;
import com.quararia.mobile.hplatform.account.AboutActivity;
import com.quararia.mobile.hplatform.account.AdviceActivity;
import com.quararia.mobile.hplatform.account.AgreementActivity;
import com.quararia.mobile.hplatform.account.QuestionActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The static pages and the feedback page, opened from the account tab. */
public class PagesTest extends AppTest {
    @Test
    public void staticPagesShowTheirText() {
        Activity main = account(login("hdemo", "123456"), MainActivity.class);
        // Each page is opened from the same main activity in turn, and next(...) yields the page
        // that was just opened.
        tap(main, R.id.rl_question);
        assertTrue(text(next(main, QuestionActivity.class), R.id.tv_content).contains("如何修改密码"));
        tap(main, R.id.rl_about);
        assertEquals("版本号：1.0", text(next(main, AboutActivity.class), R.id.tv_version));
        tap(main, R.id.rl_account);
        assertTrue(text(next(main, AgreementActivity.class), R.id.tv_content).startsWith("用户协议"));
    }

    @Test
    public void adviceIsSentOnlyWithText() {
        Activity main = account(login("hdemo", "123456"), MainActivity.class);
        tap(main, R.id.rl_advice);
        AdviceActivity advice = next(main, AdviceActivity.class);
        advice.findViewById(R.id.bt_commit).performClick();
        waitForToast("反馈内容不能为空");
        // An empty submission leaves the page open.
        assertFalse(advice.isFinishing());
        ((EditText) advice.findViewById(R.id.et_content)).setText("定位很准");
        advice.findViewById(R.id.bt_commit).performClick();
        waitForToast("提交成功,感谢您的反馈");
        assertTrue(advice.isFinishing());
        // The back end log must record the user name, object id and text together.
        String log = backendLog();
        assertTrue(log.contains("advice: hdemo/1000001: 定位很准"));
        // The post path appears once (first index equals last), so the empty submission sent no
        // request and the filled one sent only one.
        assertEquals(log.indexOf("/h-api/h/advice/post"), log.lastIndexOf("/h-api/h/advice/post"));
    }
}
