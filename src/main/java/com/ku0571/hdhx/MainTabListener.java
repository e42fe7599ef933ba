/*
 * Switches the visible fragment in MainActivity when a bottom radio button is checked, creating
 * each tab's fragment on first use. It reads and writes the activity's fragment array, typed
 * fields and currentTab directly, so it relies on onCreate filling slot 0 before the listener is
 * attached. Each branch hides the outgoing slot, shows the target slot and records the new index,
 * and a final pass hides every other created fragment.
 */
package com.ku0571.hdhx;

import android.widget.RadioGroup;

import com.ku0571.hdhx.ui.discover.DiscoverFragment;
import com.ku0571.hdhx.ui.home.HomeFragment;
import com.ku0571.hdhx.ui.mine.MyFragment;
import com.ku0571.hdhx.ui.more.MoreFragment;
import com.norlevia.ui.shop.ShopFragment;

/**Menu切换Listener*/
class MainTabListener implements RadioGroup.OnCheckedChangeListener{
	
	/**
	 * The activity whose package-visible fields this listener changes.
	 */
	final MainActivity activity;
	
	MainTabListener(MainActivity activity){
		this.activity = activity;
	}

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Button ids map to slots as home 0, discover 1, shop 2, my 3 and more 4, the same as
        // selectTab; an unknown id changes nothing before the final hide pass.
        switch (checkedId){
            case R.id.homeBtn:
                // 首页
            	if (activity.getFragments()[0] == null) {
    				activity.homeFragment = new HomeFragment();
    				activity.getFragments()[0] = activity.homeFragment;
    				activity.obtainFragmentManager()
    						.beginTransaction()
    						.add(R.id.fragment_layout,
    								activity.getFragments()[0]).hide(activity.getFragments()[activity.currentTab]).show(activity.getFragments()[0]).commit();
    			} else {
    				// Already created: the fragment is only shown again, never re-added, so the
    				// instance persists between visits.
    				activity.obtainFragmentManager().beginTransaction()
    						.hide(activity.getFragments()[activity.currentTab])
    						.show(activity.getFragments()[0]).commit();
    			}
            	
    			// Updated only after the transaction is built, because the hide above must read
    			// the old tab index.
    			activity.currentTab = 0;
                break;
            case R.id.discoverBtn:
                //发现
            	if (activity.getFragments()[1] == null) {
    				activity.discoverFragment = new DiscoverFragment();
    				activity.getFragments()[1] = activity.discoverFragment;
    				activity.obtainFragmentManager()
    						.beginTransaction()
    						.add(R.id.fragment_layout,
    								activity.getFragments()[1]).hide(activity.getFragments()[activity.currentTab]).show(activity.getFragments()[1]).commit();
    			} else {
    				activity.obtainFragmentManager().beginTransaction()
    						.hide(activity.getFragments()[activity.currentTab])
    						.show(activity.getFragments()[1]).commit();
    			}
            	
    			activity.currentTab = 1;
                break;
            case R.id.shopBtn:
                //商家
            	if (activity.getFragments()[2] == null) {
    				activity.shopFragment = new ShopFragment();
    				activity.getFragments()[2] = activity.shopFragment;
    				activity.obtainFragmentManager()
    						.beginTransaction()
    						.add(R.id.fragment_layout,
    								activity.getFragments()[2]).hide(activity.getFragments()[activity.currentTab]).show(activity.getFragments()[2]).commit();
    			} else {
    				activity.obtainFragmentManager().beginTransaction()
    						.hide(activity.getFragments()[activity.currentTab])
    						.show(activity.getFragments()[2]).commit();
    			}
            	
    			activity.currentTab = 2;
                break;
            case R.id.myBtn:
                //我的
            	if (activity.getFragments()[3] == null) {
    				activity.myFragment = new MyFragment();
    				activity.getFragments()[3] = activity.myFragment;
    				activity.obtainFragmentManager()
    						.beginTransaction()
    						.add(R.id.fragment_layout,
    								activity.getFragments()[3]).hide(activity.getFragments()[activity.currentTab]).show(activity.getFragments()[3]).commit();
    			} else {
    				activity.obtainFragmentManager().beginTransaction()
    						.hide(activity.getFragments()[activity.currentTab])
    						.show(activity.getFragments()[3]).commit();
    			}
            	
    			activity.currentTab = 3;
                break;
            case R.id.moreBtn:
                //更多
            	if (activity.getFragments()[4] == null) {
    				activity.moreFragment = new MoreFragment();
    				activity.getFragments()[4] = activity.moreFragment;
    				activity.obtainFragmentManager()
    						.beginTransaction()
    						.add(R.id.fragment_layout,
    								activity.getFragments()[4]).hide(activity.getFragments()[activity.currentTab]).show(activity.getFragments()[4]).commit();
    			} else {
    				activity.obtainFragmentManager().beginTransaction()
    						.hide(activity.getFragments()[activity.currentTab])
    						.show(activity.getFragments()[4]).commit();
    			}
            	
    			activity.currentTab = 4;
                break;
        }
		
		// Runs after currentTab holds the new index, so it hides every created slot except the one
		// just shown.
		activity.hideInactiveFragments();
    }
}
