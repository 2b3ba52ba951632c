/*
 * Applies an asset font, a case transform, letter spacing and optional HTML parsing to a TextView,
 * configured from the view's styled attributes. Typefaces are loaded from the assets "fonts/"
 * folder and shared through a static LRU cache. The first font that comes from a style or theme,
 * rather than from the view's own attribute, is kept as a process-wide default. The constructor
 * reads the attributes and immediately re-sets the view's current text through transformText.
 * applyTo gives later text the same treatment, and returns the text unchanged when there is no
 * loader. The view is held weakly, so each step does nothing once the view is collected.
 */
package com.garrevan.lib.util.font;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.util.LruCache;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.garrevan.lib.R;

import java.lang.ref.WeakReference;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * 处理对该程序安装appFont的相关配置
 *
 */
public class TypefaceLoader {

    /**
     * Keyed by font file name and shared by every loader; at most 12 typefaces stay cached, and
     * the least recently used is evicted first.
     */
    private static LruCache<String, Typeface> typefaceCache = new LruCache<String, Typeface>(12);

    /**
     * Set at most once, by the first applyFont call that asks to save, and never cleared.
     */
    private static Typeface defaultTypeface;

    private final WeakReference<TextView> viewRef;

    /**
     * -9999 marks "not set": transformText adds spacing only when the value differs from it, and
     * init uses it as the attribute default.
     */
    private float letterSpacing = -9999;
    private TRANSFORM transform = null;
    private boolean html = false;

    public TypefaceLoader(TextView view, Context context, AttributeSet attrs) {
        this.viewRef = new WeakReference<TextView>(view);

        init(context, attrs);
    }

    public static TypefaceLoader create(TextView typefaceable, Context context, AttributeSet attrs) {
        return new TypefaceLoader(typefaceable, context, attrs);
    }

    public static Typeface loadTypeface(Context context, String file) {
        try {
            Typeface tf = typefaceCache.get(file);
            if (tf == null) {
                tf = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s", file));
                typefaceCache.put(file, tf);
            }

            return tf;
        } catch (Exception e) {
            return null;
        }
    }

    public static Typeface getDefaultTypeface() {
        return defaultTypeface;
    }

    public void setFont(String font) {
        applyFont(font, false);
    }

    /**
     * Reads the Typefaceable attributes, with the theme's fontStyle attribute supplying defaults;
     * the TypedArray is recycled in finally even if reading throws.
     */
    private void init(Context context, AttributeSet attrs) {
        final Resources.Theme theme = context.getTheme();
        final TypedArray ta = theme.obtainStyledAttributes(attrs, R.styleable.Typefaceable, R.attr.fontStyle, 0);
        try {
            this.html = ta.getBoolean(R.styleable.Typefaceable_html, false);
            this.letterSpacing = ta.getFloat(R.styleable.Typefaceable_letterSpace, -9999);
            int textTransform = ta.getInt(R.styleable.Typefaceable_textTransform, TRANSFORM.NONE.value);
            this.transform = TRANSFORM.fromValue(textTransform);
            String fontname = ta.getString(R.styleable.Typefaceable_ct_font);
            // The font is saved as the default only when no default exists yet and the view has no
            // attributes or does not declare ct_font itself, so the name came from a style or
            // theme.
            if(defaultTypeface==null) {
                applyFont(fontname, attrs==null||!hasFontAttribute(attrs));
            } else {
                applyFont(fontname, false);
            }
        } finally {
            ta.recycle();
        }
        // Text that was set from XML before this loader existed gets the transform and spacing
        // here.
        TextView view = viewRef.get();
        if (view != null) {
            Pair<CharSequence, TextView.BufferType> pair = transformText(view.getText(), TextView.BufferType.NORMAL);
            view.setText(pair.first, pair.second);
        }
    }

    /**
     * Matches by attribute name alone, so a ct_font in any namespace counts.
     */
    private boolean hasFontAttribute(AttributeSet attrs) {
        //Checks whether the view declares its own "ct_font" attribute
        for(int i = attrs.getAttributeCount()-1; i >= 0; --i) {
            if("ct_font".equals(attrs.getAttributeName(i))) return true;
        }
        return false;
    }

    /**
     * Does nothing for a null or empty name or a collected view; a name whose asset fails to load
     * passes null to setTypeface.
     */
    private void applyFont(String font, boolean saveAsDefault) {
        TextView view = viewRef.get();
        if (font != null && !TextUtils.isEmpty(font) && view != null) {

            Typeface tf = loadTypeface(view.getContext(), font);
            if(saveAsDefault && defaultTypeface==null) {
                defaultTypeface = tf;
            }
            view.setTypeface(tf);

            // Subpixel positioning is ORed onto the existing paint flags, so the other flags are
            // kept.
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }

	public enum TRANSFORM {
        NONE(0), UPPERCASE(1), LOWERCASE(2);

		@SuppressLint("UseSparseArrays")
        private static Map<Integer, TRANSFORM> LOOKUP = new HashMap<Integer, TRANSFORM>();

        static {
            for (TRANSFORM s : EnumSet.allOf(TRANSFORM.class)) {
                LOOKUP.put(s.value, s);
            }
        }

        private final int value;

        TRANSFORM(int value) {
            this.value = value;
        }

        /**
         * Returns null for any value not among the three constants.
         */
        static TRANSFORM fromValue(int value) {
            return LOOKUP.get(value);
        }
    }

    /**
     * Returns the text to set and the buffer type to use, or null if the view is gone. The case
     * transform runs first. Then, with spacing set, a span-based spaced result is built; without
     * spacing, HTML is parsed or transformed text gets a SPANNABLE buffer; anything else comes
     * back with the caller's type.
     */
    @SuppressLint("DefaultLocale")
	public Pair<CharSequence, TextView.BufferType> transformText(CharSequence sourceText, TextView.BufferType type) {
        final TextView view = viewRef.get();
        if (view == null) return null;

        if (sourceText != null) switch (transform) {
            case LOWERCASE:
                sourceText = sourceText.toString().toLowerCase();
                break;
            case UPPERCASE:
                sourceText = sourceText.toString().toUpperCase();
                break;
        }
        // The spacing branch takes precedence over the html branch below: for text of length 1 or
        // less with spacing set, neither spacing nor HTML is applied.
        if(letterSpacing!=-9999 && sourceText!=null){
            if(sourceText.length()>1){
                //
                // SpannableStringBuilder に変換して表示
                //
                SpannableStringBuilder builder;
                // An incoming SpannableStringBuilder is modified in place and is not HTML-parsed.
                if(sourceText instanceof SpannableStringBuilder){
                    builder = (SpannableStringBuilder)sourceText;
                }else{
                    builder = new SpannableStringBuilder(html ? Html.fromHtml(sourceText.toString()) : sourceText);
                }

                //
                // 最後尾の文字からStringBuilderにSpannを挿入
                //
                for(int i=builder.length()-1; i>=1; i--){
                    // Spannを挿入する
                    builder.insert(i, "\u00A0");
                    // Working from the end keeps lower indices valid. For "abc", i=2 gives "ab_c"
                    // with a span on the inserted no-break space (_), then i=1 gives "a_b_c". Each
                    // space's width is scaled by letterSpacing, so 0.5 makes half-width gaps.
                    builder.setSpan(new ScaleXSpan(letterSpacing), i, i+1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // setAllCaps exists only from API 14, hence the version check.
                if(Build.VERSION.SDK_INT >= 14){
					view.setAllCaps(false );
                }
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                return new Pair<CharSequence, TextView.BufferType>(builder, TextView.BufferType.SPANNABLE);
            }
        } else if(sourceText != null) {
            if (html) {
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                return new Pair<CharSequence, TextView.BufferType>(Html.fromHtml(sourceText.toString()), TextView.BufferType.SPANNABLE);
            } else if (transform != null && transform != TRANSFORM.NONE) {
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                return new Pair<CharSequence, TextView.BufferType>(sourceText, TextView.BufferType.SPANNABLE);
            }
        }

        return new Pair<CharSequence, TextView.BufferType>(sourceText, type);
    }

    /**
     * A null loader returns the text and type unchanged; otherwise the loader's transformText
     * result is returned.
     */
    public static Pair<CharSequence, TextView.BufferType> applyTo(TypefaceLoader loader, CharSequence text, TextView.BufferType type) {
        if (loader == null) return new Pair<CharSequence, TextView.BufferType>(text, type);
        return loader.transformText(text, type);
    }

}
