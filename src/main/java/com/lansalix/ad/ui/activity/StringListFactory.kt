/*
 * Each invoke returns a new, empty, mutable ArrayList of strings.
 */
package com.lansalix.ad.ui.activity

internal object StringListFactory : Function0<MutableList<String>> {
    override operator fun invoke(): MutableList<String> =
        ArrayList()
}
