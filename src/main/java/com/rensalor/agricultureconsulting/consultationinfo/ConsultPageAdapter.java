/*
 * Pager adapter that gives a FragmentPagerAdapter a fixed list of fragments, one page per list
 * entry.
 */
package com.rensalor.agricultureconsulting.consultationinfo;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 界面描述：资讯页面适配器
 */
public class ConsultPageAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragmentArray;

	public ConsultPageAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragmentArray = fragments;
	}


	@Override
	public Fragment getItem(int i) {
		// An index past the end of the list falls back to the first fragment. For example, with 3
		// fragments, index 3 returns fragment 0.
		return (i + 1>fragmentArray.size()) ? fragmentArray.get(0) : fragmentArray.get(i);
	}

	@Override
	public int getCount() {
		return fragmentArray.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

}
