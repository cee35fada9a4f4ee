package com.bz.ziti.diy.loginAndVip.ui;

import static com.bz.ziti.diy.TestUtil.dialogText;
import static com.bz.ziti.diy.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.bz.ziti.diy.TestUtil;
import com.bz.ziti.diy.common.UserManager;
import com.fontchangenew.pageswall.R;
import com.huawei.hms.support.account.service.SignInHubActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** Register, login and WeChat/Huawei sign-in, against the stubs/ server (bash stubs/server/run.sh start). */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {
    private final String name = "acct" + System.nanoTime() % 100_000_000L; // new on the server each run

    @Before
    public void setUp() {
        UserManager.getInstance().saveUser(null);
    }

    /** Taps a control as a user does after the shared fast-click guard has passed. */
    private static void tap(Activity a, int id) {
        TestUtil.passClickGuard();
        a.findViewById(id).performClick();
    }

    private static void fill(Activity a, String account, String pwd) {
        ((EditText) a.findViewById(R.id.et_account)).setText(account);
        ((EditText) a.findViewById(R.id.et_password)).setText(pwd);
    }

    private static RegisterActivity register(String account, String pwd, String pwd1, boolean agree) {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fill(a, account, pwd);
        ((EditText) a.findViewById(R.id.et_password1)).setText(pwd1);
        if (agree) tap(a, R.id.login_policy);
        tap(a, R.id.register);
        return a;
    }

    @Test
    public void registerChecksInOrderThenRegistersOrFallsBackToLogin() throws Exception {
        String[][] steps = {{"", "", "", "请输入账号"}, {"abc", "", "", "账号的长度不能少于6个字符"},
                {name, "", "", "请输入密码"}, {name, "123", "", "密码的长度不能少于6个字符"},
                {name, "123456", "123457", "密码不一致"}, {name, "123456", "123456", "请阅读并勾选用户协议"}};
        for (String[] s : steps) {
            RegisterActivity a = register(s[0], s[1], s[2], false);
            assertEquals(s[3] + "|", dialogText());
            assertFalse(a.isFinishing());
        }
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        tap(a, R.id.passwordOp);
        assertTrue(((EditText) a.findViewById(R.id.et_password)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
        tap(a, R.id.login_user_agreement);
        assertEquals(1, shadowOf(a).getNextStartedActivity().getIntExtra("type", -1));

        RegisterActivity ok = register(name, "123456", "123456", true);
        waitFor(ok::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(ok).getResultCode());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(name, UserManager.getInstance().getUser().username);

        UserManager.getInstance().saveUser(null); // the name exists now: code 1 logs in with the same password
        RegisterActivity again = register(name, "123456", "123456", true);
        waitFor(again::isFinishing);
        assertTrue(UserManager.getInstance().isLogin());

        RegisterActivity wrong = register(name, "999999", "999999", true);
        waitFor(() -> dialogText().equals("密码错误|"));
        assertFalse(wrong.isFinishing());
    }

    @Test
    public void loginRefusesWrongPasswordAndClosesWithOkOnSuccess() throws Exception {
        register(name, "123456", "123456", true);
        waitFor(UserManager.getInstance()::isLogin);
        UserManager.getInstance().saveUser(null);

        LoginIndexActivity login = Robolectric.buildActivity(LoginIndexActivity.class).setup().get();
        fill(login, name, "654321");
        tap(login, R.id.login);
        assertEquals("请阅读并勾选用户协议|", dialogText());
        tap(login, R.id.login_policy);
        tap(login, R.id.login);
        waitFor(() -> dialogText().equals("密码错误|"));
        assertFalse(UserManager.getInstance().isLogin());

        fill(login, name, "123456");
        tap(login, R.id.login);
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(name, UserManager.getInstance().getUser().username);
    }

    @Test
    public void registerLinkClosesLoginWhenRegisterSucceeds() {
        LoginIndexActivity login = Robolectric.buildActivity(LoginIndexActivity.class).setup().get();
        tap(login, R.id.to_register);
        Intent reg = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(RegisterActivity.class.getName(), reg.getComponent().getClassName());
        shadowOf(login).receiveResult(reg, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void wechatAndHuaweiSignInEndInFailureTips() {
        LoginIndexActivity login = Robolectric.buildActivity(LoginIndexActivity.class).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_wechat).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.login_huawei).getVisibility()); // not a Huawei channel
        tap(login, R.id.login_wechat);
        assertEquals("请阅读并同意隐私政策和用户协议|", dialogText());
        tap(login, R.id.login_policy);
        tap(login, R.id.login_wechat);
        assertEquals("登录失败|", dialogText()); // no WeChat app here

        tap(login, R.id.login_huawei); // silent sign-in fails, the sign-in screen opens
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        Activity hub = Robolectric.buildActivity(SignInHubActivity.class, signIn).setup().get();
        shadowOf(login).receiveResult(signIn, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        assertEquals("华为账号登录失败\nHMS Core未安装或版本过低|", dialogText());
    }
}
