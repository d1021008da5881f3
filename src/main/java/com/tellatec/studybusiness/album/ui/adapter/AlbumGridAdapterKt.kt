package com.tellatec.studybusiness.album.ui.adapter
