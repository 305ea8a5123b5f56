/*
 * Reads the book id and type from the starting intent into two fields, using -1 when either extra
 * is missing, and shows the shared loading fragment on this activity's support fragment manager.
 */
package com.bravano.vvportal.loading;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bravano.vvportal.customview.LoadingFragment;

/**
 * The reader's loading screen for the book in KEY_BOOK_ID of type KEY_BOOK_TYPE.
 */
public class ViewerLoadingActivity extends AppCompatActivity {
    int bookId;
    int bookType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bookId = getIntent().getIntExtra("KEY_BOOK_ID", -1);
        bookType = getIntent().getIntExtra("KEY_BOOK_TYPE", -1);
        LoadingFragment.showLoading(getSupportFragmentManager());
    }
}
