/*
 * Shows a permission prompt whose texts and extras come from one of three factories. Each factory
 * stores tracking params under "data_buried_point_params", which showDialog and onDismiss read
 * back. The negative button either hands control to the listener when the prompt is opened from
 * the lock reminder, or requests the permission and sets starCheckPermission. Icepick keeps that
 * flag across recreation; it makes onResume dismiss once the user returns and makes onDismiss
 * report whether permission is now held. The positive button only dismisses.
 */
package org.schabi.newpipe.player.popup

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import base.BasePromptDialog
import com.ixvonex.buried_point_interface.transmit.IBuriedPointTransmit
import dialogs.DialogRelation
import dialogs.DialogType
import event.EventLogger
import free.tube.premium.mariodev.tuber.R
import icepick.Icepick
import icepick.State
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import permission.PermissionHelper
import report.PermissionReporter

class PopupPermissionDialog : BasePromptDialog(){

    override val dialogType: DialogType
        get() = DialogType.Permission


    companion object Factory {
        @JvmStatic
        fun create(iBuriedPointTransmit: IBuriedPointTransmit, isFromLockRemindActivity:Boolean):PopupPermissionDialog{
            return PopupPermissionDialog().apply {
                // Same texts as newInstanceWithTexts, but the lock-reminder flag comes from the
                // caller.
                val args = BasePromptDialog.buildArguments(
                    titleId = R.string.vl,
                    contentId = R.string.vk,
                    positiveId = R.string.vr,
                    negativeId = R.string.vo
                )
                args.putBoolean("key_is_from_lockremindactivity", isFromLockRemindActivity)
                args.putSerializable("data_buried_point_params", iBuriedPointTransmit)
                arguments = args
            }
        }

        @JvmStatic
        fun newInstanceWithTexts(iBuriedPointTransmit: IBuriedPointTransmit): PopupPermissionDialog {
            return PopupPermissionDialog().apply {
                // Each id is non-null, so every let stores its key, and the lock-reminder flag is
                // fixed to false.
                val titleId: Int? = R.string.vl
                val contentId: Int? = R.string.vk
                val positiveId: Int? = R.string.vr
                val negativeId: Int? = R.string.vo
                val args = Bundle()
                titleId?.let { args.putInt("key_title_id", it) }
                contentId?.let { args.putInt("key_content_id", it) }
                positiveId?.let { args.putInt("key_positive_id", it) }
                negativeId?.let { args.putInt("key_negative_id", it) }
                args.putBoolean("key_is_from_lockremindactivity", false)
                args.putSerializable("data_buried_point_params", iBuriedPointTransmit)
                arguments = args
            }
        }



        @JvmStatic
        fun newInstance(iBuriedPointTransmit: IBuriedPointTransmit): PopupPermissionDialog {
            return PopupPermissionDialog().apply {
                // Uses a different title and content and writes no lock-reminder flag, so
                // onNegativeClick reads it as false through the Bundle default.
                val titleId: Int? = R.string.vq
                val contentId: Int? = R.string.vp
                val positiveId: Int? = R.string.vr
                val negativeId: Int? = R.string.vo
                val args = Bundle()
                titleId?.let { args.putInt("key_title_id", it) }
                contentId?.let { args.putInt("key_content_id", it) }
                positiveId?.let { args.putInt("key_positive_id", it) }
                negativeId?.let { args.putInt("key_negative_id", it) }
                args.putSerializable("data_buried_point_params", iBuriedPointTransmit)
                arguments = args
            }
        }
    }




    /**
     * Saved in onSaveInstanceState and restored in onCreate, so a pending permission check
     * survives recreation while the user is away at the permission request.
     */
    @State
    @JvmField
    var starCheckPermission = false



    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)



        if (starCheckPermission) {
            // Only reached after a permission request; relies on a factory having stored the
            // tracking params.
            val itransmit = arguments?.getSerializable("data_buried_point_params") as IBuriedPointTransmit
            PermissionReporter.reportResult(
                itransmit,
                PermissionHelper.hasPermission(this.context)
            )
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 恢复实例状态
        savedInstanceState?.let {
            Icepick.restoreInstanceState(this, it)
        }


    }

    override fun onPositiveClick(view: View) {

        // Unlike the negative button, this only closes the dialog, without requesting or reporting
        // anything.
        dismiss()
    }



    override fun onNegativeClick(view: View) {

        // When opened from the lock reminder, the negative button (the one that grants) hands the
        // request to the reminder's listener, then dismisses.
        if(arguments!=null&& arguments!!.getBoolean("key_is_from_lockremindactivity")){
            onPositiveClickListener?.invoke(this)
            dismiss()
        }else{
            //授权弹窗

            PermissionHelper.requestPermission(view.context)
            // The flag makes onResume call dismiss once the user returns from the permission request.
            // It also makes onDismiss report whether permission was granted.
            starCheckPermission = true
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Icepick.saveInstanceState(this, outState)
    }

    override fun onResume() {
        super.onResume()

        if (starCheckPermission) {
            dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getScreenName(): String = "PopupPlayerPermission"


    fun showDialog(fragmentManager: FragmentManager){

        // Logs a float_popup show event with the caller's scene, or scene "unknown" when getParam
        // returns null, then shows the dialog with the Cover relation. Expects arguments set by
        // one of the factories.
        val i =  getArguments()?.getSerializable("data_buried_point_params") as IBuriedPointTransmit
        val params = arrayOf<Pair<String, String?>>(
            Pair("type", "permission_show"),
            i.getParam("scene") ?: Pair("scene","unknown")

        )


        EventLogger.logEvent("float_popup", params)
        showWithRelations(listOf(DialogRelation.Cover), fragmentManager);
    }
}
