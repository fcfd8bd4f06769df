/*
 * A reusable row view with an icon, a title, a coming-soon tip, an arrow and a bottom line. The
 * three-argument constructor reads each child's visibility, the row gravity and the background
 * from XML attributes into fields, then init inflates the layout and applies them. The
 * one-argument constructor calls init with the fields left at zero. That makes every child
 * visible, including the coming-soon tip, sets gravity 0 and removes any background.
 */
package com.zenvavex.daixiaoer.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvavex.daixiaoer.R;

/**
 * 带图标、标题、即将上线提示、箭头和底部划线的条目布局
 */
public class BtnItemLayout extends FrameLayout {

	// layout
	private LinearLayout layout;
	// 中间显示/消息总数
	private TextView title;
	// 即将上调
	private TextView comingsoon;
	// 返回箭头
	private ImageView arrow;
	// 图标
	private ImageView img;
	// 底部划线
	private LinearLayout line;
	// background
	private int background;
	/**
	 * Each holds a View visibility value for its child (VISIBLE 0, INVISIBLE 4, GONE 8), applied
	 * in init.
	 */
	private int imgv;
	private int titlev;
	private int arrowv;
	private int comingsoonv;
	private int linev;
	// 中间位置
	private int gravity;

	public BtnItemLayout(Context context) {
		super(context);
		init(context);
	}

	public BtnItemLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BtnItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BtnItemLayout, defStyleAttr, 0);
		// A default of 0 is VISIBLE, so these children show unless the attribute says otherwise.
		imgv = typedArray.getInt(R.styleable.BtnItemLayout_itemImg, 0);
		titlev = typedArray.getInt(R.styleable.BtnItemLayout_itemTitle, 0);
		arrowv = typedArray.getInt(R.styleable.BtnItemLayout_itemArrow, 0);
		// Values are View visibility constants, so the coming-soon tip is hidden unless the layout
		// sets it.
		comingsoonv = typedArray.getInt(R.styleable.BtnItemLayout_itemComingsoon, GONE);
		linev = typedArray.getInt(R.styleable.BtnItemLayout_itemLine, 0);
		gravity=typedArray.getInt(R.styleable.BtnItemLayout_itemCenter, Gravity.LEFT);
		background = typedArray.getResourceId(R.styleable.BtnItemLayout_itemBackground, R.color.common_back);

		// init reads the fields filled above, so all attributes must be read before it runs.
		typedArray.recycle();
		init(context);
	}

	/**
	 * Each call inflates fragment_item_layout into this view again and looks the children up
	 * again.
	 */
	public void init(Context context) {
		inflate(context, R.layout.fragment_item_layout, this);

		layout = this.findViewById(R.id.item_layout_1);
		layout.setGravity(gravity);
		
		img = this.findViewById(R.id.item_img);
		img.setVisibility(imgv);

		title = this.findViewById(R.id.item_title);
		title.setVisibility(titlev);
		
		comingsoon = this.findViewById(R.id.item_comingsoon);
		comingsoon.setVisibility(comingsoonv);
		
		arrow = this.findViewById(R.id.item_arrow);
		arrow.setVisibility(arrowv);

		line = this.findViewById(R.id.item_line);
		line.setVisibility(linev);

		this.setBackgroundResource(background);
	}

	/**
	 * The setters and getters below use children found in init, which every constructor calls
	 * first.
	 */
	public void setImageResource(int resId) {
		img.setImageResource(resId);
	}

	public void setImageBitmap(Bitmap bm) {
		img.setImageBitmap(bm);
	}

	public void setImageDrawable(Drawable drawable) {
		img.setImageDrawable(drawable);
	}
	public void setText(String str) {
		title.setText(str);
	}
	public void setText(int resId) {
		title.setText(resId);
	}
	public String getText() {
		return title.getText().toString();
	}
	public ImageView getImageView() {
		return img;
	}
	
}
