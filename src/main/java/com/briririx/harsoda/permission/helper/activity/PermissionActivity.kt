/*
 * Requests the permissions named in the launching intent and sorts the outcome into granted,
 * re-askable and permanently denied lists. onCreate asks only for permissions not yet held. The
 * system answer arrives in onRequestPermissionsResult, which classifies each permission and passes
 * the lists to handlePermissionResults. That method picks one outcome by priority and notifies
 * OnPermissionListener. It then either finishes the activity or asks again.
 */
package com.briririx.harsoda.permission.helper.activity

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import callbacks.OnPermissionListener
import utils.isPermissionGranted
import java.util.ArrayList

/**
 * Request code passed to ActivityCompat.requestPermissions for each prompt.
 */
private const val REQUEST_PERMISSIONS_CODE = 1313
internal class PermissionActivity : AppCompatActivity() {

    private val activity = this

    /**
     * The two derived arrays below are recomputed from the live permission state on each read and
     * use !!, so the intent must carry this string-array extra or they throw NullPointerException.
     */
    private val requestedPermissions
        get() = intent.getStringArrayExtra("requested_permissions")

    private val deniedPermissions
        get() = requestedPermissions!!.filter { !isPermissionGranted(activity, it) }.toTypedArray()

    private val grantedPermissions
        get() = requestedPermissions!!.filter { isPermissionGranted(activity, it) }.toTypedArray()

    private val isSkipAutoAskPermission
        get() = intent.getBooleanExtra("is_skip_auto_ask_permission", false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        askForMissingPermissions()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val grantedPermissions = arrayListOf<String>()
        // Starts from the permissions already held, because the system result covers only the
        // permissions just requested.
        grantedPermissions.addAll(this.grantedPermissions)
        val rationalePermissions = arrayListOf<String>()
        val permanentlyDeniedPermissions = arrayListOf<String>()
        permissions.forEachIndexed { index, permission ->
            when {
                grantResults[index] == PackageManager.PERMISSION_GRANTED -> grantedPermissions.add(
                    permission
                )
                // A denial that still allows a rationale can be asked again; a denial without one
                // is treated as permanent.
                ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    permission
                ) -> rationalePermissions.add(permission)
                else -> permanentlyDeniedPermissions.add(permission)
            }
        }
        handlePermissionResults(
            grantedPermissions,
            rationalePermissions,
            permanentlyDeniedPermissions
        )
    }


    /**
     * When nothing is missing, skips the system dialog and reports the held permissions directly.
     */
    private fun askForMissingPermissions() = when {
        deniedPermissions.isNotEmpty() -> ActivityCompat.requestPermissions(
            activity,
            deniedPermissions,
            REQUEST_PERMISSIONS_CODE
        )
        else -> handlePermissionResults(
            granted = ArrayList(grantedPermissions.toList()),
            rationale = arrayListOf(),
            permanentlyDenied = arrayListOf()
        )
    }

    private fun handlePermissionResults(
        granted: ArrayList<String>,
        rationale: ArrayList<String>,
        permanentlyDenied: ArrayList<String>
    ) {
        val isPermissionGranted = granted.isNotEmpty()
        val isPermissionDeniedWithRationale = rationale.isNotEmpty()
        val isPermissionDeniedPermanently = permanentlyDenied.isNotEmpty()
        // Branches are checked in order, so a single re-askable denial wins over grants. For
        // example, camera granted plus location denied with rationale re-asks for location. If all
        // three lists are empty, no branch runs and the activity stays open.
        when {
            // Denied but may be asked again: re-ask unless auto asking is skipped
            isPermissionDeniedWithRationale -> when {
                isSkipAutoAskPermission -> {
                    OnPermissionListener.onPermissionResult()
                    finish()
                }
                else -> {
                    // The activity stays open, so onRequestPermissionsResult runs again after the
                    // new prompt.
                    askForMissingPermissions()
                    OnPermissionListener.onPermissionResult()
                }
            }
            isPermissionDeniedPermanently -> {
                OnPermissionListener.onPermissionResult()
                finish()
            }
            isPermissionGranted -> {
                OnPermissionListener.onPermissionResult()
                finish()
            }
        }
    }
}
