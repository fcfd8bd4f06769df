/*
 * An input row that wraps an EditText and reads its hint, input type and background from XML
 * attributes. The EditText is single-line and shows the hint. When the inputType attribute is
 * empty or absent, input is set to the number class; otherwise the edit text keeps whatever type
 * its layout gives. The one-argument constructor leaves hint and inputType null and background 0,
 * giving numeric input and no background.
 */
package com.zenvavex.daixiaoer.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.zenvavex.daixiaoer.R;

/**
 * 带有输入框的layout,方便重复使用
 */
public class PhoneEdit extends FrameLayout {

	// 输入框
	private EditText editText;
	// background
	private int background;
	// title_phone
	private String hint;
	// inputType
	private String inputType;

	public PhoneEdit(Context context) {
		super(context);
		init(context);
	}

	public PhoneEdit(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhoneEdit(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PhoneEdit, defStyleAttr, 0);
		hint = typedArray.getString(R.styleable.PhoneEdit_title_phone);
		inputType=typedArray.getString(R.styleable.PhoneEdit_inputType);
		background = typedArray.getResourceId(R.styleable.PhoneEdit_background, R.drawable.phone_shape);

		typedArray.recycle();
		init(context);
	}

	public void init(Context context) {
		inflate(context, R.layout.phone_layout, this);

		editText = this.findViewById(R.id.phone_edit);
		editText.setSingleLine();
		editText.setHint(hint);
		if(TextUtils.isEmpty(inputType)){
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		this.setBackgroundResource(background);
	}

	public String getText() {
		return editText.getText().toString();
	}

	public void setText(String string) {
		editText.setText(string);
	}

	/**
	 * Focusability and enabled state change together, so false both blocks focus and disables the
	 * field.
	 */
	public void setEditTextFocusable(boolean flag){
		editText.setFocusable(flag);
		editText.setEnabled(flag);
	}
}
