/*
 * Maps configuration switch keys to FeatureSwitch values, where each key is a fixed per-switch
 * prefix followed by the current module's name. The object's initializer rebuilds every key from
 * ModuleRecord.defaultName when ModuleKeys is first used, and SwitchResolver compares incoming
 * keys against those rebuilt strings and also exposes the object's version numbers. Because the
 * keys are fixed at that point, a later change to ModuleRecord.defaultName is not seen by
 * resolveSwitch.
 */
package app.config3

import app.telemetry.ModuleRecord

object ModuleKeys {

    val resolver = SwitchResolver()

    private var majorVersion = 1

    private var minorVersion = 2

    /**
     * Overwritten by the init block, which runs after these property initializers because Kotlin
     * executes them in declaration order.
     */
    private var privacyKey = "FPzm01kmodule_m_b_a"

    private var showGuideKey = "dH3BTrCmodule_m_b_a"

    private var showNotificationKey = "MsCZM3module_m_b_a"
    private var processGuard10Key = "vPYB9ZFmodule_m_b_a"
    private var processGuardMKey = "0PcCIgemodule_m_b_a"
    private var juheTotalControlKey = "OGLwIagmodule_m_b_a"
    private var cgEKey = "uPT7TZKmodule_m_b_a"
    private var hEKey = "DHkQWGvmodule_m_b_a"
    private var spEKey = "bHTxUZvmodule_m_b_a"
    private var unisGuideKey = "jGwBR5emodule_m_b_a"
    private var dmGuideKey = "BPMSdoqmodule_m_b_a"

    // Keys are rebuilt with the current module name as suffix
    init {
        majorVersion = 1
        minorVersion = 2

        privacyKey = "FPzm01k" + ModuleRecord.defaultName
        showGuideKey = "dH3BTrC" + ModuleRecord.defaultName
        showNotificationKey = "MsCZM3" + ModuleRecord.defaultName
        processGuard10Key = "vPYB9ZF" + ModuleRecord.defaultName
        processGuardMKey = "0PcCIge" + ModuleRecord.defaultName
        // 聚合全局开关
        juheTotalControlKey = "OGLwIag" + ModuleRecord.defaultName
        cgEKey = "uPT7TZK" + ModuleRecord.defaultName
        hEKey = "DHkQWGv" + ModuleRecord.defaultName
        spEKey = "bHTxUZv" + ModuleRecord.defaultName
        unisGuideKey = "jGwBR5e" + ModuleRecord.defaultName
        dmGuideKey = "BPMSdoq" + ModuleRecord.defaultName
    }

    class SwitchResolver {

        /**
         * As a nested class it can read the object's private fields, so both getters report the
         * current values, 1 and 2 after init.
         */
        val majorVersion
            get() = ModuleKeys.majorVersion

        val minorVersion
            get() = ModuleKeys.minorVersion

        /**
         * Exact string comparison checked top to bottom; a null key or one built with a different
         * module name falls through to SWITCH_DEFAULT. For example, the showGuideKey prefix
         * followed by ModuleRecord.defaultName yields SWITCH_SHOW_GUIDE.
         */
        fun resolveSwitch(key: String?): FeatureSwitch {
            return when (key) {
                ModuleKeys.privacyKey -> FeatureSwitch.SWITCH_PRIVACT
                ModuleKeys.showGuideKey -> FeatureSwitch.SWITCH_SHOW_GUIDE
                ModuleKeys.showNotificationKey -> FeatureSwitch.SWITCH_SHOW_NOTIFICATION
                ModuleKeys.processGuard10Key -> FeatureSwitch.SWITCH_PROCESS_GUARD_10
                ModuleKeys.processGuardMKey -> FeatureSwitch.SWITCH_PROCESS_GUARD_M
                ModuleKeys.juheTotalControlKey -> FeatureSwitch.SWITCH_JUHE_TOTAL_CONTROL
                ModuleKeys.cgEKey -> FeatureSwitch.SWITCH_CG_E
                ModuleKeys.hEKey -> FeatureSwitch.SWITCH_H_E
                ModuleKeys.spEKey -> FeatureSwitch.SWITCH_SP_E
                ModuleKeys.unisGuideKey -> FeatureSwitch.SWITCH_UNIS_GUIDE
                ModuleKeys.dmGuideKey -> FeatureSwitch.SWITCH_DM_GUIDE

                else -> FeatureSwitch.SWITCH_DEFAULT
            }
        }
    }
}
