/*
 * Robolectric tests for KWebView, driven through the WebViewClient and WebChromeClient it installs
 * on its inner WebView instead of loading real pages. They cover the loading spinner and web
 * settings, the file chooser and JavaScript alerts. KWebView holds the chooser callback
 * statically, so it is cleared after every test.
 */
package com.teltezo.jiluedu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class KWebViewWidgetTest {
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

  @After
  public void clearCallback() {
    // Without this, the callback stored by the chooser test would still be visible to later tests
    // in the same run.
    KWebView.setFilePathCallback(null);
  }

  @Test
  public void spinnerShowsWhileAPageLoads() {
    KWebView view = new KWebView(activity);
    WebView web = view.getWebView();
    // The test treats the second child of KWebView as the loading spinner, so the child order is
    // part of what it checks.
    View spinner = view.getChildAt(1);
    WebViewClient client = shadowOf(web).getWebViewClient();

    client.onPageStarted(web, "http://127.0.0.1/page", null);
    assertEquals(View.VISIBLE, spinner.getVisibility());
    client.onPageFinished(web, "http://127.0.0.1/page");
    assertEquals(View.GONE, spinner.getVisibility());
    assertTrue(web.getSettings().getUserAgentString().endsWith(" teltezo_newmedia"));
    assertTrue(web.getSettings().getJavaScriptEnabled());
  }

  @Test
  public void fileChooserKeepsTheCallbackAndAsksTheActivityForAFile() {
    KWebView view = new KWebView(activity);
    WebChromeClient client = shadowOf(view.getWebView()).getWebChromeClient();
    ValueCallback<Uri[]> callback = uris -> { };

    assertTrue(client.onShowFileChooser(view.getWebView(), callback, null));

    assertSame(callback, KWebView.getFilePathCallback());
    // The chooser must be started for a result. The started intent wraps the GET_CONTENT intent
    // under EXTRA_INTENT, the way Intent.createChooser packs its target.
    ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(9801, started.requestCode);
    Intent chosen = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_GET_CONTENT, chosen.getAction());
  }

  @Test
  public void jsAlertIsConfirmedByItsButtonAndCancelledByDismissing() {
    KWebView view = new KWebView(activity);
    WebChromeClient client = shadowOf(view.getWebView()).getWebChromeClient();
    boolean[] confirmed = {false};

    assertTrue(client.onJsAlert(view.getWebView(), "http://127.0.0.1/", "hello", new JsResult(r -> confirmed[0] = r.getResult())));
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // AlertDialog delivers button clicks through main-looper messages, so the JsResult only sees
    // the confirm once the looper is idled.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(confirmed[0]);

    JsResult second = new JsResult(r -> { });
    client.onJsAlert(view.getWebView(), "http://127.0.0.1/", "again", second);
    // Cancelling the dialog instead of pressing its button must cancel the JsResult. The cancel
    // also travels as a main-looper message, hence the idle.
    ShadowDialog.getLatestDialog().cancel();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(shadowOf(second).wasCancelled());
  }
}
