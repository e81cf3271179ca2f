/*
 * Works the same way as the dot-indicator pager wrapper, but it wraps a QDSimpleViewPager2, which
 * intercepts every touch. Each constructor adds the full-size pager and attaches changeListener.
 * init(size) then adds the dot row at the bottom centre and fills it, and
 * notifyDataSetChanged(size) refills that row. On each page selection every dot turns black and
 * the dot at the selected position turns white.
 */
package cn.zallelio.qdmshow.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.zallelio.qdmshow.R;

public class QDViewPager2 extends RelativeLayout {

    /**
     * Public so callers can give it an adapter and move between pages; no adapter is set in this
     * class.
     */
    public QDSimpleViewPager2 viewPager;
    /**
     * Stays null until init(int) creates the row, and both initShape and updateShape depend on it.
     */
    public LinearLayout ll;
    private Context context;

    public QDViewPager2(Context context) {
        super(context);
        this.context = context;
        initViewPage();
    }

    public QDViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViewPage();
    }

    public QDViewPager2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViewPage();
    }

    // 添加viewPager并设监听
    private void initViewPage() {
        // This pager intercepts all touch events, so children of its pages never receive touches.
        viewPager = new QDSimpleViewPager2(context);
        // The pager fills the layout in both directions, and the dot row added later draws above
        // it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // changeListener is set up by a field initialiser before this constructor code runs, so it
        // is never null at this point.
        viewPager.setOnPageChangeListener(changeListener);
        addView(viewPager, params);
    }

    // 添加LinearLayout，显示当前位置
    private void initLinearLayout() {
        ll = new LinearLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The dots are anchored to the bottom centre of the layout with a 5-pixel margin below
        // them.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.setMargins(0, 0, 0, 5);
        addView(ll, params);
    }

    /**
     * 初始化viewPager和指示位置
     *
     * @param size 位置个数
     */
    public void init(int size) {
        // Builds the row first, because initShape calls removeAllViews on ll immediately.
        this.initLinearLayout();
        this.initShape(size);
    }

    /**
     * 刷新初始化指示位置
     *
     * @param size 位置个数
     */
    public void notifyDataSetChanged(int size) {
        // Relies on init having run already, since ll is otherwise null.
        this.initShape(size);
    }

    public void instantiateItem(int size, int position) {
    }

    /**
     * 每一次页面选中刷新
     *
     * @param index 位置
     */
    private void updateShape(int index) {
        // Repaints every dot black and then the one at index white. The index must be a valid
        // child position, or getChildAt returns null.
        for (int i = 0; i < ll.getChildCount(); i++) {
            ImageView iv = (ImageView) ll.getChildAt(i);
            iv.setImageResource(R.drawable.shape_black);
        }

        ((ImageView) ll.getChildAt(index)).setImageResource(R.drawable.shape_white);
    }

    // 循环添加小圆点
    private void initShape(int size) {
        // Removing the old dots lets a new size replace the old count instead of adding to it.
        ll.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView iv = new ImageView(context);
            // Each dot gets a fixed 25-by-25-pixel box, and the 7-pixel right padding is taken
            // from inside that box, which leaves the image 18 pixels wide.
            ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(25, 25);
            iv.setLayoutParams(params);
            // 设置圆点之间的间隔
            iv.setPadding(0, 0, 7, 0);
            iv.setImageResource(R.drawable.shape_black);
            ll.addView(iv);
        }

        // 设置初始图片位置
        if (size > 0)
            ((ImageView) ll.getChildAt(0)).setImageResource(R.drawable.shape_white);
    }

    // 监听viewPager滑动事件
    ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The selected page index is passed straight through as the dot index, which assumes
            // one dot per page.
            updateShape(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
}
