/*
 * Defines the span kinds a note editor attaches to text and stroke content, each identified by a
 * numeric type id and serialisable to a small String array. Text and stroke variants share one
 * abstract base per attribute; they differ only in the id returned by getTypeId and in the
 * ITextSpan or IStrokeSpan interface they implement. createSpan turns an (id, data) pair back into
 * a span, and each base's getData produces the array that createSpan expects for that id.
 * cloneSpan relies on that round trip, so getData and createSpan must stay in step for every id.
 */
package com.elnovex.widget.inkBrowser.gvt.enote;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Layout;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;

import com.elnovex.util.TypefaceUtils;

import java.io.File;
import java.io.FileNotFoundException;

public class SpanCollection {
    private static final String TAG = "SpanCollection";
    
    /*  标准的spanTypeId定义，
     * 根据范围界定主要区为stroke(笔划, 2xx)和text(文本, 1xx)。
     * */
    public static final int SPANTYPE_STROKE_TYPEFACE = 201; // TypefaceSpan
	public static final int SPANTYPE_STROKE_STYLESPAN = 202; // StyleSpan
	public static final int SPANTYPE_STROKE_ABSOLUTESIZE = 204; // AbsoluteSizeSpan
	public static final int SPANTYPE_STROKE_FOREGROUND = 205; // ForegroundColorSpan
	public static final int SPANTYPE_STROKE_BACKGROUND = 206; // BackgroundColorSpan
	public static final int SPANTYPE_STROKE_PARAALIGN = 207; // AlignmentSpan
	public static final int SPANTYPE_STROKE_PARAINDENT = 208; // LeadingMarginSpan
	public static final int SPANTYPE_STROKE_IMAGESPAN = 209; // ImageSpan
	/**
	 * Stroke colour has no text counterpart and no Android span behind it; ids 203 and 103 are not
	 * defined.
	 */
	public static final int SPANTYPE_STROKE_STROKECOLOR = 210;
	public static final int SPANTYPE_STROKE_BOLD = 211;
	public static final int SPANTYPE_STROKE_ITALIC = 212;
	public static final int SPANTYPE_STROKE_UNDERLINE = 213;
 
	/**
	 * Text ids mirror the stroke ids minus 100, for example stroke bold 211 and text bold 111.
	 */
	public static final int SPANTYPE_TEXT_TYPEFACE = 101; // TypefaceSpan
	public static final int SPANTYPE_TEXT_STYLESPAN = 102; // StyleSpan
	public static final int SPANTYPE_TEXT_ABSOLUTESIZE = 104; // AbsoluteSizeSpan
	public static final int SPANTYPE_TEXT_FOREGROUND = 105; // ForegroundColorSpan
	public static final int SPANTYPE_TEXT_BACKGROUND = 106; // BackgroundColorSpan
	public static final int SPANTYPE_TEXT_PARAALIGN = 107; // AlignmentSpan
	public static final int SPANTYPE_TEXT_PARAINDENT = 108; //LeadingMarginSpan
	public static final int SPANTYPE_TEXT_IMAGESPAN = 109;  // ImageSpan
	public static final int SPANTYPE_TEXT_BOLD = 111;
	public static final int SPANTYPE_TEXT_ITALIC = 112;
	public static final int SPANTYPE_TEXT_UNDERLINE = 113;
    
	/* 每个spanType对应一组特定的字符串数据,Span由这些数据构建 */
	public static ISpan createSpan(final int spanTypeId,final String[] data){
		// Returns null for null data, for an unknown id, or when building the span throws; a
		// failure is printed and swallowed rather than rethrown. Apart from images, every id reads
		// only data[0], so an empty array gives ArrayIndexOutOfBoundsException and then null.
		// Example: (104, {"12"}) gives an ETextAbsoluteSizeSpan of size 12, while (104, {"big"})
		// fails in Integer.valueOf and returns null.
		if(data == null)return null;
		
		switch(spanTypeId){
		case SPANTYPE_TEXT_TYPEFACE:
			try {
			   return new ETextTypefaceSpan(data[0]);
			} catch (Exception e) {
			   e.printStackTrace();
			}
			break;
		case SPANTYPE_STROKE_TYPEFACE:
            try {
                return new EStrokeTypefaceSpan(data[0]);
            } catch (Exception e) {
               e.printStackTrace();
            }
            break;
		// Style values are the int bit mask that AbsStyleSpan.getData writes, so "5" means bold
		// plus the custom underline bit.
		case SPANTYPE_TEXT_STYLESPAN:
			try {
				return new ETextStyleSpan(Integer.valueOf(data[0]));
			} catch (Exception e) {
			   e.printStackTrace();
			}			
			break;
		case SPANTYPE_STROKE_STYLESPAN:
            try {
                return new EStrokeStyleSpan(Integer.valueOf(data[0]));
            } catch (Exception e) {
               e.printStackTrace();
            }           
            break;
		// Colours are parsed as signed decimal ints, matching String.valueOf on the colour, so an
		// opaque colour round-trips as a negative number.
		case SPANTYPE_TEXT_FOREGROUND:
			try {
				return new ETextForegroundColorSpan(Integer.valueOf(data[0]));
			} catch (Exception e) {
			   e.printStackTrace();
			}			
			break;
		case SPANTYPE_STROKE_FOREGROUND:
            try {
                return new EStrokeForegroundColorSpan(Integer.valueOf(data[0]));
            } catch (Exception e) {
               e.printStackTrace();
            }           
            break;
		case SPANTYPE_TEXT_BACKGROUND:
			try {
				return new ETextBackgroundColorSpan(Integer.valueOf(data[0]));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case SPANTYPE_STROKE_BACKGROUND:
            try {
                return new EStrokeBackgroundColorSpan(Integer.valueOf(data[0]));
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case SPANTYPE_TEXT_ABSOLUTESIZE:
			try {
				return new ETextAbsoluteSizeSpan(Integer.valueOf(data[0]));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
        case SPANTYPE_STROKE_ABSOLUTESIZE:
            try {
                return new EStrokeAbsoluteSizeSpan(Integer.valueOf(data[0]));
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        // An empty array yields an image span with no picture name at the default 40x40 size.
        // Otherwise three entries are needed (name, width, height); with only one, data[1] throws
        // and the result is null.
        case SPANTYPE_TEXT_IMAGESPAN:
			try {
				if(data.length == 0){
					return new ETextImageSpan();
				}
				return new ETextImageSpan(data[0],Integer.valueOf(data[1]),Integer.valueOf(data[2]));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
        case SPANTYPE_STROKE_IMAGESPAN:
            try {
                if(data.length == 0){
                    return new EStrokeImageSpan();
                }
                return new EStrokeImageSpan(data[0],Integer.valueOf(data[1]),Integer.valueOf(data[2]));
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case SPANTYPE_TEXT_PARAALIGN:
			try {
				return new ETextParaAlignSpan(Integer.valueOf(data[0]));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
        case SPANTYPE_STROKE_PARAALIGN:
            try {
                return new EStrokeParaAlignSpan(Integer.valueOf(data[0]));
            } catch (Exception e) {
               e.printStackTrace();
            }           
            break;
        case SPANTYPE_TEXT_PARAINDENT:
			try {
				return new ETextParaIndentSpan(Integer.valueOf(data[0]));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
        case SPANTYPE_STROKE_PARAINDENT:
            try {
                return new EStrokeParaIndentSpan(Integer.valueOf(data[0]));
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        // Boolean.valueOf never throws: any string other than "true" (ignoring case) gives false,
        // so {"yes"} builds a non-bold span.
        case SPANTYPE_TEXT_BOLD:
			try {
				return new ETextBoldSpan(Boolean.valueOf(data[0]));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
        case SPANTYPE_STROKE_BOLD:
            try {
                return new EStrokeBoldSpan(Boolean.valueOf(data[0]));
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case SPANTYPE_TEXT_UNDERLINE:
			try {
				return new ETextUnderlineSpan(Boolean.valueOf(data[0]));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
        case SPANTYPE_STROKE_UNDERLINE:
            try {
                return new EStrokeUnderlineSpan(Boolean.valueOf(data[0]));
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
		case SPANTYPE_TEXT_ITALIC:
			try {
				return new ETextItalicSpan(Boolean.valueOf(data[0]));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case SPANTYPE_STROKE_ITALIC:
            try {
                return new EStrokeItalicSpan(Boolean.valueOf(data[0]));
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
		// Only the stroke range has this id, and it maps to EStrokeColorSpan.
		case SPANTYPE_STROKE_STROKECOLOR:
            try {
                return new EStrokeColorSpan(Integer.valueOf(data[0]));
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;

		default:
			// Unknown ids are logged and return here.
			Log.e(TAG,"[createSpan] spanTypeId:"+spanTypeId+"  can not be created!");
			return null;
		}
		// Reached only when a case caught an exception and broke out of the switch.
		return null;
	}
	/**
	 * Holds a stroke colour with no rendering effect; the colour is read back through
	 * getStrokeColor and by EStrokeColorSpan.getData.
	 */
	private static abstract class AbsStrokeColorSpan implements ISpan{
	    private int color;
	    public AbsStrokeColorSpan(int color) {
	    	this.color = color;
	    }
	    public int getStrokeColor(){
	        return color;
	    }
	}
	/**
	 * Copies a span by serialising it with getData and rebuilding it through createSpan for the
	 * same type id. If the rebuild fails and yields null, the original instance is returned, so
	 * callers can get back the same object rather than a copy.
	 */
	private static ISpan getClone(ISpan span){
		ISpan clone = createSpan(span.getTypeId(),span.getData());
		if(clone == null)return span;
		return clone;
	}
	/**
	 * Inline picture span whose drawable is looked up by picture name from ImageProvider. Width
	 * and height are only stored here and serialised, for the provider or callers to use.
	 */
	public static abstract class AbsImageSpan extends DynamicDrawableSpan implements ISpan{
		private String mPicName;
		/**
		 * Stored for callers through setEditable and getEditable; nothing in this class reads it.
		 */
		private Editable mEditable;
		public AbsImageSpan(){}
		public AbsImageSpan(String picName,int width,int height){
			// Picture spans built with a name sit on the text baseline; the no-argument
			// constructor keeps DynamicDrawableSpan's default vertical alignment.
			super(DynamicDrawableSpan.ALIGN_BASELINE);
			mPicName = picName;
			mWidth = width;
			mHeight = height;
		}
		public void setEditable(Editable editable){
			mEditable = editable;
		}
		public Editable getEditable(){
			return mEditable;
		}
		/**
		 * Java runs these initialisers before any constructor body, so the three-argument
		 * constructor still overrides the 40x40 default despite these lines coming after it.
		 */
		private int mWidth = 40;
        private int mHeight = 40;
		public void setWidthHeight(int width,int height){
		    mWidth = width;
		    mHeight = height;
		}
		public String getName(){
			return mPicName;
		}
		public int getWidth(){
			return mWidth;
		}
		public int getHeight(){
			return mHeight;
		}
		/**
		 * Order is name, width, height, as createSpan reads it back; width and height are written
		 * as decimal strings.
		 */
		public String[] getData(){
			return new String[]{mPicName,String.valueOf(mWidth),String.valueOf(mHeight)};
		}
		public boolean equals(ISpan span){
			return super.equals(span);
		}
		@Override
		public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
			super.draw(canvas, text, start, end, x, top, y, bottom, paint);
		}
		@Override
		public Drawable getDrawable() {
			// Called by the DynamicDrawableSpan base whenever it needs the drawable; loading goes
			// through the ImageProvider singleton, which receives this span to decide what to
			// load.
			return ImageProvider.getInstance().loadImage(this);
		}
	}
	/**
	 * Indents only the first line of a paragraph by the given amount, with later lines at margin
	 * 0, and the indent can be switched off without removing the span.
	 */
	public static abstract class AbsParaIndentSpan extends LeadingMarginSpan.Standard implements ISpan{
		private boolean mEnable = true;
		
		public AbsParaIndentSpan(int every) {
			// LeadingMarginSpan.Standard(first, rest): the first line gets every pixels and the
			// rest get 0.
			super(every, 0);
		}
		public AbsParaIndentSpan(int every,boolean enable){
			this(every);
			mEnable = enable;
		}
		/**
		 * Reads the base margin directly, so it reports the configured indent even while the span
		 * is disabled.
		 */
		public boolean isIndentFirstLine(){
			return super.getLeadingMargin(true) != 0;
		}
		public void setEnable(boolean enable) {
			mEnable = enable;
		}
		public boolean isEnable() {
			return mEnable;
		}
		public int getLeadingMargin(boolean first) {
			// Example: every = 48 gives 48 for the first line and 0 for the others; once disabled,
			// the first line also gets 0.
			if(first && !mEnable){
				return 0;
			}
			return super.getLeadingMargin(first);
		}
		public String[] getData() {
			// Goes through the overridden getLeadingMargin, so a disabled span serialises as "0".
			return new String[]{String.valueOf(getLeadingMargin(true))};
		}
		
		/**
		 * Equality by type id and first-line margin; the cast is reached only after the ids match,
		 * and the enabled flag is not compared.
		 */
		public boolean equals(ISpan span) {
			if(getTypeId() != span.getTypeId()){
				return false;
			}
			AbsParaIndentSpan defaultSpan = (AbsParaIndentSpan)span;
			if(defaultSpan.getLeadingMargin(true) == this.getLeadingMargin(true))return true;
			return false;
		}
	}
	/**
	 * Paragraph alignment stored as a Layout.Alignment but serialised as a small index: 0 normal,
	 * 1 centre, 2 right.
	 */
	public static abstract class AbsParaAlignSpan extends AlignmentSpan.Standard implements ISpan {
		public AbsParaAlignSpan(int index) {
			// The index is converted before the superclass is built, because
			// AlignmentSpan.Standard takes the enum.
			super(getAlignment(index));
		}
		public int getAlignmentIndex(){
			return getIndex(getAlignment());
		}
		public String[] getData() {
			return new String[]{String.valueOf(getIndex(getAlignment()))};
		}	
		public boolean equals(ISpan span) {
			if(getTypeId() != span.getTypeId()){
				return false;
			}
			AbsParaAlignSpan defaultSpan = (AbsParaAlignSpan)span;
			// Alignment enums are singletons, so comparing with == is exact.
			if(defaultSpan.getAlignment() == getAlignment())return true;
			return false;
		}
		private static Layout.Alignment getAlignment(int index){
			switch(index){
			case 0:
				return Layout.Alignment.ALIGN_NORMAL;
			case 1:
				return Layout.Alignment.ALIGN_CENTER;
			case 2:
				return Layout.Alignment.ALIGN_RIGHT;
			}
			// Any index other than 0, 1 or 2 falls back to normal, so an index of 5 is saved again
			// as "0".
			return Layout.Alignment.ALIGN_NORMAL;
		}
		/**
		 * Alignments outside the three listed cases map to 0, the same index as ALIGN_NORMAL.
		 */
		private static int getIndex(Layout.Alignment alignment){
			int index = 0;
			switch(alignment){
			case ALIGN_NORMAL:
				index = 0;
				break;
			case ALIGN_CENTER:
				index = 1;
				break;
			case ALIGN_RIGHT:
				index = 2;
				break;
			}
			return index;
		}
	}
	public static abstract class AbsBackgroundColorSpan extends BackgroundColorSpan implements ISpan{
		public AbsBackgroundColorSpan(int color) {
			super(color);
		}
		/**
		 * A single decimal colour int, read back by createSpan with Integer.valueOf.
		 */
		public String[] getData() {
			return new String[]{String.valueOf(getBackgroundColor())};
		}
		/**
		 * Equal when type ids match and the background colours are identical ints.
		 */
		public boolean equals(ISpan span) {
			if(getTypeId() != span.getTypeId()){
				return false;
			}
			AbsBackgroundColorSpan defaultSpan = (AbsBackgroundColorSpan)span;
			if(defaultSpan.getBackgroundColor() == getBackgroundColor())return true;
			return false;
		}
	}
	public static abstract class AbsForegroundColorSpan extends ForegroundColorSpan implements ISpan{
		public AbsForegroundColorSpan(int color) {
			super(color);
		}
		@Override
		public String[] getData() {
			// Same single-colour format as the background span.
			return new String[]{String.valueOf(getForegroundColor())};
		}
		public boolean equals(ISpan span) {
			if(getTypeId() != span.getTypeId()){
				return false;
			}
			AbsForegroundColorSpan defaultSpan = (AbsForegroundColorSpan)span;
			if(defaultSpan.getForegroundColor() == getForegroundColor())return true;
			return false;
		}
	}
	/**
	 * Font size whose stored value is treated as density-independent units and scaled to pixels
	 * when drawing and measuring.
	 */
	public static abstract class AbsAbsoluteSizeSpan extends AbsoluteSizeSpan implements ISpan{
		public AbsAbsoluteSizeSpan(int size) {
			super(size);
		}
		public String[] getData() {
			return new String[]{String.valueOf(getSize())};
		}
		public boolean equals(ISpan span) {
			if(getTypeId() != span.getTypeId()){
				return false;
			}
			AbsAbsoluteSizeSpan defaultSpan = (AbsAbsoluteSizeSpan)span;
			if(defaultSpan.getSize() == getSize())return true;
			return false;
		}
        @Override
        public void updateDrawState(TextPaint ds) {
            // Scales by the system display density rather than the span's own dip flag; for
            // example, size 16 at density 2.0 sets a text size of 32 px. Measuring applies the
            // same scaling so that line layout matches what is drawn.
            ds.setTextSize(getSize()*Resources.getSystem().getDisplayMetrics().density);
        }
        @Override
        public void updateMeasureState(TextPaint ds) {
            ds.setTextSize(getSize()*Resources.getSystem().getDisplayMetrics().density);
        }
	}
	/**
	 * Turns underline on or off explicitly instead of always on, so a false span can switch off
	 * underline on its range.
	 */
	public static abstract class AbsUnderlineSpan extends UnderlineSpan implements ISpan{
	    private boolean mUnderline;
	    public AbsUnderlineSpan(boolean bool){
	        mUnderline = bool;
	    }
        public String[] getData() {
            return new String[]{String.valueOf(mUnderline)};
        }
        public boolean isUnderline(){
            return mUnderline;
        }
        public boolean equals(ISpan span) {
            if(getTypeId() != span.getTypeId()){
                return false;
            }
            AbsUnderlineSpan defaultSpan = (AbsUnderlineSpan)span;
            if(defaultSpan.isUnderline() == isUnderline())return true;
            return false;
        }
		@Override
		public void updateDrawState(TextPaint ds) {
			// Overrides UnderlineSpan, which would always underline, so that the stored flag
			// decides.
			ds.setUnderlineText(mUnderline);
		}
	}
	/**
	 * Sets or clears the italic bit of the paint's current typeface while keeping its other style
	 * bits, applied both for drawing and for measuring so glyph widths match.
	 */
	public static abstract class AbsItalicSpan extends MetricAffectingSpan implements ISpan {
		private static int ITALIC = Typeface.ITALIC;
        private boolean mItalic;
        
        public AbsItalicSpan(boolean bool){
            mItalic = bool;
        }
        public boolean isItalic(){
            return mItalic;
        }
        public String[] getData() {
            return new String[]{String.valueOf(isItalic())};
        }
        public boolean equals(ISpan span) {
            if(getTypeId() != span.getTypeId()){
                return false;
            }
            AbsItalicSpan defaultSpan = (AbsItalicSpan)span;
            if(defaultSpan.isItalic() == isItalic())return true;
            return false;
        }
		@Override
        public void updateDrawState(TextPaint tp) {
            apply(tp, mItalic);
        }
        @Override
        public void updateMeasureState(TextPaint tp) {
        	apply(tp, mItalic);
        }
        
        /**
         * Starts from the paint's typeface style, treating a null typeface as NORMAL.
         */
        private static void apply(Paint paint,boolean italic) {
            Typeface tf = paint.getTypeface();
            int style = tf != null ?tf.getStyle() : Typeface.NORMAL;
            // Example: NORMAL (0) with italic gives style 2; BOLD_ITALIC (3) without italic gives
            // 1.
            if(italic){
            	style |= ITALIC;
            }else{
            	style &= ~ITALIC;
            }
            Typeface newTF;
            // With no typeface set, the default family is used; otherwise the current family is
            // kept and only its style is changed.
            if (tf == null) {
                newTF = Typeface.defaultFromStyle(style);
            } else {
            	newTF = Typeface.create(tf,style);
            }
            // Style bits requested but not provided by the chosen font must be simulated; if the
            // font has no italic face, fake equals 2 and the text is skewed.
            int fake = style & ~newTF.getStyle();
            if ((fake & ITALIC) != 0) {
            	// Skew is only ever added here; clearing italic does not reset a skew set earlier
            	// on the same paint.
            	paint.setTextSkewX(-0.25f);
            }
            paint.setTypeface(newTF);
        }

	}
	/**
	 * Bold counterpart of AbsItalicSpan: adds or removes the bold bit on the paint's current
	 * typeface and falls back to fake bold when the font has no bold face.
	 */
	public static abstract class AbsBoldSpan extends MetricAffectingSpan implements ISpan {
        private static int BOLD = Typeface.BOLD;
		private boolean mBold;
		
		public AbsBoldSpan(boolean bool){
		    mBold = bool;
		}
		public boolean isBold(){
		    return mBold;
		}
		public String[] getData() {
	        return new String[]{String.valueOf(isBold())};
	    }
	    public boolean equals(ISpan span) {
	        if(getTypeId() != span.getTypeId()){
	            return false;
	        }
	        AbsBoldSpan defaultSpan = (AbsBoldSpan)span;
	        if(defaultSpan.isBold() == isBold())return true;
	        return false;
	    }
	    @Override
        public void updateDrawState(TextPaint tp) {
            apply(tp, mBold);
        }
        @Override
        public void updateMeasureState(TextPaint tp) {
            apply(tp, mBold);
        }
        
        private static void apply(Paint paint,boolean bold) {
            Typeface tf = paint.getTypeface();
            int style = tf != null ?tf.getStyle() : Typeface.NORMAL;
            if(bold){
                // Example: ITALIC (2) with bold gives BOLD_ITALIC (3); BOLD (1) without bold gives
                // NORMAL (0).
                style |= BOLD;
            }else{
                style &= ~BOLD;
            }
            Typeface newTF;
            if (tf == null) {
                newTF = Typeface.defaultFromStyle(style);
            } else {
                newTF = Typeface.create(tf,style);
            }
            int fake = style & ~newTF.getStyle();
            if ((fake & BOLD) != 0) {
                // Fake bold is only switched on here, never off, so a false span leaves any
                // earlier fake bold on the paint as it was.
                paint.setFakeBoldText(true);
            }
            paint.setTypeface(newTF);
        }
	}
    @Deprecated
	public static abstract class AbsStyleSpan extends StyleSpan implements ISpan {
		private static final int BOLD = Typeface.BOLD;
		private static final int ITALIC = Typeface.ITALIC;
		/**
		 * A value outside Typeface's bold and italic bits, used here to carry underline in the
		 * same mask.
		 */
		private static final int UNDERLINE = 4;
		public AbsStyleSpan(boolean bold,boolean italic,boolean underline){
			// Example: bold and underline without italic give 1 | 4 = 5.
			this(getStyle(bold,italic,underline));
		}
		public AbsStyleSpan(int style) {
			super(style);
		}

		public int getStyle() {
			return super.getStyle();
		}

		public String[] getData() {
			return new String[]{String.valueOf(getStyle())};
		}

		public boolean equals(ISpan span) {
			if(getTypeId() != span.getTypeId()){
				return false;
			}
			AbsStyleSpan defaultSpan = (AbsStyleSpan)span;
			if(defaultSpan.getStyle() == getStyle())return true;
			return false;
		}
		
		@Override
        public void updateDrawState(TextPaint tp) {
            apply(tp, getStyle());
        }
        @Override
        public void updateMeasureState(TextPaint tp) {
            apply(tp, getStyle());
        }
        
        private static void apply(Paint paint,int style) {
            Typeface tf = paint.getTypeface();
            int stys = tf != null ?tf.getStyle() : Typeface.NORMAL;
            // Unlike the separate spans, this only adds bits to the current typeface style, and
            // the mask removes the underline bit before it reaches Typeface. Example: style 5 on a
            // NORMAL paint gives BOLD (1).
            stys = (stys | style) & (Typeface.BOLD | Typeface.ITALIC);
            Typeface newTF;
            if (tf == null) {
                newTF = Typeface.defaultFromStyle(stys);
            } else {
            	newTF = Typeface.create(tf,stys);
            }
            // Bits the resolved font lacks are simulated with fake bold and a text skew.
            int fake = stys & ~newTF.getStyle();
            if ((fake & BOLD) != 0) {
            	paint.setFakeBoldText(true);
            }
            if ((fake & ITALIC) != 0) {
            	paint.setTextSkewX(-0.25f);
            }
            paint.setTypeface(newTF);
            // Underline is always set from bit 4, so a style without that bit clears any underline
            // already on the paint.
            if((style & UNDERLINE) != 0){
            	paint.setUnderlineText(true);
            }else{
            	paint.setUnderlineText(false);
            }
        }

        private static int getStyle(boolean bold, boolean italic,boolean underline) {
            return 0|(bold?BOLD:0)|(italic?ITALIC:0)|(underline?UNDERLINE:0);
        }
	}

	/**
	 * Typeface span whose family string is used as a font file path or as a name TypefaceUtils
	 * already knows, instead of a system family name.
	 */
	public static abstract class AbsTypefaceSpan extends TypefaceSpan implements ISpan{
		public AbsTypefaceSpan(String family) {
			super(family);
		}
		public String[] getData() {
			return new String[]{getFamily()};
		}
		@Override
		public void updateDrawState(TextPaint ds) {
			apply(ds, getFamily());
		}
		@Override
		public void updateMeasureState(TextPaint paint) {
			apply(paint, getFamily());
		}
		public boolean equals(ISpan span) {
			if(getTypeId() != span.getTypeId()){
				return false;
			}
			AbsTypefaceSpan defaultSpan = (AbsTypefaceSpan)span;
			if(!defaultSpan.getFamily().equals(getFamily()))return false;
			return true;
		}
		/**
		 * Replaces the TypefaceSpan base behaviour for both drawing and measuring.
		 */
		private static void apply(Paint paint, String family) {
			Typeface tf = paint.getTypeface();
			// The old style is captured before the typeface is replaced so that bold or italic can
			// be simulated on the new font.
			int style = tf != null ?tf.getStyle() : Typeface.NORMAL;
			// If TypefaceUtils does not know the family and no file exists at that path, the paint
			// is left unchanged.
			if(!(TypefaceUtils.hasCreatedTypeFont(family) || new File(family).exists()))return;
			Typeface newTF = TypefaceUtils.createFromFile(family);
			// A null font from TypefaceUtils is reported as a printed FileNotFoundException and
			// the paint is left as it was.
			if(newTF == null){
				new FileNotFoundException(family).printStackTrace();
				return;
			}
			// Example: a bold paint switched to a font file whose typeface is NORMAL gives fake =
			// 1, so fake bold is turned on.
			int fake = style & ~newTF.getStyle();
			if ((fake & Typeface.BOLD) != 0) {
				paint.setFakeBoldText(true);
			}
			if ((fake & Typeface.ITALIC) != 0) {
				paint.setTextSkewX(-0.25f);
			}
			paint.setTypeface(newTF);
		}
	}

	/**
	 * Text and stroke subclasses in this file add only a fixed type id and cloneSpan; all
	 * behaviour and serialisation come from the shared base.
	 */
	public static class ETextTypefaceSpan extends AbsTypefaceSpan implements ISpan.ITextSpan{
        public ETextTypefaceSpan(String family) {
            super(family);
        }

        @Override
        public ISpan cloneSpan() {
            return getClone(this);
        }

        @Override
        public int getTypeId() {
            return SPANTYPE_TEXT_TYPEFACE;
        }
    }

    public static class EStrokeTypefaceSpan extends AbsTypefaceSpan implements ISpan.IStrokeSpan{
        public EStrokeTypefaceSpan(String family) {
            super(family);
        }

        @Override
        public ISpan cloneSpan() {
            return getClone(this);
        }

        @Override
        public int getTypeId() {
            return SPANTYPE_STROKE_TYPEFACE;
        }
    }
	
    /**
     * Kept so data saved with id 102 can still be rebuilt by createSpan.
     */
    @Deprecated
	public static class ETextStyleSpan extends AbsStyleSpan implements ISpan.ITextSpan{
        public ETextStyleSpan(int style) {
			super(style);
		}

        @Override
        public ISpan cloneSpan() {
        	return getClone(this);
        }

        @Override
        public int getTypeId() {
            return SPANTYPE_TEXT_STYLESPAN;
        }
    }
    
    @Deprecated
    public static class EStrokeStyleSpan extends AbsStyleSpan implements ISpan.IStrokeSpan{
        public EStrokeStyleSpan(int style) {
            super(style);
        }

        @Override
        public ISpan cloneSpan() {
        	return getClone(this);
        }

        @Override
        public int getTypeId() {
            return SPANTYPE_STROKE_STYLESPAN;
        }
    }
    
	/**
	 * Text-range bold; the constructor flag decides whether this span sets or clears bold.
	 */
	public static class ETextBoldSpan extends AbsBoldSpan implements ISpan.ITextSpan{

		public ETextBoldSpan(boolean bool) {
			super(bool);
		}

		@Override
		public ISpan cloneSpan() {
			return getClone(this);
		}

		@Override
		public int getTypeId() {
			return SPANTYPE_TEXT_BOLD;
		}
	}
	public static class EStrokeBoldSpan extends AbsBoldSpan implements ISpan.IStrokeSpan{
	    
		public EStrokeBoldSpan(boolean bool) {
			super(bool);
		}

		@Override
		public ISpan cloneSpan() {
			return getClone(this);
		}

		@Override
		public int getTypeId() {
			return SPANTYPE_STROKE_BOLD;
		}
	}
	public static class ETextItalicSpan extends AbsItalicSpan implements ISpan.ITextSpan{

		public ETextItalicSpan(boolean bool) {
			super(bool);
		}

		@Override
		public ISpan cloneSpan() {
			return getClone(this);
		}

		@Override
		public int getTypeId() {
			return SPANTYPE_TEXT_ITALIC;
		}
	}
	public static class EStrokeItalicSpan extends AbsItalicSpan implements ISpan.IStrokeSpan{
        public EStrokeItalicSpan(boolean bool) {
            super(bool);
        }
        @Override
        public ISpan cloneSpan() {
            return getClone(this);
        }
        @Override
        public int getTypeId() {
            return SPANTYPE_STROKE_ITALIC;
        }
    }
	public static class ETextAbsoluteSizeSpan extends AbsAbsoluteSizeSpan implements ISpan.ITextSpan{
        public ETextAbsoluteSizeSpan(int size) {
            super(size);
        }
        @Override
        public ISpan cloneSpan() {
        	return getClone(this);
        }
        @Override
        public int getTypeId() {
            return SPANTYPE_TEXT_ABSOLUTESIZE;
        }
    }
    /**
     * getSize is overridden only to call the base, so the stroke variant sizes exactly as the text
     * variant does.
     */
    public static class EStrokeAbsoluteSizeSpan extends AbsAbsoluteSizeSpan implements ISpan.IStrokeSpan{
    	public EStrokeAbsoluteSizeSpan(int size) {
    		super(size);
    	}
    	@Override
    	public int getSize() {
    		return super.getSize();
    	}
    	@Override
    	public ISpan cloneSpan() {
    		return getClone(this);
    	}
    	@Override
    	public int getTypeId() {
    		return SPANTYPE_STROKE_ABSOLUTESIZE;
    	}
    }
    public static class ETextForegroundColorSpan extends AbsForegroundColorSpan implements ISpan.ITextSpan{
        public ETextForegroundColorSpan(int color) {
            super(color);
        }

        @Override
        public ISpan cloneSpan() {
        	return getClone(this);
        }

        @Override
        public int getTypeId() {
            return SPANTYPE_TEXT_FOREGROUND;
        }
    }
    public static class EStrokeForegroundColorSpan extends AbsForegroundColorSpan implements ISpan.IStrokeSpan{
    	public EStrokeForegroundColorSpan(int color) {
    		super(color);
    	}
    	@Override
    	public ISpan cloneSpan() {
    		return getClone(this);
    	}
    	@Override
    	public int getTypeId() {
    		return SPANTYPE_STROKE_FOREGROUND;
    	}
    }
    public static class ETextBackgroundColorSpan extends AbsBackgroundColorSpan implements ISpan.ITextSpan{
        public ETextBackgroundColorSpan(int color) {
            super(color);
        }

        @Override
        public ISpan cloneSpan() {
        	return getClone(this);
        }

        @Override
        public int getTypeId() {
            return SPANTYPE_TEXT_BACKGROUND;
        }
    }
    public static class EStrokeBackgroundColorSpan extends AbsBackgroundColorSpan implements ISpan.IStrokeSpan{
    	public EStrokeBackgroundColorSpan(int color) {
    		super(color);
    	}
    	@Override
    	public ISpan cloneSpan() {
    		return getClone(this);
    	}
    	@Override
    	public int getTypeId() {
    		return SPANTYPE_STROKE_BACKGROUND;
    	}
    }
	public static class ETextParaIndentSpan extends AbsParaIndentSpan implements ISpan.ITextSpan{
        public ETextParaIndentSpan(int indent) {
            super(indent);
        }

        public ISpan cloneSpan() {
            return getClone(this);
        }

        public int getTypeId() {
            return SPANTYPE_TEXT_PARAINDENT;
        }
    }
	public static class EStrokeParaIndentSpan extends AbsParaIndentSpan implements ISpan.IStrokeSpan{
        public EStrokeParaIndentSpan(int indent) {
            super(indent);
        }

        public ISpan cloneSpan() {
            return getClone(this);
        }

        public int getTypeId() {
            return SPANTYPE_STROKE_PARAINDENT;
        }
    }
	public static class ETextParaAlignSpan extends AbsParaAlignSpan implements ISpan.ITextSpan{
		public ETextParaAlignSpan(int alignment) {
			super(alignment);
		}

		public ISpan cloneSpan() {
			return getClone(this);
		}

		public int getTypeId() {
			return SPANTYPE_TEXT_PARAALIGN;
		}
	}
	public static class EStrokeParaAlignSpan extends AbsParaAlignSpan implements ISpan.IStrokeSpan{
        public EStrokeParaAlignSpan(int alignment) {
            super(alignment);
        }

        public ISpan cloneSpan() {
            return getClone(this);
        }

        public int getTypeId() {
            return SPANTYPE_STROKE_PARAALIGN;
        }
    }
	/**
	 * The no-argument constructor is what createSpan uses for empty data, leaving the picture name
	 * null at the default 40x40 size.
	 */
	public static class ETextImageSpan extends AbsImageSpan implements ISpan.ITextSpan{
		public ETextImageSpan(){}
		public ETextImageSpan(String picName, int width, int height) {
			super(picName,width,height);
		}
		public ISpan cloneSpan() {
			return getClone(this);
		}
		public int getTypeId() {
			return SPANTYPE_TEXT_IMAGESPAN;
		}
	}
	public static class EStrokeImageSpan extends AbsImageSpan implements ISpan.IStrokeSpan{
        public EStrokeImageSpan(){}
        public EStrokeImageSpan(String picName, int width, int height) {
            super(picName,width,height);
        }
        public ISpan cloneSpan() {
            return getClone(this);
        }
        public int getTypeId() {
            return SPANTYPE_STROKE_IMAGESPAN;
        }
    }
	public static class ETextUnderlineSpan extends AbsUnderlineSpan implements ISpan.ITextSpan{
	    public ETextUnderlineSpan(boolean bool) {
            super(bool);
        }

        @Override
        public ISpan cloneSpan() {
            return getClone(this);
        }

        @Override
        public int getTypeId() {
            return SPANTYPE_TEXT_UNDERLINE;
        }
	}
	public static class EStrokeUnderlineSpan extends AbsUnderlineSpan implements ISpan.IStrokeSpan{
        public EStrokeUnderlineSpan(boolean bool) {
            super(bool);
        }
        @Override
        public ISpan cloneSpan() {
            return getClone(this);
        }
        @Override
        public int getTypeId() {
            return SPANTYPE_STROKE_UNDERLINE;
        }
    }
	/**
	 * Does not extend an Android span, so it has no rendering effect when attached to text; it
	 * only carries and serialises a colour for stroke content.
	 */
	public static class EStrokeColorSpan extends AbsStrokeColorSpan implements ISpan.IStrokeSpan {
		public EStrokeColorSpan(int color){
			super(color);
		}

		public String[] getData() {
			return new String[]{String.valueOf(getStrokeColor())};
		}

		/**
		 * Equal only to another stroke-colour span with the same colour; the cast is reached only
		 * after the ids match.
		 */
		public boolean equals(ISpan span) {
			if(getTypeId() != span.getTypeId()){
				return false;
			}
			EStrokeColorSpan defaultSpan = (EStrokeColorSpan)span;
			if(defaultSpan.getStrokeColor() == getStrokeColor())return true;
			return false;
		}

		public ISpan cloneSpan() {
			return getClone(this);
		}
		public int getTypeId() {
			return SPANTYPE_STROKE_STROKECOLOR;
		}
	}
}
