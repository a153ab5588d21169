/*
 * Compound title bar that inflates view_title_bar into itself and shows a back icon, a title and a
 * refresh control. Every constructor runs initView, which finds the children and routes back and
 * refresh clicks to an optional OnTitleBarClickListener. The click handlers read the listener
 * field at click time, so it can be set or replaced after construction. Other setters change the
 * title text and the back icon's visibility.
 */
package com.tortavo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.laibiji.mt.R;

public class TitleBarView extends LinearLayout {

    private ImageView mImgBack;
    private TextView mTvTitle;
    private TextView mTvRefresh;
    private OnTitleBarClickListener mOnTitleBarClickListener;

    public TitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleBarView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as root attaches the inflated children, which the findViewById calls below
        // rely on; the layout must contain these ids, or the setOnClickListener calls fail with a
        // null pointer.
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this);

        mImgBack = findViewById(R.id.title_bar_back);
        mImgBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive before a listener is set do nothing.
                if (mOnTitleBarClickListener != null) {
                    mOnTitleBarClickListener.OnTitleBarBack();
                }

            }
        });

        mTvTitle = findViewById(R.id.title_bar_text);


        mTvRefresh = findViewById(R.id.title_bar_refresh);
        mTvRefresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTitleBarClickListener != null) {
                    mOnTitleBarClickListener.OnTitleBarRefresh();
                }
            }
        });

    }

    public boolean isBackBtnShow() {
        // INVISIBLE counts as not shown, though setBackImgVisibility itself only uses VISIBLE or
        // GONE.
        return mImgBack.getVisibility() == View.VISIBLE;
    }

    public void setBackImgVisibility(boolean visibility) {
        if (visibility) {
            mImgBack.setVisibility(VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden icon takes no space in the bar.
            mImgBack.setVisibility(GONE);
        }
    }

    public void setOnTitleBarClickListener(OnTitleBarClickListener onTitleBarClickListener) {
        this.mOnTitleBarClickListener = onTitleBarClickListener;
    }

    public void setTitleText(String text) {
        mTvTitle.setText(text);
    }

    /**
     * Click callbacks for the back icon and the refresh control; each one fires once per click.
     */
    public interface OnTitleBarClickListener {
        void OnTitleBarBack();


        void OnTitleBarRefresh();
    }


}
