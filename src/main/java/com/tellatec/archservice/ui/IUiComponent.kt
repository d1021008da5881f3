/*
 * Contract for components that refresh their UI and expose data.
 */
package com.tellatec.archservice.ui

interface IUiComponent {

    fun refreshUi()
    fun getUiData(): Any
}
