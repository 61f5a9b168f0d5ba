// Stand-in for the runtime-permission-kotlin library, which is not served here: only the members this app calls.
package com.github.florent37.runtimepermission.kotlin

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Outcome of a request: the permissions refused. */
class PermissionResult(val denied: List<String>)

/** Returned by [askPermission]; [onDeclined] sets what runs when some permission is refused. */
class KotlinRuntimePermission internal constructor(internal val onAccepted: (PermissionResult) -> Unit) {
    internal var declined: ((PermissionResult) -> Unit)? = null

    fun onDeclined(block: (PermissionResult) -> Unit): KotlinRuntimePermission {
        declined = block
        return this
    }

    // A refusal always comes back later, from the request, so onDeclined is set by then.
    internal fun deliver(result: PermissionResult) {
        // Only a denied list is reported here; the library's result also has accepted and
        // forever-denied lists, and permissions refused for good are counted as plain denied in
        // this stub.
        if (result.denied.isEmpty()) onAccepted(result) else declined?.invoke(result)
    }
}

/**
 * Calls [accepted] at once when every permission is already granted; otherwise asks the user
 * through a headless fragment and calls [accepted] or the onDeclined block with the answer.
 */
fun FragmentActivity.askPermission(vararg permissions: String, accepted: (PermissionResult) -> Unit): KotlinRuntimePermission {
    val request = KotlinRuntimePermission(accepted)
    val denied = permissions.filter { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }
    if (denied.isEmpty()) {
        request.deliver(PermissionResult(emptyList()))
        return request
    }
    val fm = supportFragmentManager
    if (fm.isStateSaved) return request
    // A request already in flight keeps its dialog; it answers this newest caller.
    val existing = fm.findFragmentByTag(PermissionFragment.TAG) as? PermissionFragment
    if (existing != null) {
        existing.request = request
        return request
    }
    val fragment = PermissionFragment()
    fragment.permissions = arrayOf(*permissions)
    fragment.request = request
    fm.beginTransaction().add(fragment, PermissionFragment.TAG).commitNow()
    return request
}

/** Headless fragment that runs one permission request and removes itself. */
class PermissionFragment : Fragment() {
    internal var permissions: Array<String> = emptyArray()
    internal var request: KotlinRuntimePermission? = null

    private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        val refused = permissions.filter { result[it] != true }
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        request?.deliver(PermissionResult(refused))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (permissions.isEmpty()) {
            // Recreated by the system without a caller: nothing to answer.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        } else {
            launcher.launch(permissions)
        }
    }

    companion object {
        const val TAG = "runtime_permission_stand_in"
    }
}
