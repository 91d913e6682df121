/*
 * Reads device information through the Context given to the constructor. Display metrics come from
 * its resources, the model name from Build, telephony identifiers from TelephonyManager, and the
 * ANDROID_ID secure setting from the content resolver.
 */
package futura.android.util.br;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class InfoUtility
{
	Context context;

    public InfoUtility(Context context)
    {
        this.context = context;
    }

    public DisplayMetrics getDisplayMetrics()
    {
        return context.getResources().getDisplayMetrics();
    }


    public String getDeviceName()
    {
        return Build.MODEL;
    }
    
    
    
    public String getIMEI()
    {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Returns null instead of throwing when the call is refused with SecurityException.
            return telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }
    
    
    public String getMobielNo()
    {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Not wrapped like getIMEI, so a SecurityException propagates to the caller.
        return telephonyManager.getLine1Number();
    }

    
    public String getDeviceID()
    {
    	// Same value as getDeviceSerieNumber: the ANDROID_ID setting.
    	return this.getDeviceSerieNumber();
    }

	public String getDeviceSerieNumber() {
		String androidId = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return androidId;
	}
}
