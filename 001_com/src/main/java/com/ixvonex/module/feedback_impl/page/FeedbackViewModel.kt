/*
 * Backs the feedback page. It builds contact options from a JSON config held by
 * FeedbackRepository, publishes them through feedbackItems and emptyState, and starts the chosen
 * item's intent on click. loadFeedbackItems runs on Dispatchers.Default and uses postValue, so
 * observers receive both values asynchronously. Fixed layout values and resources reach the page
 * through FeedbackSource and FeedbackActions.
 */
package com.ixvonex.module.feedback_impl.page

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import app.FeedbackApp
import click.ViewClickHandler
import com.ixvonex.base_impl.mvvm.PageViewModel
import contact.ContactFragment
import entity.FeedbackItem
import free.tube.premium.mariodev.tuber.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import launcher.FragmentLauncher
import listpage.FeedbackAction
import listpage.FeedbackActions
import logging.Logger
import observable.ObservableData
import org.json.JSONArray
import repository.FeedbackRepository
import scope.ViewModelScopes
import source.FeedbackSource

class FeedbackViewModel : PageViewModel(), FeedbackSource, FeedbackActions {


    private val feedbackRepository = FeedbackRepository()

    val navIconRes: Int = com.ixvonex.extractor.host.nongp.R.attr.ic_arrow_back

    var titleRes: Int = com.ixvonex.extractor.host.nongp.R.string.feed_back

    val emptyState = ObservableData(false)

    val feedbackItems = ObservableData<List<FeedbackItem>>()

    init {
        // Created and never kept.
        ObservableData<Any>()
    }

    override fun onItemClick(view: View, action: FeedbackAction?) {
        // The nullable cast lets a null action reach the check below, where it is ignored.
        val item = action as FeedbackItem?
        if (item != null) {
            // Start failures, such as no activity handling the intent, are logged under the
            // openFeedback tag instead of propagating.
            try {
                item.intent?.let { FeedbackApp.app.startActivity(it) }
            } catch (e: Throwable) {
                Logger.tag("openFeedback").e(e)
            }
        }
    }

    override fun getColumnCountForItems(): Int = 17

    override fun loadFeedbackItems() {
        ViewModelScopes.scopeOf(this).launch(Dispatchers.Default) {
            val supportAppList = mutableListOf<FeedbackItem>()
            val feedbackConfig = feedbackRepository.feedbackConfig
            // The config is one JSON array string whose objects carry isOpen, package and link
            // keys. Entries that lack isOpen default to closed and are skipped.
            val configJson: String = feedbackConfig.value.configJson.value
            val configArray = JSONArray(configJson)
            for (i in 0 until configArray.length()) {
                val itemObject = configArray.getJSONObject(i)
                if (itemObject.optBoolean("isOpen", false)) {
                    val packageName = itemObject.optString("package")
                    // A package value of email marks a mail entry. Its link goes into EXTRA_EMAIL
                    // of a mailto SENDTO intent instead of being opened as a URI.
                    if (packageName == "email") {
                        val icon = AppCompatResources.getDrawable(
                            FeedbackApp.app,
                            R.drawable.ic_email
                        )!!
                        val name = FeedbackApp.app.resources.getString(R.string.feedback_email)
                        val intent = Intent(Intent.ACTION_SENDTO).apply {
                            data = Uri.parse("mailto:")
                            putExtra(Intent.EXTRA_EMAIL, arrayOf<String?>(itemObject.optString("link")))
                            // NEW_TASK is needed because onItemClick starts these intents from
                            // FeedbackApp.app rather than from an activity.
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        supportAppList.add(FeedbackItem(icon, name, intent))
                        continue
                    }

                    // getPackageInfo throws when the package is not found. The empty catch then
                    // leaves application null, so the entry is filtered out below.
                    var application: ApplicationInfo? = null
                    try {
                        application =
                            FeedbackApp.app.packageManager.getPackageInfo(packageName, 0).applicationInfo
                    } catch (e: Throwable) {
                    }
                    // 过滤未安装的应用
                    val notExistApp = application == null
                    if (notExistApp) continue
                    val icon = application.loadIcon(FeedbackApp.app.packageManager)
                    val name = application.loadLabel(FeedbackApp.app.packageManager)
                    // Setting package restricts the VIEW intent to that app, so the link opens
                    // inside it rather than in any handler.
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        `package` = packageName
                        data = Uri.parse(itemObject.optString("link"))
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }

                    supportAppList.add(FeedbackItem(icon, name, intent))
                }
            }
            emptyState.postValue(supportAppList.isEmpty())
            feedbackItems.postValue(supportAppList)
        }
    }

    fun onContactClick(view: View) {
        FragmentLauncher.launch(ContactFragment())
    }

    override val title: Int
        get() = titleRes

    override val navigationIcon: Int
        get() = navIconRes

    override val spanSize: Int
        get() = 10

    override val dividerSize: Int
        get() = 0

    override val itemSpacing: Int
        get() = 38

    override val itemPadding: Int
        get() = 29

    override val isSelectable: Boolean
        get() = false

    override fun onRetryClick(view: View) {
    }

    override fun onHeaderClick(view: View) {
    }

    override fun onNavigateUp(view: View) = ViewClickHandler.navigateUp(view)
}
