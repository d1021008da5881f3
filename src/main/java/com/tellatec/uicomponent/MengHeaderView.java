/*
 * Inflates a header layout into this RelativeLayout and exposes the left icon, left title and
 * centre title as public fields for callers to fill after construction.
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
 * 项目描述: 用于自定义头部
 **/

public class MengHeaderView extends RelativeLayout {
    private Context context;

    public MengHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageView leftIcon;
    public TextView leftTitle;
    public TextView centerTitle;

    private void init(final Context ctx) {
        this.context = ctx;

        View v = LayoutInflater.from(context)
                .inflate(R.layout.meng_header_view, this, true);

        leftTitle = v.findViewById(R.id.tv_left_title);
        centerTitle = v.findViewById(R.id.tv_center_title);
        // The centre title is made bold in code; the right title, right icon and oval icon are
        // found but held only as locals, so callers cannot reach them through this class.
        centerTitle.setTypeface(null, Typeface.BOLD);

        TextView rightTitle = v.findViewById(R.id.tv_right_title);
        leftIcon = v.findViewById(R.id.iv_left);
        ImageView rightIcon = v.findViewById(R.id.iv_right);
        ImageView ovalLeftIcon = v.findViewById(R.id.iv_oval_left);

    }

}
