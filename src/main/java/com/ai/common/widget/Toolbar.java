/*
 * Title bar built on a RelativeLayout. The constructor inflates a layout with a back button, a
 * title and an actions container, then reads XML attributes for title colour, back icon, title,
 * menu, text style and alignment. Colour and icon go straight onto the views; the other values
 * wait in fields until onFinishInflate applies them and inflates the optional menu. Back-button
 * and menu clicks all end in onClick, which checks ClickUtils.isFastClick and then calls
 * onBackPressed on the host Activity.
 */
package com.ai.common.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res2.DrawableIds;
import res.LayoutIds;
import app.res2.StyleableIds;

import util.ClickUtils;

/**
 * @Description 通用Toolbar组件
 */
public class Toolbar extends RelativeLayout implements View.OnClickListener {

    private TextView titleView;
    /**
     * Read in init and applied in onFinishInflate; null leaves the title text empty.
     */
    private String title;
    /**
     * Layout resource for the action area; 0 means no menu.
     */
    private int menuResId = 0;
    private ImageView backButton;

    private LinearLayout actionsContainer;
    /**
     * Only the exact string bold gives a bold title; null or anything else gives normal.
     */
    private String textStyle = null;
    /**
     * Null or left places the title right of the back button, center centres it, and other values
     * add no rule.
     */
    private String textAlign = null;

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Must come before findViews and the attribute reads, because the colour and icon are
        // applied straight to the inflated children.
        inflate(context, LayoutIds.toolbar, this);
        findViews();
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.toolbar);
        // 初始化标题文字颜色
        int titleTextColor = a.getColor(StyleableIds.toolbarTitleTextColor, 0);
        // 0 is the fallback for a missing attribute, so a colour value of 0 cannot be set this way
        // and the layout's own title colour stays.
        if (titleTextColor != 0) {
            titleView.setTextColor(titleTextColor);
        }

        // 初始化自定义返回图标
        Drawable backIcon = a.getDrawable(StyleableIds.toolbarBackIcon);
        if (backIcon != null) {
            backButton.setImageDrawable(backIcon);
        }

        // getIndexCount lists only attributes set in XML, so unset ones keep the field defaults
        // above.
        int attrCount = a.getIndexCount();
        // 获取所有属性
        for (int i = 0; i < attrCount; i++) {
            int index = a.getIndex(i);
            if (index == StyleableIds.toolbarTitle) {
                title = a.getString(index);
            } else if (index == StyleableIds.toolbarMenu) {
                menuResId = a.getResourceId(index, 0);
            } else if (index == StyleableIds.toolbarTextStyle) {
                textStyle = a.getString(index);
            } else if (index == StyleableIds.toolbarTextAlign) {
                textAlign = a.getString(index);
            }
        }
        // Recycled after the last read; the array must not be used after this.
        a.recycle();
    }

    private void findViews() {
        backButton = findViewById(DrawableIds.backButton);
        titleView = findViewById(DrawableIds.title);
        actionsContainer = findViewById(DrawableIds.actions);
        // 返回按钮点击监听器
        backButton.setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View v) {
        // 模拟返回按钮点击
        performBack();
    }

    private void inflateMenu() {
        // Clears earlier actions first, so a repeat call does not duplicate them.
        actionsContainer.removeAllViews();
        if (menuResId == 0) {
            return;
        }
        // With attachToRoot true, inflate returns the root it attached to, which is
        // actionsContainer itself, so the loop covers all of the container's direct children.
        ViewGroup menu = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(menuResId, actionsContainer, true);
        for (int i = 0; i < menu.getChildCount(); i++) {
            menu.getChildAt(i).setOnClickListener(Toolbar.this);
        }
    }

    /**
     * 执行返回操作
     */
    void performBack() {
        // 模拟点击返回按钮
        onClick(backButton);
    }

    @Override
    public void onClick(View v) {
        // 防止快速点击
        if (!ClickUtils.isFastClick()) {
            return;
        }
        // 所有点击事件都触发所在 Activity 的返回
        ((Activity) getContext()).onBackPressed();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after init has filled the attribute fields and the children exist, so the title,
        // style, alignment and menu are applied here.
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        // 设置标题
        setTitleText(title);
        // 设置文本风格
        setTextStyle(textStyle);
        setTextAlign(textAlign);
        // 初始化菜单
        inflateMenu();
    }

    /**
     * 设置文本横向对齐
     *
     * @param textAlign 文本横向对齐
     */
    public void setTextAlign(String textAlign) {
        // Rules are added to the title's current params; setLayoutParams below makes the change
        // take effect.
        LayoutParams layoutParams = (LayoutParams) titleView.getLayoutParams();
        if (textAlign == null || "left".equals(textAlign)) {
            layoutParams.addRule(RelativeLayout.RIGHT_OF, DrawableIds.backButton);
        } else if ("center".equals(textAlign)) {
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        titleView.setLayoutParams(layoutParams);
    }

    /**
     * 设置文本风格
     *
     * @param textStyle 文本风格
     */
    public void setTextStyle(String textStyle) {
        // The match is exact and case-sensitive: Bold or null both give NORMAL.
        if (textStyle != null && ("bold".equals(textStyle))) {
            titleView.setTypeface(null, Typeface.BOLD);
        } else {
            titleView.setTypeface(null, Typeface.NORMAL);
        }
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitleText(String title) {
        titleView.setText(title);
    }
}
