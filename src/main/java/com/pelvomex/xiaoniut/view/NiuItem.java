/*
 * A configurable list row that inflates com_niu_item into itself, caches its child views, and sets
 * them up once in init from NiuItem styled attributes. The operation attribute picks the mode: 1
 * turns the row into a text input with a chosen keyboard, 3 makes a click collapse or expand the
 * sibling views that follow in the parent, and any other value shows read-only content. After
 * construction, public setters change texts, icons, colours and visibility. showInputWarn and
 * showInputOK recolour the row for validation results, and expansion shares state between sibling
 * items through the by-brother flag.
 */
package com.pelvomex.xiaoniut.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.utils.ViewUtils;

/**
 * <p>
 * 描述：列表项控件，包含描述、内容、输入框、操作图标和分隔线
 */
public class NiuItem extends RelativeLayout {

    /**
     * These values match what init reads into _editInputType: 0 and 4 give a phone keypad, 1
     * decimal digits, 2 a number pad and 3 masked text.
     */
    public static final int PHONE = 0;
    public static final int DECIMAL = 1;
    public static final int NUMBER = 2;
    public static final int PASSWORD = 3;
    public static final int MOBILE = 4;

    /**
     * Each field is cast to a widget type where it is used, so the layout must provide desc,
     * content, extContent and tag as TextView, edit as EditText, and icon and operationIcon as
     * ImageView.
     */
    public View _container;
    public View _must;

    public View _icon;

    public View _desc;

    public View _edit;
    public View _content;

    public View _extContent;
    public View _tag;

    public View _operationIcon;

    public View _line;
    public View _lineColor;

    /**
     * Kept in step with the visibility of _must by init and setMust.
     */
    public boolean _isMust = false;

    /**
     * True while the following siblings are shown; expansion flips it after each toggle, and
     * extraExpansion presets it before calling expansion.
     */
    private boolean _isExpansioned = true;
    /**
     * Stays -1 only until init reads the attribute, which defaults to 0; only 1 (edit) and 3
     * (click to collapse) change behaviour.
     */
    private int _nOperation = -1;
    /**
     * Left at -1 unless the row is in edit mode; otherwise it holds the raw input-type attribute,
     * which may match none of the constants.
     */
    public int _editInputType = -1;

    /**
     * Every constructor goes through init; this one passes null attributes, so each attribute read
     * falls back to its default.
     */
    public NiuItem(Context context) {
        super(context);
        init(context, null, 0);
    }

    public NiuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public NiuItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Inflating with this as root must happen first so the findViewById calls below resolve; the
     * TypedArray stays open until every read is done and is recycled at the end.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.com_niu_item, this);


        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.NiuItem, defStyle, 0);
        // 获得核心视图
        _container = this.findViewById(R.id.container);
        _must = this.findViewById(R.id.must);

        _icon = this.findViewById(R.id.icon);

        _desc = this.findViewById(R.id.desc);

        _edit = this.findViewById(R.id.edit);
        _content = this.findViewById(R.id.content);
        _extContent = this.findViewById(R.id.extContent);
        _tag = this.findViewById(R.id.tag);

        _operationIcon = this.findViewById(R.id.operationIcon);

        _line = this.findViewById(R.id.line);
        _lineColor = this.findViewById(R.id.lineColor);

        // 限制文本长度并在末尾省略
        InputFilter[] inputFilters = new InputFilter[]{new InputFilter.LengthFilter(100)};

        ((EditText) (_edit)).setFilters(inputFilters);
        ((EditText) (_edit)).setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        ((TextView) _desc).setFilters(inputFilters);
        ((TextView) _desc).setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        ((TextView) _content).setFilters(inputFilters);
        ((TextView) _content).setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        ((TextView) _extContent).setFilters(inputFilters);
        ((TextView) _extContent).setEllipsize(TextUtils.TruncateAt.valueOf("END"));

        // 是否是必须项
        _isMust = a.getBoolean(1, false);
        // The required mark is hidden unless attribute 1 is true; setMust can show it later.
        if (!_isMust) {
            _must.setVisibility(View.GONE);
        }

        // 设置图标
        int nIconID = a.getResourceId(3, -1);
        // getResourceId returns the default of -1 when the attribute is missing, which hides the
        // icon instead of setting an invalid resource.
        if (nIconID < 0) {
            _icon.setVisibility(View.GONE);
        } else {
            ((ImageView) (_icon)).setImageResource(nIconID);
        }

        // 是否显示删除按钮
        boolean bDelAble = a.getBoolean(4, false);
        // This runs after the icon step, so a delete-able row replaces any configured icon with
        // btn_del and forces it visible.
        if (bDelAble) {
            setDelAble(bDelAble);
        }

        // 设置描述
        String strDesc = a.getString(5);
        // The description is hidden when it is empty or when attribute 8 is false, even if text
        // was given.
        if (TextUtils.isEmpty(strDesc)
                || !a.getBoolean(8, true)) {
            _desc.setVisibility(View.GONE);
        } else {
            ((TextView) _desc).setText(strDesc);
            // setTextAppearance is skipped in the layout editor preview; the colour is set
            // afterwards so it overrides any colour the appearance brings.
            if (!isInEditMode()) {
                ((TextView) _desc).setTextAppearance(getContext(), a.getResourceId(7, android.R.attr.textAppearanceMedium));
            }
            ((TextView) _desc).setTextColor(a.getColor(6, getResources().getColor(R.color.g3)));
        }

        // 设置标签
        String strTag = a.getString(19);
        // A missing tag hides the view; edit mode later hides it anyway.
        if (strTag == null || strTag.isEmpty()) {
            _tag.setVisibility(View.GONE);
        } else {
            ((TextView) _tag).setText(strTag);
        }

        // 设置背景色
        if (!a.getBoolean(0, true)) {
            // The container keeps its inflated background unless attribute 0 is false, in which
            // case item_background is applied.
            _container.setBackgroundColor(getResources().getColor(R.color.item_background));
        }

        //  设置扩展内容
        String strExtContent = a.getString(15);
        ((TextView) _extContent).setText(strExtContent);
        ((TextView) _extContent).setTextColor(a.getColor(17,
                getResources().getColor(R.color.g1)));
        // The autolink mask turns phone numbers in the extra text into links, and
        // LinkMovementMethod is needed for taps on those links to work.
        if (a.getBoolean(18, false)) {
            ((TextView) _extContent).setAutoLinkMask(Linkify.PHONE_NUMBERS);
            ((TextView) _extContent).setMovementMethod(LinkMovementMethod.getInstance());
        }


        // 操作类型：1 为编辑，3 为点击展开/收起
        _nOperation = a.getInt(24, 0);
        // Every mode other than 1 hides the input and fills the read-only content, with its
        // appearance first and then its colour so the colour wins.
        if (_nOperation != 1) {
            _edit.setVisibility(View.GONE);

            // 设置内容
            String strContent = a.getString(12);
            ((TextView) _content).setText(strContent);
            if (!isInEditMode()) {
                ((TextView) _content).setTextAppearance(getContext(), a.getResourceId(13, android.R.attr.textAppearanceMedium));
            }
            ((TextView) _content).setTextColor(a.getColor(14, getResources().getColor(R.color.g1)));

            // Only mode 3 installs a click handler; it toggles the siblings through expansion.
            if (_nOperation == 3) {
                this.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        expansion();
                    }
                });
            }
            ((ViewGroup) _container).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        } else if (_nOperation == 1) {
            // 设置提示
            String strHint = a.getString(2);
            ((EditText) _edit).setHint(strHint);
            ((EditText) _edit).setHintTextColor(getResources().getColor(R.color.g3));

            // Edit mode shows only the input for the value, so the content and the tag are hidden.
            _content.setVisibility(View.GONE);
            _tag.setVisibility(View.GONE);
            _editInputType = a.getInt(25, -1);
            // With the default of -1, or any other unmatched value, the EditText keeps the input
            // type from the layout.
            switch (_editInputType) {
                case 0:
                case 4:
                    ((EditText) _edit).setInputType(InputType.TYPE_CLASS_PHONE);
                    break;
                // DigitsKeyListener(false, true) accepts digits and a decimal point but no sign,
                // and it replaces the key listener that comes from the input type.
                case 1:
                    ((EditText) _edit).setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);

                    ((EditText) _edit).setKeyListener(new DigitsKeyListener(false, true));
                    ViewUtils.setDecimalPoint((EditText) _edit);
                    break;
                case 2:
                    ((EditText) _edit).setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
                // The password variation masks the typed characters.
                case 3:
                    ((EditText) _edit).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                    break;
            }
        }

        // 设置操作图标
        int nOperationIconID = a.getResourceId(20,
                -1);
        // Without attribute 20 the operation icon is hidden; otherwise it can also be given the id
        // from attribute 23 so that other code can look it up by that id.
        if (nOperationIconID < 0) {
            _operationIcon.setVisibility(View.GONE);
        } else {
            ((ImageView) (_operationIcon)).setImageResource(nOperationIconID);


            int operationIconID = a.getResourceId(23, -1);
            if (operationIconID > 0) {
                _operationIcon.setId(operationIconID);
            }

            // Both values come from attribute 21, so a set value gives the icon that size on each
            // side; when it is unset both are -1 and the inflated layout params stay as they are.
            int nOperationIconWidth = a.getDimensionPixelSize(21, -1);
            int nOperationIconHeight = a.getDimensionPixelSize(21, -1);

            if (!(nOperationIconWidth == -1 && nOperationIconHeight == -1)) {

                ViewGroup.LayoutParams layoutParams = _operationIcon.getLayoutParams();

                if (nOperationIconWidth != -1) {
                    layoutParams.width = nOperationIconWidth;
                }
                if (nOperationIconHeight != -1) {
                    layoutParams.height = nOperationIconHeight;
                }
                _operationIcon.setLayoutParams(layoutParams);
            }
        }

        // 设置分隔线
        boolean bShowline = a.getBoolean(11, true);
        // The separator is shown by default; its colour goes on the inner lineColor view, and left
        // padding on the line indents it, by com_list_item_padding unless attribute 9 is given.
        if (!bShowline) {
            _line.setVisibility(View.GONE);
        } else {
            _lineColor.setBackgroundColor(a.getColor(10, getResources().getColor(R.color.g5)));
            int nLinePaddingLeft =
                    a.getDimensionPixelSize(9,
                            getResources().getDimensionPixelSize(R.dimen.com_list_item_padding));
            _line.setPadding(nLinePaddingLeft, 0, 0, 0);
        }

        a.recycle();
    }

    public void hideOperationIcon() {
        _operationIcon.setVisibility(View.GONE);
    }

    public String getDescText() {
        return ((TextView) _desc).getText().toString();
    }

    public String getContentText() {
        return ((TextView) _content).getText().toString();
    }

    public String getExtContentText() {
        return ((TextView) _extContent).getText().toString();
    }

    /**
     * True swaps any icon for btn_del; false hides the icon view completely, including a normal
     * icon.
     */
    public void setDelAble(boolean bDelAble) {
        if (bDelAble) {
            _icon.setVisibility(View.VISIBLE);
            ((ImageView) _icon).setImageResource(R.drawable.btn_del);
        } else {
            _icon.setVisibility(View.GONE);
        }
    }

    public void setLineVisibility(int visibility) {
        _line.setVisibility(visibility);
    }

    /**
     * Updates the flag and the mark's visibility together so they stay in step.
     */
    public void setMust(boolean bMust) {
        _isMust = bMust;
        if (bMust) {
            _must.setVisibility(View.VISIBLE);
        } else {
            _must.setVisibility(View.GONE);
        }
    }

    public void setEditEnabled(boolean bEnabled) {
        ((EditText) _edit).setEnabled(bEnabled);
    }

    public void setHintText(String strDesc) {
        ((EditText) _edit).setHint(strDesc);
    }

    public void setHintTextColor(int nColorID) {
        ((EditText) _edit).setHintTextColor(getResources().getColor(nColorID));
    }

    public void setDescTextColor(int nColorID) {
        ((TextView) _desc).setTextColor(getResources().getColor(nColorID));
    }

    public void setContentTextColor(int nColorID) {
        ((TextView) _content).setTextColor(getResources().getColor(nColorID));
    }

    public void setDesc(String strDesc) {
        ((TextView) _desc).setText(strDesc);
        _desc.setVisibility(View.VISIBLE);
    }

    /**
     * In edit mode the hint and the description turn red, and the typed text turns red only if
     * there is text. Otherwise only one label turns red: the description when it has text, or else
     * the content.
     */
    public void showInputWarn() {
        if (isEditOperation()) {
            ((EditText) _edit).setHintTextColor(getResources().getColor(R.color.flag_red));
            if (!TextUtils.isEmpty(((EditText)_edit).getText())) {
                ((EditText) _edit).setTextColor(getResources().getColor(R.color.flag_red));
            }
            setDescTextColor(R.color.flag_red);
        } else {
            if (getDescText().length() > 0) {
                setDescTextColor(R.color.flag_red);
            } else {
                setContentTextColor(R.color.flag_red);
            }
        }
    }

    /**
     * Exposes the input so callers can attach watchers or listeners.
     */
    public EditText getEditText(){
        return (EditText) _edit;
    }

    /**
     * The reverse of showInputWarn: the hint and description return to g3 and non-empty typed text
     * to g1; in non-edit mode the same label choice is made, and it is reset to g3.
     */
    public void showInputOK() {
        if (isEditOperation()) {
            ((EditText) _edit).setHintTextColor(getResources().getColor(R.color.g3));
            if (!TextUtils.isEmpty(((EditText)_edit).getText())) {
                ((EditText) _edit).setTextColor(getResources().getColor(R.color.g1));
            }
            setDescTextColor(R.color.g3);
        } else {
            if (getDescText().length() > 0) {
                setDescTextColor(R.color.g3);
            } else {
                setContentTextColor(R.color.g3);
            }
        }
    }

    /**
     * A null value shows empty content and makes the description visible; any other value, even
     * "", hides the description.
     */
    public void setContent(String strContent) {
        if (strContent == null) {
            setContent("", false);
        } else {
            setContent(strContent, true);
        }
    }

    /**
     * The description's visibility is set in both branches, so a visibility set earlier is always
     * overwritten.
     */
    public void setContent(String strContent, boolean bHideDesc) {
        ((TextView) _content).setText(strContent);
        if (bHideDesc) {
            _desc.setVisibility(View.GONE);
        } else {
            _desc.setVisibility(View.VISIBLE);
        }
    }

    public void setExtContent(String strDesc) {
        ((TextView) _extContent).setText(strDesc);
        _extContent.setVisibility(View.VISIBLE);
    }

    /**
     * The currency prefix and setExtContent run only for non-empty input, e.g. "12.50" is shown
     * with the sign in front. Null or empty leaves the existing text and visibility as they are,
     * but the text still turns the money colour.
     */
    public void setExtContentMoney(String strDesc) {
        if (!TextUtils.isEmpty(strDesc)) {
            setExtContent("￥" + strDesc);
        }
        ((TextView) _extContent).setTextColor(getResources().getColor(R.color.money));
    }

    /**
     * Makes phone numbers in the given text tappable, the same way attribute 18 does in init.
     */
    public void setExtContentPhoneNumber(String strDesc) {
        setExtContent(strDesc);
        ((TextView) _extContent).setAutoLinkMask(Linkify.PHONE_NUMBERS);
        ((TextView) _extContent).setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setIcon(int nID) {
        ((ImageView) _icon).setImageResource(nID);
        _icon.setVisibility(View.VISIBLE);
    }

    public void setIcon(Bitmap img) {
        ((ImageView) _icon).setImageBitmap(img);
        _icon.setVisibility(View.VISIBLE);
    }

    public void showIcon() {
        _icon.setVisibility(View.VISIBLE);
    }

    /**
     * Also makes the whole row visible, so a row hidden earlier reappears when it is given a
     * value.
     */
    public void setEditContent(String str) {
        this.setVisibility(View.VISIBLE);
        ((EditText) _edit).setText(str);
    }

    /**
     * True only while the input is VISIBLE, which init sets up only for mode 1.
     */
    public boolean isEditOperation() {
        return (_edit.getVisibility() != View.GONE && _edit.getVisibility() != View.INVISIBLE);
    }

    /**
     * The returned value is trimmed, so "  ab " gives "ab" and whitespace alone gives "".
     */
    public String getEditContent() {
        return ((EditText) _edit).getText().toString().trim();
    }

    // 收起或展开父布局中第一个之后的所有兄弟视图
    private void expansion() {
        // Nothing happens, not even the flag flip, when the row has no parent.
        ViewGroup vg = (ViewGroup) this.getParent();
        if (vg != null) {
            // The loop starts at index 1 (DECIMAL is 1), so the parent's first child is never
            // hidden or shown here.
            for (int i = NiuItem.DECIMAL; i < vg.getChildCount(); ++i) {
                View view = vg.getChildAt(i);
                // When collapsing, visible NiuItem siblings are marked before they are hidden, so
                // expanding restores only those. For example, with A visible and B gone,
                // collapsing marks A, and expanding shows A again while B stays gone. Views that
                // are not NiuItem are always shown on expand.
                if (_isExpansioned) {
                    if (view instanceof NiuItem && view.getVisibility() == View.VISIBLE) {
                        ((NiuItem) view).setExpansionByBrother(true);
                    }
                    view.setVisibility(View.GONE);
                } else {
                    if (view instanceof NiuItem) {
                        if (((NiuItem) view).getExpansionByBrother()) {
                            view.setVisibility(View.VISIBLE);
                            ((NiuItem) view).setExpansionByBrother(false);
                        }
                    } else {
                        view.setVisibility(View.VISIBLE);
                    }

                }
            }

            // Collapsing hides this row's separator and shows btn_down; expanding shows the
            // separator and btn_up. Then the state flips for the next click.
            if (_isExpansioned) {
                setLineVisible(false);
                setOperationIcon(R.drawable.btn_down);
            } else {
                setLineVisible(true);
                setOperationIcon(R.drawable.btn_up);
            }
            _isExpansioned = !_isExpansioned;
        }
    }

    private void setExpansionByBrother(boolean bFlag) {
        _isExpansionByBrother = bFlag;
    }

    // 是否由展开项收起，展开时只恢复这些项
    private boolean _isExpansionByBrother = false;

    private boolean getExpansionByBrother() {
        return _isExpansionByBrother;
    }

    /**
     * Presets the state to the opposite of the wanted result so that expansion lands on it: exp
     * true expands and false collapses. This applies only to mode-3 rows that are not GONE, and
     * calling it with the current state still repeats the full pass over the siblings.
     */
    public void extraExpansion(boolean exp) {
        if (_nOperation == 3 && getVisibility() != GONE) {
            _isExpansioned = !exp;
            expansion();
        }
    }

    /**
     * A negative id hides the icon, so -1 serves as "no icon"; any other id is loaded and the icon
     * is made visible.
     */
    public void setOperationIcon(int nOperationIconID) {
        if (nOperationIconID < 0) {
            _operationIcon.setVisibility(View.GONE);
        } else {
            ((ImageView) (_operationIcon)).setImageDrawable(getResources().getDrawable(
                    nOperationIconID));
            _operationIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setLineVisible(boolean isVisible) {
        if (isVisible) {
            _line.setVisibility(View.VISIBLE);
        } else {
            _line.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }



}
