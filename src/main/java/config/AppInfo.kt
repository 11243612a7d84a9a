package config

import android.content.Context

/**
 * Facts about the device that layouts and stylesheets depend on. QuizApplication calls init
 * before anything reads them.
 */
object AppInfo {
    enum class DeviceType {
        PHONE, TABLET;

        fun isPhone(): Boolean = this == PHONE
    }

    /**
     * The type stays PHONE until init runs.
     */
    private var deviceType = DeviceType.PHONE

    /** Screens at least 600 dp wide in both directions count as tablets. */
    fun init(context: Context) {
        // smallestScreenWidthDp is the shorter side, so rotating the device never changes the
        // result.
        deviceType = if (context.resources.configuration.smallestScreenWidthDp >= 600) DeviceType.TABLET else DeviceType.PHONE
    }

    fun getDeviceType(): DeviceType = deviceType
}
