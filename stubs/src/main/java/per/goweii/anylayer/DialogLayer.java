/*
 * Stand-in for AnyLayer (not served): a full-screen dialog over a coloured background holding one
 * content layout.
 */
package per.goweii.anylayer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the content in a full-screen translucent android Dialog over a coloured FrameLayout, with
 * no animations, unlike AnyLayer, whose DialogLayer attaches its views to the activity's decor
 * view.
 */
public class DialogLayer extends Layer {
    private final Dialog dialog;
    private final FrameLayout container;
    private final List<DataBinder> binders = new ArrayList<>();
    private final List<Integer> dismissIds = new ArrayList<>();

    DialogLayer(Context context) {
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        container = new FrameLayout(context);
        dialog.setContentView(container);
    }

    public DialogLayer contentView(int layoutId) {
        container.removeAllViews();
        View content = LayoutInflater.from(dialog.getContext()).inflate(layoutId, container, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER);
        container.addView(content, params);
        return this;
    }

    public DialogLayer backgroundColorRes(int colorRes) {
        container.setBackgroundColor(ContextCompat.getColor(dialog.getContext(), colorRes));
        return this;
    }

    public DialogLayer bindData(DataBinder binder) {
        binders.add(binder);
        return this;
    }

    public DialogLayer cancelableOnTouchOutside(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
        container.setOnClickListener(cancelable ? v -> dismiss() : null);
        return this;
    }

    /**
     * A click on any of these views closes the layer.
     */
    public DialogLayer onClickToDismiss(int... viewIds) {
        for (int id : viewIds) {
            dismissIds.add(id);
        }
        return this;
    }

    public void show() {
        for (int id : dismissIds) {
            View view = container.findViewById(id);
            if (view != null) {
                view.setOnClickListener(v -> dismiss());
            }
        }
        for (DataBinder binder : binders) {
            binder.bindData(this);
        }
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        dialog.show();
    }

    @Override
    public View getView(int id) {
        return container.findViewById(id);
    }

    @Override
    public void dismiss() {
        dialog.dismiss();
    }
}
