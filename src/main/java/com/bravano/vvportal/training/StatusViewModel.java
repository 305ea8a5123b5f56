package com.bravano.vvportal.training;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bravano.vvportal.training.datasource.BookInfoResp;
import com.bravano.vvportal.training.datasource.UserGradeTrainingBean;

import app.ui.base.BaseViewModel;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import logging.ErrorLogger;
import network.ApiClient;
import network.ApiRequests;

/**
 * Loads the book info of the training shown by the detail screen.
 */
public class StatusViewModel extends BaseViewModel {

    private final MutableLiveData<BookInfoResp> bookInfo = new MutableLiveData<>();

    public LiveData<BookInfoResp> getBookInfo() {
        return bookInfo;
    }

    /**
     * Fetches the training's book info from the server and publishes it on the main thread.
     */
    public void loadBookInfo(UserGradeTrainingBean training) {
        // The fetch and the parse both run on the io scheduler; only setValue runs on the main
        // thread, as LiveData requires. An error is logged and the last value stays.
        disposables.add(ApiClient.fetchBookInfo(training.getBookId(), training.getTrainingId())
                .subscribeOn(Schedulers.io())
                .map(ApiRequests::parseBookInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bookInfo::setValue, ErrorLogger::log));
    }

    /**
     * Drops the loads still running and the loaded book; the model stays usable for the next screen.
     */
    public void release() {
        disposables.clear();
        // Must run on the main thread, since setValue throws elsewhere; observers then receive
        // null.
        bookInfo.setValue(null);
    }
}
