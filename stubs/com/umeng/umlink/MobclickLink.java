// Stand-in for Umeng U-Link's MobclickLink (com.umeng.umlink, not served): a link hands on its path
// and query parameters; without the link service, install parameters are the query parameters of
// a link found on the clipboard (when allowed).
package com.umeng.umlink;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;

import java.util.HashMap;

public class MobclickLink {

    public static void handleUMLinkURI(Context context, Uri uri, UMLinkListener listener) {
        if (uri == null || uri.toString().isEmpty()) {
            listener.onError("uri is empty");
            return;
        }
        listener.onLink(uri.getPath(), queryParams(uri));
    }

    public static void getInstallParams(Context context, boolean clipBoardEnabled, UMLinkListener listener) {
        HashMap<String, String> params = new HashMap<>();
        if (clipBoardEnabled) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                CharSequence text = clip.getItemAt(0).coerceToText(context);
                if (text != null) {
                    params = queryParams(Uri.parse(text.toString().trim()));
                }
            }
        }
        listener.onInstall(params, Uri.EMPTY);
    }

    private static HashMap<String, String> queryParams(Uri uri) {
        HashMap<String, String> params = new HashMap<>();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        return params;
    }
}
