/*
 * Hosts the main screen: six fragments in a non-swipeable pager that changes page only through
 * onClick on the tab views, with the first tab selected at start. init also refreshes the user,
 * fetches the VIP switch config and checks for an app update. onResume empties the banner
 * container once the user is a VIP. Tab indices in onClick must match the order in which
 * initViewPager adds the fragments.
 */
package com.bz.ziti.diy.activity

import android.view.View
import com.bz.ziti.diy.common.UserManager
import com.bz.ziti.diy.ad.AdActivity
import com.bz.ziti.diy.adapter.FragmentAdapter
import com.bz.ziti.diy.base.BaseFragment
import com.bz.ziti.diy.fragment.HomeFragment
import com.bz.ziti.diy.fragment.Tab2Fragment
import com.bz.ziti.diy.fragment.Tab3Fragment
import com.bz.ziti.diy.fragment.Tab4Fragment
import com.bz.ziti.diy.fragment.Tab5Fragment
import com.bz.ziti.diy.loginAndVip.ui.MineFragment
import com.bz.ziti.diy.util.CheckVersionUtils
import com.bz.ziti.diy.util.VipGate
import com.fontchangenew.pageswall.R
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AdActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    private fun initViewPager() {
        val fragments = ArrayList<BaseFragment>()
        fragments.add(HomeFragment())
        fragments.add(Tab2Fragment())
        fragments.add(Tab3Fragment())
        fragments.add(Tab4Fragment())
        fragments.add(Tab5Fragment())
        fragments.add(MineFragment())
        val fa = FragmentAdapter(supportFragmentManager, fragments)
        pager.adapter = fa
        // The limit equals the fragment count, so once created every page stays alive and
        // switching tabs does not rebuild it.
        pager.offscreenPageLimit = fragments.size
        // Taps the first tab in code so that the start page is chosen the same way as a user tap;
        // the adapter must already be set.
        tab_1.performClick()
        pager.setSwipeable(false)
    }

    override fun init() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        initViewPager()
        UserManager.getInstance().updateUser()
        VipGate.fetchSwitchConfig()

        //检查更新
        CheckVersionUtils.checkAppVersion()

    }

    private fun resetTabIcons() {
        tab_1.setImageResource(R.mipmap.tab1_nor)
        tab_2.setImageResource(R.mipmap.tab2_nor)
        tab_3.setImageResource(R.mipmap.tab3_nor)
        tab_4.setImageResource(R.mipmap.tab4_nor)
        tab_5.setImageResource(R.mipmap.tab5_nor)
    }

    fun onClick(v: View) {
        // All five icons return to normal before the tapped tab gets its selected icon. tab_my has
        // no icon of its own here, so choosing it leaves every tab unselected.
        resetTabIcons()
        when (v.id) {
            R.id.tab_1 -> {
                tab_1.setImageResource(R.mipmap.tab1_sel)
                pager.setCurrentItem(0, false)
            }

            R.id.tab_2 -> {
                tab_2.setImageResource(R.mipmap.tab2_sel)
                pager.setCurrentItem(1, false)
            }

            R.id.tab_3 -> {
                tab_3.setImageResource(R.mipmap.tab3_sel)
                pager.setCurrentItem(2, false)
            }

            R.id.tab_4 -> {
                tab_4.setImageResource(R.mipmap.tab4_sel)
                pager.setCurrentItem(3, false)
            }

            R.id.tab_5 -> {
                tab_5.setImageResource(R.mipmap.tab5_sel)
                pager.setCurrentItem(4, false)
            }

            R.id.tab_my -> {
                // Index 5 is MineFragment, the sixth page added in initViewPager.
                pager.setCurrentItem(5, false)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (UserManager.getInstance().isVip()) {
            // Clears the banner container for VIP users; an empty container is left alone.
            if (bannerView.childCount > 0) {
                bannerView.removeAllViews()
            }
        }
    }


}
