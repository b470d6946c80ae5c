package com.rentedex.cmp.speech.ui.activity.qa;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.rentedex.cmp.speech.data.model.QaKeyword;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpeechQaPresenterTest {

    /** The error codes the page is handed. */
    private static class Page implements SpeechQaContract.View {
        final List<Integer> errors = new ArrayList<>();

        @Override
        public void setPresenter(SpeechQaContract.Presenter presenter) {
        }

        @Override
        public Activity getActivity() {
            return null;
        }

        @Override
        public void showKeyWord(List<QaKeyword> qaKeyWords) {
        }

        @Override
        public void showWebView(String url, String msgUrl) {
        }

        @Override
        public void showRightContent(String text) {
        }

        @Override
        public void handleException(String errorCode, JSONObject error) {
            errors.add(error.optInt("code"));
        }
    }

    @Test
    public void aChatCategoryOrInfoRequestWithoutParamsIsReportedAsAnError() {
        Page page = new Page();
        SpeechQaPresenter presenter = new SpeechQaPresenter(page);
        presenter.handleOpenQaPagePlugin("{\"openType\":\"chatResponse\"}");
        presenter.handleOpenQaPagePlugin("{\"openType\":\"qaCategory\"}");
        presenter.handleOpenQaPagePlugin("{\"openType\":\"qaInfo\",\"params\":\"-\"}");
        assertEquals(Arrays.asList(79001, 79001, 79001), page.errors);
    }
}
