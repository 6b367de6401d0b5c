package com.melrodor.aivp.viewmodel

import kotlin.jvm.internal.Ref

/**
 * Timeout callback that sets a shared boolean holder, so any code holding the same Ref sees the
 * flag once this is invoked.
 */
internal class KeyFragmentTimeout(private val timeOut: Ref.BooleanRef) : () -> Unit {
    override fun invoke() {
        timeOut.element = true
    }
}
