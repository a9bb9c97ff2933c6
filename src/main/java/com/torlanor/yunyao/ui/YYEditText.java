/*
 * Compound input field that inflates a layout with a clearable text field and an eye checkbox into
 * itself. It then configures the field from two XML attributes, a hint and an integer type. Type 1
 * makes a phone field, type 2 a masked password field with a visible checkbox that toggles
 * masking, and type 0 (also the default when the attribute is absent) plain text. Callers read
 * trimmed text and write text through the wrapper.
 */
package com.torlanor.yunyao.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.torlanor.yunyao.R;

public class YYEditText extends LinearLayout {

    public ClearEditText clearEditText;
    public AppCompatCheckBox boxEye;

    private Context mContext;
    private int type;
    private final static int TYPE_NORMAL = 0;
    private final static int TYPE_PHONE = 1;
    private final static int TYPE_PASSWORD = 2;

    /**
     * Both shorter constructors delegate down to the three-argument one, so init runs exactly once
     * whichever is used.
     */
    public YYEditText(Context context) {
        this(context, null);
    }

    public YYEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YYEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the inflated children are added to this LinearLayout and the
        // returned view is this layout, so the lookups below search its children.
        View convertView = inflater.inflate(R.layout.view_yy_edittext, this, true);
        clearEditText = convertView.findViewById(R.id.clearEditText);
        boxEye = convertView.findViewById(R.id.checkbox_password);
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.YYEditText);
        // index 0: hint, index 1: type
        String hint = typedArray.getString(R.styleable.YYEditText_edit_hint);
        clearEditText.setHint(hint);
        type = typedArray.getInteger(R.styleable.YYEditText_edit_type, 0);
        // Recycled right after both values are read; the TypedArray must not be used afterwards.
        typedArray.recycle();

        // A type value outside 0 to 2 matches no branch and leaves the layout's input type as it
        // is.
        if (type == TYPE_PHONE) {
            // setMaxEms limits the field's width in ems, not the number of characters typed.
            clearEditText.setMaxEms(11);
            clearEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (type == TYPE_PASSWORD) {
            clearEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            clearEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            boxEye.setVisibility(VISIBLE);
        } else if (type == TYPE_NORMAL) {
            clearEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // The listener is attached for every type, but the checkbox is only made visible for the
        // password type.
        setListener();
    }

    private void setListener() {
        boxEye.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                clearEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                clearEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
    }

    public String getText() {
        // Trims leading and trailing whitespace, so a field holding only spaces reads as an empty
        // string.
        return clearEditText.getText().toString().trim();
    }

    public void setText(String text) {
        clearEditText.setText(text);
    }
}
