/*
 * Base for widgets described by XML attributes. Each attribute arrives as a name/value string
 * through setAttribute, which uses reflection to route it to a same-named method or straight into
 * a field; scaling and placeholder resolution go through the XmlContainer. show() runs layout()
 * once to turn centre coordinates into top-left ones and apply the container's expansion scale. It
 * then pushes position, enabled state, visibility, background, layout params and finally click
 * listeners onto the Android View. xmlContainer must be set before any scaling attribute arrives,
 * and view must exist before the setters that touch it. The value -100000 marks an unset
 * coordinate or size.
 */
package com.garrevan.lib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garrevan.lib.action.BackAction;
import com.garrevan.lib.action.BaseAction;
import com.garrevan.lib.action.Condition;
import com.garrevan.lib.action.Listener;
import com.garrevan.lib.service.I18nResources;
import com.garrevan.lib.service.XmlContainer;
import com.garrevan.lib.util.DeviceViewUpdater;
import com.garrevan.lib.util.FileUtil;
import com.garrevan.lib.util.ExpressionUtil;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.tools.core.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseView {
	private static final String TAG = BaseView.class.getSimpleName();
	/**
	 * Static and shared by every view: each construction increments it, and destory() on any
	 * instance resets it to 0, so ids restart at 1.
	 */
	protected static int viewIdCounter = 0;
	protected int viewId;
	protected Context context; // 上下文对象

	// ID
	protected String name = null;
	// View父组别
	protected String group = null;
	// View子组别
	protected List<BaseView> children;
	// View的状态
	protected int status;

	// 坐标 -100000为默认值
	protected float x = -100000, y = -100000, width = -100000, height = -100000;
	// 字体大小
	protected float size = -100000;
	/**
	 * Scaled through stroke(); -100000 means unset.
	 */
	protected float stroke = -100000;

	/**
	 * Only the exact string "true" enables the view in show() and getEnable(); any other non-null
	 * value disables it.
	 */
	protected String enable = "true";
	// 是否显示
	protected String visiable = "true";
	// 重心
	protected String gravity = null;
	// 布局权重
	protected String weight = "0";
	// 背景图片
	protected String bkImg = null;
	//是否是渐变色背景
	protected String isGradient = "false";
	//渐变色颜色的梯度
	protected String gOrientation = "up";

	protected String text = null;

	protected String min = null;
	protected String max = null;
	protected String step = "1";

	protected String color = null;
	protected String style = null;

	protected String img = null;
	protected String value = null;

	/**
	 * Current value returned by getValue(): resolved from value in show(), and overwritten by
	 * setValue() even when the value is bound.
	 */
	protected String operaValue = null;
	/**
	 * Guards layout() so the coordinate shift and scaling happen only once; destory() clears it.
	 */
	protected boolean hasLayout = false;
	protected boolean isShowing = false;
	/**
	 * The value "back" makes attachEvent() add a BackAction to the click handling.
	 */
	protected String flag = null;

	/**
	 * Background that setGroupBkImg(boolean) applies to this view when another member of its group
	 * changes background.
	 */
	protected String groupBkImg = null;
	protected String groupColor = null;

	/**
	 * Background shown while the view is pressed; together with upImg it builds a
	 * StateListDrawable, and a comma-separated bkImg fills both.
	 */
	protected String downImg = null;
	protected String upImg = null;

	protected View view = null;
	protected List<Listener> listeners = null;

	protected XmlContainer xmlContainer = null;

	// 长按区分点击事件
	protected boolean longClick = false;
	/**
	 * True once the horizontal offset and expand scale have been applied to x; BlockView passes
	 * its own value down to each child before showing it.
	 */
	protected boolean hasFit = false;
	/**
	 * Cleared by an '@'-prefixed x or w, so layout() then skips the x offset fit and the width
	 * scaling.
	 */
	protected boolean needFit = true;

	/**
	 * Ids come from the shared counter, so the first view built after a destory() gets id 1.
	 */
	public BaseView(Context context) {
		this.context = context;
		viewIdCounter++;
		viewId = viewIdCounter;
	}

	// 设置监听事件
	public void setEventListener() {
		// "click" and "longClick" listeners go onto the view; any other type goes to the
		// overridable hook. Because a View holds one listener of each kind, a later "click"
		// listener replaces an earlier one.
		if (listeners != null)
			for (final Listener listener : listeners) {
				if (listener.getType().equals("click")) {
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// onLongClick returns false, so Android still delivers a click when
							// the long press is released; the flag swallows that one click and is
							// then cleared.
							if (!longClick)
								DeviceViewUpdater.runCondition(xmlContainer,
										listener.getCondition(), listener.getBind());
							else
								longClick = false;
						}
					});

				} else if (listener.getType().equals("longClick")) {
					view.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							longClick = true;
							DeviceViewUpdater.runCondition(xmlContainer,
									listener.getCondition(), listener.getBind());
							return false;
						}

					});
				} else {
					// Hook for other event types; it does nothing here.
					setEventListener(listener);
				}
			}
	}

	/**
	 * Subclasses override this to bind listener types other than click and longClick.
	 */
	protected void setEventListener(Listener listener) {
	}

	public void clear() {
		close();
	}

	/**
	 * Adopts a view built elsewhere and re-applies all attributes to it through show().
	 */
	public View updateView(View v) {
		view = v;
		show();
		return view;
	}


	public void destory() {
		// Resets the counter for all views, not just this one; clearing hasLayout makes the next
		// show() run layout() again.
		viewIdCounter = 0;
		hasLayout = false;
		close();
		if(children != null)
			children.clear();
	}

	public boolean hasLayout() {
		return hasLayout;
	}

	public void setHasFit(boolean isFit) {
		hasFit = isFit;
	}

	/**
	 * Converts centre-based XML coordinates to top-left coordinates and, in normal containers,
	 * applies the container's expand scale and offset.
	 */
	public void layout() {
		if (hasLayout)
			return;
		hasLayout = true;
		// Virtual or scrolling containers only get the centre shift, with no scaling; for example
		// x=300, width=100 becomes x=250.
		if (xmlContainer.isVirtual() || xmlContainer.isScrolling()) {
			if (x != -100000 && width != -100000)
				x -= width / 2;
			if (height != -100000)
				y -= height / 2;
		} else {
			// In normal containers the centre shift needs both x and y to be set.
			if (x != -100000 && y != -100000) {
				if (width != -100000) {
					x -= width / 2;
					// The fit runs once per view. With offsetX 20, expendScale 0.1 and
					// expendPadding 5, x=250 becomes 270, then 1.1*270-5 = 292.
					if (!hasFit && needFit) {
						x += xmlContainer.getOffsetX();
						x = (1 + xmlContainer.getExpendScale()) * x - xmlContainer.getExpendPadding();
						hasFit = true;
					}
				}
				if (height != -100000)
					y -= height / 2;
			}
			// y and height are scaled even when x is unset; width is scaled only when needFit is
			// true, so '@' widths keep their scaleX value.
			if (y != -100000)
				y *= 1 + xmlContainer.getExpendScale();
			if (height != -100000)
				height *= 1 + xmlContainer.getExpendScale();
			if (width != -100000 && needFit)
				width *= 1 + xmlContainer.getExpendScale();
		}
		// Runs before show() calls setEventListener(), so the back listener that attachEvent()
		// adds gets bound.
		attachEvent();
	}

	public void show() {
		layout();
		if (view == null) {
			view = new View(context);
		}
		// A negative x is clamped to 0, but the -100000 sentinel is left alone so it still reads
		// as unset.
		if (x < 0 && x != -100000) {
			x = 0;
		}
		if (x != -100000 && y != -100000) {
			view.setX(x);
			view.setY(y);
		}


		// Sizes in (0,1] become 2; for example a scaled width of 0.6 is laid out as 2 pixels
		// rather than rounding to 1.
		if (width > 0 && width <= 1)
			width = 2;
		if (height > 0 && height <= 1)
			height = 2;
		if (enable != null) {
			if (enable.equals("true")) {
				view.setEnabled(true);
			} else {
				view.setEnabled(false);
			}
		}
		if (visiable != null) {
			// The local copy holds the resolved expression, so the field keeps its template.
			// Results other than true, false or gone leave visibility unchanged.
			String visiable = ExpressionUtil.resolvePlaceholders(xmlContainer, this.visiable);
			if (visiable.equals("true")) {
				view.setVisibility(View.VISIBLE);
			} else if (visiable.equals("false")) {
				view.setVisibility(View.INVISIBLE);
			} else if (visiable.equals("gone")) {
				view.setVisibility(View.GONE);
			}
		}
		if (bkImg != null) {
			String bkImg = ExpressionUtil.resolvePlaceholders(xmlContainer, this.bkImg);
			// Passing true keeps setBkImg() from overwriting the field with the resolved string.
			setBkImg(bkImg, true);
		}
		// The up/down pair is used here only when no bkImg is set; otherwise setBkImg() has
		// already handled any pair.
		if (null != upImg && null != downImg && null == bkImg) {
			Drawable drawable = buildDrawable(upImg, downImg);
			AppUtils.setBackground(view, drawable);
		}

		// lp is null until the view is added to a parent or given params, and then no size is
		// applied; BlockView adds each child before showing it.
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp != null) {
			// An unset width or height falls back to MATCH_PARENT.
			if (width != -100000)
				lp.width = AppUtils.roundToInt(width);
			else
				lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			if (height != -100000)
				lp.height = AppUtils.roundToInt(height);
			else
				lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			// This is an exact class match, so subclasses of LinearLayout.LayoutParams get no
			// weight. weight must parse as an int or a NumberFormatException is thrown.
			if (lp.getClass() == LinearLayout.LayoutParams.class) {
				((LinearLayout.LayoutParams) lp).weight = Integer
						.parseInt(weight);
			}
		}

		if (value != null) {
			operaValue = ExpressionUtil.resolvePlaceholders(xmlContainer,value);
		}
		setEventListener();

	}

	/**
	 * A value starting with '#' becomes a solid colour (Color.parseColor throws
	 * IllegalArgumentException on bad input); any other value is loaded as an image, and an empty
	 * one gives a null drawable.
	 */
	protected Drawable buildDrawable(String upImg, String downImg) {
		StateListDrawable stateListDrawable = new StateListDrawable();
		Drawable up;
		Drawable down;
		//判断upImg 颜色状态
		if(upImg.startsWith("#")){
			up = new ColorDrawable(Color.parseColor(upImg));
		}else{
			up = loadImg(upImg);
		}
		//判断downImg 颜色状态
		if(downImg.startsWith("#")){
			 down = new ColorDrawable(Color.parseColor(downImg));
		}else{
			 down = loadImg(downImg);
		}

		// The pressed state must be added before the empty wildcard state, because
		// StateListDrawable uses the first match; in the reverse order the up image would always
		// show.
		stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, down);
		stateListDrawable.addState(new int[]{}, up);
		return stateListDrawable;
	}

	/**
	 * For flag "back", appends a condition holding a BackAction to the condition list of the first
	 * click listener's condition, or adds a new click listener when there is none. The existing
	 * click listener must already carry a condition.
	 */
	private void attachEvent() {
		if (flag != null && flag.equals("back")) {
			Condition condition = new Condition();
			List<BaseAction> actions = new ArrayList<BaseAction>();
			actions.add(new BackAction());
			condition.setActions(actions);
			if (listeners != null) {
				boolean hasClick = false;
				for (Listener listener : listeners) {
					if (listener.getType().equals("click")) {
						hasClick = true;
						if (listener.getCondition().getConditions() != null) {
							listener.getCondition().getConditions()
									.add(condition);
						} else {
							ArrayList<Condition> conditions = new ArrayList<Condition>();
							conditions.add(condition);
							listener.getCondition().setConditions(conditions);
						}
						// Only the first click listener gets the back condition.
						break;
					}
				}
				// Here listeners existed but none was a click listener.
				if (!hasClick) {
					Listener listener = new Listener();
					listener.setType("click");
					listener.setCondition(condition);
					listeners.add(listener);
				}
			} else {
				listeners = new ArrayList<Listener>();
				Listener listener = new Listener();
				listener.setType("click");
				listener.setCondition(condition);
				listeners.add(listener);
			}

		}
	}

	public List<BaseView> getChildren() {
		return children;
	}

	/**
	 * Creates the list on first use, so children stays null for views that never get a child.
	 */
	public void addChild(BaseView view) {
		if (children == null) {
			children = new ArrayList<BaseView>();
		}
		children.add(view);
	}

	public void setListeners(List<Listener> listeners) {
		this.listeners = listeners;
	}


	/**
	 * Null listeners are ignored; the list is created on first use.
	 */
	public void addListener(Listener listener) {
		if(listener == null)
			return;
		if(listeners == null)
			listeners = new ArrayList<Listener>();
		listeners.add(listener);
	}


	/**
	 * The consequence of checking only the first listener: if its type differs, nothing runs, even
	 * when a later listener matches. Unlike the view listeners, no bind is passed to runCondition.
	 */
	public void trigger(String type) {
		if (listeners != null) {
			Iterator<Listener> iterator = listeners.iterator();
			// 只检查第一个监听
			if (iterator.hasNext()) {
				Listener listener = iterator.next();
				if (listener.getType().equals(type)) {
					DeviceViewUpdater.runCondition(xmlContainer, listener.getCondition());
				}
			}
		}

	}

	// 单字母属性及size/stroke/group/text通过同名方法设置，其余属性直接写入同名字段
	public void setAttribute(String name, String value) {

		// Design dimensions are ignored entirely.
		if ("designWidth".equals(name) || "designHeight".equals(name)) {
			return;
		}

		try {
			// Lookups start on getSuperclass(), which is BaseView for direct subclasses such as
			// BlockView. Names not found there fall back to the concrete class: for example "x"
			// calls BaseView.x(String), while "focusable" on a BlockView hits NoSuchFieldException
			// and lands in BlockView.focusable.
			if (name.length() == 1 || name.equals("size") || name.equals("stroke") || name.equals("group")) {
				Method method = getClass().getSuperclass().getDeclaredMethod(name, String.class);
				method.invoke(this, value);
			} else if (name.equals("text")) {
				Method method = getClass().getSuperclass().getDeclaredMethod(name, String.class);
				method.invoke(this, value);
			} else {
				// Fields are set with a String, so only String fields accept a value; a float
				// field such as width throws IllegalArgumentException, which the last catch logs.
				Field field = getClass().getSuperclass().getDeclaredField(name);
				field.setAccessible(true);
				field.set(this, value);
			}
		} catch (NoSuchFieldException e1) {
			try {
				Field field = getClass().getDeclaredField(name);
				field.setAccessible(true);
				field.set(this, value);
			} catch (Exception e) {
				Logger.e(TAG, this.name + "   " + name + "没有找到对应的字段信息。");
			}
		} catch (NoSuchMethodException e) {
			try {
				Method method = getClass().getDeclaredMethod(name, String.class);
				method.invoke(this, value);
			} catch (Exception e1) {
				Logger.e(TAG, this.name + "   " + name + "没有找到对应的方法。");
			}
		} catch (Exception e) {
			// Catches access errors, type mismatches and exceptions thrown inside the invoked
			// setter, such as a bad number passed to scaling.
			Logger.e(TAG, this.name + "   " + name + "反射的字段无法访问。"
					+ e.getMessage());
		}
	}

	/**
	 * An '@' prefix scales the rest with scaleX and turns off the fit in layout(); plain values go
	 * through scaleSize.
	 */
	public void x(String x) {
		if (x.startsWith("@")) {
			needFit = false;
			this.x = xmlContainer.scaleX(x.substring(1));
		} else {
			this.x = xmlContainer.scaleSize(x);
		}
	}

	/**
	 * Runtime reposition: no centre shift is applied, the view moves at once, and view must
	 * already exist.
	 */
	public void setX(String x) {
		this.x = xmlContainer.scaleSize(x);
		view.setX(this.x);
	}

	public void setY(String y) {
		this.y = xmlContainer.scaleSize(y);
		view.setY(this.y);
	}

	/**
	 * An '@' prefix also uses scaleX here, but unlike x() it leaves needFit alone.
	 */
	public void y(String y) {
		if (y.startsWith("@")) {
			this.y = xmlContainer.scaleX(y.substring(1));
		} else {
			this.y = xmlContainer.scaleSize(y);
		}
	}

	/**
	 * An '@' prefix uses scaleX and turns off both the x fit and the width scaling.
	 */
	public void w(String width) {
		if (width.startsWith("@")) {
			needFit = false;
			this.width = xmlContainer.scaleX(width.substring(1));
		} else
			this.width = xmlContainer.scaleSize(width);
	}

	/**
	 * An '@' prefix uses scaleY; needFit is unchanged.
	 */
	public void h(String height) {
		if (height.startsWith("@"))
			this.height = xmlContainer.scaleY(height.substring(1));
		else
			this.height = xmlContainer.scaleSize(height);
	}

	/**
	 * An unset value rounds to the -100000 sentinel.
	 */
	public int getY() {
		return AppUtils.roundToInt(y);
	}

	public int getW() {
		return AppUtils.roundToInt(width);
	}

	public int getH() {
		return AppUtils.roundToInt(height);
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * In all the set*(value, hasBindValue) setters, true leaves the stored attribute, and with it
	 * any template expression, untouched, while false replaces it.
	 */
	public void setMin(String min, boolean hasBindValue) {
		if (!hasBindValue)
			this.min = min;

	}

	public void setMax(String max, boolean hasBindValue) {
		if (!hasBindValue)
			this.max = max;

	}

	public void setStep(String step, boolean hasBindValue) {
		if (!hasBindValue)
			this.step = step;
	}

	public void size(String size) {
		this.size = xmlContainer.scaleSize(size);
	}

	public int getSize() {
		return AppUtils.roundToInt(size);
	}

	/**
	 * Registers this view under the group in the container, so xmlContainer must be set first.
	 */
	public void group(String group) {
		this.group = group;
		xmlContainer.addGroupedView(group, this);

	}

	public String getColor() {
		return color;
	}

	public String getStyle() {
		return style;
	}

	public void stroke(String stroke) {
		this.stroke = xmlContainer.scaleSize(stroke);
	}

	/**
	 * Only stores the scaled size; subclasses push it to their view.
	 */
	public void setSize(String size, boolean hasBindValue) {
		if (!hasBindValue)
			this.size = xmlContainer.scaleSize(size);
	}

	public void setColor(String color, boolean hasBindValue) {
		if (!hasBindValue)
			this.color = color;
	}

	public void setStyle(String style, boolean hasBindValue) {
		if (!hasBindValue)
			this.style = style;
	}

	public void text(String text) {
		// A time tag is formatted first. Keys starting with '@' are looked up in the page's
		// localized strings, and a missing key is shown as is; the literal "{_DNAME_}" registers
		// this view with the container.
		text = AppUtils.formatTimeTag(text);
		if (text.startsWith("@")) {
			String s = I18nResources.getLocalizedString(
					xmlContainer.getPageName(), text);
			if (s == null) {
				this.text = text;
			} else {
				this.text = s;
			}
		} else {
			this.text = text;
			if ("{_DNAME_}".equals(text)) {
				xmlContainer.setTextView(this);
			}
		}
	}

	public String getName() {
		return name;
	}

	public String getText() {
		return text;
	}

	public String getFlag() {
		return flag;
	}

	public boolean isShowing() {
		return isShowing;
	}

	public String getVisiable() {
		return visiable;
	}

	/**
	 * Applies the passed value to the view even when it is bound; the values mean the same as in
	 * show().
	 */
	public void setVisiable(String visiable, boolean hasBindValue) {
		if (!hasBindValue)
			this.visiable = visiable;
		if (visiable.equals("true")) {
			view.setVisibility(View.VISIBLE);
		} else if (visiable.equals("false")) {
			view.setVisibility(View.INVISIBLE);
		} else if (visiable.equals("gone")) {
			view.setVisibility(View.GONE);
		}

	}

	/**
	 * Any value other than "true" disables the view, even when the value is bound.
	 */
	public void setEnable(String enable, boolean hasBindValue) {
		if (!hasBindValue)
			this.enable = enable;
		if (enable.equals("true")) {
			view.setEnabled(true);
		} else {
			view.setEnabled(false);
		}
	}

	public boolean getEnable() {
		if (enable.equals("true"))
			return true;
		else
			return false;
	}

	public void img(String img) {
		this.img = img;
	}

	public void setImg(String img, boolean hasBindValue) {
		if (!hasBindValue)
			this.img = img;
	}

	public boolean inGroup() {
		if (group != null)
			return true;
		else
			return false;
	}

	public String getGroupColor() {
		return groupColor;
	}

	public String getGroupBkImg() {
		return groupBkImg;
	}

	/**
	 * Sets this view's colour, then makes every other member of the group re-apply its own
	 * groupColor rather than this colour.
	 */
	public void setGroupColor(String color, boolean hasBindValue) {

		if (color != null) {
			setColor(color, hasBindValue);
			if (group != null) {
				List<BaseView> views = xmlContainer.getViewGroup(group);
				if (views == null || views.size() == 0)
					return;
				for (BaseView view : views) {
					if (view != this)
						view.setColor(view.getGroupColor(), hasBindValue);
				}
			}
		}
	}

	/**
	 * Applies only this view's own groupBkImg and does not spread further, so group updates cannot
	 * recurse.
	 */
	public void setGroupBkImg(boolean hasBindValue) {
		if (groupBkImg != null)
			setBkImg(groupBkImg, hasBindValue);
	}
	/**
	 * Sets this background, then has each other member of the group re-apply its own groupBkImg.
	 */
	public void setGroupBkImg(String groupBkImg, boolean hasBindValue) {
		if (groupBkImg != null) {
			setBkImg(groupBkImg, hasBindValue);
			if (group != null) {
				List<BaseView> views = xmlContainer.getViewGroup(group);
				if (views == null || views.size() == 0)
					return;
				for (BaseView view : views) {
					if (view != this)
						view.setGroupBkImg(hasBindValue);
				}
			}
		}
	}

	protected Drawable loadImg(String img) {

		// Null or empty names give a null drawable, which clears the background when passed on.
		if(TextUtils.isEmpty(img))
			return null;
        return FileUtil.getDeviceDrawable(xmlContainer.getPageName(), img);
	}

	/**
	 * A comma list becomes either a gradient or a pressed/normal pair, depending on isGradient; a
	 * single value is a colour, the literal "null", or an image name.
	 */
	public void setBkImg(String bkImg, boolean hasBindValue) {
		if (!hasBindValue)
			this.bkImg = bkImg;
		// indexOf > 0 means a string that starts with a comma is not treated as a list.
		if (bkImg.indexOf(",") > 0) {
			String[] imgs = bkImg.split(",");
			int colors[] = new int[imgs.length];
			boolean gradient = Boolean.parseBoolean(isGradient);
			if(gradient){

				// On the first entry that is not a colour the loop stops, leaving the remaining
				// slots 0 (transparent); the gradient is still built.
				for(int i = 0; i < imgs.length; i++){

					if(imgs[i].startsWith("#")){
						colors[i] = Color.parseColor(imgs[i]);
					}else{
						Logger.e(TAG, imgs[i] + " can not parse, should set color string when isGradient is true for bkImg");
						break;
					}

				}
				// "down" maps to top-to-bottom, "left" to right-to-left, "right" to left-to-right,
				// and anything else, the default "up", to bottom-to-top.
				Orientation gOrientation;
				if("down".equals(this.gOrientation)){
					gOrientation = Orientation.TOP_BOTTOM;
				}else if("left".equals(this.gOrientation)){
					gOrientation = Orientation.RIGHT_LEFT;
				}else if("right".equals(this.gOrientation)){
					gOrientation = Orientation.LEFT_RIGHT;
				}else{//默认为up
					gOrientation = Orientation.BOTTOM_TOP;
				}

				Drawable drawable = new GradientDrawable(gOrientation, colors);
				AppUtils.setBackground(view, drawable);
			} else {
				// The pair form needs at least two entries; entries after the second are ignored.
				upImg = imgs[0];
				downImg = imgs[1];
				Drawable drawable = buildDrawable(upImg, downImg);
				AppUtils.setBackground(view, drawable);
			}

		}
		else {
			if (bkImg.startsWith("#")) {
				try {
					view.setBackgroundColor(Color.parseColor(bkImg));
				} catch (IllegalArgumentException e) {
					// A bad hex colour is logged and the background is left as it was.
					Logger.e(TAG, "无效的颜色值" + bkImg);
				}
			} else if (bkImg.equals("null")) {
				AppUtils.setBackground(view, null);
			} else {
				AppUtils.setBackground(view, loadImg(bkImg));
			}
		}
	}

	public void setBkRGBColor(int r, int g, int b) {
		view.setBackgroundColor(Color.rgb(r, g, b));
	}

	public String getImg() {
		return img;
	}

	public String getBkImg() {
		return bkImg;
	}

	public View getView() {
		return view;
	}

	public String getValue() {
		return operaValue;
	}

	public void setValue(String value, boolean hasBindValue) {
		if (!hasBindValue)
			this.value = value;
		// operaValue follows the new value even when it is bound.
		operaValue = value;
	}

	/**
	 * Only stores the text; subclasses display it.
	 */
	public void setText(String text, boolean hasBindValue) {
		if (!hasBindValue)
			this.text = text;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setXmlContainer(XmlContainer xmlContainer) {
		this.xmlContainer = xmlContainer;
	}

	public XmlContainer getXmlContainer() {
		return xmlContainer;
	}

	public String getGravity() {
		return gravity;
	}

	public void setGravity(String gravity) {
		this.gravity = gravity;
	}

	/**
	 * Hook for subclasses to release their contents; clear() and destory() both call it.
	 */
	public void close() {

	}

}
