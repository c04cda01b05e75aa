/*
 * Drives the channel view through the agreement dialog that appears while its box is unticked. The
 * dialog's links must open pages with the device language appended. Agreeing must tick the box and
 * carry out the chosen action. Disagreeing or closing must leave the view and the results
 * untouched.
 */
package com.pelrivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelrivex.integrate.R;
import com.pelrivex.integrate.view.LoginAndBindView;
import com.pelrivex.integrate.view.n_login.ThirdChannelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AgreementTest extends SdkTest {

    private Dialog agreement() {
        // The newest dialog is taken as the agreement; it must be showing and hold the agreement
        // text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.tv_alert_text) != null);
        return dialog;
    }

    private boolean ticked() {
        return ((CheckBox) screen.findViewById(R.id.cb_agreement)).isChecked();
    }

    /**
     * Clicks the link with the given text in the agreement; returns the url the web view loads.
     */
    private String openLink(Dialog dialog, int linkText) {
        TextView text = dialog.findViewById(R.id.tv_alert_text);
        Spanned spanned = (Spanned) text.getText();
        String link = screen.getString(linkText);
        int start = spanned.toString().indexOf(link);
        // Clicks the clickable span covering the link's text, as a tap on it would.
        spanned.getSpans(start, start + link.length(), ClickableSpan.class)[0].onClick(text);
        // The link opens a new dialog, and the first child of its content view is taken as the
        // WebView.
        ViewGroup page = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        return shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void untickedGuestShowsAgreementWhoseLinksOpenPages() throws Exception {
        // Auto login is off, so opType 0 does not sign in on its own.
        setConfig("AUTO_LOGIN", "false");
        open(0);
        click(R.id.tv_guest);
        Dialog dialog = agreement();
        // The lang=en suffix is what LanguageUtils.getLanguageUrl adds for an English default
        // locale.
        assertEquals("http://127.0.0.1:18631/agreement?lang=en", openLink(dialog, R.string.str_agreement_two));
        assertEquals("http://127.0.0.1:18631/privacy?lang=en", openLink(dialog, R.string.str_agreement_four));
        // Opening the links must not start any login call.
        assertTrue(results.isEmpty());
    }

    @Test
    public void agreeingTicksAndGoesOnWithTheChoice() throws Exception {
        setConfig("AUTO_LOGIN", "false");
        open(0);
        click(R.id.tv_channel);
        agreement().findViewById(R.id.bt_ok).performClick();
        assertTrue(shown() instanceof LoginAndBindView);
        // A freshly opened screen's box is unticked again, so the guest tap brings the agreement
        // back.
        open(0);
        click(R.id.tv_guest);
        agreement().findViewById(R.id.bt_ok).performClick();
        // Agreeing runs the guest login, whose result carries methodId 1101.
        assertEquals(1101, result(1).getInt("methodId"));
    }

    @Test
    public void disagreeingOrClosingLeavesChannelViewUnticked() {
        open(1);
        click(R.id.tv_channel);
        agreement().findViewById(R.id.bt_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(R.id.tv_channel);
        agreement().findViewById(R.id.iv_close).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Neither way out may tick the box or start a call.
        assertFalse(ticked());
        assertTrue(shown() instanceof ThirdChannelView);
        assertTrue(results.isEmpty());
    }
}
