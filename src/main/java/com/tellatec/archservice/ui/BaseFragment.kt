/*
 * Creates the fragment view from getLayout() and, once the view exists, runs initView between the
 * beforeInitView and afterInitView hooks.
 */
package com.tellatec.archservice.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    /**
     * 返回 View 或 LayoutId
     */
    abstract fun getLayout(): Any

    abstract fun initView(view: View)

    open fun isLazyLoad(): Boolean {
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val uiData = getLayout()
        // A View is returned as is. A non-zero Int is inflated without attaching it, because the
        // fragment manager adds the view to the container itself. Anything else falls back to the
        // default Fragment behaviour.
        when (uiData) {
            is View -> {
                return uiData
            }

            is Int -> {
                if (getLayout() != 0) {
                    return inflater.inflate(uiData, container, false)
                }
            }
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These hooks run after super.onViewCreated, so subclasses work on a fully created view.
        beforeInitView()
        initView(view)
        afterInitView()
    }

    open fun beforeInitView() {

    }

    open fun afterInitView() {

    }


}
