/*
 * Shows the images passed in the intent as a swipeable pager of zoomable photos. The pager can add
 * one ad page after the images and one related-posts page. onCreate reads the extras, works out
 * adCount and relatedCount, fills in the first caption and attaches PhotoPagerAdapter. The
 * page-change listener and PhotoTapListener share uiVisible. Tapping a photo switches between the
 * full caption with controls and a compact index strip, and swiping keeps whichever mode is
 * active. The download button requests storage permission; once it is granted, the current image
 * is saved to AppConfig.imageDir.
 */
package com.teltezo.jiluedu.course.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teltezo.baselibrary.bean.BaseMediaItem;
import com.teltezo.baselibrary.image.DisplayUtils;
import com.teltezo.baselibrary.image.FileDownloader;
import com.teltezo.baselibrary.image.ImageLoader;
import com.teltezo.jiluedu.R;
import com.teltezo.jiluedu.base.AppConfig;
import com.teltezo.jiluedu.base.BaseActivity;
import com.teltezo.jiluedu.bean.AdvertisingInfo;
import com.teltezo.jiluedu.view.imagebrowser.AdImgaeBrowserView;
import com.teltezo.jiluedu.view.imagebrowser.RelatedView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageDetailBrowserActivity extends BaseActivity implements
        View.OnClickListener {
    private ViewPager viewPager;
    private TextView inputText;
    private TextView countText;
    private ImageView favoriteButton;
    private ImageView shareButton;
    private ScrollView descScroll;
    private TextView descShowText;
    private TextView descHideText;
    private ImageView downButton;
    private View descLayout; // 普通显示
    private View descHideLayout; // 隐藏显示
    private ImageView backButton;
    private RelativeLayout inputLayout;

    private PhotoPagerAdapter pagerAdapter;

    /**
     * Comes from the "init_position" extra, with -1 as the default. It is applied only when it
     * lies strictly between 0 and the image count, so the pager otherwise stays on the first page.
     */
    private int initPosition = 0;
    /**
     * Replaced by the "images" extra in onCreate. onCreate calls size on it without a null check,
     * so the launching intent has to supply it.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * When the "imagesDesc" extra is absent, this is filled with one empty string per image so
     * that get(position) works for every image page.
     */
    private ArrayList<String> imageDescs = new ArrayList<>();
    private List<AdvertisingInfo> adList = new ArrayList<>();
    private List<BaseMediaItem> relatedList = new ArrayList<>();
    /**
     * adCount is 0 or 1 because all ad items share one page. relatedCount is 0 or 1 because all
     * related items share one page.
     */
    private int adCount;
    private int relatedCount;
    /**
     * Comes from the "isInput" extra. It decides whether inputLayout may ever be shown; the page
     * and tap handlers only reveal it when this is true.
     */
    private boolean isInput = false;
    /**
     * Records whether the full caption and controls are showing. The tap listener sets it, and
     * onPageSelected reads it so a newly selected image keeps the same mode.
     */
    private boolean uiVisible = true;

    protected static final String TAG = "ImageDetailBrowserActivity";

    /**
     * Builds HTML with the 1-based index in large orange text, then "/count", four spaces and the
     * description. For example, (2, 5, "Cat") renders as "2/5    Cat" with the 2 highlighted. A
     * null or empty description becomes "".
     */
    private Spanned formatPageIndex(int i, int count, String desc) {
        if (TextUtils.isEmpty(desc)) {
            desc = "";
        }
        return Html.fromHtml(String.format(
                "<font color='#fc6925'><big>%s</big></font>/%s    %s", i,
                count, desc));
    }

    private void initViews() {
        inputLayout = (RelativeLayout) findViewById(R.id.image_bowser_input_re);
        inputText = (TextView) findViewById(R.id.image_bowser_input_txt);
        countText = (TextView) findViewById(R.id.image_bowser_count);

        favoriteButton = (ImageView) findViewById(R.id.image_bowser_favorite);
        shareButton = (ImageView) findViewById(R.id.image_bowser_share);
        descScroll = (ScrollView) findViewById(R.id.image_bowser_desc_scrview);
        descShowText = (TextView) findViewById(R.id.image_bowser_desc_txt_show);
        descHideText = (TextView) findViewById(R.id.image_bowser_desc_txt_hide);
        downButton = (ImageView) findViewById(R.id.image_bowser_down);
        descLayout = findViewById(R.id.image_bowser_desc_la);
        descHideLayout = findViewById(R.id.image_bowser_desc_re_hide);
        backButton = (ImageView) findViewById(R.id.image_bowser_back);
        viewPager = (ViewPager) findViewById(R.id.media_topline_viewpager);

        inputText.setOnClickListener(this);
        countText.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        downButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * 保存图片
     */
    private void saveImage(String url) {
        // Each save gets a random UUID file name, so repeated downloads of the same image never
        // overwrite each other.
        FileDownloader.getInstance().download(url, AppConfig.imageDir,
                UUID.randomUUID().toString() + ".jpg",
                new FileDownloader.DownloadCallback() {
                    @Override
                    public void onSuccess(final String filePath) {
                        // The callbacks hand their toasts to the UI thread through runOnUiThread
                        // instead of touching views directly.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The toast names the folder holding the saved file, not the file
                                // itself.
                                File tag = new File(filePath);
                                File tagFile = tag.getParentFile();
                                String folder = tagFile.getAbsolutePath();
                                showToast("图片已保存到" + folder + "文件夹");
                            }
                        });
                    }

                    @Override
                    public void onFailure(Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("下载失败,请重试");
                            }
                        });
                    }

                    @Override
                    public void onProgress(int percent) {

                    }

                });

    }

    @PermissionNo(100)
    private void getPermissionNo(List<String> deniedPermissions) {
        showToast("请到设置打开储存权限");
    }

    @PermissionYes(100)
    private void getPermissionYes(List<String> grantedPermissions) {
        // Pages at or past the image count are the ad or related pages, which have no URL, so a
        // download requested there is ignored.
        int current = viewPager.getCurrentItem();
        if (current >= imageUrls.size()) {
            return;
        }
        String url = imageUrls.get(current);
        showToast("开始下载");
        saveImage(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_bowser_back:
                finish();
                break;
            case R.id.image_bowser_down:
                // Uses request code 100 so the outcome reaches getPermissionYes or getPermissionNo
                // on this activity.
                AndPermission.with(getSelf()).requestCode(100).permission(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        rationale.resume();
                    }
                }).callback(ImageDetailBrowserActivity.this).start();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_image_view);
        initViews();
        initPosition = getIntent().getIntExtra("init_position",
                -1);
        imageUrls = getIntent().getStringArrayListExtra("images");
        imageDescs = getIntent().getStringArrayListExtra("imagesDesc");
        @SuppressWarnings("unchecked")
        List<AdvertisingInfo> list1 = (List<AdvertisingInfo>) getIntent()
                .getSerializableExtra("ad");
        adList = list1;
        @SuppressWarnings("unchecked")
        List<BaseMediaItem> list3 = (List<BaseMediaItem>) getIntent()
                .getSerializableExtra("related_posts");
        relatedList = list3;
        isInput = getIntent().getBooleanExtra("isInput", false);
        // adCount is 1 only for a non-null, non-empty ad list. relatedCount is 1 for any non-null
        // related list, even an empty one.
        adCount = adList == null || adList.isEmpty() ? 0 : 1;
        relatedCount = relatedList == null ? 0 : 1;

        if (imageDescs == null) {
            imageDescs = new ArrayList<>();
            for (int i = 0; i < imageUrls.size(); i++) {
                imageDescs.add("");
            }
        }

        if (isInput) {
            inputLayout.setVisibility(View.VISIBLE);
        } else {
            inputLayout.setVisibility(View.GONE);
        }
        descShowText
                .setText(formatPageIndex(1, imageUrls.size(), imageDescs.get(0)));
        // The hidden strip shows only the index, never the description.
        descHideText.setText(formatPageIndex(1, imageUrls.size(), ""));
        pagerAdapter = new PhotoPagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Image pages bring back the chrome according to uiVisible, so a photo reached
                // while the controls are hidden stays in compact mode.
                if (position < imageUrls.size()) {
                    if (uiVisible) {
                        descHideLayout.setVisibility(View.GONE);
                        descScroll.setVisibility(View.VISIBLE);
                        if (isInput) {
                            inputLayout.setVisibility(View.VISIBLE);
                        }
                        backButton.setVisibility(View.VISIBLE);
                    } else {
                        descHideLayout.setVisibility(View.VISIBLE);
                        descScroll.setVisibility(View.GONE);
                        if (isInput) {
                            inputLayout.setVisibility(View.GONE);
                        }
                        backButton.setVisibility(View.GONE);
                    }
                    descLayout.setVisibility(View.VISIBLE);
                    descShowText.setText(formatPageIndex(position + 1,
                            imageUrls.size(), imageDescs.get(position)));
                    descHideText.setText(formatPageIndex(position + 1,
                            imageUrls.size(), ""));
                    // Scrolls the description back to the top so each new caption starts at its
                    // beginning.
                    descScroll.fullScroll(View.FOCUS_UP);
                } else if (position < (imageDescs.size() + adCount)) {
                    if (adCount != 0) {
                        descLayout.setVisibility(View.GONE);
                        backButton.setVisibility(View.VISIBLE);
                    } else {
                        descLayout.setVisibility(View.VISIBLE);
                        backButton.setVisibility(View.VISIBLE);
                        descHideLayout.setVisibility(View.GONE);
                        descScroll.setVisibility(View.GONE);
                        if (isInput) {
                            inputLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Any later position is the related page that follows an ad page.
                    descLayout.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.VISIBLE);
                    descHideLayout.setVisibility(View.GONE);
                    descScroll.setVisibility(View.GONE);
                    if (isInput) {
                        inputLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Position 0 is already current, so it is skipped; a position outside the image range is
        // ignored.
        if (initPosition > 0 && initPosition < imageUrls.size()) {
            viewPager.setCurrentItem(initPosition);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 图片浏览适配器
     */
    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Images, plus at most one ad page, plus at most one related page. For example, 5 images, no ads
            // and a related list give 6 pages.
            return imageUrls.size() + adCount + relatedCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (position < imageUrls.size()) {
                PhotoView photoView = new PhotoView(
                        ImageDetailBrowserActivity.this);
                ImageLoader.getInstance().displayImage(imageUrls.get(position),
                        photoView);
                photoView.setOnPhotoTapListener(new PhotoTapListener());
                container.addView(photoView);
                return photoView;
            } else if (position < (imageUrls.size() + 1)) {
                View photoView;
                if (adCount != 0) {
                    AdImgaeBrowserView view = new AdImgaeBrowserView(
                            ImageDetailBrowserActivity.this);
                    // The ad view is given the screen dimensions to size itself.
                    int[] screenSize = DisplayUtils
                            .getScreenSize(getApplicationContext());
                    view.setHW(screenSize);
                    view.setAdvertisingInfos(adList);
                    photoView = view;
                } else {
                    RelatedView view = new RelatedView(
                            ImageDetailBrowserActivity.this);
                    view.setData(relatedList);
                    photoView = view;
                }
                container.addView(photoView);
                return photoView;
            } else {
                RelatedView photoView = new RelatedView(
                        ImageDetailBrowserActivity.this);
                photoView.setData(relatedList);
                container.addView(photoView);
                return photoView;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Each page object is the view added in instantiateItem, so removing it here and
            // comparing by identity in isViewFromObject are enough.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

    /**
     * 图片点击事件
     */
    private class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

        @Override
        public void onPhotoTap(View view, float x, float y) {
            // The back button's visibility serves as the current state. Hiding always removes the
            // input bar, while showing restores it only when isInput is true.
            if (backButton.getVisibility() == View.VISIBLE) {
                inputLayout.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                descHideLayout.setVisibility(View.VISIBLE);
                descScroll.setVisibility(View.GONE);
                uiVisible = false;
            } else {
                inputLayout.setVisibility(isInput ? View.VISIBLE : View.GONE);
                backButton.setVisibility(View.VISIBLE);
                descHideLayout.setVisibility(View.GONE);
                descScroll.setVisibility(View.VISIBLE);
                uiVisible = true;
            }
        }

    }
}
