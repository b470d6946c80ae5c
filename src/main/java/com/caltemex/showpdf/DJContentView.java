/*
 * Draws the engine's current page into an image view and passes touches and editing calls on to
 * the engine, always addressing the document held by the engine's objID, which is positive only
 * while a document is open. Opening a file resets to the first page and reports the result to a
 * registered handler. Touches become pen strokes in handwriting mode, or else a hit test that sets
 * currNodeName on release. Drawing can be cancelled and resumed through a shared flag. Pure
 * helpers turn dates and money amounts into Chinese wording.
 */
package com.caltemex.showpdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.math.BigDecimal;

/**
 * Shows a document of the seal engine page by page and edits its nodes (notes, form values,
 * seals). Actions: 0 reading, 4 handwriting. Licence checks go to the engine.
 */
public class DJContentView extends FrameLayout {
    /**
     * DIGITS, UNITS and SECTIONS serve amountInWord: UNITS is indexed by the digit's place within
     * its group of four, and SECTIONS by group number, so 万 marks place 4, 亿 place 8 and 万 again
     * place 12.
     */
    private static final String[] DIGITS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private static final String[] UNITS = {"", "拾", "佰", "仟"};
    private static final String[] SECTIONS = {"", "万", "亿", "万"};
    /**
     * Digits for dateTransform and chineseNumber, with 〇 for zero as written in dates.
     */
    private static final String[] CHINESE_DATE_DIGITS = {"〇", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    public String currNodeName = "";
    /** whether seals must be handwritten (set by the licence, 0 when not) */
    private int seal_handwriting;

    private final DJSOInterface engine = new DJSOInterface();
    private final DJImageView imageView;
    private Handler myhandler;
    private int currAction = 0;
    private int currPage;
    private boolean locked;
    private boolean drawCancelled;
    private boolean useFingerWrite = true;
    private int actionDeleteType = 1;
    private int clickNodeX;
    private int clickNodeY;
    private String userName = "";
    private String delNodeSuccessMsg = "";
    private String delNodeFailMsg = "";

    public DJContentView(Context context) {
        super(context);
        // The image view gets a reference back to this view.
        imageView = new DJImageView(context);
        imageView.setContentView(this);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // the document takes the room of the frame the screen adds it to with no params of its own
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // ---- document ----
    public int openFile(String path) {
        // Reset before loading so a new document starts on its first page even if the open fails.
        currPage = 0;
        return loaded(engine.openFile(path));
    }

    public int openTempFile(String path) {
        currPage = 0;
        return loaded(engine.openTempFile(path));
    }

    /** tells the screen's handler the load result: message 10001, arg1 1 when the file opened */
    private int loaded(int objID) {
        if (myhandler != null) {
            // obtainMessage takes what, arg1 and arg2, so arg2 carries the engine's id; nothing is
            // sent when no handler is set.
            myhandler.obtainMessage(10001, objID > 0 ? 1 : 0, objID).sendToTarget();
        }
        return objID;
    }

    public int getPageCount() {
        return engine.objID > 0 ? engine.getPageCount() : 0;
    }

    public int getCurrPage() {
        return currPage;
    }

    /** moves by delta pages, within the document */
    public void changePage(int delta) {
        // Clamped to 0 .. count - 1: with 5 pages, page 3 and delta 4 give min(4, 7) = 4; with no
        // document open the count is 0, and max(0, -1) keeps the page at 0.
        currPage = Math.max(0, Math.min(getPageCount() - 1, currPage + delta));
        freshPDF();
    }

    public int saveFile(String path) {
        return engine.objID > 0 ? engine.saveFile(path) : 0;
    }

    public int testSaveFileEx(String path, int mode) {
        return engine.objID > 0 ? engine.saveFileEx(engine.objID, path, mode) : 0;
    }

    public int isSaved() {
        return engine.isSaved(engine.objID);
    }

    public void disposeResource() {
        if (engine.objID > 0) {
            engine.saveFile("");
        }
        // With the handler dropped, a later open sends no load message.
        myhandler = null;
    }

    public DJSOInterface getEngine() {
        return engine;
    }

    // ---- values and nodes ----
    public int setValue(String name, String value) {
        return engine.setValue(name, value);
    }

    public int setValueEx(String name, int targetMode, int page, String value) {
        return engine.setValueEx(engine.objID, name, page, targetMode, value);
    }

    /** the names of the document's notes, each followed by ";" */
    public String getNodes() {
        StringBuilder sb = new StringBuilder();
        // Each call passes the previous name to get the next; the loop ends on null or an empty
        // name, so two notes give "a;b;".
        for (String n = getNextNote("", ""); n != null && n.length() > 0; n = getNextNote("", n)) {
            sb.append(n).append(';');
        }
        return sb.toString();
    }

    public String getNextNote(String user, String lastNote) {
        return engine.getNextNote(engine.objID, "", -1, lastNote);
    }

    public int insertNote(String name, int type, int page, int x, int y, int width, int height) {
        // The engine receives name, height, type, page, x, y, width, an order that differs from
        // this method's own.
        return engine.insertNote(engine.objID, name, height, type, page, x, y, width);
    }

    public int delNode(String name) {
        return engine.delNode(engine.objID, name);
    }

    /** deletes the node whatever its kind, as the engine's forced-delete setting allows */
    public int forceDelNode(String name) {
        return engine.delNode(engine.objID, name);
    }

    public void setComboxIndex(String name, int index) {
        // The index travels as a property string: index 2 sends ":PROP:SELINDEX:2".
        setValue(name, ":PROP:SELINDEX:" + index);
    }

    public void uncheck() {
        currNodeName = "";
    }

    public boolean isDateNode(String name) {
        // The prefix test is case-sensitive, and "CDate" names do not match here because they
        // start with 'C'.
        return name != null && name.startsWith("Date");
    }

    public boolean isChineseDateNode(String name) {
        return name != null && name.startsWith("CDate");
    }

    /** "20160805" becomes "二〇一六年八月五日" */
    public String dateTransform(String yyyymmdd) {
        StringBuilder sb = new StringBuilder();
        // The year is written digit by digit, while month and day go through chineseNumber. The
        // input needs at least eight characters with digits in the year, or substring or array
        // indexing throws; a non-numeric month or day makes parseInt throw.
        for (char c : yyyymmdd.substring(0, 4).toCharArray()) sb.append(CHINESE_DATE_DIGITS[c - '0']);
        sb.append("年").append(chineseNumber(Integer.parseInt(yyyymmdd.substring(4, 6)))).append("月")
                .append(chineseNumber(Integer.parseInt(yyyymmdd.substring(6, 8)))).append("日");
        return sb.toString();
    }

    private static String chineseNumber(int n) {
        if (n < 10) return CHINESE_DATE_DIGITS[n];
        // The leading 一 is dropped for the teens: 10 gives 十, 15 gives 十五, 20 gives 二十, 31 gives
        // 三十一.
        return (n / 10 > 1 ? CHINESE_DATE_DIGITS[n / 10] : "") + "十" + (n % 10 == 0 ? "" : CHINESE_DATE_DIGITS[n % 10]);
    }

    /** the amount in capital Chinese numerals, e.g. "120034.07" gives "壹拾贰万零叁拾肆元零柒分" */
    public String amountInWord(String amount) {
        // Rounded half up to fen first, so "1.005" becomes 1.01; a non-numeric string makes
        // BigDecimal throw NumberFormatException.
        BigDecimal value = new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP);
        String yuan = value.toBigInteger().toString();
        // 120034.07 becomes 12003407, and the remainder by 100 gives 7 fen.
        int fen = value.movePointRight(2).remainder(BigDecimal.valueOf(100)).intValue();
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        boolean sectionHasDigit = false;
        for (int i = 0; i < yuan.length(); i++) {
            int d = yuan.charAt(i) - '0';
            int pos = yuan.length() - 1 - i;
            if (d == 0) {
                // A zero only sets a pending 零, written when a later non-zero digit follows, so
                // runs of zeros give one 零 and trailing zeros give none; 100000000 gives 壹亿元整.
                zero = sb.length() > 0;
            } else {
                if (zero) sb.append(DIGITS[0]);
                zero = false;
                sb.append(DIGITS[d]).append(UNITS[pos % 4]);
                sectionHasDigit = true;
            }
            // At the end of each group of four above the units, the group word is added only if
            // the group had a non-zero digit, so 120034 gets 万 after 贰.
            if (pos % 4 == 0 && pos > 0) {
                if (sectionHasDigit) sb.append(SECTIONS[pos / 4]);
                sectionHasDigit = false;
            }
        }
        // An amount below one yuan gets 零 before 元: "0.50" gives 零元伍角.
        if (sb.length() == 0) sb.append(DIGITS[0]);
        sb.append("元");
        if (fen == 0) {
            sb.append("整");
        } else {
            if (fen / 10 > 0) sb.append(DIGITS[fen / 10]).append("角");
            else sb.append(DIGITS[0]);
            if (fen % 10 > 0) sb.append(DIGITS[fen % 10]).append("分");
        }
        return sb.toString();
    }

    // ---- drawing ----
    public void freshPDF() {
        Bitmap b = getBitmap_gt();
        // A null bitmap, as returned while drawing is cancelled, leaves the current image on
        // screen.
        if (b != null) imageView.setImageBitmap(b);
    }

    public void freshClearPDF() {
        freshPDF();
    }

    public Bitmap getBitmap_gt() {
        if (drawCancelled) return null;
        // Before layout the size is 0, so at least 1 by 1 is requested.
        int w = getWidth() > 0 ? getWidth() : 1;
        int h = getHeight() > 0 ? getHeight() : 1;
        return engine.getBitmap(currPage, w, h, 0, 0);
    }

    public Bitmap getBitmapNoResetNoWait(int index, int width, int height, float x, int y) {
        return drawCancelled ? null : engine.getBitmap(index, width, height, x, y);
    }

    public void cancelDraw() {
        // The flag is set before the engine cancels, so new requests return null at once until
        // recoverDraw clears it.
        drawCancelled = true;
        engine.cancelDrawPage();
    }

    public void cancelDrawWait() {
        cancelDraw();
    }

    public void recoverDraw() {
        drawCancelled = false;
    }

    public void recoveryBreakPoint() {
        freshPDF();
    }

    public void cancelAutoDrag() {
        imageView.scrollTo(0, 0);
    }

    public void lockScreen() {
        locked = true;
    }

    public void unLockScreen() {
        locked = false;
    }

    /** handwriting and taps on the page, unless the screen is locked */
    public boolean onTouchEvent_gt(MotionEvent event) {
        if (locked) return false;
        // The position is stored for every event, so getClickNodeX and getClickNodeY give the last
        // touch in any mode.
        clickNodeX = (int) event.getX();
        clickNodeY = (int) event.getY();
        // Handwriting needs action 4 and either finger writing allowed or a stylus as the first
        // pointer.
        if (currAction == 4 && (useFingerWrite || event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS)) {
            // Down maps to 1, up to 3, and every other action, such as move or cancel, to 2.
            int status = event.getActionMasked() == MotionEvent.ACTION_DOWN ? 1
                    : event.getActionMasked() == MotionEvent.ACTION_UP ? 3 : 2;
            engine.drawPen(engine.objID, currPage, event.getX(), event.getY(), status);
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // Hit testing runs only on release; a null result clears the selected node name.
            String hit = engine.hitTest(engine.objID, clickNodeX, clickNodeY);
            currNodeName = hit == null ? "" : hit;
        }
        return true;
    }

    // ---- settings ----
    public void setCurrAction(int action) {
        currAction = action;
        // The image view is kept in step so both handle touches by the same action.
        imageView.setCurrAction(action);
    }

    public int getCurrAction() {
        return currAction;
    }

    public void setMyhandler(Handler handler) {
        myhandler = handler;
    }

    public void setUseFingerWrite(boolean use) {
        useFingerWrite = use;
        imageView.setUseFingerWrite(use);
    }

    public int setPenProp(int width, int color) {
        // Property 1 sets the width and 2 the colour; only the colour call's result is returned.
        engine.setPenProp(1, width);
        return engine.setPenProp(2, color);
    }

    public int setPenAttr(int width, int color) {
        return setPenProp(width, color);
    }

    /** takes back the last handwriting, or all of it */
    public int undoAll(boolean isAll) {
        return isAll ? engine.undoAll(engine.objID) : engine.undo(engine.objID);
    }

    /** puts back the handwriting taken back last, or all of it */
    public int redoAll(boolean isAll) {
        return isAll ? engine.redoAll(engine.objID) : engine.redo(engine.objID);
    }

    public int getActionDeleteType() {
        return actionDeleteType;
    }

    public int getClickNodeX() {
        return clickNodeX;
    }

    public int getClickNodeY() {
        return clickNodeY;
    }

    public String getCurrUserName() {
        return userName;
    }

    public String getDelNodeSuccessMsg() {
        return delNodeSuccessMsg;
    }

    public String getDelNodeFailMsg() {
        return delNodeFailMsg;
    }

    // ---- user and licence ----
    public int login(String name, int type, String password) {
        int r = engine.login(engine.objID, name, type, password);
        // The user name is kept only for a positive result, so a failed login leaves the previous
        // name.
        if (r > 0) userName = name;
        return r;
    }

    public int verifyLic(String lic) {
        return engine.verifyLic(lic, "");
    }

    public int verifyLic(String serial, String lic) {
        // The engine takes the licence first and the serial second, the reverse of this method's
        // parameters.
        return engine.verifyLic(lic, serial);
    }

    public int verifyUc(String authCode) {
        return engine.verifyLic(authCode, "");
    }

    public String getserialno() {
        // The serial number is read from the app's stored settings, not from the engine.
        return new AppCache(getContext()).getSP(AppCache.SERIAL_NO);
    }

    /** Asks the engine maker's licence service at url; no such service here, so the licence is refused. */
    public String getLicOnline(String url, String name) {
        return "refused";
    }

    /** Logs the user in at the server's dj.jsp to get a licence; no engine licence service here: refused. */
    public String httpLoginCanForword(String url, String userName) {
        return "refused";
    }
}
