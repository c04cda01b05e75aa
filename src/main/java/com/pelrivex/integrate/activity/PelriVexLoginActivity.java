/*
 * Hosts the SDK's sign-in screens in one FrameLayout and switches among them based on the op_type
 * extra and on login results. initView builds the channel, mail and user views once into
 * cacheView, keyed by the three *_VIEW constants, so onCreate must call it before any lookup.
 * Results arrive as JSON strings through the LoginUIInterface registered with IntegrateApi.
 * dealWithResult forwards each one to the login callback, then reads methodId and retCode to
 * finish, show a toast or dialog, or swap views. onDestroy unregisters that interface and destroys
 * the mail view.
 */
package com.pelrivex.integrate.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.pelrivex.api.common.PelriVexSDK;
import com.pelrivex.api.login.PelriVexLogin;
import com.pelrivex.base.PelriVexLog;
import com.pelrivex.base.sp.GHSPUtils;
import com.pelrivex.base.tools.SDKBaseInit;
import com.pelrivex.core.sdkutils.ChannelUtils;
import com.pelrivex.integrate.R;
import com.pelrivex.integrate.api.IntegrateApi;
import com.pelrivex.integrate.view.LoginAndBindView;
import com.pelrivex.integrate.view.dialog.BindLogoffDialog;
import com.pelrivex.integrate.view.dialog.LogoffCancelDialog;
import com.pelrivex.integrate.view.dialog.LogoffDoneDialog;
import com.pelrivex.integrate.view.n_login.ThirdChannelView;
import com.pelrivex.integrate.view.n_login.UserView;

import java.util.HashMap;

import org.json.JSONObject;

public class PelriVexLoginActivity extends Activity {

    /**
     * Set in initView; addCustomView keeps exactly one cached view in it at a time.
     */
    private FrameLayout flContainer;
    /**
     * Read from the op_type extra, defaulting to 0 when absent. It picks the first screen in
     * onCreate and is also passed to the channel view, so it must be read before initView runs.
     */
    private int type = 0;
    public static final int CHANNEL_VIEW = 1001;
    public static final int MAIL_VIEW = 1002;
    public static final int USER_VIEW = 1003;
    /**
     * Each view is created once per activity and reused on every switch, so a view keeps its own
     * state when the user goes back to it.
     */
    private HashMap<Integer, View> cacheView;

    /**
     * Written true only after a methodId 1101 result with retCode 0. While it is still false,
     * op_type 0 with auto login and op_type 3 show a view or sign in as guest instead of calling
     * autoLogin.
     */
    public static final String IS_FIRST_LOGIN = "is_first_login";

    // 1 竖屏，2 横屏
    int screenOrientation = Configuration.ORIENTATION_PORTRAIT;

    static {
        // Static initialiser, so both libraries load when the class is initialised, before
        // onCreate of any instance.
        System.loadLibrary("PelriVexBase");
        System.loadLibrary("PelriVexCore");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; requesting them after content
        // is added makes the platform throw.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        cacheView = new HashMap<>();
        type = getIntent().getIntExtra("op_type", 0);

        // 设置Activity方向
        screenOrientation = getIntent().getIntExtra("screenOrientation", Configuration.ORIENTATION_PORTRAIT);
        // Orientation is requested before the layout is inflated.
        setScreen();

        this.setContentView(R.layout.pelrivex_login_activity);
        initView();
        PelriVexSDK.setmLoginActivity(this);
        // Registered after initView because the callback looks views up in cacheView; onDestroy
        // sets it back to null.
        IntegrateApi.getInstance().setLoginUIInterface(new LoginUIInterface() {
            @Override
            public void loginResult(String result) {
                dealWithResult(result);
            }
        });
        // Example: op_type 0, auto login on, flag false, channel check false leads to a guest
        // login, and the result comes back through dealWithResult. With the flag true it calls
        // autoLogin instead. With auto login off, the channel view is shown.
        if (type == 0) {
            if (SDKBaseInit.getInstance().isAutoLogin()) {
                boolean isFirstLogin = GHSPUtils.getInstance().getBoolean(this, IS_FIRST_LOGIN, false);
                if (isFirstLogin) {
                    PelriVexLogin.autoLogin();
                } else {
                    if (ChannelUtils.isHuaweiChannel()) {
                        addCustomView(cacheView.get(CHANNEL_VIEW));
                    } else {
                        PelriVexLogin.login("Guest", "", "");
                    }
                }
            } else {
                addCustomView(cacheView.get(CHANNEL_VIEW));
            }
        } else if (type == 1) {
            addCustomView(cacheView.get(CHANNEL_VIEW));
        } else if (type == 2) {
            addCustomView(cacheView.get(USER_VIEW));
        } else if (type == 3) {
            boolean isFirstLogin = GHSPUtils.getInstance().getBoolean(this, IS_FIRST_LOGIN, false);
            if (isFirstLogin) {
                PelriVexLogin.autoLogin();
            } else {
                // Resets the channel view to type 0, since initChannelView gave it type 3 from
                // op_type.
                ThirdChannelView thirdChannelView = (ThirdChannelView) cacheView.get(CHANNEL_VIEW);
                thirdChannelView.setType(0);
                addCustomView(thirdChannelView);
            }
        }
    }

    /**
     * Any screenOrientation other than 1 or 2 leaves the requested orientation unchanged.
     */
    private void setScreen() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // Android O 上不设置方向
            return;
        }
        // 处理横、竖屏方向
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    /**
     * The login callback always gets the raw string first, even when parsing fails later. A
     * missing methodId becomes 0, which matches no branch; a missing retCode becomes -1, which
     * lands in a failure branch. Example: {"methodId":1101,"retCode":0} stores the flag and
     * finishes.
     */
    private void dealWithResult(String result) {
        try {
            IntegrateApi.getInstance().getLoginCallback().result(result);
            JSONObject object = new JSONObject(result);
            int methodId = 0;
            if (object.has("methodId")) {
                methodId = object.getInt("methodId");
            }

            int retCode = -1;
            if (object.has("retCode")) {
                retCode = object.getInt("retCode");
            }
            // For this method, success closes the activity and any failure falls back to the
            // channel view.
            if (methodId == 1107) {
                if (retCode == 0) {
                    finish();
                } else {
                    addCustomView(cacheView.get(CHANNEL_VIEW));
                }
            } else if (methodId == 1101) {
                if (retCode == 0) {
                    GHSPUtils.getInstance().putBoolean(PelriVexLoginActivity.this, IS_FIRST_LOGIN, true);
                    finish();
                } else if (retCode == 130102) {
                    // The channel view is placed under each dialog, so it remains once the dialog
                    // is dismissed.
                    addCustomView(cacheView.get(CHANNEL_VIEW));
                    LogoffCancelDialog dialog = new LogoffCancelDialog(PelriVexSDK.getmLoginActivity());
                    dialog.createDialog().setContent().show();
                } else if (retCode == 130103) {
                    addCustomView(cacheView.get(CHANNEL_VIEW));
                    LogoffDoneDialog dialog = new LogoffDoneDialog(PelriVexSDK.getmLoginActivity());
                    dialog.createDialog().setListener().show();
                } else {
                    Toast.makeText(PelriVexLoginActivity.this, getString(R.string.str_login_failed_relogin), Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else if (methodId == 1105) {
                // On success, the channel view's isConfirmBind decides between chaining to
                // PelriVexLogin.confirmBind, which keeps the activity open, and showing a success
                // toast and finishing.
                if (retCode == 0) {
                    if (getThirdView() != null) {
                        if (getThirdView().isConfirmBind()) {
                            PelriVexLogin.confirmBind();
                        } else {
                            Toast.makeText(PelriVexLoginActivity.this, getString(R.string.str_bind_success), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                } else if (retCode == 110202) {
                    Toast.makeText(PelriVexLoginActivity.this, getString(R.string.str_mail_has_bind), Toast.LENGTH_SHORT).show();
                } else if (retCode == 110303) {
                    Toast.makeText(PelriVexLoginActivity.this, getString(R.string.str_input_correct_captcha), Toast.LENGTH_SHORT).show();
                } else if (retCode == 100011) {
                    Toast.makeText(PelriVexLoginActivity.this, getString(R.string.str_account_has_bind), Toast.LENGTH_SHORT).show();
                } else if (retCode == 130104) {
                    BindLogoffDialog dialog = new BindLogoffDialog(PelriVexSDK.getmLoginActivity());
                    dialog.createDialog().setListener().show();
                } else {
                    Toast.makeText(PelriVexLoginActivity.this, getString(R.string.str_bind_failed), Toast.LENGTH_SHORT).show();
                }
            } else if (methodId == 1106) {
                // Same success and already-bound handling as 1105, but with no confirm step and no
                // dialog.
                if (retCode == 0) {
                    Toast.makeText(PelriVexLoginActivity.this, getString(R.string.str_bind_success), Toast.LENGTH_SHORT).show();
                    finish();
                } else if (retCode == 100011) {
                    Toast.makeText(PelriVexLoginActivity.this, getString(R.string.str_account_has_bind), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PelriVexLoginActivity.this, getString(R.string.str_bind_failed), Toast.LENGTH_SHORT).show();
                }
            } else if (methodId == 1108) {
                // Failure keeps the activity open, unlike the 1101 branch, which finishes on an
                // unknown failure.
                if (retCode == 0) {
                    finish();
                } else {
                    Toast.makeText(PelriVexLoginActivity.this, getString(R.string.str_login_failed_relogin), Toast.LENGTH_SHORT).show();
                }
            } else if (methodId == 1109) {
                // Handles the same codes as 1101 but never swaps views and never writes the
                // first-login flag.
                if (retCode == 0) {
                    finish();
                } else if (retCode == 110303) {
                    Toast.makeText(PelriVexLoginActivity.this, getString(R.string.str_input_correct_captcha), Toast.LENGTH_SHORT).show();
                } else if (retCode == 130102) {
                    LogoffCancelDialog dialog = new LogoffCancelDialog(PelriVexSDK.getmLoginActivity());
                    dialog.createDialog().setContent().show();
                } else if (retCode == 130103) {
                    LogoffDoneDialog dialog = new LogoffDoneDialog(PelriVexSDK.getmLoginActivity());
                    dialog.createDialog().setListener().show();
                } else {
                    Toast.makeText(PelriVexLoginActivity.this, getString(R.string.str_login_failed_relogin), Toast.LENGTH_SHORT).show();
                }
            } else if (methodId == 1103) {
                // Success starts the mail view's countdown; the cast relies on initLoginView
                // having stored a LoginAndBindView under MAIL_VIEW.
                if (retCode == 0) {
                    Toast.makeText(PelriVexLoginActivity.this, getString(R.string.str_code_has_send), Toast.LENGTH_SHORT).show();
                    LoginAndBindView loginAndBindView = (LoginAndBindView) cacheView.get(MAIL_VIEW);
                    loginAndBindView.startTime();
                } else {
                    Toast.makeText(PelriVexLoginActivity.this, getString(R.string.str_get_captcha_failed), Toast.LENGTH_SHORT).show();
                }
            } else if (methodId == 1104) {
                // Only success is handled here: the channel view is reset to type 0 and shown.
                // Failures are ignored.
                if (retCode == 0) {
                    ThirdChannelView thirdChannelView = (ThirdChannelView) cacheView.get(CHANNEL_VIEW);
                    thirdChannelView.setType(0);
                    addCustomView(thirdChannelView);
                }
            }
        } catch (Exception e) {
            // JSON or cast errors are only logged; the callback at the top has already run by
            // then.
            PelriVexLog.e(e.getMessage());
        }

    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        try {
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            if (resources != null) {
                if (configuration.fontScale != 1) {//非默认值
                    configuration.fontScale = 1;
                    resources = createConfigurationContext(configuration).getResources();
                    metrics.scaledDensity = metrics.density * configuration.fontScale;
                }
            }
        } catch (Exception e) {
            PelriVexLog.e(e.getMessage());
        }

        return resources;
    }

    private void initView() {
        flContainer = findViewById(R.id.fl_container);
        // The three views are independent at creation; they only look each other up later, inside
        // their callbacks.
        initChannelView();
        initLoginView();
        initUserView();
    }

    private void initUserView() {
        UserView userView = new UserView(this);
        userView.setUserViewInterface(new UserView.UserViewInterface() {
            @Override
            public void close() {
                finish();
            }

            @Override
            public void func(int type) {
                if (type == 0) {
                    ThirdChannelView thirdChannelView = (ThirdChannelView) cacheView.get(CHANNEL_VIEW);
                    if (thirdChannelView != null) {
                        thirdChannelView.setType(1);
                        addCustomView(thirdChannelView);
                    }
                } else if (type == 1) {
                    PelriVexLogin.logout();
                }
            }
        });
        cacheView.put(USER_VIEW, userView);
    }

    private void initChannelView() {
        ThirdChannelView thirdChannelView = new ThirdChannelView(this);
        // Starts with the op_type value; later switches call setType again before showing the
        // view.
        thirdChannelView.setType(type);
        thirdChannelView.setThirdChannelInterface(new ThirdChannelView.ThirdChannelInterface() {
            @Override
            public void mail(int type) {
                // The mail view is re-initialised with the type passed by the channel view every
                // time it is shown.
                LoginAndBindView loginAndBindView = (LoginAndBindView) cacheView.get(MAIL_VIEW);
                loginAndBindView.init(type);
                addCustomView(loginAndBindView);
            }

            @Override
            public void close() {
                finish();
            }
        });
        cacheView.put(CHANNEL_VIEW, thirdChannelView);
    }

    private void initLoginView() {
        LoginAndBindView loginAndBindView = new LoginAndBindView(this);
        loginAndBindView.setLabInterface(new LoginAndBindView.LABInterface() {
            @Override
            public void close() {
                // Closing the mail view returns to the channel view instead of finishing the
                // activity.
                addCustomView(cacheView.get(CHANNEL_VIEW));
            }
        });
        cacheView.put(MAIL_VIEW, loginAndBindView);
    }

    private void addCustomView(View view) {
        // Cached views are added again and again; removing all children first detaches the
        // previous one, so re-adding a view that already has this parent does not throw.
        flContainer.removeAllViews();
        flContainer.addView(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (flContainer != null) {
            flContainer.removeAllViews();
        }
        LoginAndBindView loginAndBindView = (LoginAndBindView) cacheView.get(MAIL_VIEW);
        if (loginAndBindView != null) {
            loginAndBindView.destroy();
        }
        // After this, no further results reach this instance's dealWithResult.
        IntegrateApi.getInstance().setLoginUIInterface(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to PelriVexSDK.onActivityResult without filtering by request
        // code.
        PelriVexSDK.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Non-null once initView has run, because CHANNEL_VIEW is filled before any result can arrive.
     */
    private ThirdChannelView getThirdView() {
        return (ThirdChannelView) cacheView.get(CHANNEL_VIEW);
    }
}
