/*
 * Inflates the common header layout into this RelativeLayout and keeps only the left icon and
 * centre title in public fields, so callers set their image and text directly after construction.
 */
package com.tellatec.uicomponent;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 项目描述: 用于自定义公共头部
 **/

public class CommonHeaderView extends RelativeLayout {
    private Context context;

    public CommonHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageView leftIcon;
    public TextView centerTitle;

    private void init(final Context ctx) {
        this.context = ctx;

        View v = LayoutInflater.from(context).inflate(R.layout.common_header_view, this, true);

        TextView leftTitle = v.findViewById(R.id.tv_left_title);
        centerTitle = v.findViewById(R.id.tv_center_title);
        // The centre title is made bold in code; the left title, right title, right icon and oval
        // icon are found but kept only as locals, so this class offers no handle to them.
        centerTitle.setTypeface(null, Typeface.BOLD);

        TextView rightTitle = v.findViewById(R.id.tv_right_title);
        leftIcon = v.findViewById(R.id.iv_left);
        ImageView rightIcon = v.findViewById(R.id.iv_right);
        ImageView ovalLeftIcon = v.findViewById(R.id.iv_oval_left);

    }

}
