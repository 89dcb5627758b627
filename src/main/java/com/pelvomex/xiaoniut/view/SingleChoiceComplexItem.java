/*
 * A single-choice row built on NiuComplexItem that implements Checkable by showing the
 * icon_selected image in the operation icon only while it is checked.
 */
package com.pelvomex.xiaoniut.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;

import com.pelvomex.xiaoniut.R;

/**
 * <p>
 * 描述：可选择的item
 */

public class SingleChoiceComplexItem extends NiuComplexItem implements Checkable {

    /**
     * Starts unchecked, but the icon keeps its inflated visibility until setChecked is first
     * called.
     */
    private boolean mChecked = false;

    public SingleChoiceComplexItem(int nService, Context context, AttributeSet attrs) {
        super(nService, context, attrs);
        //自动加上选择图标
        ((ImageView) this.findViewById(R.id.operationIcon)).setImageResource(R.drawable.icon_selected);
    }

    /**
     * Unchecked uses INVISIBLE rather than GONE, so the icon keeps its space and the row layout
     * does not shift when the selection toggles.
     */
    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        if (checked) {
            findViewById(R.id.operationIcon).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.operationIcon).setVisibility(View.INVISIBLE);
        }

    }


    @Override
    public boolean isChecked() {
        return mChecked;
    }


    @Override
    public void toggle() {
        setChecked(!mChecked);
    }
}
