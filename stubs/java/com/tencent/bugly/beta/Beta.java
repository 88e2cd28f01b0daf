/*
 * Stand-in for the Tencent Bugly upgrade SDK (com.tencent.bugly.beta.Beta), which no registry
 * serves here and whose upgrade server cannot be reached: checkUpgrade asks nothing and finds no
 * upgrade. The app's own update check is core.UpdateManager.
 */
package com.tencent.bugly.beta;

public class Beta {

	public static void checkUpgrade(boolean isManual, boolean isSilence) {
	}
}
