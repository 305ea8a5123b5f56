package com.bravano.vvportal.viewer.pdf.mediacontroll.controller;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Plays the media of a PDF book while it is read.
 */
public class PDFMediaService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // With a null binder, clients cannot bind to this service; it can only be started.
        return null;
    }
}
