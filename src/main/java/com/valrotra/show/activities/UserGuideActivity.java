/*
 * Onboarding pager that shows the four guide images and an enter button that appears only on the
 * last page. GuidePagerAdapter builds one full-size ImageView per page from guideImages, and the
 * page listener shows or hides the button by position. Tapping the button records completion in
 * preferences and opens the login screen. Leaving the app with the back key takes two presses in
 * quick succession.
 */
package com.valrotra.show.activities;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Platform;
import com.valrotra.lib.utils.Utility;
import com.valrotra.show.R;

import unnamed.AppEvent;

/**
 * 新用户使用引导界面
 */
public class UserGuideActivity extends HandleActivity implements View.OnClickListener {
    // 引导图片
    private int[] guideImages = {R.drawable.user_guide_1, R.drawable.user_guide_2, R.drawable.user_guide_3, R.drawable.user_guide_4};
    private ViewPager viewPager; // 引导图片ViewPager
    private ImageView enterButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide);
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        enterButton = (ImageView) findViewById(R.id.btn_enter);
        viewPager = (ViewPager) findViewById(R.id.vp_user_guide);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With four images the button is visible only at position 3. Swiping back to any
                // earlier page hides it again.
                if (position == guideImages.length - 1) {
                    enterButton.setVisibility(View.VISIBLE);
                } else {
                    enterButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(new GuidePagerAdapter());
        enterButton.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts as false, so keys other than back return false without reaching super.
        boolean handled = false;
        // 连按两次back键退出应用
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If isDoubleClick(1000L) does not accept this press as the second one, the press is
            // consumed and only the hint toast appears. If it is accepted, AppEvent(0) is posted
            // to the event manager, then finishAffinity closes this activity and the ones below it
            // in the task that share its affinity.
            if (Utility.isDoubleClick(1000L)) {
                Platform.getInstance().getEventManager().post(new AppEvent(0));
                finishAffinity();
            } else {
                MyController.uiHelper.showToast(getResources().getString(R.string.click_one_more));
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public void onClick(View view) {
        // 进入登录界面
        if (view.getId() == R.id.btn_enter) {
            // Stored as the string "true", not as a boolean, before the login screen is started.
            MyController.preferences.put("user_guide_completed", "true");
            postStartActivity(LoginActivity.class);
        }
    }

    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return guideImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so comparing identity is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view on destroy keeps the container from holding pages the pager has
            // dropped. A new ImageView is built if that position is instantiated again.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(UserGuideActivity.this);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(guideImages[position]);
            container.addView(imageView);
            return imageView;
        }
    }
}
