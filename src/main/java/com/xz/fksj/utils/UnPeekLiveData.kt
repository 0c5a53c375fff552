package com.xz.fksj.utils

import android.annotation.SuppressLint
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A MutableLiveData that does not replay: an observer gets only the values set after it started
 * observing, never the one that was already there. So a one-off event (a dialog, a toast, a
 * jump) is not delivered again when a page observes anew, e.g. after a configuration change.
 */
open class UnPeekLiveData<T> : MutableLiveData<T>() {

    /**
     * Counts the values set so far; each observer remembers the count at its start.
     */
    private var version = 0

    private val wrappers = HashMap<Observer<in T>, Observer<T>>()

    override fun setValue(value: T?) {
        version++
        super.setValue(value)
    }

    /**
     * Every posted value is delivered. LiveData.postValue keeps only the last value posted before
     * the main thread runs, which would drop one-off events sent close together (ad reports).
     */
    @SuppressLint("RestrictedApi")
    override fun postValue(value: T?) {
        ArchTaskExecutor.getInstance().postToMainThread { setValue(value) }
    }

    private fun wrap(observer: Observer<in T>): Observer<T> {
        wrappers[observer]?.let { return it }
        val startVersion = version
        val wrapper = object : Observer<T> {
            private var seenVersion = startVersion
            override fun onChanged(value: T) {
                if (version > seenVersion) {
                    seenVersion = version
                    observer.onChanged(value)
                }
            }
        }
        wrappers[observer] = wrapper
        return wrapper
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, wrap(observer))
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(wrap(observer))
    }

    override fun removeObserver(observer: Observer<in T>) {
        val wrapper = wrappers.remove(observer)
        if (wrapper != null) {
            super.removeObserver(wrapper)
        } else {
            // Called by LiveData itself with the wrapper when the owner is destroyed.
            val entry = wrappers.entries.firstOrNull { it.value === observer }
            if (entry != null) wrappers.remove(entry.key)
            super.removeObserver(observer)
        }
    }
}
