package com.almetix.iapppdf.emdev.ui;

import android.app.Activity;
import android.os.Bundle;

import com.almetix.iapppdf.ui.viewer.ViewerActivityController;

/**
 * Base of the viewer activities: creates the controller and forwards each step of the activity's
 * life to the *Impl methods of the subclass. Once the subclass has been created, the document
 * named by the intent's data is handed to the controller to open.
 */
public abstract class AbstractActionActivity<A extends Activity, C extends ViewerActivityController> extends Activity {

    private C controller;
    protected final boolean shouldBeTaskRoot;
    protected final int[] menuItems;

    /**
     * The menuItems array is stored as passed, not copied.
     */
    protected AbstractActionActivity(boolean shouldBeTaskRoot, int... menuItems) {
        this.shouldBeTaskRoot = shouldBeTaskRoot;
        this.menuItems = menuItems;
    }

    public final C getController() {
        return controller;
    }

    protected abstract C createController();

    /**
     * Final, so the controller always exists before onCreateImpl runs. Subclasses hook in through
     * the Impl methods.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = createController();
        onCreateImpl(savedInstanceState);
    }

    protected void onCreateImpl(Bundle savedInstanceState) {
    }

    @Override
    protected final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onPostCreateImpl(savedInstanceState);
    }

    protected void onPostCreateImpl(Bundle savedInstanceState) {
        // Opening waits until onPostCreate, so the subclass's onCreateImpl has already run.
        // Without intent data, nothing is opened.
        if (getIntent().getData() != null) {
            controller.afterCreate(controller.getActivity(), getIntent().getData());
            String password = getIntent().getStringExtra("password");
            // A missing password extra is passed as an empty string, never null.
            controller.startDecoding(password == null ? "" : password);
        }
    }

    @Override
    protected final void onStart() {
        super.onStart();
        onStartImpl();
    }

    protected void onStartImpl() {
    }

    @Override
    protected final void onResume() {
        super.onResume();
        onResumeImpl();
    }

    protected void onResumeImpl() {
    }

    @Override
    protected final void onPause() {
        super.onPause();
        // isFinishing tells the subclass whether the activity is ending for good or only leaving
        // the foreground.
        onPauseImpl(isFinishing());
    }

    protected void onPauseImpl(boolean finishing) {
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        onDestroyImpl(isFinishing());
    }

    protected void onDestroyImpl(boolean finishing) {
    }

    /** hooks around a long-running edit (insert, signing); a subclass may lock its UI here */
    protected void prepareInsert() {
    }

    protected void prepareInsertPosition() {
    }

    protected void prepareDigitalSign() {
    }

    protected void prepareTfSign() {
    }

    public void finishPendingOperation() {
    }
}
