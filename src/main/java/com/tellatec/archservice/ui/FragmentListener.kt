/*
 * Single callback a host attaches through BaseVMFragment.withListener.
 */
package com.tellatec.archservice.ui

interface FragmentListener {
    fun onAction()
}
