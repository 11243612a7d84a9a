package jp.co.renmeto.app_kit

/**
 * Where a share goes. Others hands the message to the system share sheet.
 */
enum class ShareType {
    /**
     * The only type. share() sends it to the system chooser.
     */
    Others
}
