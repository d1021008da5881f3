/*
 * Declares a view model that adds no members of its own to BaseViewModel.
 */
package com.tellatec.passservice.login.vm

import com.tellatec.archservice.vm.BaseViewModel

class BestvAuthErrorActivityViewModel: BaseViewModel()
