package com.bravano.vvportal.microlib;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The micro-library's reader; it receives the book in the KEY_MICRO_LIB_* extras.
 */
public class MicroLibActivity extends AppCompatActivity {
}
