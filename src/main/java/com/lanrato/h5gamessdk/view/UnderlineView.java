/*
 * A tab-like label that inflates a text view and an underline into itself. When selected, the text
 * is orange and the underline is visible; otherwise the text is black and the underline is
 * invisible but still takes its space. Every constructor runs initView. title is still null at
 * that point, so the text starts empty until setTitle is called.
 */
package com.lanrato.h5gamessdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrato.h5gamessdk.utils.util.ResourceMan;

/**
 * 自定义的UnderlineView
 */
public class UnderlineView extends RelativeLayout {
    /**
     * setSelected and isSelected below replace View's versions and never call super, so the
     * selected state lives only in this field.
     */
    private boolean isSelected = false;
    private TextView tv_content;
    private View view_underline;
    private Context mContext;
    private String title;

    public UnderlineView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public UnderlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public UnderlineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflated with no parent and then added as a child, so the layout's root loses its own
        // layout_* attributes.
        View view = LayoutInflater.from(mContext).inflate(ResourceMan.getLayoutId(mContext, "sq_h5_sdk_underline_view_layout"), null);
        tv_content = view.findViewById(ResourceMan.getResourceId(mContext, "tv_content"));
        // title is still null during construction, and TextView shows null as empty text.
        tv_content.setText(title);
        view_underline = view.findViewById(ResourceMan.getResourceId(mContext, "view_underline"));
        updateView();
        addView(view);

    }

    /**
     * 是否选中
     * @return
     */
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * 设置是否选中
     * @param selected
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
        updateView();
    }
    /**
     * 根据设置是否选中来更新
     */
    private void updateView() {
        if (isSelected) {
            // Colors are looked up by resource name on every update.
            tv_content.setTextColor(mContext.getResources().getColor(ResourceMan.getColorId(mContext,"sq_h5_sdk_orange")));
            view_underline.setVisibility(View.VISIBLE);
        } else {
            tv_content.setTextColor(mContext.getResources().getColor(ResourceMan.getColorId(mContext,"sq_h5_sdk_black")));
            // INVISIBLE rather than GONE keeps the underline's height, so selecting a tab does not
            // shift the layout.
            view_underline.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
        // Always true after construction; the stored title is also kept in the field.
        if (tv_content != null) {
            tv_content.setText(title);
        }
    }


}
