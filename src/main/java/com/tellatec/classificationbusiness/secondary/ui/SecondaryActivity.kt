/*
 * Shows a ClassificationFragment for the page id passed in under the /secondary/list route, or
 * closes with a toast when no id arrives. getUiData inflates the binding that the other methods
 * reach through safe calls, and refreshUi injects page_id and adds the fragment. The title
 * header's focus is enabled a second after refresh, requested on onAction and released on destroy.
 */
package com.tellatec.classificationbusiness.secondary.ui

import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tellatec.archservice.ui.BaseActivity
import com.tellatec.archservice.ui.FragmentListener
import com.tellatec.classificationbusiness.R
import com.tellatec.classificationbusiness.databinding.ActivitySecondaryBinding
import com.tellatec.classificationbusiness.ui.ClassificationFragment
import component.toolkit.utils.ToastUtils

@Route(path = "/secondary/list")
class SecondaryActivity : BaseActivity(), FragmentListener {
    private var binding: ActivitySecondaryBinding? = null

    /**
     * JvmField exposes a public field so the injector can assign it; it keeps the empty default
     * when the extra is absent.
     */
    @JvmField
    @Autowired(name = "page_id")
    var pageId: String = ""

    override fun onAction() {
        binding?.secondaryTitle?.requestHeaderFocus()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding?.secondaryTitle?.release()
    }

    override fun refreshUi() {
        ARouter.getInstance().inject(this)
        // Delayed by 1000 ms; the runnable is not cancelled if the activity finishes first.
        binding?.root?.postDelayed({
            setHeaderFocusable()
        }, 1000)

        if (TextUtils.isEmpty(pageId)) {
            ToastUtils.show("参数错误")
            finish()
        } else {
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            val fragment = ClassificationFragment().withListener(this)
            val bundle = Bundle()
            bundle.putString("tagId", pageId)
            fragment?.setArguments(bundle)
            fragmentTransaction.add(R.id.secondary_fl, fragment, pageId)
            fragmentTransaction.commit()
        }
    }

    override fun getUiData(): Any {
        binding = ActivitySecondaryBinding.inflate(layoutInflater)
        return binding!!.root
    }

    private fun setHeaderFocusable() {
        binding?.secondaryTitle?.setAllIsFocusable(true)
    }

}
