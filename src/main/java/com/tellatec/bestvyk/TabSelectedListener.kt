/*
 * Switches the main screen's content between tab fragments as a TvTabLayout selection changes.
 * Each fragment is created the first time its tab is selected, then cached by tab position so
 * later selections only show it again. Unselecting a tab hides the current fragment, and selecting
 * one reports the tab name to MobclickUtils before adding or showing its fragment. Each created
 * fragment gets a listener that asks the activity to select the last recorded tab again.
 */
package com.tellatec.bestvyk

import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.tellatec.archservice.ui.FragmentListener
import com.tellatec.bestvyk.model.HomeTagBean
import com.tellatec.classificationbusiness.ui.ClassificationFragment
import com.tellatec.minebusiness.ui.MineFragment
import com.tellatec.studybusiness.studyhome.ui.StudyFragment
import com.tellatec.uicomponent.MobclickUtils
import com.owen.tab.TvTabLayout

class TabSelectedListener(private val activity: MainActivity, private val tabList: List<HomeTagBean>) : TvTabLayout.OnTabSelectedListener{
    /**
     * Stays -1 until the first selection and is set only after that selection's transaction is
     * committed.
     */
    var selectedIndex = -1
        private set
    var currentFragment: Fragment? = null
        private set
    /**
     * Fragments are cached by tab position and never removed, so each position gets at most one
     * fragment from this listener.
     */
    private val fragments: MutableMap<Int, Fragment> = mutableMapOf()
    /**
     * Relies on currentFragment still holding the previous tab's fragment, because onTabSelected
     * replaces it afterwards.
     */
    override fun onTabUnselected(tab: TvTabLayout.Tab) {
        if (currentFragment != null){
            val transaction = activity.supportFragmentManager.beginTransaction()
            transaction.hide(currentFragment!!)
            transaction.commit()
        }
    }

    override fun onTabSelected(tab: TvTabLayout.Tab) {
        // String concatenation always gives a non-null value, for example "null" when the tab has
        // no text.
        val s : CharSequence? = "" + tab.getText()
        val param: MutableMap<String, Any> = mutableMapOf()
        param["tabName"] = s ?: ""
        MobclickUtils.onEventWithParams(MobclickUtils.mainTabEvent, param)

        val position: Int =  tab.getPosition()
        currentFragment = fragments[position]
        val transaction: androidx.fragment.app.FragmentTransaction = activity.supportFragmentManager.beginTransaction()
        if (currentFragment == null){
            // Clear the existing content before the first tab fragment is added
            if (activity.getTabLoadFirstFlag()) {
                activity.findViewById<FrameLayout>(R.id.content)?.removeAllViews()
                activity.setTabLoadFirstFlag(false)
            }
            // A tagId of "4" gives MineFragment, "5" gives StudyFragment and any other value gives
            // ClassificationFragment. The same tagId is passed to the fragment as its "tagId"
            // argument.
            currentFragment = if (tabList[position].tagId == "4") {
                MineFragment().withListener(fragmentListenerImpl)
            } else if(tabList[position].tagId == "5"){
                StudyFragment().withListener(fragmentListenerImpl)
            }else {
                ClassificationFragment().withListener(fragmentListenerImpl)
            }
            val bundle = Bundle()
            bundle.putString("tagId", tabList[position].tagId)
            currentFragment?.arguments = bundle
            fragments[position] = currentFragment!!
            // The fragment tag is the position as text, for example "2" for the third tab.
            transaction.add(R.id.content, currentFragment!!, "" + position)
        }else{
            transaction.show(currentFragment!!)
        }
        transaction.commit()
        selectedIndex = position
    }

    override fun onTabReselected(tab: TvTabLayout.Tab) {

    }

    /**
     * The listener reads selectedIndex when onAction runs, so it uses the latest selection rather
     * than the tab that created the fragment.
     */
    private val fragmentListenerImpl = object : FragmentListener {
        override fun onAction() {
            activity.selectTab(selectedIndex)
        }
    }

}
