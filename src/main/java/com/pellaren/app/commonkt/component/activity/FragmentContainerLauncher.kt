/*
 * Builds an intent that starts IntentDialogActivity with the class name of an ActivityLike and
 * optional argument bundles, then rebuilds those objects by reflection from the received intent. A
 * caller creates the intent with createContainerIntent and may add first-fragment extras with
 * putFragmentExtras. The container activity then calls createActivityLike and
 * showFragmentInContainer. Each reflective step turns any failure into null or false instead of
 * throwing.
 */
package com.pellaren.app.commonkt.component.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

@Suppress("unused")
object FragmentContainerLauncher {

    /**
     * The writers and readers below share these extra keys, so a key renamed on one side only
     * makes the read return nothing.
     */
    private const val ACTIVITY_LIKE_CLASS_KEY = "activity-like-class"
    private const val FIRST_FRAGMENT_CLASS_KEY = "first-fragment-class"
    private const val CREATE_FRAGMENT_ARGUMENT_KEY = "create-fragment-argument"
    private const val ACTIVITY_LIKE_ARGUMENT_KEY = "activity-like-argument"

    fun createContainerIntent(
        context: Context,
        activityLikeClass: Class<out ActivityLike>,
        argument: Bundle?
    ): Intent {
        return Intent(context, IntentDialogActivity::class.java).apply {
            putExtra(ACTIVITY_LIKE_CLASS_KEY, activityLikeClass.name)
            // A non-Activity context has no task to launch into, so NEW_TASK is added for it.
            if (context !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            if (argument != null) {
                putExtra(ACTIVITY_LIKE_ARGUMENT_KEY, argument)
            }
        }
    }

    fun createActivityLike(containerActivity: FragmentActivity): ActivityLike? {
        return try {
            val activityLikeClassName = containerActivity.intent.getStringExtra(ACTIVITY_LIKE_CLASS_KEY)
            if (activityLikeClassName.isNullOrEmpty()) {
                null
            } else {
                val activityLikeClass = Class.forName(activityLikeClassName)
                // The named class needs a public constructor taking exactly one FragmentActivity;
                // if it is missing or the cast fails, the catch returns null.
                activityLikeClass.getConstructor(FragmentActivity::class.java)
                    .newInstance(containerActivity) as ActivityLike
            }
        } catch (e: Throwable) {
            null
        }
    }

    fun putFragmentExtras(
        intent: Intent,
        fragmentClass: Class<out Fragment>?,
        fragmentArguments: Bundle?
    ) {
        // A null class leaves the intent without this key, so createFragmentFromIntent later
        // returns null for it.
        if (fragmentClass != null) {
            intent.putExtra(FIRST_FRAGMENT_CLASS_KEY, fragmentClass.name)
        }
        if (fragmentArguments != null) {
            intent.putExtra(CREATE_FRAGMENT_ARGUMENT_KEY, fragmentArguments)
        }
    }

    fun createFragmentFromIntent(intent: Intent): Fragment? {
        return try {
            val firstFragmentClassName = intent.getStringExtra(FIRST_FRAGMENT_CLASS_KEY)
            if (firstFragmentClassName.isNullOrEmpty()) {
                null
            } else {
                val fragmentClass = Class.forName(firstFragmentClassName)
                (fragmentClass.getConstructor().newInstance() as Fragment).apply {
                    val fragmentArguments = intent.getBundleExtra(CREATE_FRAGMENT_ARGUMENT_KEY)
                    if (fragmentArguments != null) {
                        arguments = fragmentArguments
                    }
                }
            }
        } catch (e: Throwable) {
            null
        }
    }

    fun showFragmentInContainer(
        activity: FragmentActivity,
        intent: Intent,
        containerViewId: Int
    ): Boolean {
        return try {
            // When no fragment can be built, false is returned before any transaction begins.
            val fragment = createFragmentFromIntent(intent) ?: return false
            // commit only schedules the transaction, so true does not mean the fragment is
            // attached yet; if commit throws, for example after state is saved, false is returned.
            activity.supportFragmentManager.beginTransaction()
                .add(containerViewId, fragment)
                .commit()
            true
        } catch (e: Throwable) {
            false
        }
    }
}
