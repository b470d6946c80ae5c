package com.rentedex.cmp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.lib_http.LoopbackOffice;
import com.rentedex.cpm.lib_cardbag.R;
import com.rentedex.cpm.lib_cardbag.adapter.HomeViewAdapter;
import com.rentedex.cpm.lib_cardbag.bean.InvoiceData;
import com.rentedex.cpm.lib_cardbag.dialog.SelectTypeItemDialog;
import com.rentedex.cpm.lib_cardbag.util.CardbagCommonType;
import com.rentedex.cmp.m3_base.receiver.ShowDialogBroadReciver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import officeserver.CardbagService;
import officeserver.OfficeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The card bag's screens against the office server on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CardbagScreensTest {
    private OfficeServer server;
    private CardbagService bag;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // the application sets the dialog broadcast's action at start
        ShowDialogBroadReciver.init();
        server = LoopbackOffice.start();
        // Logs in before any screen opens, so their first requests already carry a session.
        LoopbackOffice.login("zhangsan", "123456");
        bag = server.cardbag;
    }

    @After
    public void tearDown() {
        // Takes every opened screen through pause, stop and destroy, so no activity outlives its
        // test.
        for (ActivityController<?> c : screens) {
            c.pause().stop().destroy();
        }
        server.stop();
    }

    private <T extends Activity> T open(Class<T> type) {
        return open(type, null);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    /** Runs the main looper until the condition holds (the answers come on the main thread). */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 10000 ms. Each pass idles the main looper so that answers posted back
        // from the loopback server get delivered, then sleeps 5 ms to let the server thread work.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // Re-checks the condition after the loop, so a timeout fails the test here rather than at
        // a later assertion.
        assertTrue(condition.getAsBoolean());
    }

    private static List<String> texts(View v, List<String> out) {
        // Only shown views count, so text in hidden pages or GONE parents is left out. EditTexts
        // are TextViews and their text is included. Duplicate texts are kept.
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    private static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView(), new ArrayList<>());
    }

    /** The rows of the first list on screen (the pager's first page). */
    private static List<View> rows(Activity a) {
        return rows(first(a.getWindow().getDecorView(), RecyclerView.class));
    }

    private static List<View> rows(RecyclerView list) {
        // A null list, such as when no dialog is open yet, gives an empty list, so callers can
        // poll before the view exists.
        List<View> rows = new ArrayList<>();
        if (list != null) {
            // the placeholder layouts leave the list little room: lay it out tall enough for every row
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
        }
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static <V extends View> V first(View v, Class<V> type) {
        // Searches depth first and checks the view itself before its children, so the outermost
        // match in document order wins. Returns null when nothing matches.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            V found = first(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns null when no row carries that name. The delete and move tests rely on this to tell
     * that a row has gone.
     */
    private static View row(Activity a, String name) {
        for (View row : rows(a)) {
            if (name.equals(((TextView) row.findViewById(R.id.tv_item_cardbag_default_name)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /** The default bag as the home hands it on: its id saved, the default screen opened on it. */
    private CardbagDefaultActivity openDefaultBag() {
        // Saves the id and then reads it back, so the extra holds whatever CardbagCommonType
        // stores rather than the raw server id.
        CardbagCommonType.saveDefaultPackageID(bag.defaultPackageId);
        return open(CardbagDefaultActivity.class,
                new Intent().putExtra("packageId", CardbagCommonType.getDefaultPackageID()));
    }

    @Test
    public void defaultBagShowsEachInvoiceWithItsStatusAndAnEmptyBagShowsSo() throws Exception {
        bag.defaultPackage();
        bag.addModel("Taxi");
        bag.addModel("Hotel");
        bag.addInvoice(bag.defaultPackageId, "Taxi", "f1", "2026-12-01");
        // Marked confirmed on the server side before the screen loads, so its row must show the
        // confirmed status.
        bag.addInvoice(bag.defaultPackageId, "Train", "f2", "2026-12-02", "3", "total", "56.00").confirmed = true;
        CardbagDefaultActivity screen = openDefaultBag();
        until(() -> row(screen, "Taxi") != null && row(screen, "Train") != null);
        TextView toConfirm = row(screen, "Taxi").findViewById(R.id.tv_item_cardbag_default_status);
        TextView confirmed = row(screen, "Train").findViewById(R.id.tv_item_cardbag_default_status);
        assertEquals("To confirm", toConfirm.getText().toString());
        assertEquals(screen.getResources().getColor(R.color.card_text_orange), toConfirm.getCurrentTextColor());
        assertEquals("Confirmed", confirmed.getText().toString());
        assertEquals(screen.getResources().getColor(R.color.card_text_blue), confirmed.getCurrentTextColor());
        // The default bag's price uses the fullwidth yen sign followed by a space. The home screen
        // uses "¥12.50" with no space, and both assertions compare exactly.
        assertEquals("￥ 56.00", ((TextView) row(screen, "Train").findViewById(R.id.tv_item_cardbag_default_price)).getText().toString());


        // a tab per kind of invoice: the Hotel tab has none and shows the empty view
        ViewPager pager = screen.findViewById(R.id.vp_cardbag_default);
        pager.setCurrentItem(2);
        // Waits on both pages, so the pager has built page 1 as well as page 2 before the result
        // is judged.
        until(() -> listShown(pager, 2) == Boolean.FALSE && listShown(pager, 1) == Boolean.TRUE);
    }

    /** Whether a page of the default bag shows its list (TRUE) or its empty view (FALSE); null while it shows neither. */
    private static Boolean listShown(ViewPager pager, int page) {
        View v = ((HomeViewAdapter) pager.getAdapter()).getItem(page).getView();
        if (v == null) {
            return null;
        }
        boolean list = v.findViewById(R.id.rv_cardbag_list).getVisibility() == View.VISIBLE;
        boolean empty = v.findViewById(R.id.rl_cardbag_default_empty).getVisibility() == View.VISIBLE;
        // Null covers two cases: the fragment has no view yet, or both or neither view is visible.
        // `list` is boxed through Boolean.valueOf, so callers may compare with Boolean.TRUE and
        // Boolean.FALSE by identity.
        return list == empty ? null : list;
    }

    @Test
    public void editsAnInvoiceOnItsDetailScreenAndSavesIt() throws Exception {
        CardbagService.Invoice taxi = taxiInTheDefaultBag();
        CardbagDetailActivity screen = openForEdit(taxi);
        AtomicReference<EditText> seller = new AtomicReference<>();
        Set<String> jumps = new HashSet<>();
        until(() -> {
            ViewPager pager = screen.findViewById(R.id.vp_cardbag_detail);
            View page = pager.getChildCount() == 0 ? null : pager.getChildAt(0);
            for (View r : page == null ? new ArrayList<View>() : rows((RecyclerView) page.findViewById(R.id.rv_cardbag_list))) {
                TextView key = r.findViewById(R.id.ll_detail_bill_extra_key);
                if (key != null && "seller".equals(key.getText().toString())) {
                    seller.set(r.findViewById(R.id.ll_detail_bill_extra_value));
                }
                TextView jump = r.findViewById(R.id.tv_detail_bill_jump_key);
                if (jump != null) {
                    jumps.add(jump.getText().toString());
                }
            }
            return seller.get() != null;
        });
        assertEquals("Cab Co", seller.get().getText().toString());
        // an invoice without a schedule offers no schedule row
        assertTrue(jumps.toString(), jumps.contains(screen.getString(R.string.card_detail_bill_relevance))
                && !jumps.contains(screen.getString(R.string.card_detail_bill_lookSchedule)));
        seller.get().requestFocus();
        seller.get().setText("City Cabs");
        screen.findViewById(R.id.btn_detail_bill_sure).performClick();
        // Saving marks the invoice confirmed, so this waits until the save has reached the server.
        until(() -> taxi.confirmed);
        // Detail fields are added as triples of id, key and value. For this invoice, index 0 is
        // ("3", "total", "12.50") and index 1 is ("4", "seller", "Cab Co"), so [2] is the value.
        assertEquals("City Cabs", taxi.details.get(1)[2]);
        assertEquals("12.50", taxi.details.get(0)[2]);
    }

    @Test
    public void theInvoiceTypeRowOpensTheTypeChoiceInEditMode() throws Exception {
        CardbagDetailActivity screen = openForEdit(taxiInTheDefaultBag());
        AtomicReference<View> typeRow = new AtomicReference<>();
        until(() -> {
            ViewPager pager = screen.findViewById(R.id.vp_cardbag_detail);
            View page = pager.getChildCount() == 0 ? null : pager.getChildAt(0);
            for (View r : page == null ? new ArrayList<View>() : rows((RecyclerView) page.findViewById(R.id.rv_cardbag_list))) {
                TextView key = r.findViewById(R.id.tv_detail_bill_type);
                if (key != null && screen.getString(R.string.card_detail_bill_type).equals(key.getText().toString())) {
                    typeRow.set(r);
                }
            }
            return typeRow.get() != null;
        });
        typeRow.get().performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SelectTypeItemDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    private CardbagService.Invoice taxiInTheDefaultBag() {
        bag.defaultPackage();
        // Has a total and a seller but no schedule, which the detail tests depend on.
        return bag.addInvoice(bag.defaultPackageId, "Taxi", "f1", "2026-12-01", "3", "total", "12.50", "4", "seller", "Cab Co");
    }

    /** The detail screen in edit mode, as the default bag's list opens it for a tapped invoice. */
    private CardbagDetailActivity openForEdit(CardbagService.Invoice invoice) {
        InvoiceData row = new InvoiceData();
        row.setId(invoice.id);
        row.setMainDeputyTag(1);
        CardbagCommonType.saveDefaultPackageID(bag.defaultPackageId);
        Intent intent = new Intent().putExtra("rPackageId", CardbagCommonType.getDefaultPackageID()).putExtra("invoiceId", invoice.id)
                .putExtra("edit", true).putExtra("listData", new ArrayList<>(Collections.singletonList(row)));
        return open(CardbagDetailActivity.class, intent);
    }

    /** The schedule screen shows the invoice's schedule rows from the server; an edited cell is kept there. */
    @Test
    public void scheduleScreenShowsTheInvoicesScheduleAndKeepsAnEdit() throws Exception {
        CardbagService.Invoice taxi = bag.addInvoice(bag.addPackage("Trip", 7, 70, "Travel").id, "Taxi", "f1", "2026-12-01");
        taxi.scheduleColumns.addAll(Arrays.asList("Date", "Route"));
        // The cell edited below is the first EditText, which is the Date cell "12-01". Route must
        // stay "Airport" afterwards.
        taxi.scheduleRows.add(new ArrayList<>(Arrays.asList("12-01", "Airport")));
        // as the invoice's detail screen opens it: the invoice id as a long
        CardbagScheduleActivity screen = open(CardbagScheduleActivity.class, new Intent().putExtra("invoiceId", taxi.id).putExtra("edit", true));
        until(() -> first(screen.findViewById(R.id.ll_cardbag_schedule_contentView), EditText.class) != null);
        assertTrue(texts(screen).containsAll(Arrays.asList("Date", "Route", "12-01", "Airport")));
        first(screen.findViewById(R.id.ll_cardbag_schedule_contentView), EditText.class).setText("12-02");
        screen.findViewById(R.id.tv_fragment_cardbag_schedule_ok).performClick();
        until(() -> "12-02".equals(taxi.scheduleRows.get(0).get(0)));
        assertEquals("Airport", taxi.scheduleRows.get(0).get(1));
    }

    @Test
    public void deletesAnInvoiceFromTheDefaultBag() throws Exception {
        bag.defaultPackage();
        CardbagService.Invoice taxi = bag.addInvoice(bag.defaultPackageId, "Taxi", "f1", "2026-12-01", "3", "total", "12.50");
        bag.addInvoice(bag.defaultPackageId, "Train", "f2", "2026-12-02", "3", "total", "56.00");
        CardbagDefaultActivity screen = openDefaultBag();
        until(() -> row(screen, "Taxi") != null);
        row(screen, "Taxi").findViewById(R.id.iv_item_cardbag_default_delete).performClick();
        // Deleting asks for confirmation first. Only the dialog's sure button sends the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message_sure).performClick();
        until(() -> row(screen, "Taxi") == null);
        assertTrue(row(screen, "Train") != null);
        // Checks the server's map as well as the screen, so a row that merely disappears from the
        // list does not pass.
        assertTrue(!bag.invoices.containsKey(taxi.id));
        assertEquals(1, bag.invoices.size());
    }

    @Test
    public void movesAnInvoiceFromTheDefaultBagToAPackage() throws Exception {
        bag.defaultPackage();
        CardbagService.Package trip = bag.addPackage("Trip to Shanghai", 7, 70, "Travel");
        CardbagService.Invoice taxi = bag.addInvoice(bag.defaultPackageId, "Taxi", "f1", "2026-12-01", "3", "total", "12.50");
        CardbagDefaultActivity screen = openDefaultBag();
        until(() -> row(screen, "Taxi") != null);
        row(screen, "Taxi").findViewById(R.id.iv_item_cardbag_default_edit).performClick();
        // the packages come from the server, then the dialog lists them
        AtomicReference<View> choice = new AtomicReference<>();
        until(() -> {
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            RecyclerView list = d == null ? null : d.findViewById(R.id.rl_cardbag_default_selectcardbag);
            // The dialog may exist before the package list arrives. rows() then returns no rows
            // and the poll keeps going.
            for (View r : rows(list)) {
                TextView left = r.findViewById(R.id.rb_item_cardbag_default_left);
                if ("Trip to Shanghai".equals(left.getText().toString())) {
                    choice.set(left);
                }
            }
            return choice.get() != null;
        });
        choice.get().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cardbag_default_add_ok).performClick();
        // Waits for the server to record the move before expecting the default bag to drop the
        // row.
        until(() -> taxi.packageId == trip.id);
        until(() -> row(screen, "Taxi") == null);
    }

    @Test
    public void aSubmittedPackageOpensItsNextPage() throws Exception {
        CardbagService.Package trip = bag.addPackage("Trip to Shanghai", 7, 70, "Travel");
        bag.addInvoice(trip.id, "Taxi", "f1", "2026-12-01", "3", "total", "12.50");
        CardbagPackageActivity screen = open(CardbagPackageActivity.class, new Intent().putExtra("id", trip.id)
                .putExtra("title", trip.name).putExtra("formId", 70L).putExtra("templateId", 7L).putExtra("edit", true));
        screen.findViewById(R.id.ll_cardbag_package_commit).performClick();
        AtomicReference<Intent> next = new AtomicReference<>();
        until(() -> {
            // getNextStartedActivity removes each intent as it is read, so other activities
            // started first are skipped and only the web view's intent is kept.
            Intent i = shadowOf(screen).getNextStartedActivity();
            if (i != null && i.getComponent() != null && StackWebViewActivity.class.getName().equals(i.getComponent().getClassName())) {
                next.set(i);
            }
            return next.get() != null;
        });
        // Submitting sets the package's status on the server to 1.
        assertEquals(1, trip.status);
        assertTrue(next.get().getStringExtra("url").endsWith("ocrTransfer.html"));
    }

    @Test
    public void homeClosesWhenTheServerCannotListTheTemplates() throws Exception {
        // the server cannot be reached
        server.stop();
        CardbagHomeActivity home = open(CardbagHomeActivity.class);
        until(home::isFinishing);
    }

    @Test
    public void homeListsTheOftenTemplatesAndTheirPackages() throws Exception {
        // Only templates flagged true are shown on the home screen. The Meals template and its
        // Dinner package must stay hidden.
        bag.addTemplate(7, 70, "Travel", true);
        bag.addTemplate(8, 80, "Meals", false);
        CardbagService.Package trip = bag.addPackage("Trip to Shanghai", 7, 70, "Travel");
        bag.addInvoice(trip.id, "Taxi", "f1", "2026-12-01", "3", "total", "12.50");
        bag.addPackage("Dinner", 8, 80, "Meals");
        CardbagHomeActivity home = open(CardbagHomeActivity.class);
        until(() -> texts(home).contains("Trip to Shanghai"));
        List<String> shown = texts(home);
        assertTrue(shown.contains("Travel"));
        // The package total comes from its only invoice, 12.50.
        assertTrue(shown.contains("¥12.50"));
        assertTrue(!shown.contains("Meals") && !shown.contains("Dinner"));
    }
}
