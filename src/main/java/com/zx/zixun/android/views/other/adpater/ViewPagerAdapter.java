/*
 * Pager adapter that cycles a fixed list of pages and, with the three-argument constructor, draws
 * one indicator dot per page into the given container. getCount reports Integer.MAX_VALUE and each
 * position maps to page position % size, so swiping keeps looping through the same views. Pages
 * are added to the pager and never removed. initPointColor takes a raw pager position and reduces
 * it modulo size.
 */
package com.zx.zixun.android.views.other.adpater;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zx.zixun.android.R;
import com.zx.zixun.android.utils.BackgroundUtils;
import com.zx.zixun.android.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	private Context context;
	private List<View> list = null;
	private int size;

	private LinearLayout container;
	private LinearLayout.LayoutParams paramsSmall;
	private List<View> points;
	private View view;

	public ViewPagerAdapter(Context context, List<View> list, LinearLayout container) {
		this.context = context;
		this.container = container;

		this.list = list;
		if (ListUtil.isNotEmpty(this.list)) {
			size = list.size();
			points = new ArrayList<View>();

			// Each dot is 20x20 pixels with a 10 pixel margin on every side.
			paramsSmall = new LinearLayout.LayoutParams(20, 20);
			paramsSmall.setMargins(10, 10, 10, 10);
			setPoint();
		}
	}

	public ViewPagerAdapter(List<View> list) {
		this.list = list;
		if (ListUtil.isNotEmpty(this.list)) {
			size = list.size();
		}
	}

	@Override
	public int getCount() {
		// An effectively unbounded count lets the pager keep moving while only size real pages
		// exist.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// e.g. with 3 pages, position 7 maps to page 1.
		View v = list.get(position % size);
		// addView throws if the view already has a parent; the exception is swallowed, so a page
		// still attached is just returned.
		try {
			container.addView(v);
		} catch (Exception e) {

		}
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 页面循环复用，不移除视图
	}

	private void setPoint() {
		// Clearing both first keeps container children and points in step, one dot per page.
		container.removeAllViews();
		points.clear();
		for (int i = 0; i < size; i++) {
			view = new View(context);
			view.setLayoutParams(paramsSmall);
			container.addView(view);
			points.add(view);
		}
		initPointColor(0);
	}

	public void initPointColor(int index) {
		// Every dot is reset to the normal look, then index % size gets the highlight; e.g. with 4
		// pages, index 9 highlights dot 1.
		for (int i = 0; i < size; i++) {
			BackgroundUtils.setBackground(context, points.get(i), R.drawable.shape_circle_small_1);
			points.get(i).setLayoutParams(paramsSmall);
		}
		BackgroundUtils.setBackground(context, points.get(index % size), R.drawable.shape_circle_small_2);
		points.get(index % size).setLayoutParams(paramsSmall);
	}


}
