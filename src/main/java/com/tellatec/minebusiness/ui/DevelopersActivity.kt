/*
 * Shows two developer checkboxes whose starting states are read from the "sp_main" preferences and
 * whose clicks are passed to the view model. Toggling the environment box also shows a toast and,
 * two seconds later, ends the app's own process.
 */
package com.tellatec.minebusiness.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.tellatec.archservice.ui.BaseVMActivity
import com.tellatec.minebusiness.databinding.ActivityDevelopersBinding
import com.tellatec.minebusiness.vm.AboutActivityViewModel

import component.toolkit.utils.SPUtils
import component.toolkit.utils.ToastUtils

@Route(path = "/mine/developers")
class DevelopersActivity : BaseVMActivity<AboutActivityViewModel>() {
    /**
     * Set in getUiData and read in refreshUi, so getUiData must run first or the lateinit access
     * throws.
     */
    private lateinit var binding: ActivityDevelopersBinding

    override fun getViewModelClass(): Class<AboutActivityViewModel> =
        AboutActivityViewModel::class.java

    override fun getUiData(): Any {
        binding = ActivityDevelopersBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun refreshUi() {
        // A missing key reads as false, so on a fresh install the box starts unchecked.
        val homeSwitch = SPUtils.getInstance("sp_main").getBoolean("pre_home_switch", false)
        binding.cbHomePre.isChecked = homeSwitch
        binding.cbHomePre.setOnClickListener {
            // A checkbox toggles itself before its click listener runs, so isChecked here is
            // already the new state.
            if (binding.cbHomePre.isChecked) {
                viewModel?.setHomeSwitch(true)
            } else {
                viewModel?.setHomeSwitch(false)
            }
        }
        val environmentSwitch =
            SPUtils.getInstance("sp_main").getBoolean("pre_environment_switch", false)
        binding.cbEnvironmentPre.isChecked = environmentSwitch
        binding.cbEnvironmentPre.setOnClickListener {
            val isChecked = binding.cbEnvironmentPre.isChecked
            viewModel?.setEnvironmentSwitch(isChecked)
            ToastUtils.show("当前环境已发生改变，需要手动重启APP")
            // The 2000 ms delay gives the toast time to appear before the process ends. The view
            // model call above has already run by then.
            binding.cbEnvironmentPre.postDelayed({
                restartApp()
            }, 2000)
        }
    }

    private fun restartApp() {
        // Kills only the current process by its own pid. Nothing here relaunches the app.
        android.os.Process.killProcess(android.os.Process.myPid())
    }
}
