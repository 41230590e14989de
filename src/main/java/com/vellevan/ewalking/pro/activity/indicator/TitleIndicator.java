/*
 * Lays out one inflated tab view per TabInfo in a horizontal row, keeps it in step with a
 * ViewPager, and draws a filled bar under the selected tab. init rebuilds the children from the
 * tab list and gives child i the id BSSEEID + i, so onClick can recover the index from the view
 * id. setCurrentTab is the shared path for clicks, focus changes and onSwitched: it swaps the
 * selected state, text size and icon between the old and new tab, hides the new tab's tip badge
 * and moves the pager. onScrolled stores the pager scroll in mCurrentScroll, and onDraw combines
 * it with mSelectedTab to slide the bar between tabs.
 */
package com.vellevan.ewalking.pro.activity.indicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.vellevan.ewalking.pro.R;

import java.util.List;

/**
 * Tab title indicator that draws a footer bar under the selected item.
 */
public class TitleIndicator extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener {

    private boolean DEBUG = false;
    private static final String TAG = "TitleFlowIndicator";
    /**
     * Defaults in raw pixels, used when attributes give no value and, in the one-argument
     * constructor, used as they are.
     */
    private static final float FOOTER_LINE_HEIGHT = 4.0f;
    private static final int FOOTER_COLOR = 0xFFFFC445;
    private static final float FOOTER_TRIANGLE_HEIGHT = 10.0f;

    private Paint mPaintFooterLine;
    private Paint mPaintFooterTriangle;

    private float mFooterLineHeight;
    private float mFooterTriangleHeight;
    /**
     * Horizontal scroll in pixels from onScrolled, counting page width plus margin per page.
     */
    private int mCurrentScroll = 0;
    private Path mPath = new Path();
    private int mSelectedTab = 0;

    private ViewPager mViewPager;
    /**
     * Base for child view ids; child i gets BSSEEID + i, and onClick subtracts it again to get the
     * index.
     */
    private final int BSSEEID = 0xFFFF00;
    private ColorStateList mTextColor;
    private float mTextSizeNormal;
    private float mTextSizeSelected;
    private Context mContext;
    private boolean mChangeOnClick = true;
    private int mCurrID = 0;
    private LayoutInflater mInflater;
    /**
     * Width of one tab slot, recomputed on every draw from the view width and mTotal.
     */
    private int mPerItemWidth = 0;
    /**
     * Number of tabs, set by init; 0 before that, which makes the bar span the whole width.
     */
    private int mTotal = 0;
    private List<IndicatorFragmentActivity.TabInfo> mTabs;

    public TitleIndicator(Context context) {
        super(context);
        mContext = context;
        mFooterLineHeight = FOOTER_LINE_HEIGHT;
        mFooterTriangleHeight = FOOTER_TRIANGLE_HEIGHT;
        initDraw(mFooterLineHeight, FOOTER_COLOR);
    }

    public TitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setOnFocusChangeListener(this);
        mContext = context;
        // textSizeSelected falls back to the normal size, and a size of 0 leaves the TextView's
        // own size in place.
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleIndicator);
        final int footerColor = ta.getColor(R.styleable.TitleIndicator_footerColor, FOOTER_COLOR);
        mTextColor = ta.getColorStateList(R.styleable.TitleIndicator_textColor);
        mTextSizeNormal = ta.getDimension(R.styleable.TitleIndicator_textSize, 0);
        mTextSizeSelected = ta.getDimension(R.styleable.TitleIndicator_textSizeSelected, mTextSizeNormal);
        mFooterLineHeight = ta.getDimension(R.styleable.TitleIndicator_footerLineHeight, FOOTER_LINE_HEIGHT);
        mFooterTriangleHeight = ta.getDimension(R.styleable.TitleIndicator_footerTriangleHeight, FOOTER_TRIANGLE_HEIGHT);
        initDraw(mFooterLineHeight, footerColor);
        ta.recycle();
    }

    /**
     * Also gets the LayoutInflater, so add works after either constructor.
     */
    private void initDraw(float footerLineHeight, int footerColor) {
        mPaintFooterLine = new Paint();
        mPaintFooterLine.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaintFooterLine.setStrokeWidth(footerLineHeight);
        mPaintFooterLine.setColor(footerColor);

        mPaintFooterTriangle = new Paint();
        mPaintFooterTriangle.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaintFooterTriangle.setColor(footerColor);

        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float offset = 0;
        // Example: width 900, three tabs, margin 0, tab 1 selected and scroll 1350 give slots of
        // 300 and offset (1350 - 900) / 3 = 150, so the bar covers 450 to 750, halfway between tab
        // 1 and tab 2. The ints divide before the float assignment, so fractions are cut off.
        if (mTotal != 0) {
            mPerItemWidth = getWidth() / mTotal;
            offset = (mCurrentScroll - mSelectedTab * (this.getWidth() + mViewPager.getPageMargin())) / mTotal;
        } else {
            mPerItemWidth = getWidth();
            offset = (float) mCurrentScroll;
        }

        // Draw Triangle footer
        Path path = mPath;
        path.rewind();
        float left = 0 + mPerItemWidth * mSelectedTab + offset;
        float right = mPerItemWidth * (mSelectedTab + 1) - 0 + offset;
        // The bar is a rectangle of height mFooterTriangleHeight resting on a bottom strip of
        // mFooterLineHeight, with every point moved down one pixel.
        float top = getHeight() - mFooterLineHeight - mFooterTriangleHeight;
        float bottom = getHeight() - mFooterLineHeight;
        path.moveTo(left, top + 1);
        path.lineTo(right, top + 1);
        path.lineTo(right, bottom + 1);
        path.lineTo(left, bottom + 1);
        path.close();
        canvas.drawPath(path, mPaintFooterTriangle);
    }

    /**
     * Falls back to "title " plus the index when mTabs is null or too short.
     */
    private String getTitle(int index) {
        String title = "title " + index;
        if (null != mTabs && mTabs.size() > index) {
            title = mTabs.get(index).getName();
        }
        return title;
    }

    private int getIcon(int index) {
        int icon = 0;
        if (null != mTabs && mTabs.size() > index) {
            icon = mTabs.get(index).getIcon();
        }
        return icon;
    }

    private int getTipNumber(int index) {
        int number = 0;
        if (null != mTabs && mTabs.size() > index) {
            number = mTabs.get(index).tipNumber;
        }
        return number;
    }

    private boolean hasTips(int index) {
        boolean hasTips = false;
        if (null != mTabs && mTabs.size() > index) {
            hasTips = mTabs.get(index).hasTips;
        }
        return hasTips;
    }

    /**
     * Stores the pager's scroll position and redraws so the bar follows a swipe.
     */
    public void onScrolled(int h) {
        mCurrentScroll = h;
        invalidate();
        return;
    }

    /**
     * Returns early when the tab is already selected, so the pager is not set again for a position
     * it already shows.
     */
    public synchronized void onSwitched(int position) {
        if (mSelectedTab == position) {
            return;
        }
        setCurrentTab(position);
        invalidate();
    }

    /**
     * mTabs must be non-null. The id counter restarts, so ids again begin at BSSEEID, and
     * mSelectedTab is reset to 0 so setCurrentTab deselects child 0 rather than an index from the
     * old tab list.
     */
    public void init(int initPosition, List<IndicatorFragmentActivity.TabInfo> tabs, ViewPager viewPager) {
        removeAllViews();
        mCurrID = 0;
        mSelectedTab = 0;
        mViewPager = viewPager;
        mTabs = tabs;
        mTotal = mTabs.size();
        for (int i = 0; i < mTotal; i++) {
            add(i, getTitle(i), getIcon(i), hasTips(i), getTipNumber(i));
        }
        setCurrentTab(initPosition);
        invalidate();
    }

    /**
     * position must name an existing child, since getChildAt returns null otherwise.
     */
    public void updateChildTips(int position, boolean hasTips) {
        View v = getChildAt(position);
        TextView title = (TextView) v.findViewById(R.id.tab_title_tips);
        if (hasTips) {
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }
    }

    /**
     * Inflating with this as parent but not attached yields LinearLayout params, so the cast below
     * holds. The icon shows only for a resource id above 0, and the badge shows only when hasTips
     * is true and the count is above 0; a count of 150 shows as 99.
     */
    protected void add(int i, String title, int iconRes, boolean hasTips, int tipsNumber) {
        View v = mInflater.inflate(R.layout.title_flow_indicator, this, false);
        TextView tv = (TextView) v.findViewById(R.id.tab_title);
        ImageView iv = (ImageView) v.findViewById(R.id.tab_title_sum);
        TextView tips = (TextView) v.findViewById(R.id.tab_title_tips);
        if (mTextColor != null) {
            tv.setTextColor(mTextColor);
        }
        if (mTextSizeNormal > 0) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizeNormal);
        }

        tv.setText(title);
        if (iconRes > 0) {
            iv.setBackgroundResource(iconRes);
            iv.setVisibility(View.VISIBLE);
        }

        if (hasTips && tipsNumber > 0) {
            tips.setVisibility(View.VISIBLE);
            if (tipsNumber <= 99) {
                tips.setText(tipsNumber + "");
            } else {
                tips.setText("99");
            }
        } else {
            tips.setVisibility(View.GONE);
        }
        v.setId(BSSEEID + mCurrID++);
        v.setOnClickListener(this);
        LayoutParams lp = (LayoutParams) v.getLayoutParams();
        lp.gravity = Gravity.CENTER_VERTICAL;
        addView(v);
    }

    /**
     * Changes only the index; no child view or pager is updated until the next selection or draw.
     */
    public void setDisplayedPage(int value) {
        mSelectedTab = value;
    }

    public void setChangeOnClick(boolean change) {
        mChangeOnClick = change;
    }

    public boolean getChangeOnClick() {
        return mChangeOnClick;
    }

    @Override
    public void onClick(View view) {
        // An id that maps outside the tab range is ignored by setCurrentTab.
        int selectId = view.getId() - BSSEEID;
        setCurrentTab(selectId);
    }

    public int getTabCount() {
        return getChildCount();
    }

    /**
     * Indices out of range are ignored. The old tab is reset using mSelectedTab before it is
     * overwritten, so this order must stay; init must have set mViewPager.
     */
    public synchronized void setCurrentTab(int index) {
        if (index < 0 || index >= getTabCount()) {
            return;
        }
        View oldView = getChildAt(mSelectedTab);
        oldView.setSelected(false);
        setTabTextSize(oldView, false);
        setTabPicDefault(oldView, mSelectedTab);

        mSelectedTab = index;
        View newSelected = getChildAt(index);
        newSelected.setSelected(true);
        setTabTextSize(newSelected, true);
        // Selecting a tab hides its tip badge.
        TextView tv2 = (TextView) newSelected.findViewById(R.id.tab_title_tips);
        tv2.setVisibility(View.GONE);
        setTabPicSelected(newSelected, mSelectedTab);
        mViewPager.setCurrentItem(mSelectedTab);
        invalidate();
    }

    /**
     * Only positions 0 to 2 have icons; any other position leaves the current background
     * unchanged.
     */
    private void setTabPicDefault(View view, int position) {
        ImageView mview = (ImageView) view.findViewById(R.id.tab_title_sum);
        switch (position) {
            case 0:
                mview.setBackgroundResource(R.drawable.go_message_system_default);
                break;
            case 1:
                mview.setBackgroundResource(R.drawable.go_message_comment_default);
                break;
            case 2:
                mview.setBackgroundResource(R.drawable.go_message_zan_default);
                break;
        }
    }

    private void setTabPicSelected(View view, int position) {
        ImageView mview = (ImageView) view.findViewById(R.id.tab_title_sum);
        switch (position) {
            case 0:
                mview.setBackgroundResource(R.drawable.go_message_system_seleted);
                break;
            case 1:
                mview.setBackgroundResource(R.drawable.go_message_comment_selected);
                break;
            case 2:
                mview.setBackgroundResource(R.drawable.go_message_zan_selected);
                break;
        }
    }

    private void setTabTextSize(View view, boolean isSelect) {
        TextView tv = (TextView) view.findViewById(R.id.tab_title);
        float size = isSelect ? mTextSizeSelected : mTextSizeNormal;
        if (size > 0) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    @Override
    public void onFocusChange(View view, boolean changed) {
        // When the indicator itself gains focus, focus passes to the selected tab.
        if (view == this && changed && getTabCount() > 0) {
            getChildAt(mSelectedTab).requestFocus();
            return;
        }
        // When a child tab gains focus, that tab becomes the selected one.
        if (changed) {
            int tabCount = getTabCount();
            for (int i = 0; i < tabCount; i++) {
                if (getChildAt(i) == view) {
                    setCurrentTab(i);
                    return;
                }
            }
        }

    }

    @Override
    protected void onLayout(boolean isChanged, int l, int t, int r, int b) {
        super.onLayout(isChanged, l, t, r, b);
        // Before any scroll has been reported, sets a scroll that puts the bar under the selected
        // tab: width 900, margin 0 and tab 2 give 1800, which makes the onDraw offset 0.
        if (mCurrentScroll == 0 && mSelectedTab != 0) {
            mCurrentScroll = (mViewPager.getPageMargin() + getWidth()) * mSelectedTab;
        }
    }
}
