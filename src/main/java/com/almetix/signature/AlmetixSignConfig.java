/*
 * Builds and shows a popup for choosing a signature pen's type, width and colour, and stores the
 * choice in the "pen_info" SharedPreferences. showSettingWindow inflates the layout through
 * createSettingView. That method reads the saved type, colour and width, clamps the width to the
 * pen type's base size plus penRange, and wires a seek bar, a colour grid and a pen-type grid. All
 * three write into the shared fields penType, penColor and penSize, which are applied to the
 * AlmeTixView targets and saved only when the close button is pressed. resources and packageName
 * are assigned inside createSettingView, so both adapters depend on it running first.
 */
package com.almetix.signature;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.almetix.kinggridsign.AlmeTixView;

/**
 * 设置签批画笔粗细、颜色弹出框
 */
public class AlmetixSignConfig {
	private Context context;
	private Resources resources;
	private String packageName;
		
	/**
	 * penType starts at 0, the ball pen; these three fields hold the values being edited in the
	 * open popup and are what the close button applies and saves.
	 */
	private int penColor, penType = 0; 
	private float penSize;
	private final static int PEN_TYPE_BALL = 0;
	private final static int PEN_TYPE_BRUSH = 1;
	private final static int PEN_TYPE_PENCIL = 2;
	private final static int PEN_TYPE_WATER = 3;
	/**
	 * Ten-entry palette; a colour-grid position indexes this array directly, and indexOfColor maps
	 * a stored colour back to its position.
	 */
	private final static int penColors[] = {Color.argb(255, 44, 152, 140),
			Color.argb(255, 48, 115, 170), 
			Color.argb(255, 139, 26, 99),
			Color.argb(255, 112, 101, 89), 
			Color.argb(255, 40, 36, 37),
			Color.argb(255, 226, 226, 226),
			Color.argb(255, 219, 88, 50), 
			Color.argb(255, 129, 184, 69),
			Color.argb(255, 255, 0, 0), 
			Color.argb(255, 0, 255, 0)};
	
	//刷新签名参数所在表面
	private AlmeTixView signView, secondSignView;
	//获取字符串表名
	private String penMaxSizeKey = "penMaxSize";
	private String penColorKey = "penColor";
	private String penTypeKey = "penType";		
	private int penRangeDefault = 10;
	/**
	 * Each pen type's minimum width; the slider adds 0..penRange to it, so with the default
	 * penRange of 10 a brush spans 70 to 80 and a ball pen 2 to 12.
	 */
	private int brushBaseSize = 70;
	private int ballBaseSize = 2;
	private int pencilBaseSize = 5;
	private int waterBaseSize = 30;
	private int penBaseSize;
	private String penName = "";
	/**
	 * Used as the seek bar maximum and as the upper offset when clamping a stored width.
	 */
	private int penRange = 10;
	/**
	 * penSize is divided by this before signView.setPenSize; with 2.0 a width of 12 is passed as
	 * 6.
	 */
	private float penScale = 1.0f; 
	//读写画笔设置文件
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	//保持毛笔的画笔设置
	private String brushSizeKey = "brushPenSize"; 
	private String brushColorKey = "brushPenColor";
	//圆珠笔的画笔设置
	private String ballSizeKey = "ballPenSize"; 
	private String ballColorKey = "ballPenColor";	
	//铅笔的画笔设置
	private String pencilSizeKey = "pencilPenSize"; 
	private String pencilColorKey = "pencilPenColor";
	//钢笔的画笔设置
	private String waterSizeKey = "waterPenSize"; 
	private String waterColorKey = "waterPenColor";
	
	/**
	 * Replaced on every showSettingWindow call; the close listener dismisses whichever window is
	 * current.
	 */
	private PopupWindow settingWindow;
	
	public AlmetixSignConfig(Context context) {
		this.context = context;
		openPrefs();
	}

	/**
	 * A null or empty key argument leaves the matching default key name in place.
	 */
	public AlmetixSignConfig(Context context, AlmeTixView signView,
			String maxSizeKey, String colorKey, String typeKey, 
			int baseSizeDefault, int sizeRangeDefault) {
		this.context = context;
		this.signView = signView;
		if (!TextUtils.isEmpty(maxSizeKey))
			this.penMaxSizeKey = maxSizeKey;
		if (!TextUtils.isEmpty(colorKey))
			this.penColorKey = colorKey;
		if (!TextUtils.isEmpty(typeKey))
			this.penTypeKey = typeKey;
		openPrefs();
	}
	
	/**
	 * Same as the previous constructor, but also sets the slider range.
	 */
	public AlmetixSignConfig(Context context, AlmeTixView signView,
			String maxSizeKey, String colorKey, String typeKey, 
			int baseSizeDefault, int sizeRangeDefault, int sizeRange) {
		this.context = context;
		this.signView = signView;
		if (!TextUtils.isEmpty(maxSizeKey))
			this.penMaxSizeKey = maxSizeKey;
		if (!TextUtils.isEmpty(colorKey))
			this.penColorKey = colorKey;
		if (!TextUtils.isEmpty(typeKey))
			this.penTypeKey = typeKey;
		this.penRange = sizeRange;
		openPrefs();
	}
	
	/**
	 * secondSignView receives only the type and colour on close, not the width.
	 */
	public AlmetixSignConfig(Context context, AlmeTixView signView,AlmeTixView secondSignView,
			String maxSizeKey, String colorKey, String typeKey, 
			int baseSizeDefault, int sizeRangeDefault, int sizeRange, float penScale) {
		this.context = context;
		this.signView = signView;
		this.secondSignView = secondSignView;
		if (!TextUtils.isEmpty(maxSizeKey))
			this.penMaxSizeKey = maxSizeKey;
		if (!TextUtils.isEmpty(colorKey))
			this.penColorKey = colorKey;
		if (!TextUtils.isEmpty(typeKey))
			this.penTypeKey = typeKey;
		this.penRange = sizeRange;
		this.penScale = penScale;
		openPrefs();		
	}
	
	/**
	 * Inflates a fresh view on each call, so an earlier popup's unsaved edits are gone and only
	 * saved preferences carry over; the window is centred on screen.
	 */
	public void showSettingWindow(int width, int height) {
		View settingView = createSettingView(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		settingWindow = new PopupWindow(settingView, width, height);
		settingWindow.setFocusable(true);
		settingWindow.setOutsideTouchable(false);
		settingWindow.showAtLocation(settingView, Gravity.CENTER, 0, 0);
	}

	/**
	 * Affects only popups built afterwards, because seekBar.setMax reads penRange when the view is
	 * created.
	 */
	public void setPenSettingProgress(int progress) {
		this.penRange = progress;
	}

	/**
	 * 读写画笔设置文件
	 */
	private void openPrefs() {
		// Mode 0 is private to the app; the one editor is reused by every save, and each save
		// commits synchronously.
		prefs = context.getSharedPreferences("pen_info", 0);
		prefsEditor = prefs.edit();
	}

	/**
	 * <div style="font-size:14px;color:#900;font-weight:bold;">设置字体自定义设置界面，用于设置笔的颜色、大小</div>
	 * 
	 * @param len 界面长度
	 * @param alt 界面高度
	 */
	private View createSettingView(int len, int alt) {
		// The adapters read these two fields, so they must be set before either adapter is
		// constructed below.
		resources = this.context.getResources();
		packageName = this.context.getPackageName();

		// Resources are resolved by name at runtime, so the host app must ship a layout, ids and
		// strings with these names; getIdentifier returns 0 for a missing name.
		int setId = resources.getIdentifier("pensetting", "layout", packageName);
		int widthId = resources.getIdentifier("width", "id", packageName);
		int seekId = resources.getIdentifier("seekset", "id", packageName);
		int textShowId = resources.getIdentifier("textshow", "id", packageName);		
		int closeButtonId = resources.getIdentifier("btn_close_setting", "id", packageName);

		View view = LayoutInflater.from(this.context).inflate(setId, null);
		final TextView widthText = (TextView) view.findViewById(widthId);
		final SeekBar seekBar = (SeekBar) view.findViewById(seekId);
		final TextView textShow = (TextView) view.findViewById(textShowId);
		final Button closeButton =(Button)view.findViewById(closeButtonId);
		
		seekBar.setMax(penRange);
		int penWidthId = resources.getIdentifier("penwidth", "string", packageName);
		int brushPenId = resources.getIdentifier("brushpen", "string", packageName);
		int ballPenId = resources.getIdentifier("ballpen", "string", packageName);
		int pencilId = resources.getIdentifier("pencil", "string", packageName);
		int waterPenId = resources.getIdentifier("waterpen","string", packageName); 
		final String penWidthString = this.context.getString(penWidthId);
		final String brushString = this.context.getString(brushPenId);
		final String ballString = this.context.getString(ballPenId);
		final String pencilString = this.context.getString(pencilId);
		final String waterString = this.context.getString(waterPenId);
		//----------------
		int currPenColor = getPenColorFromXML(penColorKey);
		int currPenSize = (int) getPenMaxSizeFromXML(penMaxSizeKey);
		int currPenType = getPenTypeFromXML(penTypeKey);
		this.penType = currPenType;

		// An unknown stored type falls back to the ball pen's base size and name, while penType
		// keeps the stored value.
		switch (currPenType) {
		case PEN_TYPE_BALL:
			penBaseSize = ballBaseSize;
			penName = ballString;
			break;
		case PEN_TYPE_BRUSH:
			penBaseSize = brushBaseSize;
			penName = brushString;
			break;
		case PEN_TYPE_PENCIL:
			penBaseSize = pencilBaseSize;
			penName = pencilString;
			break;
		case PEN_TYPE_WATER:
			penBaseSize = waterBaseSize;
			penName = waterString;
			break;
		default:
			penBaseSize = ballBaseSize;
			penName = ballString;
			break;
		}
		// Clamps the stored width into base..base+penRange; for a brush with range 10, a saved 90
		// becomes 80, and the unsaved default read as 31 becomes 70.
		currPenSize = (currPenSize < penBaseSize) ? penBaseSize : currPenSize;
		currPenSize = (currPenSize > penBaseSize + penRange) ? penBaseSize + penRange : currPenSize;

		widthText.setText(penName + penWidthString + currPenSize);
		// The seek bar listener is attached later, so this call fires no callback; penSize is
		// therefore set explicitly further down.
		seekBar.setProgress(currPenSize - penBaseSize);
		textShow.setBackgroundColor(currPenColor);
		
		closeButton.setOnClickListener(new OnClickListener() {
	        @Override
	        public void onClick(View v) {
				// Applies the edited values to the views, saves them under the shared keys and
				// then under the current type's keys, and only then dismisses the window.
				if (settingWindow != null) {
					if (null != signView) {
						signView.setPenColor(penColor);
						signView.setPenSize(penSize/penScale);
						signView.setPenType(penType);
					}
					if(null!=secondSignView){
						secondSignView.setPenType(penType);
						secondSignView.setPenColor(penColor);
					}
					saveType(penType);
					saveColor(penColor);
					saveSize(penSize);
					savePenSettings();
					settingWindow.dismiss();
				}
	        }
	    });
		//----------------
		RelativeLayout.LayoutParams  layoutParams = (RelativeLayout.LayoutParams)textShow.getLayoutParams();
		//取控件textView当前的布局参数 
		layoutParams.height = (int)(currPenSize/1.5);
		textShow.setLayoutParams(layoutParams);
		penColor = currPenColor;
		penSize = currPenSize;
		
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() { 
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {	
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// progress is relative to the current base, so a brush at progress 4 means width
				// 74 and a preview height of 49.
				layoutParams.height = (int) ((progress+penBaseSize)/1.5);
		        textShow.setLayoutParams(layoutParams);
				penSize = penBaseSize + progress;
				widthText.setText(penName + penWidthString + (progress + penBaseSize));
			}
		});
		
		//----------------
        
		int colorId = resources.getIdentifier("pen_color_selector", "id", packageName);
		// Returns -1 when the colour is not in the palette, for example the default Color.BLACK;
		// then no cell is highlighted.
		int colorIndex = indexOfColor(currPenColor);
        final GridView pencolors = (GridView) view.findViewById(colorId);
        final ColorAdapter colorAdapter = new ColorAdapter(this.context, colorIndex);
        pencolors.setAdapter(colorAdapter);
        pencolors.requestFocus();
        pencolors.setSelection(colorIndex);
        pencolors.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
            	// setColorId already calls notifyDataSetChanged, so the list refreshes twice here.
            	colorAdapter.setColorId(pos);
            	colorAdapter.notifyDataSetChanged();
            	
            	penColor = penColors[pos];
            	textShow.setBackgroundColor(penColor);
            }
        });
        // Keeps penColor in step when the selection moves without a click, for example through key
        // navigation or setSelection.
        pencolors.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        	@Override
        	public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
        		penColor = penColors[pos];
            	textShow.setBackgroundColor(penColor);
        	}
        	
        	@Override
        	public void onNothingSelected(AdapterView<?> adapterView) {}
		});

        int typeId = resources.getIdentifier("pen_type_selector", "id", packageName);
		final GridView pentypes = (GridView) view.findViewById(typeId);
        // The adapter highlights the cell whose position equals currPenType.
        final ImageAdapter typeAdapter = new ImageAdapter(this.context, currPenType);
        pentypes.setAdapter(typeAdapter);
        pentypes.requestFocus();
        pentypes.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
            	int colorId;
            	float size;
            	// A grid position equals a PEN_TYPE constant because penTypeImageIds lists ball,
            	// brush, pencil and water in that order.
            	penType = pos;
            	
            	// penBaseSize must change before seekBar.setProgress below, so that any
            	// onProgressChanged it triggers computes the width on the new base.
            	switch (pos) {
    			case PEN_TYPE_BALL:
    				penBaseSize = ballBaseSize;
    				penName = ballString;
    				colorId = getPenColorFromXML(ballColorKey);
    				size = getPenMaxSizeFromXML(ballSizeKey);
    				break;
    			case PEN_TYPE_BRUSH:
    				penBaseSize = brushBaseSize;
    				penName = brushString;
    				colorId = getPenColorFromXML(brushColorKey);
    				size = getPenMaxSizeFromXML(brushSizeKey);
    				break;
    			case PEN_TYPE_PENCIL:
    				penBaseSize = pencilBaseSize;
    				penName = pencilString;
    				colorId = getPenColorFromXML(pencilColorKey);
    				size = getPenMaxSizeFromXML(pencilSizeKey);
    				break;
    			case PEN_TYPE_WATER:
    				penBaseSize = waterBaseSize;
    				penName = waterString;
    				colorId = getPenColorFromXML(waterColorKey);
    				size = getPenMaxSizeFromXML(waterSizeKey);
    				break;
    			default:
    				penBaseSize = ballBaseSize;
    				penName = ballString;
    				colorId = getPenColorFromXML(ballColorKey);
    				size = getPenMaxSizeFromXML(ballSizeKey);
    				break;
    			}
            	
            	int progress = (int) size;
            	typeAdapter.setPenTypeImage(penType);
            	// This uses the same clamp as the initial load; a pencil with no saved width reads
            	// 31, its range is 5..15, so it becomes 15 at progress 10.
            	progress = (progress < penBaseSize) ? penBaseSize : progress;
            	progress = (progress > penBaseSize + penRange) ? penBaseSize + penRange : progress;
            	widthText.setText(penName + penWidthString + progress);
            	
            	layoutParams.height = (int)(progress/1.5);
		        textShow.setLayoutParams(layoutParams);
            	// This can fire onProgressChanged when the value differs; penSize is set again
            	// right after, so the result matches either way.
            	seekBar.setProgress(progress - penBaseSize);
            	penSize = progress;
            	penColor = colorId;
            	
    			// The colour grid follows the restored colour, or loses its highlight if that
    			// colour is not in the palette.
    			int colorIndex = indexOfColor(penColor);
    			pencolors.setSelection(colorIndex);
    			colorAdapter.setColorId(colorIndex);
            	
            	textShow.setBackgroundColor(penColor);
            }
        });
		
		return view;
	}
	
	/**
	 * 不允许直接调用该方法
	 */
	private void savePenSettings() {
		// Stores the colour and width under the selected type's own keys so the type grid can
		// restore them later; an unknown type writes nothing.
		switch (penType) {
		case PEN_TYPE_BALL:
			saveIntPref(ballColorKey, penColor);
			saveFloatPref(ballSizeKey, penSize);
			break;
		case PEN_TYPE_BRUSH:
			saveIntPref(brushColorKey, penColor);
			saveFloatPref(brushSizeKey, penSize);
			break;
		case PEN_TYPE_PENCIL:
			saveIntPref(pencilColorKey, penColor);
			saveFloatPref(pencilSizeKey, penSize);
			break;
		case PEN_TYPE_WATER:
			saveIntPref(waterColorKey, penColor);
			saveFloatPref(waterSizeKey, penSize);
			break;
		default:
			break;
		}
	}
	
	private void saveIntPref(String key, int value) {
		// commit writes to storage synchronously on the calling thread, once per value.
		prefsEditor.putInt(key, value);
		prefsEditor.commit();
	}
	
	private void saveFloatPref(String key, float value) {
		prefsEditor.putFloat(key, value);
		prefsEditor.commit();
	}
	
	private void saveColor(int penColor) {
		// Shared keys, read back by createSettingView the next time the popup opens.
		prefsEditor.putInt(penColorKey, penColor);
		prefsEditor.commit();
	}
	
	private void saveSize(float penSize) {
		prefsEditor.putFloat(penMaxSizeKey, penSize);
		prefsEditor.commit();
	}
	
	private void saveType(int penType) {
		prefsEditor.putInt(penTypeKey, penType);
		prefsEditor.commit();
	}
	
	public int getPenColorFromXML(String Key){
		// Returns Color.BLACK when nothing is stored under the key.
		return prefs.getInt(Key, Color.BLACK);
	}
	
	public float getPenMaxSizeFromXML(String Key){
		// Returns this default when the key is absent; callers truncate it to an int before
		// clamping.
		return prefs.getFloat(Key, 31.949999F);
	}
	
	public int getPenTypeFromXML(String key) {
		// Returns the ball pen type when the key is absent.
		return prefs.getInt(key, PEN_TYPE_BALL);
	}
	
	private int indexOfColor(int color) {
		// Linear scan of the palette that returns the first matching index.
		if (penColors == null || penColors.length == 0)
			return -1;
		
		for (int i = 0; i < penColors.length; i++) {
			if (color == penColors[i])
				return i;
		}
		
		return -1;
	}
	
	/**
	 * Caches the colour ImageView in the cell's tag so recycled cells skip findViewById.
	 */
	class ColorViewHolder {
		ImageView colorView;
	}
	
	/**
	 * One cell per palette entry; selectedColorId is a palette index, and the matching cell gets
	 * the my_background drawable.
	 */
	public class ColorAdapter extends BaseAdapter {
        private Context context;
        private int selectedColorId;
        
        public ColorAdapter(Context c, int colorId) {
            context = c;
            this.selectedColorId = colorId;
        }
        
        public void setColorId(int colorId) {
        	this.selectedColorId = colorId;
        	notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return penColors.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	ColorViewHolder holder;
        	
        	// Only new cells are inflated; recycled ones reuse the holder stored in their tag.
        	if (convertView == null) {
        		int penColorId = resources.getIdentifier("pencolor", "layout", packageName);
        		convertView = LayoutInflater.from(this.context).inflate(penColorId, null);
        		holder = new ColorViewHolder();
        		
        		int imageId = resources.getIdentifier("pen_color", "id", packageName);
        		holder.colorView = (ImageView) convertView.findViewById(imageId);
        		
        		convertView.setTag(holder);
        	} else {
        		holder = (ColorViewHolder) convertView.getTag();
        	}
        	
            holder.colorView.setImageDrawable(new ColorDrawable(penColors[position]));
            // Resource id 0 clears the highlight, which a recycled cell may still carry from
            // another position.
            if (position == selectedColorId) {
	        	int backgroundId = resources.getIdentifier("my_background", "drawable", packageName);
	        	convertView.setBackgroundResource(backgroundId);
			} else {
				convertView.setBackgroundResource(0);
			}
            return convertView;
        }
    }
	
	/**
	 * The field initializers below call resources.getIdentifier at construction time, so this
	 * adapter works only after createSettingView has set resources and packageName.
	 */
	public class ImageAdapter extends BaseAdapter {  
        private Context context;  
        private int penTypeIndex;  
    
        private int ballPenImageId = resources.getIdentifier("ballpen", "drawable", packageName);
        private int brushPenImageId = resources.getIdentifier("brushpen", "drawable", packageName);
        private int pencilImageId = resources.getIdentifier("pencil", "drawable", packageName);
        private int waterPenImageId = resources.getIdentifier("waterpen", "drawable", packageName);
        /**
         * Array order fixes the mapping from grid position to pen type: 0 ball, 1 brush, 2 pencil,
         * 3 water.
         */
        private Integer[] penTypeImageIds = { ballPenImageId, brushPenImageId, pencilImageId, waterPenImageId };
        
        public ImageAdapter(Context c, int penTypeIndex) {  
           context = c;  
           this.penTypeIndex = penTypeIndex;
        }
        
        public void setPenTypeImage(int penTypeIndex) {
        	this.penTypeIndex = penTypeIndex;
        	notifyDataSetChanged();
        }
    
        public int getCount() {  
           return penTypeImageIds.length;
        }  
    
        public Object getItem(int position) {  
           return position;  
        }  
    
        public long getItemId(int position) {  
           return position;  
        }  

        @Override  
        public View getView(int position, View convertView, ViewGroup parent) {  
        	ImageView iv;
           // New cells are plain ImageViews with 8-pixel padding; a recycled cell is reused as is.
           if (convertView == null) {  
              // if it's not recycled, initialize some attributes  
              iv = new ImageView(context);  
             iv.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));     
             iv.setAdjustViewBounds(false);
             iv.setScaleType(ImageView.ScaleType.CENTER_CROP);   
             iv.setPadding(8, 8, 8, 8);
           } else {  
              iv = (ImageView) convertView;  
           }  
           iv.setImageResource(penTypeImageIds[position]);
           // Highlights the current pen type and clears the background on every other cell,
           // including recycled ones.
           if (position == penTypeIndex) {
        	   int backgroundId = resources.getIdentifier("my_background", "drawable", packageName);
				iv.setBackgroundResource(backgroundId);
			} else {
				iv.setBackgroundResource(0);
			}
           return iv;  
        }  
    }  
	
}
