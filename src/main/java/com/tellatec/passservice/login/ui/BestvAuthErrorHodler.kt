/*
 * Plain view holder around one row view, with no fields or behaviour.
 */
package com.tellatec.passservice.login.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BestvAuthErrorHodler (itemView: View) :
    RecyclerView.ViewHolder(itemView)
