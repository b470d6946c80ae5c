/*
 * Builds the popup dialogs a PDF form viewer uses to edit fields: a swipeable month calendar, a
 * multi-line text editor, a delete confirmation and a drop-down chooser. Each get*View method
 * builds a LinearLayout tree in code and wires its buttons to a DJContentView, which receives the
 * new value for its current node and then refreshes the PDF. showView or showCalendarView wraps
 * that tree in an AlertDialog and stores it in the shared dialog field, which every button handler
 * dismisses and clears. A view's buttons can therefore close only a dialog shown through the same
 * instance. The calendar also keeps the picked year, month and day and the pager position as
 * instance state.
 */
package com.caltemex.editutil;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.caltemex.editutil.CalendarCard.OnCellClickListener;
import com.caltemex.showpdf.DJContentView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

//编辑框工具
public class DJEditViewUtil {

  public static final int MATCH_PARENT = -1;//表示该控件的宽与父元素相同
  public static final int WRAP_CONTENT = -2;//表示该控件的高能包含该控件内容

  private static final int EDIT_WIDTH = 600;//编辑框的宽度
  private static final int EDIT_HEIGHT = 400;//编辑框的高度
  private static final int CALENDAR_WIDTH = 500;//日历框的宽度
  private static final int CALENDAR_HEIGHT = 500;//日历框的高度
  private static final String[] WEEKNAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
  /**
   * Pager position the calendar opens on. measureDirection compares each newly selected page with
   * this value to find the swipe direction, then stores the new page here.
   */
  private int mCurrentIndex = 498;//表示ViewPager中第几页
  /**
   * Set by measureDirection and read, then reset to NO_SILDE, by updateCalendarView, so it only
   * lives between those two calls.
   */
  private SildeDirection mDirection = SildeDirection.NO_SILDE;
  private Context context;
  private int selectedYear = 0;
  private int selectedMonth = 0;
  private int selectedDay = 0;
  /**
   * Last dialog shown by this instance. Handlers dismiss it and set it to null, so a second click
   * finds null and does nothing.
   */
  private AlertDialog dialog;
  private CalendarViewAdapter<CalendarCard> adapter;
  /**
   * Filled only in updateCalendarView from the adapter; the local array of the same name in
   * getCalendarView shadows it.
   */
  private CalendarCard[] mShowViews;
  enum SildeDirection {
    RIGHT, LEFT, NO_SILDE;
  }

  /**
   * All three stay 0 until getCalendarView parses a date or a calendar cell is clicked.
   */
  public void init() {
    selectedYear = 0;
    selectedMonth = 0;
    selectedDay = 0;
  }

  public DJEditViewUtil() {
    super();
    init();
  }

  public int getSelectedYear() {
    return selectedYear;
  }

  public void setSelectedYear(int selectedYear) {
    this.selectedYear = selectedYear;
  }

  public int getSelectedMonth() {
    return selectedMonth;
  }

  public void setSelectedMonth(int selectedMonth) {
    this.selectedMonth = selectedMonth;
  }

  public int getSelectedDay() {
    return selectedDay;
  }

  public void setSelectedDay(int selectedDay) {
    this.selectedDay = selectedDay;
  }
  
  /**
   * Every view and dialog this class builds uses this context.
   */
  public DJEditViewUtil(Context context) {
    super();
    this.context = context;
    init();
  }
  //展示日历
  public AlertDialog showCalendarView(View view) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setView(view);
    dialog = builder.show();
    // The size is set after show(), when the dialog window exists, giving a fixed 500 by 500 pixel
    // window.
    WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
    layoutParams.width = CALENDAR_WIDTH;
    layoutParams.height = CALENDAR_HEIGHT;
    dialog.getWindow().setAttributes(layoutParams);
    return dialog;
  }
  
  public AlertDialog showView(View view) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setView(view);
    dialog = builder.show();
    @SuppressWarnings("unused")
    WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
    // Keeps the default window size; a tap outside the dialog cancels it.
    dialog.setCanceledOnTouchOutside(true);
    return dialog;
  }
  //生成日历布局
  public View getCalendarView(String date ,final DJContentView contentView) {
    // Expects "yyyy-MM-dd"; an empty value or one starting with "errorcode" falls back to today.
    // For example "2016-08-09" gives year 2016, month 8 and day 9. A value with fewer than two
    // dashes throws an index error, and non-digit parts throw NumberFormatException.
    if (TextUtils.isEmpty(date) || date.startsWith("errorcode")) {
      SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
      date = dft.format(new Date());
    }
    String parts[] = date.split("-");
    selectedYear = Integer.parseInt(parts[0]);
    selectedMonth = Integer.parseInt(parts[1]);
    selectedDay = Integer.parseInt(parts[2]);
    
    final LinearLayout llayout = createLinearLayout(MATCH_PARENT,MATCH_PARENT,0,LinearLayout.VERTICAL);
    llayout.setBackgroundColor(Color.parseColor("#CCE8CF"));
    llayout.setPadding(5, 5, 5, 5);
    //日期显示信息
    final TextView topText = new TextView(context); 
    topText.setLayoutParams(new LayoutParams(MATCH_PARENT, WRAP_CONTENT)); 
    topText.setGravity(Gravity.CENTER);
    topText.setBackgroundColor(Color.parseColor("#99B4D1"));
    // Placeholder text; changeDate overwrites it with the year and month a card reports.
    topText.setText("2016年8月");
    //安放日历
    final LinearLayout panannel = createLinearLayout(MATCH_PARENT,MATCH_PARENT,1000,LinearLayout.VERTICAL);
    //显示星期
    LinearLayout week = createLinearLayout(MATCH_PARENT,WRAP_CONTENT,0,LinearLayout.HORIZONTAL);
    for (int i = 0; i < WEEKNAMES.length ;i++) {
      TextView weekView = new TextView(context);
      // Zero width with equal weights splits the row into seven equal columns.
      weekView.setLayoutParams(new LayoutParams(0,WRAP_CONTENT,1000));
      weekView.setGravity(Gravity.CENTER);
      weekView.setTextColor(Color.parseColor("#99B4D1"));
      weekView.setText(WEEKNAMES[i]);
      weekView.setTextSize(12);
      week.addView(weekView);
    }
    //分隔线
    View line = new View(context);
    line.setLayoutParams(new LayoutParams(MATCH_PARENT, 1)); 
    line.setBackgroundColor(Color.BLACK);
    //日历卡
    CalendarCard[] mShowViews = new CalendarCard[3];
    for (int i = 0; i < mShowViews.length; i++) {
      mShowViews[i] = new CalendarCard(this, context, new OnCellClickListener() {
        @Override
        public void clickDate(CustomDate date) {
          // Stores the clicked date, then builds a zero-padded yyyyMMdd string, e.g. 2016/8/9
          // becomes "20160809". A date node takes it as is and a Chinese date node takes
          // dateTransform's result. For any other node nothing is written, but the PDF is still
          // refreshed and the dialog closed.
          setSelectedYear(date.year);
          setSelectedMonth(date.month);
          setSelectedDay(date.day);
          String y = ""+ date.year;
          String m = "" + date.month;
          String d = "" +date.day;
          if (m.length() == 1){
            m = "0"+m;
          }
          if (d.length() == 1) {
            d = "0"+d;
          }
          String tempDate = y + m + d;
          if (contentView.isDateNode(contentView.currNodeName)) {
          contentView.setValue(contentView.currNodeName, tempDate);
          } else if (contentView.isChineseDateNode(contentView.currNodeName)) {
            String dateChina = contentView.dateTransform(tempDate);  
            contentView.setValue(contentView.currNodeName, dateChina);          
          }
          contentView.freshPDF();
          if (dialog != null) {
            dialog.dismiss();
            dialog = null;
          }
        }

        @Override
        public void changeDate(CustomDate date) {
          // Month is not padded, so the header reads e.g. "2016年8月".
          topText.setText(new StringBuilder().append(date.getYear()).append("年").append(date.month).append("月"));
        }
      });
    }
    adapter = new CalendarViewAdapter<CalendarCard>(mShowViews);
    final ViewPager pager = new ViewPager(context);
    pager.setLayoutParams(new LayoutParams(MATCH_PARENT,MATCH_PARENT));
    pager.setAdapter(adapter);
    // The first swipe is measured from mCurrentIndex, so the pager must start on that same page.
    pager.setCurrentItem(mCurrentIndex);
    pager.setOnPageChangeListener(new OnPageChangeListener() {
      @Override
      public void onPageSelected(int pos) {
        // Order matters: updateCalendarView reads the direction measured here and then clears it.
        measureDirection(pos);
        updateCalendarView(pos);
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
    panannel.addView(week);
    panannel.addView(line);
    panannel.addView(pager);
    //当前时间
    Calendar c = Calendar.getInstance();  
    String prefix = "今天：";
    String today = prefix + c.get(Calendar.YEAR) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH);
    TextView todayText = new TextView(context);
    todayText.setLayoutParams(new LayoutParams(MATCH_PARENT, WRAP_CONTENT)); 
    todayText.setGravity(Gravity.CENTER);
    todayText.setText(today);
    
    llayout.addView(topText);
    llayout.addView(panannel);
    llayout.addView(todayText);
    return llayout;
  }
  
  /**
   * For example, from 498 a move to 499 gives RIGHT and a move to 497 gives LEFT. The same
   * position keeps the current direction, which is NO_SILDE after the last update.
   */
  private void measureDirection(int position) {

    if (position > mCurrentIndex) {
      mDirection = SildeDirection.RIGHT;

    } else if (position < mCurrentIndex) {
      mDirection = SildeDirection.LEFT;
    }
    mCurrentIndex = position;
  }
  //刷新日历信息
  private void updateCalendarView(int position) {
    // Picks the card by position modulo the card count. With three cards, page 498 maps to card 0
    // and page 499 to card 1. Resetting to NO_SILDE afterwards means a selection without movement
    // slides nothing.
    mShowViews = adapter.getAllItems();
    if (mDirection == SildeDirection.RIGHT) {
      mShowViews[position % mShowViews.length].rightSlide();
    } else if (mDirection == SildeDirection.LEFT) {
      mShowViews[position % mShowViews.length].leftSlide();
    }
    mDirection = SildeDirection.NO_SILDE;
  }
  //生成编辑框布局
  public View getEditView(String text,final DJContentView contentView,final int action,final int type) {
    LinearLayout llayout = createLinearLayout(MATCH_PARENT,MATCH_PARENT,0,LinearLayout.VERTICAL);
    llayout.setBackgroundColor(Color.parseColor("#CCE8CF"));
    llayout.setPadding(5, 5, 5, 5);
    //安放文本框
    ScrollView sView = new ScrollView(context);
    LayoutParams SViewParams = new LayoutParams(MATCH_PARENT,MATCH_PARENT,1000);
    sView.setLayoutParams(SViewParams);
    final EditText wordText = new EditText(context);
    wordText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    // Types 2, 3 and 4 need a number, so they get a decimal number keyboard in place of the
    // multi-line text flag.
    if (action == 7  &&  (type == 2 ||  type == 3  || type == 4) ) {
      wordText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }
    // Fixed at six lines; the surrounding ScrollView provides the scrolling.
    wordText.setMinLines(6);
    wordText.setMaxLines(6);
    wordText.setGravity(Gravity.TOP);
    wordText.setSingleLine(false);
    wordText.setVerticalScrollBarEnabled(true);
    LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT);
    params.setMargins(0, 0, 0, 5);//4个参数按顺序分别是左上右下
    wordText.setLayoutParams(params);
    wordText.setBackgroundColor(Color.parseColor("#FFFFFF"));
    if (!TextUtils.isEmpty(text)) {
      wordText.setText(text);
    }
    sView.addView(wordText);
    LinearLayout button = createLinearLayout(MATCH_PARENT,WRAP_CONTENT,0,LinearLayout.HORIZONTAL);
    button.setGravity(Gravity.CENTER_HORIZONTAL);
    Button cancel = new Button(context);
    cancel.setLayoutParams(new LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 100));
    cancel.setText("取消");
    cancel.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (dialog != null) {
          dialog.dismiss();
          dialog = null;
        }
      }
    });
    Button confirm = new Button(context);
    confirm.setLayoutParams(new LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 100));
    confirm.setText("确定");
    confirm.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Trimmed text is checked once. Type 1 stores any text, type 2 stores a number as typed,
        // type 3 stores it rounded and type 4 stores amountInWord's result. Type 6 goes through
        // setValueEx. When types 2 to 4 get non-numeric text nothing is written, yet the PDF is
        // refreshed and the dialog closed.
        String temp = wordText.getText().toString().trim();
        boolean b = isNumber(temp);
        if (action == 7) {
          if (type == 1) {
            contentView.setValue(contentView.currNodeName, temp);
          } else if (type == 2 && b) {
            contentView.setValue(contentView.currNodeName, temp);
          } else if ( type == 3 && b) {
            Double d = Double.parseDouble(temp);
            // isNumber rejects signs, so values are never negative and Math.round rounds half up:
            // "2.5" becomes 3 and "2.4" becomes 2.
            int d1 = (int) Math.round(d);//四舍五入之后在取整int类型
            contentView.setValue(contentView.currNodeName, d1 + "");
          } else if (type == 4 && b) {
            String tempResult = contentView.amountInWord(temp);
            contentView.setValue(contentView.currNodeName, tempResult);
          } else if (type == 6) {
            contentView.setValueEx(contentView.currNodeName, 2, 0, temp);
          }
        } else if (action == 6) {
            // The note name is "Edit" plus the current time to the second.
            Date now = new Date();
            SimpleDateFormat dft = new SimpleDateFormat("yyyyMMddHHmmss");
            String nodeName = "Edit" + dft.format(now);
            // The width stretches the note from the click x to 49000, e.g. a click at x 9000 gives
            // width 40000. The height is fixed at 1000.
            contentView.insertNote(nodeName,14,contentView.getCurrPage(),contentView.getClickNodeX(),contentView.getClickNodeY(),49000 - contentView.getClickNodeX(),1000);
            // The font properties go in before the text. The text is taken untrimmed, unlike
            // action 7.
            contentView.setValue(nodeName,":PROP:FACENAME:仿宋_GB2312");
            contentView.setValue(nodeName,":PROP:FONTSIZE:16");
            contentView.setValue(nodeName,":PROP:FONTBOLD:1");
            contentView.setValue(nodeName,wordText.getText() + "");
          }
          contentView.freshPDF();
          if (dialog != null) {
            dialog.dismiss();
            dialog = null;
          }
      }
    });
    button.addView(cancel);
    button.addView(confirm);
    llayout.addView(sView);
    llayout.addView(button);
    return llayout;
  }
  
  /**
   * A weight of 0 builds params without a weight; any other value is passed as the layout weight.
   */
  private LinearLayout createLinearLayout(int width,int height, int weight,int orientation) {
    LinearLayout llayout = new LinearLayout(context);
    if (weight == 0) {
      llayout.setLayoutParams(new LayoutParams(width, height));
    } else {
      llayout.setLayoutParams(new LayoutParams(width, height,weight));
    }
    llayout.setOrientation(orientation);
    return llayout;
  }
  
  /**
   * The confirm button uses forceDelNode when getActionDeleteType returns 2 and delNode otherwise.
   * The dialog is closed before the result is checked.
   */
  public View getDelView(final String nodeName,final DJContentView contentView,final Handler myhandler) {
    LinearLayout llayout = createLinearLayout(MATCH_PARENT,MATCH_PARENT,0,LinearLayout.VERTICAL);
    llayout.setBackgroundColor(Color.WHITE);
    llayout.setPadding(30, 30, 30, 30);
    //显示信息
    TextView showMessage = new TextView(context); 
    showMessage.setTextColor(Color.BLACK);
    showMessage.setTextSize(18);
    showMessage.setText("是否删除选中内容?");
    LinearLayout.LayoutParams params =new LinearLayout.LayoutParams( MATCH_PARENT, MATCH_PARENT);
    params.setMargins(0, 0, 0, 80);//4个参数按顺序分别是左上右下
    showMessage.setLayoutParams(params);
    
    LinearLayout button = createLinearLayout(MATCH_PARENT,WRAP_CONTENT,0,LinearLayout.HORIZONTAL);
    button.setGravity(Gravity.RIGHT);
    TextView cancel = new TextView(context);
    cancel.setLayoutParams(new LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
    cancel.setText("取消");
    cancel.setTextColor(Color.parseColor("#A5A5A5"));
    cancel.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Cancel also clears the selection and redraws, but only when a dialog is still held.
        if (dialog != null) {
          dialog.dismiss();
          dialog = null;
          contentView.uncheck();
          contentView.freshPDF();
        }
      }
    });
    TextView confirm = new TextView(context);
    LayoutParams params1 = new LayoutParams( WRAP_CONTENT, WRAP_CONTENT);
    params1.setMargins(80, 0, 20, 20);
    confirm.setLayoutParams(params1);
    confirm.setText("确定");
    confirm.setTextColor(Color.parseColor("#70C6D2"));
    confirm.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        int delcode = 0;
        if (contentView.getActionDeleteType() == 2) {
          delcode = contentView.forceDelNode(nodeName);
        } else {
          delcode = contentView.delNode(nodeName);
        }
        if (dialog != null) {
          dialog.dismiss();
          dialog = null;
        }
        // Codes 0 and 1 count as success. Success clears and redraws the PDF, notifies the handler
        // and shows the success text if one is set. Any other code is logged and shows the failure
        // text if one is set.
        if (delcode == 1 || delcode == 0) {
          contentView.freshClearPDF();
          //发送消息
          if (myhandler != null) {
            Message msg = myhandler.obtainMessage();
            // The handler receives the deleted node's name in obj.
            msg.what = 10015;
            msg.obj = nodeName;
            myhandler.sendMessage(msg);
          }
          if (!TextUtils.isEmpty(contentView.getDelNodeSuccessMsg())) {
            Toast.makeText(context,contentView.getDelNodeSuccessMsg(),Toast.LENGTH_LONG).show();
          }
        } else {
          Log.d("pdfedit", "delcode=" + delcode);
          if (!TextUtils.isEmpty(contentView.getDelNodeFailMsg())) {
            Toast.makeText(context,contentView.getDelNodeFailMsg(),Toast.LENGTH_LONG).show();
          }
        }
      }
    });
    button.addView(cancel);
    button.addView(confirm);
    llayout.addView(showMessage);
    llayout.addView(button);
    return llayout;
  }
  
  /**
   * defaultIndex is 1-based, while the Spinner is 0-based. For example defaultIndex 3 preselects
   * the third entry, and choosing the first entry writes 1 back through setComboxIndex.
   */
  public View getComboxView(final DJContentView contentView,List<String> infos,int defaultIndex) {
    LinearLayout llayout = createLinearLayout(MATCH_PARENT,MATCH_PARENT,0,LinearLayout.VERTICAL);
    llayout.setBackgroundColor(Color.parseColor("#CCE8CF"));
    llayout.setPadding(5, 5, 5, 5);
    //安放文本框
    LayoutParams SViewParams = new LayoutParams(MATCH_PARENT,MATCH_PARENT,1000);
    final Spinner listInfo = new Spinner(context);
    listInfo.setLayoutParams(SViewParams);
    ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item,infos);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    listInfo.setAdapter(adapter);
    listInfo.setSelection(defaultIndex - 1);
    
    LinearLayout button = createLinearLayout(MATCH_PARENT,WRAP_CONTENT,0,LinearLayout.HORIZONTAL);
    button.setGravity(Gravity.CENTER_HORIZONTAL);
    Button cancel = new Button(context);
    cancel.setLayoutParams(new LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 100));
    cancel.setText("取消");
    cancel.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (dialog != null) {
          dialog.dismiss();
          dialog = null;
        }
      }
    });
    Button confirm = new Button(context);
    confirm.setLayoutParams(new LayoutParams(WRAP_CONTENT, WRAP_CONTENT, 100));
    confirm.setText("确定");
    confirm.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        int defaultIndex = listInfo.getSelectedItemPosition();
        contentView.setComboxIndex(contentView.currNodeName, defaultIndex + 1);
        contentView.freshPDF();
        if (dialog != null) {
          dialog.dismiss();
          dialog = null;
        }
      }
    });
    button.addView(cancel);
    button.addView(confirm);
    llayout.addView(listInfo);
    llayout.addView(button);
    return llayout;
  }
  
  /**
   * Accepts at least one digit with at most one dot anywhere. For example "12.", ".5" and "3"
   * pass, while "", ".", "-1", "1,000" and "1.2.3" fail.
   */
  private boolean isNumber(String text) {
    if ("".equals(text)) {
      return false;
    } 
    boolean isInt = false;
    boolean hasDot = false;
    char[] chars = text.toCharArray();
    for (int i = 0 ; i < chars.length; i++) {
      // Only digits set isInt, so a lone dot returns false.
      if (Character.isDigit(chars[i])) {
        isInt = true;
      } else if (chars[i] == '.' && !hasDot) {
        hasDot = true;
      } else {
        return false;
      }
    }
    return isInt;
  }
}
