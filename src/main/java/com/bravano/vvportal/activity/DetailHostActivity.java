package com.bravano.vvportal.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hosts a book's detail pages; the library opens its books from here.
 */
public class DetailHostActivity extends AppCompatActivity {
}
