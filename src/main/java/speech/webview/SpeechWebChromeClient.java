/*
 * Handles page events for a WebView shown in an activity. JavaScript alerts are confirmed without
 * any dialog, non-empty page titles become the activity title, and microphone requests from a page
 * are put to the user in a dialog. Progress changes get only the default handling.
 */
package speech.webview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import android.app.Activity;

public class SpeechWebChromeClient extends WebChromeClient {

    public final Activity activity;

    public SpeechWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        // Confirming and returning true tells the WebView the alert is handled, so the page's
        // script continues and no alert is shown.
        jsResult.confirm();
        return true;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Empty or null titles are skipped, so the activity keeps its previous title.
        if (!TextUtils.isEmpty(title)) {
            activity.setTitle(title);
        }
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] resources = request.getResources();
            // Only the first audio-capture entry triggers a dialog, and the method returns right
            // after it, so one request gets at most one dialog. Requests without that resource get
            // no grant or deny from this method.
            for (int i = 0; i < resources.length; i++) {
                if (TextUtils.equals(resources[i], PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
                    final PermissionRequest permissionRequest = request;
                    new AlertDialog.Builder(activity)
                            .setMessage(request.getOrigin() + " wants to use the microphone.")
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Grants only audio capture, even if the request also listed
                                    // other resources.
                                    permissionRequest.grant(new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE});
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    permissionRequest.deny();
                                }
                            })
                            .setCancelable(false)
                            .show();
                    return;
                }
            }
        }
    }

}
