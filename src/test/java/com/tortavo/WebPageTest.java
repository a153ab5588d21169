/*
 * Calls the web view's chrome client directly to check the JavaScript alert, confirm and prompt
 * dialogs, the title and progress, and HomeActivity's title bar buttons. Each case opens a fresh
 * home screen and destroys it afterwards. Answers go back through JsResult, whose Robolectric
 * shadow records confirm, cancel and the prompt text, so the receiver does nothing. Buttons are
 * clicked on the latest dialog, and the main looper is idled so their handlers run before each
 * assertion.
 */
package com.tortavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.laibiji.mt.R;

import loopback.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    private ActivityController<? extends Activity> home;
    private WebView webView;
    private WebChromeClient client;
    /** Robolectric's JsResult keeps the answer itself (wasCancelled for cancel). */
    private final JsResult.ResultReceiver receiver = result -> { };

    @Before
    public void openHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        home = AppHost.launchApp(app);
        webView = home.get().findViewById(R.id.main_web_view);
        // The client that MainWebView.init installed; calls go to it as the engine's would.
        client = shadowOf(webView).getWebChromeClient();
    }

    @After
    public void closeHome() {
        home.destroy();
    }

    private AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Clicks a dialog button (BUTTON_NEUTRAL: cancels the dialog); the click reaches the page through the main looper. */
    private void click(int button) {
        // Cancel takes the dialog's cancel path, which no button press would.
        if (button == AlertDialog.BUTTON_NEUTRAL) dialog().cancel();
        else dialog().getButton(button).performClick();
        // AlertDialog buttons post their click to a handler, so without idling the result is still
        // unset.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alertShowsTheMessageWithOneOkButton() {
        JsResult result = new JsResult(receiver);
        client.onJsAlert(webView, "https://page.example", "hello", result);
        assertEquals("提示", shadowOf(dialog()).getTitle());
        assertEquals("hello", shadowOf(dialog()).getMessage());
        assertEquals("确定", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText());
        // An alert offers only OK; the negative button is hidden.
        assertEquals(View.GONE, dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        // The alert's result is already confirmed when it is shown, before any click.
        assertTrue(result.getResult());
    }

    private JsResult confirm(int button) {
        JsResult result = new JsResult(receiver);
        client.onJsConfirm(webView, "https://page.example", "sure?", result);
        assertEquals("确认", shadowOf(dialog()).getTitle());
        assertEquals("sure?", shadowOf(dialog()).getMessage());
        click(button);
        return result;
    }

    @Test
    public void confirmOkConfirmsAndCancelCancels() {
        JsResult ok = confirm(AlertDialog.BUTTON_POSITIVE);
        assertTrue(ok.getResult());
        assertFalse(shadowOf(ok).wasCancelled());
        // Both the negative button and a plain cancel end in a cancelled result.
        assertTrue(shadowOf(confirm(AlertDialog.BUTTON_NEGATIVE)).wasCancelled());
        assertTrue(shadowOf(confirm(AlertDialog.BUTTON_NEUTRAL)).wasCancelled());
    }

    @Test
    public void promptConfirmsTheEditedText() {
        JsPromptResult result = new JsPromptResult(receiver);
        client.onJsPrompt(webView, "https://page.example", "name?", "old", result);
        assertEquals("修改备注", shadowOf(dialog()).getTitle());
        assertEquals("name?", shadowOf(dialog()).getMessage());
        // The dialog's custom view is the EditText itself, filled with the default value.
        EditText editText = (EditText) shadowOf(dialog()).getView();
        assertEquals("old", editText.getText().toString());
        editText.setText("new");
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(result.getResult());
        // The confirmed text is the edited one, not the default.
        assertEquals("new", result.getStringResult());
    }

    @Test
    public void titleAndProgressReachTheScreen() {
        client.onReceivedTitle(webView, "Page title");
        assertEquals("Page title", ((TextView) home.get().findViewById(R.id.title_bar_text)).getText().toString());
        ProgressBar progressBar = home.get().findViewById(R.id.progress_bar);
        // Hidden before any progress; a value of 40 makes it visible and sets it to 40.
        assertEquals(View.GONE, progressBar.getVisibility());
        client.onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        assertEquals(40, progressBar.getProgress());
    }

    @Test
    public void titleBarBackGoesBackOrFinishesAndRefreshReloads() {
        home.get().findViewById(R.id.title_bar_refresh).performClick();
        // One refresh click gives exactly one reload.
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        shadowOf(webView).pushEntryToHistory("https://page.example/1");
        shadowOf(webView).pushEntryToHistory("https://page.example/2");
        // With two history entries, the first back goes back once and the screen stays open.
        home.get().findViewById(R.id.title_bar_back).performClick();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(home.get().isFinishing());
        // After that goBack the history sits at its first entry, so canGoBack is false and back
        // finishes the activity.
        home.get().findViewById(R.id.title_bar_back).performClick();
        assertTrue(home.get().isFinishing());
    }
}
