package jp.co.renmeto.quiz_kit.model.common

import android.app.Activity
import android.content.Context
import com.google.gson.JsonParser

/**
 * The app's identity, read from "quiz/app.json" in assets: id (also the folder of its study
 * data), bundleID, name and appType (an AppType name).
 */
class ApplicationInformation(context: Context) {
    val id: String
    val bundleID: String
    val name: String
    val appType: AppType

    init {
        val json = context.assets.open("quiz/app.json").bufferedReader().use { JsonParser.parseReader(it).asJsonObject }
        // id is required; a missing one throws here.
        id = json.get("id").asString
        // Without bundleID the package name is used, also for the store link.
        bundleID = json.get("bundleID")?.asString ?: context.packageName
        name = json.get("name")?.asString ?: id
        // A missing appType means DRILL. A name that is not an AppType throws.
        appType = AppType.valueOf(json.get("appType")?.asString ?: AppType.DRILL.name)
    }

    /**
     * The text followed by the app's store page.
     */
    fun getShareAppMessage(activity: Activity, text: String): String =
        "$text\nhttps://play.google.com/store/apps/details?id=$bundleID"
}
