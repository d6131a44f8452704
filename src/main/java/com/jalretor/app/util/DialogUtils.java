package com.jalretor.app.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.calteto.app.R;
import com.jalretor.app.model.Radio;

/**
 * The app's dialogs: a message to accept, sharing a station, and the More dialog.
 */
public class DialogUtils {

    private DialogUtils() {
    }

    public static void showAcceptDialog(String message, AppCompatActivity activity) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Offers the system's share targets a text of the station's name and the app's share link.
     */
    public static void showShareDialog(AppCompatActivity activity, Radio radio) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, radio.getName() + " " + Constants.SHARE_URL);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    /**
     * Lists the review and support items at Constants.REVIEW and Constants.SUPPORT.
     */
    public static void showMoreDialog(final AppCompatActivity activity) {
        new AlertDialog.Builder(activity).setItems(R.array.more_items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == Constants.REVIEW) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                } else if (which == Constants.SUPPORT) {
                    activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Constants.EMAIL_SUPPORT)));
                }
            }
        }).show();
    }
}
