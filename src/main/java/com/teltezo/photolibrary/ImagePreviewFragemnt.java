/*
 * Shows local image files, given as path strings, as swipeable pages and lets the caller delete
 * the page in view. newInstance stores the paths and start index in the arguments, and onCreate
 * reads them back. onViewCreated finds the pager and calls populateViews, which inflates one page
 * per path into the views list and installs a new PreviewPagerAdapter over that same list.
 * removeCurrentImage needs that view to exist: it drops the current path, rebuilds every page
 * through populateViews and tells the hosting MediaChoseActivity once nothing is left.
 */
package com.teltezo.photolibrary;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.teltezo.photolibrary.mode.Images;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewFragemnt extends Fragment {

	private ArrayList images; //要预览的图片列表
	private int position; //起始预览图片位置
	ViewPager viewPager;
	LayoutInflater layoutInflater;
	/**
	 * The adapter holds this same list by reference, and populateViews clears and refills it in
	 * place before creating the next adapter.
	 */
	List<View> views = new ArrayList<>();
	PreviewPagerAdapter pagerAdapter;

	/**
	 * 构建预览fragment实例
	 * @param images 要预览的图片列表
	 * @param pos 开始显示的位置
	 * @return fragment实例
	 */
	public static ImagePreviewFragemnt newInstance(ArrayList<String> images, int pos) {
		ImagePreviewFragemnt fragemnt = new ImagePreviewFragemnt();
		Bundle args = new Bundle();
		args.putStringArrayList("images", images);
		args.putInt("pos", pos);
		fragemnt.setArguments(args);
		return fragemnt;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, images stays null and populateViews returns early, so the pager never
		// gets an adapter.
		if (getArguments() != null) {
			this.images = getArguments().getStringArrayList("images");
			this.position = getArguments().getInt("pos");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(
				R.layout.fragment_image_preview_fragemnt, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		viewPager = (ViewPager) view.findViewById(R.id.pager);
		layoutInflater = getLayoutInflater(savedInstanceState);
		populateViews(images);
	}

	/**
	 * 刷新预览效果显示列表
	 * @param allMedia 要显示的图片列表
	 */
	private void populateViews(List<Images> allMedia) {
		if(allMedia == null){
			return;
		}

		views.clear();
		for (int i = 0; i < allMedia.size(); i++) {

			View v = layoutInflater.inflate(
					R.layout.pageitem_view, null);
			ImageView iv_image = (ImageView) v.findViewById(R.id.iv_image);
			loadImage(images.get(i).toString(), iv_image);

			views.add(v);
		}

		// Every page is re-inflated and a fresh adapter replaces the old one, so the previous page
		// views are removed first.
		viewPager.removeAllViews();

		pagerAdapter = new PreviewPagerAdapter(views);
		viewPager.setAdapter(pagerAdapter);
		// An index of 0, or one outside the list, leads to no setCurrentItem call.
		if (position > 0 && position < allMedia.size()) {
			viewPager.setCurrentItem(position, false);
		}
	}

	/**
	 * 删除当前页展示的图片
	 */
	public String removeCurrentImage() {
		// With no pages, nothing is removed, the host is still told the preview is empty, and null
		// is returned.
		if (views.size() > 0) {
			int current = viewPager.getCurrentItem();
			String img = (String) images.remove(viewPager.getCurrentItem());
			// position is set before populateViews runs, so the rebuild opens on it. With 3 images
			// and current 2, removing leaves 2 images; 2 is not < 2, so
			// position becomes 1.
			int newpos = current;
			if (current < images.size()) {
				position = newpos;
			} else {
				position = images.size() - 1;
			}
			populateViews(images);
			// Removing the last image notifies the host. The cast throws unless getContext() returns a
			// MediaChoseActivity.
			if (views.size() == 0) {
				MediaChoseActivity activity = ((MediaChoseActivity) getContext());
				activity.onPreviewEmpty();
			}
			return img;
		} else {

			MediaChoseActivity activity = ((MediaChoseActivity) getContext());
			activity.onPreviewEmpty();
			return null;
		}
	}


	/**
	 * 加载图片到指定ImageView
	 * @param path 图片路径
	 * @param imageView 目标imageview
	 */
	public void loadImage(String path, ImageView imageView) {
		Picasso picasso = Picasso.with(getContext());
		picasso.load("file://" + path)
				.placeholder(R.drawable.loadfaild).into(imageView);
	}


	/**
	 * 图片预览的pageradapter
	 */
	public class PreviewPagerAdapter extends PagerAdapter {

		List<View> views;
		private int pendingRemovals = 0;

		public PreviewPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getItemPosition(Object object) {
			if (pendingRemovals > 0) {
				pendingRemovals--;
				return POSITION_NONE;
			} else {
				return super.getItemPosition(object);
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page view itself serves as the page key, and isViewFromObject matches it by
			// identity.
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// After populateViews shrinks the list, the pager may still destroy a page whose index
			// is past its end, and the size check skips that case.
			if (views.size() > position)
				container.removeView(views.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object lObject) {
			return view == lObject;
		}

		@Override
		public int getCount() {
			return views.size();
		}

	}

}
