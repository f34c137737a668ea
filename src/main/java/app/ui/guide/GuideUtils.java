/*
 * Static helpers for the guide: a stop-confirmation dialog, an access point lookup and a check of
 * the guide dialog flag.
 */
package app.ui.guide;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import jp.belviren.airstationconnect.R;
import jp.belviren.airstationconnect.extenderinstguide.GuideActivity;
import jp.belviren.bufpkt2.JNIInterface.APInfo;

public final class GuideUtils {

	public static AlertDialog createAlertDialog(FragmentActivity activity,
			DialogInterface.OnClickListener negativeListener) {
		AlertDialog.Builder builder = 
				new AlertDialog.Builder(activity);
		builder.setTitle(R.string.extender_inst_guide_dialog_title);
		builder.setMessage(R.string.extender_inst_guide_dialog_stop_confirm);
		builder.setNegativeButton(R.string.dialog_no,
				negativeListener);
		// Not cancelable, so the dialog can only be closed by its button.
		builder.setCancelable(false);
		return builder.create();
	}

	  /**
	   * Returns null when aps is empty or nothing matches. With no target MAC it picks the first
	   * WIRELESS_BRIDGE entry not in skipAps; otherwise it picks the first entry whose LAN MAC
	   * equals targetMac, whatever its mode.
	   */
	  public static APInfo findAccessPoint(ArrayList<String> skipAps, ArrayList<APInfo> aps, String targetMac) {
		  APInfo target = null;
		  String m = null;
		  if (aps.size() > 0) {
		    if (targetMac == null) {
		      // 除外リストにない中継機モードのアクセスポイントを探す
		      for (APInfo ai : aps) {
		    	m = ai.getLAN_macAddresstoString();
		    	APInfo.DeviceMode dm = ai.getDeviceMode();
		        boolean skip = false;
		        for (String mac : skipAps) {
		          if (m.equals(mac)) {
		              skip = true;
		              break;
		            }
		          }
		        // A skipped entry falls through and the search moves to the next one.
		        if (skip) {
		        } else if (dm == APInfo.DeviceMode.WIRELESS_BRIDGE) {
		          target = ai;
		          break;
		        }
		      }
		    } else {
		      for (APInfo ai : aps) {
		        m = ai.getLAN_macAddresstoString();
		        if (m.equals(targetMac)) {
		          target = ai;
		          break;
		        }
		      }
		    }
		  }
	    return target;
	  }
	  
	  /**
	   * Returns false for any activity that is not a GuideActivity.
	   */
	  public static boolean isGuideFlagSet(FragmentActivity activity) {
		  boolean n = false;
		  if (activity instanceof GuideActivity) {
			  GuideActivity na = (GuideActivity)activity;
			  n = na.guideFragment.dialogShowing;
		  }
		  return n;
	  }
}
