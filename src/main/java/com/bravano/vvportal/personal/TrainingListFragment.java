/*
 * Adds a list to the page's content area, then requests the user's trainings from the server. On
 * success the body is parsed, and on the list's thread each training is appended to both the
 * trainings field and the adapter's names. Both grow together in the same order, so a tapped row's
 * position picks its training. A failed request or a parse error is only logged, and no rows are
 * added.
 */
package com.bravano.vvportal.personal;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.training.TrainingDetailHourJobFragment;
import com.bravano.vvportal.training.datasource.UserGradeTrainingBean;
import com.publish.aNXAvg.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import helper.FragmentRouter;
import learning.LearningRecord;
import logging.ErrorLogger;
import network.ApiClient;
import network.ApiRequests;
import network.ResultCallback;

/**
 * The signed-in user's trainings from the server; a tap opens the training's detail over this page.
 */
public class TrainingListFragment extends PageFragment {
    /**
     * Kept parallel to the adapter: the entry at each position is the training whose name that row
     * shows.
     */
    private final List<UserGradeTrainingBean> trainings = new ArrayList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ListView list = new ListView(getContext());
        ((ViewGroup) view.findViewById(R.id.page_content)).addView(list);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        // Shows the detail under the tag FRAG_TRAINING_DETAIL, passing this fragment's own id as
        // the last argument.
        list.setOnItemClickListener((parent, item, position, id) -> FragmentRouter.show(getParentFragmentManager(),
                "FRAG_TRAINING_DETAIL", TrainingDetailHourJobFragment.newInstance(trainings.get(position)), getId()));
        ApiClient.getTrainings(new ResultCallback() {
            @Override
            public void onSuccess(String body, Map<String, String> headers) {
                try {
                    List<UserGradeTrainingBean> loaded = ApiRequests.parseTrainings(body);
                    // post moves the update onto the list's UI thread, since the callback may run
                    // off it and adapter changes belong there.
                    list.post(() -> {
                        trainings.addAll(loaded);
                        for (UserGradeTrainingBean training : loaded) {
                            adapter.add(training.getTrainingName());
                            // Ensures the user cache holds a LearningRecord keyed by the training
                            // id as text, such as "42"; putIfAbsent keeps any record already
                            // there.
                            BaseApplication.instance.getUserCache().getValue().putIfAbsent("" + training.getTrainingId(), new LearningRecord());
                        }
                    });
                } catch (Exception e) {
                    // A parse failure is logged before anything is posted, so neither trainings
                    // nor the adapter changes.
                    ErrorLogger.log(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                ErrorLogger.log(e);
            }
        });
    }
}
