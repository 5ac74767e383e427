/*
 * Makes the app build's debug flag available to the SDK.
 */
package rentebex.utils;

import com.dorletor.keng10.BuildConfig;

public class KSDK {
	public static boolean isDebug = BuildConfig.DEBUG;
}
