package com.rentedex.cmp.speech.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.rentedex.cmp.speech.ui.model.BaseViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QaContentAdapterTest {

    /** What the adapter tells its list. */
    private static class Reports extends RecyclerView.AdapterDataObserver {
        final List<String> seen = new ArrayList<>();

        @Override
        public void onItemRangeInserted(int start, int count) {
            seen.add("inserted " + start);
        }

        @Override
        public void onItemRangeChanged(int start, int count) {
            seen.add("changed " + start);
        }
    }

    @Test
    public void aNewQuestionIsInsertedAtTheEnd() {
        QaContentAdapter adapter = new QaContentAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>());
        Reports reports = new Reports();
        adapter.registerAdapterDataObserver(reports);
        BaseViewModel question = new BaseViewModel();
        question.setPerson(true);
        question.setWord("年假怎么请");
        adapter.addItem(question);
        assertEquals(Arrays.asList("inserted 0"), reports.seen);
    }
}
