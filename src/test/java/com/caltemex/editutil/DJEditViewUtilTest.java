package com.caltemex.editutil;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.caltemex.showpdf.DJContentView;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DJEditViewUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static <T extends View> T find(View v, Class<T> type, String text) {
        // This is a depth-first search that returns the first match. A text may only be given with
        // a Button type, because the text check casts to Button.
        if (type.isInstance(v) && (text == null || text.equals(((Button) v).getText().toString()))) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A content view with a new one-page PDF of the given name open in it. */
    private DJContentView open(Activity activity, String name) throws Exception {
        File pdf = tmp.newFile(name);
        PDDocument made = new PDDocument();
        made.addPage(new PDPage());
        made.save(pdf);
        made.close();
        DJContentView cv = new DJContentView(activity);
        cv.openFile(pdf.getPath());
        return cv;
    }

    private static void enter(Activity activity, DJContentView cv, int type, String text) {
        View edit = new DJEditViewUtil(activity).getEditView("", cv, 7, type);
        find(edit, EditText.class, null).setText(text);
        // Pressing the confirm button writes the typed text into the field named by currNodeName,
        // so that name must be set before each entry.
        find(edit, Button.class, "确定").performClick();
    }

    @Test
    public void writesTypedNumbersIntoTheFieldByItsType() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DJContentView cv = open(activity, "form.pdf");

        cv.currNodeName = "Amount";
        enter(activity, cv, 4, "120034.07");
        // Type 4 writes the amount in capital numerals, down to the fen.
        assertEquals("壹拾贰万零叁拾肆元零柒分", cv.getEngine().getValue("Amount"));

        cv.currNodeName = "Count";
        enter(activity, cv, 3, "2.5");
        // Type 3 rounds to a whole number, and 2.5 goes up to 3.
        assertEquals("3", cv.getEngine().getValue("Count"));

        // text that is not a number is not written into a number field
        enter(activity, cv, 2, "abc");
        assertEquals("3", cv.getEngine().getValue("Count"));
    }

    @Test
    public void textWithLettersIsNotWrittenIntoARoundedField() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DJContentView cv = open(activity, "count.pdf");

        cv.currNodeName = "Count";
        enter(activity, cv, 3, "2.5");
        // This text has a letter between digits, so it is refused and the field keeps the 3 from
        // the line before.
        enter(activity, cv, 3, "1a2");
        assertEquals("3", cv.getEngine().getValue("Count"));
    }
}
