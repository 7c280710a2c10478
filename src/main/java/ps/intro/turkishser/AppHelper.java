package ps.intro.turkishser;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

import java.net.NetworkInterface;
import java.util.Collections;

public class AppHelper {

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    // The first hardware address found, as AA:BB:CC:DD:EE:FF, or "".
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = networkInterface.getHardwareAddress();
                if (mac != null && mac.length == 6) {
                    return String.format("%02X:%02X:%02X:%02X:%02X:%02X", mac[0], mac[1], mac[2], mac[3], mac[4], mac[5]);
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static AlertDialog showDialog(Context context, String title, String message) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static AlertDialog showConfirmDialog(Context context, String title, String message,
            DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, yesListener)
                .setNegativeButton(android.R.string.cancel, noListener).show();
    }
}
