/*
 * Wraps lifecycleScope.launch for activities and fragments so a suspend block runs on the IO or
 * Main dispatcher and is cancelled when the owner's lifecycle is destroyed; the returned Job lets
 * callers cancel earlier.
 */
package com.xz.fksj.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun FragmentActivity.launchIO(block: suspend () -> Unit): Job {
    return lifecycleScope.launch(Dispatchers.IO) {
        block()
    }
}

fun FragmentActivity.launchUI(block: suspend () -> Unit): Job {
    return lifecycleScope.launch(Dispatchers.Main) {
        block()
    }
}

/**
 * A fragment's lifecycleScope follows the fragment's own lifecycle, not its view lifecycle.
 */
fun Fragment.launchIO(block: suspend () -> Unit): Job {
    return lifecycleScope.launch(Dispatchers.IO) {
        block()
    }
}

fun Fragment.launchUI(block: suspend () -> Unit): Job {
    return lifecycleScope.launch(Dispatchers.Main) {
        block()
    }
}
