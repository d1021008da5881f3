package com.tellatec.studybusiness.studyhome.ui.adapter
