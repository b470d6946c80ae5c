package cn.sharesdk.onekeyshare.themes.classic.cmp;

import com.mob.tools.MobUIShell;

/**
 * The activity that hosts the CMP share panel (PlatformPageCmp).
 */
public class CMPMobUIShell extends MobUIShell {
}
