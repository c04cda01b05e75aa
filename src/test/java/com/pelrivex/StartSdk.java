/*
 * Walks one long login session scene by scene and prints what the callback receives and what the
 * screen shows, with no assertions. print waits for the next callback result using its own counter
 * and then calls screen. screen describes the showing dialog or the screen's views, reports the
 * latest toast and the signed-in uid, clears the toast, and saves a PNG while the screen is open.
 * The scenes depend on each other: stored tokens, the bound mail and the server's codes carry
 * over. The print calls must match the number of results the steps produce.
 */
package com.pelrivex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelrivex.base.PelriVexUserData;
import com.pelrivex.integrate.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import accountserver.AccountServer;

/**
 * The start: the game opens the SDK against the account server stand-in, scene by scene. Prints
 * what the game's callback receives and what the screen shows, and saves each screen under
 * target/screens. Run it with: mvn -B test -Dtest=StartSdk
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartSdk extends SdkTest {

    private static final String MAIL = "player@example.com";

    /**
     * shot numbers the saved screenshots; printed is the index of the last callback result
     * printed.
     */
    private int shot;
    private int printed;

    @Test
    public void start() throws Exception {
        System.out.println("== op_type 0, first time: guest login");
        open(0);
        print();
        System.out.println("== op_type 0 again: auto login with the stored token");
        open(0);
        print();
        System.out.println("== the stand-in restarts and no longer knows the token");
        // The new server is seeded with the same accounts but none of the earlier tokens, so this
        // open's stored-token login fails and the channel view shows.
        server.stop();
        server = new AccountServer(accounts());
        open(0);
        print();
        System.out.println("== the channel view: Guest with the agreement unticked shows the agreement");
        // No tick() first: with the agreement unchecked, the Guest button opens the agreement
        // dialog.
        click(R.id.tv_guest);
        screen("agreement");
        Dialog agreement = ShadowDialog.getLatestDialog();
        TextView text = agreement.findViewById(R.id.tv_alert_text);
        // Each clickable span in the agreement text opens a dialog holding a WebView; its loaded
        // URL is printed, and the dialog is dismissed before the next span.
        for (ClickableSpan link : ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(text);
            Dialog page = ShadowDialog.getLatestDialog();
            ViewGroup content = page.findViewById(android.R.id.content);
            System.out.println("link opens a web view on " + shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
            page.dismiss();
        }
        // Cancel leaves the agreement unticked, so the next Guest click shows the dialog again,
        // and its ok button lets the guest login go ahead.
        agreement.findViewById(R.id.bt_cancel).performClick();
        screen("disagreed");
        click(R.id.tv_guest);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        print();
        System.out.println("== op_type 2: the user view, then logout");
        open(2);
        screen("user view");
        // Logging out with iv_switch adds a callback result, which print waits for.
        click(R.id.iv_switch);
        print();
        System.out.println("== op_type 0 after logout: the old token no longer signs in");
        // After logout this open prints a failed stored login, and the ticked Guest click then
        // logs in again.
        open(0);
        print();
        tick();
        click(R.id.tv_guest);
        print();
        System.out.println("== op_type 1: binding a logged-off account's mail shows the bind notice; then Mail binds a new mail");
        open(1);
        tick();
        click(R.id.tv_channel);
        // The logged-off mail brings up the bind notice; ok closes it and leaves the mail view
        // open for the next mail.
        mailCodeNext("gone@example.com");
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        mailCodeNext(MAIL);
        print();
        System.out.println("== op_type 2 shows the bound mail; logout, then a mail login with a wrong and the right code");
        logoutToMailView();
        type(R.id.et_account, MAIL);
        click(R.id.btn_get_code);
        print();
        // Picks a code that cannot equal the one sent, so Next shows the wrong-code response.
        type(R.id.et_code, "000000".equals(server.codes.get(MAIL)) ? "111111" : "000000");
        click(R.id.btn_next);
        print();
        type(R.id.et_code, server.codes.get(MAIL));
        click(R.id.btn_next);
        print();
        System.out.println("== a mail account in its logoff period: the cancel-logoff dialog, then cancel logoff");
        logoutToMailView();
        // The logoff-period mail shows the cancel-logoff dialog, and its ok button signs that
        // account in.
        mailCodeNext("wait@example.com");
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        print();
        System.out.println("== a logged-off mail account: the logged-off notice");
        logoutToMailView();
        // The session ends on the logged-off notice without dismissing it.
        mailCodeNext("gone@example.com");
    }

    @Override
    protected String[] accounts() {
        // Two seeded mail accounts with logoff statuses, used by the last scenes.
        return new String[]{"wait@example.com=LOGOFF_PERIOD", "gone@example.com=LOGGED_OFF"};
    }

    /**
     * op_type 2: shows the user view, logs out, and opens the mail view from the channel view.
     */
    private void logoutToMailView() throws Exception {
        open(2);
        screen("user view");
        click(R.id.iv_switch);
        print();
        tick();
        click(R.id.tv_channel);
    }

    /**
     * In the mail view: types the mail, gets a code, types the code the stand-in sent, presses Next.
     */
    private void mailCodeNext(String mail) throws Exception {
        type(R.id.et_account, mail);
        // A person waits for the code button's countdown before sending again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        click(R.id.btn_get_code);
        print();
        // The code is read after print, which has already waited for the code request's result.
        type(R.id.et_code, server.codes.get(mail));
        click(R.id.btn_next);
        print();
    }

    private void type(int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Waits for the callback's next result and prints it with the screen.
     */
    private void print() throws Exception {
        // Pre-increment makes printed the index of the result now awaited, counting from 1.
        System.out.println("callback: " + result(++printed));
        screen("after result " + printed);
    }

    private void screen(String step) throws Exception {
        // Idles first, so pending UI work is done before texts and pixels are read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is described and drawn instead of the screen beneath it.
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("screen (" + step + "): " + (screen.isFinishing() ? "closed" : shown().getClass().getSimpleName()
                + (dialog != null && dialog.isShowing() ? " + dialog" : "") + ", shows:" + texts)
                + ", toast: " + ShadowToast.getTextOfLatestToast() + ", signed in: " + PelriVexUserData.getInstance().getUid());
        // Resetting keeps one step's toast out of the next step's line.
        ShadowToast.reset();
        // Only an open screen is saved; a closing screen is reported as "closed".
        if (!screen.isFinishing()) {
            File dir = new File("target/screens");
            dir.mkdirs();
            // Files are named 01.png, 02.png and so on, in call order.
            File file = new File(dir, String.format("%02d.png", ++shot));
            // The bitmap takes the root's laid-out size, and createBitmap throws if either side is
            // zero.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // Views that are not visible are skipped, together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts are listed, each in brackets, in depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append("]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
